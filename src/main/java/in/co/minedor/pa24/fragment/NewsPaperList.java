/*
 * Shows the stored list of "NEWS" RSS channels, sorted by RssChannelCO.ratingComparator, and keeps
 * it in step with the server. When the view is set up, initialFetchList reads the database. If
 * nothing is stored, it requests the full list through processCloudInteraction. Otherwise
 * refreshStoredItemsByModifiedOnFromServer may send a silent Volley request for changes since the
 * stored server time. Both responses end in processResponse, which saves each channel, records
 * both timestamps, reloads and re-sorts the list from the database and gives it to the adapter.
 * Taps on a row open that channel's feeds, its e-paper list or its organisation dashboard.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.RssChannelItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class NewsPaperList extends AbstractNewsFragment {
	
	private String TAG = NewsPaperList.class.getSimpleName();
	/**
	 * Shared by the adapter setup, the click callbacks and processResponse; processResponse
	 * replaces it, so the callbacks always index into the newest list through this field.
	 */
	private ArrayList<RssChannelCO> rssChannelCOList;    
    private RssChannelItemAdapter rssChannelItemAdapter;

	@Override
    protected int getViewResource() {
        return R.layout.f_news_paper_list;
    }
	
	@Override
    protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
    protected boolean isRefresheable() {
        return false;
    }
    
    //To initialize all the values
  	@Override
  	protected void initializeUIValues(View rootView){
  		initializeHeader(rootView, R.id.ndh_iv_news_paper, R.id.ndh_view_news_paper_tab_indicator, R.id.npl_rv_list);
        // Must run before the adapter is built, because the adapter is created with
        // rssChannelCOList and would otherwise get no list.
        initialFetchList();
  		RecyclerView rvRssChannelList = (RecyclerView) rootView.findViewById(R.id.npl_rv_list);
        rvRssChannelList.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvRssChannelList.setLayoutManager(llm);
        rssChannelItemAdapter = new RssChannelItemAdapter(rssChannelCOList);
        rvRssChannelList.setAdapter(rssChannelItemAdapter);
        // Every callback looks up the tapped row by position in the current rssChannelCOList
        // field.
        rssChannelItemAdapter.setOnItemClickListener(new RssChannelItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            	RssChannelCO rssChannelCO = rssChannelCOList.get(position);                
                Bundle bundle = new Bundle();
                // The next fragment receives the channel to show under the "CODE" key.
                bundle.putString("CODE", rssChannelCO.code);
                loadFragment(new ViewRssChannelFeeds(), ViewRssChannelFeeds.class.getName(), bundle);
            }
            @Override
            public void onReadNews(View itemView, int position) {
            	RssChannelCO rssChannelCO = rssChannelCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", rssChannelCO.code);
            	loadFragment(new EPaperResourceList(), EPaperResourceList.class.getName(), bundle);
            }

            @Override
            public void onHomeClicked(View itemView, int position) {
                RssChannelCO rssChannelCO = rssChannelCOList.get(position);
                loadOrgDashboard(rssChannelCO.orgCode, false);
            }
        });
  	}
  	
  	private void initialFetchList(){
        rssChannelCOList = AppDbUtilities.getRssChannelCOListByType("NEWS");
        // Sorting happens before the empty check; sorting an empty list changes nothing.
        Collections.sort(rssChannelCOList, RssChannelCO.ratingComparator);
        // An empty local list means nothing has been stored yet, so the full list is requested
        // without a modified-on filter.
        if(AppValidate.isEmpty(rssChannelCOList)){
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchRssChannelList);
            connectPrivateCloudBasic.addReqParams("CODE", "NEWS");
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            processCloudInteraction(connectPrivateCloudBasic);
        }
        else{
            refreshStoredItemsByModifiedOnFromServer();
        }
    }

    private void refreshStoredItemsByModifiedOnFromServer(){
        // 24 * 60 * 60 = 86,400 seconds.
        long refreshRequiredAfterInSeconds = 24 * 60 * 60;//24HRS
        // "104" holds the time of the last list fetch, "103" the server's modified-on time
        boolean isRefreshRequired = Utilities.isRefreshRequired(AppUtilities.readFromPref("104"), refreshRequiredAfterInSeconds);
        // When the last fetch is inside the 24-hour window, no request is sent and the stored list
        // stays as it is.
        if(isRefreshRequired){
            // Stays empty when preference "103" holds nothing, and is sent as MODIFIED_ON that
            // way.
            String rssChannelListMOServer = "";
            if(AppValidate.isNotEmpty(AppUtilities.readFromPref("103"))){
                long recentRssChannelListMOServerTime = Long.valueOf(AppUtilities.readFromPref("103"));
                // Moves the stored server time back one minute so the request overlaps the last
                // fetch; for example, 1,000,000,000 ms becomes 999,940,000 ms.
                rssChannelListMOServer = Long.toString(Utilities.addMinutes(new Date(recentRssChannelListMOServerTime), -1).getTime());
            }
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchRssChannelList);
            connectPrivateCloudVolley.addReqParams("CODE", "NEWS");
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", rssChannelListMOServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // The reply comes back through onVolleyNetworkSuccessResponse.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }
  	    
    /**
     * Silent Volley replies and plain cloud replies both go to processResponse, so the two fetch
     * paths share one handler.
     */
    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult result) {
    	processResponse(result);
    }
  	    
	@Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
		processResponse(result);
	}
	
	@SuppressWarnings("unchecked")
	private void processResponse(NetworkResult result){
		// Only the fetchRssChannelList action is handled here; any other action is passed to the
		// parent's processServerResponse.
		if(NetworkInteractionActivities.fetchRssChannelList.mobRole.equals(result.getAction())){
	        // The response data is read as a Gson LinkedTreeMap whose "LIST" entry holds one map
	        // per channel.
	        ArrayList<LinkedTreeMap> rssChannelList = ((ArrayList<LinkedTreeMap>) ((LinkedTreeMap) result.getResponseData()).get("LIST"));
	        for(LinkedTreeMap rssChannelMap : Utilities.getNotNullList(rssChannelList)){
	            // Turning each map into JSON and back converts the untyped map into an
	            // RssChannelCO.
	            String tempRssChannelString = AppController.gson.toJson(rssChannelMap);
	            RssChannelCO tempRssChannelCO = AppController.gson.fromJson(tempRssChannelString, RssChannelCO.class);
	            tempRssChannelCO.saveInDB(true);
	        }
	        String modifiedOnServer = (String)((LinkedTreeMap) result.getResponseData()).get("MODIFIED_ON");
	        // Storing the server's time here and the local time on the next line starts a new
	        // 24-hour window.
	        AppUtilities.writeToPref("103", modifiedOnServer);
	        AppUtilities.writeToPref("104", Long.toString(new Date().getTime()));
	        rssChannelCOList = new ArrayList<>();
	        // The list is reloaded from the database, so it holds the channels stored earlier as
	        // well as the ones saved above.
	        rssChannelCOList = AppDbUtilities.getRssChannelCOListByType("NEWS");
	        Collections.sort(rssChannelCOList, RssChannelCO.ratingComparator);
	        // If the list is still empty, the user gets a message and the adapter keeps its
	        // current contents.
	        if(AppValidate.isEmpty(rssChannelCOList)){
	            showUserMessage(R.string.nothing_to_process);
	        }
	        else{
	            rssChannelItemAdapter.refresh(rssChannelCOList);
	        }
	    }
	    else{
	    	super.processServerResponse(result);
	    }
	}
	
	@Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // A click on the news-paper header entry is ignored here; all other views go to the
            // parent handler.
            case R.id.ndh_ll_news_paper:
                break;
            default:
                super.onViewClick(view);
                break;
        }
    }

}
