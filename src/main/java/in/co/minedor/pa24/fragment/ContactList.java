/*
 * Shows the user's contacts, pending contact requests and groups as three tabs over one shared
 * RecyclerView. A tab is chosen from the "CLICKED_FOR" argument, a tab click or a horizontal
 * swipe. Each choice goes through refreshUIByTabSelection, which records currentTab, loads that
 * tab's list from the local database through initialFetchList, and installs a new adapter whose
 * item clicks open the matching detail screen. When the contacts or groups list is empty locally,
 * a cloud fetch is started, and onNetworkSuccessResponse later stores the results and refreshes
 * the adapter if that tab is still selected. The floating add button opens an add screen chosen by
 * currentTab.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.ContactGroupRVAdapter;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;
import in.co.minedor.pa24.impl.UserContactRVAdapter;

import java.util.ArrayList;

public class ContactList extends AbstractFragment {
	
	/**
	 * Passed to the base class through onCreateExtra.
	 */
	private String TAG = ContactList.class.getSimpleName();
	
	/**
	 * Tab keys are compared by equals against currentTab; a "CLICKED_FOR" value matching none of
	 * them leaves every indicator hidden, no adapter set and nothing fetched.
	 */
	public static final String ALL_CONTACTS_TAB = "ALL_CONTACTS_TAB";
	public static final String GROUPS_TAB = "GROUPS_TAB";
	public static final String REQUESTS_TAB = "REQUESTS_TAB";
	
	private RecyclerView recyclerView;
	/**
	 * Read by the swipe handlers, the add button and network responses to decide what to do, so it
	 * must hold the tab whose adapter is installed; after startup only refreshUIByTabSelection
	 * changes it.
	 */
	private String currentTab = ALL_CONTACTS_TAB;
	private View allContactsTabIndicatorView, requestsTabIndicatorView, groupsTabIndicatorView, tutorialView;
	private TextView requestCountTV;

	/**
	 * Holds the list of whichever of the contacts or requests tab was loaded last; both tabs'
	 * click listeners index into this field by adapter position, so it has to be the same list the
	 * adapter shows.
	 */
	private ArrayList<UserContactCO> userContactCOList;
	/**
	 * Stays null until the groups tab is first loaded, either from the database or from a fetch
	 * response.
	 */
	private ArrayList<GroupCO> groupCOList;
	
	@Override
	protected int getViewResource() {
		return R.layout.f_contact_list;
	}
	
	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}
	
	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues(View rootView) {
		
		// A missing bundle or a missing key falls back to the contacts tab.
		if(getArguments()!=null && getArguments().getString("CLICKED_FOR")!=null)
		{
			currentTab = getArguments().getString("CLICKED_FOR");
		}
		else
		{
			currentTab = ALL_CONTACTS_TAB;
		}
		
		rootView.findViewById(R.id.cl_fab_add).setOnClickListener(this);
		rootView.findViewById(R.id.cl_ll_all_contacts).setOnClickListener(this);
		rootView.findViewById(R.id.cl_ll_add_requests).setOnClickListener(this);
		rootView.findViewById(R.id.cl_ll_groups).setOnClickListener(this);
		
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.cl_rv_list);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		
		allContactsTabIndicatorView = rootView.findViewById( R.id.cl_view_all_contacts_tab_indicator);
		requestsTabIndicatorView = rootView.findViewById( R.id.cl_view_add_requests_tab_indicator);
		groupsTabIndicatorView = rootView.findViewById( R.id.cl_view_groups_tab_indicator);
		tutorialView = rootView.findViewById( R.id.cl_layout_tutorial);
		requestCountTV = (TextView) rootView.findViewById(R.id.cl_tv_add_requests_count);
		
		// "P": pending contact requests
		userContactCOList = AppDbUtilities.getUserContactCOListByStatus("P");
		// The request badge is set from the pending list before any tab is shown, so it is right
		// even when the contacts tab opens first; e.g. 3 pending rows give a visible "3". The
		// field is then reloaded by the tab selection at the end of this method.
		if(userContactCOList.size()>0)
		{
			requestCountTV.setVisibility(View.VISIBLE);
			requestCountTV.setText(Long.toString(userContactCOList.size()));
		}
		else
		{
			requestCountTV.setVisibility(View.GONE);
		}
		
		// Swipes step through the tabs in the order contacts, requests, groups: right moves one
		// step toward groups, left one step toward contacts, and a swipe past either end or a
		// vertical swipe does nothing.
		rootView.findViewById( R.id.cl_rv_list ).setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			@Override public void onSwipeTop() {}
		    
		    @Override
			public void onSwipeRight() {
		    	if( currentTab.equals(ALL_CONTACTS_TAB))
		    	{
		    		refreshUIByTabSelection(REQUESTS_TAB);
		    	}
		    	else if( currentTab.equals(REQUESTS_TAB))
		    	{
		    		refreshUIByTabSelection(GROUPS_TAB);
		    	}
			}
		    
		    @Override
			public void onSwipeLeft() {
		    	if( currentTab.equals(GROUPS_TAB))
		    	{
		    		refreshUIByTabSelection(REQUESTS_TAB);
		    	}
		    	else if( currentTab.equals(REQUESTS_TAB))
		    	{
		    		refreshUIByTabSelection(ALL_CONTACTS_TAB);
		    	}
			}
		    
		    @Override public void onSwipeBottom() {}
		});
		
		// Runs last, after every view field above is assigned, because refreshUIByTabSelection
		// touches all of them.
		refreshUIByTabSelection(currentTab);
	}
	
	private void refreshUIByTabSelection(String currentTab)
	{
		// The field is set first because initialFetchList reads it, not the parameter, to choose
		// which list to load.
		this.currentTab = currentTab;
		allContactsTabIndicatorView.setVisibility(View.GONE); 
		requestsTabIndicatorView.setVisibility(View.GONE); 
		groupsTabIndicatorView.setVisibility(View.GONE);
		tutorialView.setVisibility(View.GONE); 
		// The list is made visible again because the contacts tab's manipulateTutorialUI may have
		// hidden it, and the other tabs never call that method.
		recyclerView.setVisibility(View.VISIBLE);
		
		initialFetchList();
		
		if( currentTab.equals(ALL_CONTACTS_TAB))
    	{
    		// Each selection builds a new adapter and listener, so no adapter keeps a list from an
    		// earlier tab.
    		UserContactRVAdapter userContactRVAdapter = new UserContactRVAdapter(userContactCOList);
    		recyclerView.setAdapter(userContactRVAdapter);
    		userContactRVAdapter.setOnItemClickListener(new UserContactRVAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					
					// Reads the field rather than the adapter's list; it holds the "C" and "S"
					// contacts loaded just above, or the list a fetch response put there.
					UserContactCO userContactCO = userContactCOList.get(position);
					
					Bundle arguments = new Bundle();
					arguments.putString( "CODE", userContactCO.code );
					
					loadFragment(new ViewContact(), ViewContact.class.getName(), arguments);
				}
			});
    		allContactsTabIndicatorView.setVisibility(View.VISIBLE);
    		// Only this tab swaps the list for the tutorial view when it is empty.
    		manipulateTutorialUI();
    	}
    	else if( currentTab.equals(GROUPS_TAB))
    	{
    		// groupCOList may still be empty here while a fetch runs; the response handler then
    		// refreshes this same adapter.
    		ContactGroupRVAdapter contactGroupRVAdapter = new ContactGroupRVAdapter(groupCOList);
    		recyclerView.setAdapter(contactGroupRVAdapter);
    		contactGroupRVAdapter.setOnItemClickListener(new ContactGroupRVAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					
					GroupCO groupCO = groupCOList.get(position);
					
					Bundle arguments = new Bundle();
					arguments.putString( "CODE", groupCO.code );
					
					loadFragment(new ViewGroup(), ViewGroup.class.getName(), arguments);
				}
			});
    		groupsTabIndicatorView.setVisibility(View.VISIBLE);
    	}
    	else if( currentTab.equals(REQUESTS_TAB))
    	{
    		UserContactRVAdapter userContactRVAdapter = new UserContactRVAdapter(userContactCOList);
    		recyclerView.setAdapter(userContactRVAdapter);
    		userContactRVAdapter.setOnItemClickListener(new UserContactRVAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					
					UserContactCO userContactCO = userContactCOList.get(position);
					
					Bundle arguments = new Bundle();
					arguments.putString( "CODE", userContactCO.code );
					
					loadFragment(new ViewContactRequest(), ViewContactRequest.class.getName(), arguments);
				}
			});
    		// The badge is refreshed from the list just reloaded, e.g. 0 pending requests hides
    		// it.
    		requestCountTV.setText(Long.toString(userContactCOList.size()));
    		if(userContactCOList.size()>0)
			{
				requestCountTV.setVisibility(View.VISIBLE);
			}
			else
			{
				requestCountTV.setVisibility(View.GONE);
			}
    		requestsTabIndicatorView.setVisibility(View.VISIBLE);
    	}
	}
	
	
	
	/**
	 * Fills the field for currentTab from the database and, for contacts and groups only, starts a
	 * cloud fetch when nothing is stored; the requests tab is never fetched from the cloud here.
	 * The caller goes on to bind the possibly empty list right away.
	 */
	private void initialFetchList()
	{
		if( currentTab.equals(ALL_CONTACTS_TAB))
    	{
    		userContactCOList = AppDbUtilities.getUserContactCOListByStatus("C");
    		// Rows with status "C" come first, then "S" rows are appended to the same returned
    		// list.
    		userContactCOList.addAll( AppDbUtilities.getUserContactCOListByStatus("S") );
    		if(AppValidate.isEmpty(userContactCOList))
    		{
    			ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchContactList);
    			processCloudInteraction(connectPrivateCloudBasic);
    		}
    	}
    	else if( currentTab.equals(GROUPS_TAB))
    	{
    		groupCOList = AppDbUtilities.getGroupCOList();
    		if(AppValidate.isEmpty(groupCOList))
    		{
    			ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchGroupList);
    			processCloudInteraction(connectPrivateCloudBasic);
    		}
    	}
    	else if( currentTab.equals(REQUESTS_TAB))
    	{
    		userContactCOList = AppDbUtilities.getUserContactCOListByStatus("P");
    	}
	}
	
	private void manipulateTutorialUI()
	{
		if(AppValidate.isEmpty(userContactCOList))
    	{
    		tutorialView.setVisibility(View.VISIBLE); 
    		recyclerView.setVisibility(View.GONE);
    	}
    	else
    	{
    		tutorialView.setVisibility(View.GONE); 
    		recyclerView.setVisibility(View.VISIBLE);
    	}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		// Responses are matched to their request by the interaction's mobRole. Each one holds a
		// map whose "LIST" entry is the item list. It is saved, and replaces the field, not
		// appended to it, while that list's tab is still shown.
		if( NetworkInteractionActivities.fetchContactList.mobRole.equals(response.getAction()) )
    	{
    		LinkedTreeMap dataMap = (LinkedTreeMap) response.getResponseData();
    		ArrayList<LinkedTreeMap> itemList = (ArrayList<LinkedTreeMap>) dataMap.get("LIST");
    		
    		ArrayList<UserContactCO> fetchedList = new ArrayList<UserContactCO>();
    		
    		// Each generic map is serialised back to JSON and parsed again so Gson can bind it to
    		// the typed class.
    		for(LinkedTreeMap tree : itemList)
    		{
    			String json = AppController.gson.toJson(tree);
    			UserContactCO userContactCO = AppController.gson.fromJson(json, UserContactCO.class);
    			// Each item is saved before the tab check below, so a response that arrives after
    			// the user left the tab still reaches the database.
    			userContactCO.saveInDB();
    			fetchedList.add(userContactCO);
    		}
    		if( !currentTab.equals(ALL_CONTACTS_TAB))
    		{
    			return;
    		}
    		userContactCOList = fetchedList;
    		((UserContactRVAdapter) recyclerView.getAdapter()).refresh(userContactCOList);
    		
    		// The tutorial check runs after the field is replaced so it sees the fetched list; an
    		// empty response shows both the tutorial and the message.
    		manipulateTutorialUI();
    		
    		if(AppValidate.isEmpty(userContactCOList))
        	{
    			showUserMessage(R.string.nothing_to_show);
        	}
    	}
    	else if( NetworkInteractionActivities.fetchGroupList.mobRole.equals(response.getAction()) )
    	{
    		LinkedTreeMap dataMap = (LinkedTreeMap) response.getResponseData();
    		ArrayList<LinkedTreeMap> itemList = (ArrayList<LinkedTreeMap>) dataMap.get("LIST");
    		
    		// Unlike the contacts branch, the field is replaced before the tab check, so it holds
    		// the fetched groups even when another tab is shown.
    		groupCOList = new ArrayList<GroupCO>();
    		
    		for(LinkedTreeMap tree : itemList)
    		{
    			String json = AppController.gson.toJson(tree);
    			GroupCO userContactCO = AppController.gson.fromJson(json, GroupCO.class);
    			userContactCO.saveInDB();
    			groupCOList.add(userContactCO);
    		}
    		if( !currentTab.equals(GROUPS_TAB))
    		{
    			return;
    		}
    		((ContactGroupRVAdapter) recyclerView.getAdapter()).refresh(groupCOList);
    		
    		if(AppValidate.isEmpty(groupCOList))
        	{
    			showUserMessage(R.string.nothing_to_show);
        	}
    	}
	}

	@Override
	protected void onViewClick(View view) 
	{
		// Each tab click reloads and rebinds that tab even if it is already selected.
		switch (view.getId()) 
		{
			case R.id.cl_ll_all_contacts:
				
				refreshUIByTabSelection( ALL_CONTACTS_TAB );
				
				break;
			case R.id.cl_ll_add_requests:

				refreshUIByTabSelection( REQUESTS_TAB );
				
				break;
			case R.id.cl_ll_groups:
				
				refreshUIByTabSelection( GROUPS_TAB );
				
				break;
			case R.id.cl_fab_add:
				
				processFabAddClick();
				
				break;

			default:
				break;
		}
	}
	
	/**
	 * The contacts and requests tabs both open AddContact; all three branches pass "ACTION" set to
	 * "ADD".
	 */
	private void processFabAddClick()
	{
		if( currentTab.equals(ALL_CONTACTS_TAB))
    	{
			Bundle arguments = new Bundle();
			arguments.putString( "ACTION", "ADD" );
			
			loadFragment( new AddContact(), AddContact.class.getName(), arguments);
    	}
    	else if( currentTab.equals(GROUPS_TAB))
    	{
    		Bundle arguments = new Bundle();
			arguments.putString( "ACTION", "ADD" );
			
			loadFragment( new AddGroup(), AddGroup.class.getName(), arguments);
    	}
    	else if( currentTab.equals(REQUESTS_TAB))
    	{
    		Bundle arguments = new Bundle();
			arguments.putString( "ACTION", "ADD" );
			
			loadFragment( new AddContact(), AddContact.class.getName(), arguments);
    	}
	}
}
