/*
 * Shows a list of SimpleListItem entries described by fragment arguments and reports taps to the
 * host activity. onCreate reads the items, the click code, the empty text, the item layout and the
 * section flag, and builds the adapter. onCreateView picks the plain or sectioned list layout and
 * attaches that adapter. Each tap passes the tapped item, the stored clickedFor code and the
 * fragment itself to OnAppListFragmentListener, and refreshList swaps in a new item list.
 */
package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.impl.SimpleListItemArrayAdapter;

import java.util.ArrayList;

public class AppListFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

    private SimpleListItemArrayAdapter mAdapter;
    private AbsListView mListView;

    private ArrayList<SimpleListItem> displayList;
    /**
     * Code from the "CLICKED_FOR" argument, returned unchanged with every tap so one host can tell
     * which list was tapped.
     */
    private int clickedFor;
    private int listItemLayoutResId = -1;
    private String emptyText;
    private boolean isSectionList;
    
	private OnAppListFragmentListener mListener;
	

    public AppListFragment() {
    }

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        displayList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");
        clickedFor = getArguments().getInt("CLICKED_FOR");
        emptyText = getArguments().getString("LIST_EMPTY_TEXT");
        listItemLayoutResId = getArguments().getInt("LIST_LAYOUT");
        isSectionList = getArguments().getBoolean("IS_SECTION_LIST");
        
        // getInt gives 0 when "LIST_LAYOUT" is absent, so 0 means fall back to the default item
        // layout.
        if(listItemLayoutResId == 0)
        	listItemLayoutResId = R.layout.c_listitem_list;
        
        int bgColorResId = getArguments().getInt("LIST_ITEM_BG_RECT_COLOR_RES_ID");
        
        mAdapter = new SimpleListItemArrayAdapter(getActivity(), listItemLayoutResId, bgColorResId, isSectionList, displayList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        
        // The section flag chooses both the adapter's mode and the container layout, which keeps
        // the two consistent.
        if(isSectionList)
        	view = inflater.inflate(R.layout.fragment_list_with_sections, container, false);
        else
        	view = inflater.inflate(R.layout.fragment_list, container, false);

        // Set the adapter
        mListView = (AbsListView) view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        mListView.setOnItemClickListener(this);
        // Must follow the findViewById call, because setEmptyText reads the empty view from
        // mListView.
        setEmptyText(emptyText);
        
        return view;
    }

    public interface OnAppListFragmentListener {
        void onAppListInteraction(SimpleListItem simpleListItem, int _clickedFor, AppListFragment appListFragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnAppListFragmentListener; otherwise attaching
            // fails with a ClassCastException.
            mListener = (OnAppListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    	// Notify the active callbacks interface.
        if (null != mListener) {
        	// position indexes displayList, the same list handed to the current adapter, so it
        	// stays aligned after refreshList.
        	mListener.onAppListInteraction(displayList.get(position), clickedFor, this);
        }

    }


    /**
     * The default content for this Fragment has a TextView that is shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void setEmptyText(CharSequence emptyText) {
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }
    
    /**
     * Builds a fresh adapter for the new list instead of updating the old one; valid only after
     * onCreateView has set mListView.
     */
    public void refreshList(ArrayList<SimpleListItem> displayList){
    	this.displayList = displayList;
    	mAdapter = new SimpleListItemArrayAdapter(getActivity(), listItemLayoutResId, getArguments().getInt("LIST_ITEM_BG_RECT_COLOR_RES_ID"), isSectionList, displayList);
    	mListView.setAdapter(mAdapter);
    }
    
    /**
     * Only adapters created later, in refreshList, use the new layout.
     */
    public void setListItemLayoutResId(int listItemLayoutResId) {
		this.listItemLayoutResId = listItemLayoutResId;
	}
    
    

	@Override
	protected int getViewResource() {
		// Returns 0 because the view is inflated directly in onCreateView.
		return 0;
	}

	@Override protected void onCreateExtra() {}

	@Override protected boolean isRefresheable() {
		return false;
	}

	@Override protected void initializeUIValues(View v) {}

	@Override protected void onNetworkSuccessResponse(NetworkResult response) {}

	@Override protected void onViewClick(View v) {}

}
