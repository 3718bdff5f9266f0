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

/**
 * Video news channel list, read from local storage and kept in step with the server by modified-on
 * time.
 */
public class VideoNewsChannelList extends AbstractNewsFragment {

    private String TAG = VideoNewsChannelList.class.getSimpleName();

    // Data for the fragment
    private ArrayList<RssChannelCO> rssChannelCOList;

    // Adapter for the list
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

    @Override
    protected void initializeUIValues(View view) {
        // Settings up the header
        initializeHeader(view, R.id.ndh_iv_news_video, R.id.ndh_view_news_video_tab_indicator, R.id.npl_rv_list);

        // Call for the list
        initialFetchList();

        // Displaying the list
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.npl_rv_list);
        // The adapter keeps the list, so it must be filled first by initialFetchList.
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        rssChannelItemAdapter = new RssChannelItemAdapter(rssChannelCOList);
        recyclerView.setAdapter(rssChannelItemAdapter);
        rssChannelItemAdapter.setOnItemClickListener(new RssChannelItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Relies on rssChannelCOList matching the adapter's order. processResponse keeps
                // them matched by passing the same new list to refresh.
                RssChannelCO rssChannelCO = rssChannelCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", rssChannelCO.code);
                loadFragment(new ViewRssChannelFeeds(), ViewRssChannelFeeds.class.getName(), bundle);
            }

            @Override
            public void onReadNews(View v, int position) {
                showUserMessage(R.string.feature_not_available);
            }

            @Override
            public void onHomeClicked(View v, int position) {
                showUserMessage(R.string.feature_not_available);
            }
        });
    }

    /**
     * Initial data fetch to populate the view.
     */
    private void initialFetchList() {
        // Fetching the initial list from the local storage
        rssChannelCOList = AppDbUtilities.getRssChannelCOListByType("VIDEONEWS");
        // Sorting by rating is done before both the empty check and display, so the shown order
        // matches the click positions.
        Collections.sort(rssChannelCOList, RssChannelCO.ratingComparator);

        // If no list of channels available
        if(AppValidate.isEmpty(rssChannelCOList)) {
            // Send network call for the data
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchRssChannelList);
            // With nothing stored, a full list is requested. The modified-on refresh below is used
            // only once items exist locally.
            connectPrivateCloudBasic.addReqParams("CODE", "VIDEONEWS");
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            // Load latest items from server
            refreshStoredItemsByModifiedOnFromServer();
        }
    }

    /**
     * Pref "104" holds the last refresh time and "103" the server's last modified-on value, both
     * written in processResponse. The refresh runs only when isRefreshRequired allows it for the
     * interval 86400.
     */
    private void refreshStoredItemsByModifiedOnFromServer() {
        // Check if refresh is required as per the frequency defined
        if (Utilities.isRefreshRequired(AppUtilities.readFromPref("104"), 86400)) {
            // Get the records by modified date from the server
            String rssChannelListMOServer = "";
            if (AppValidate.isNotEmpty(AppUtilities.readFromPref("103"))) {
                // Steps back one minute from the stored modified-on time so records changed at
                // that boundary are fetched again. Example: 1,000,000 ms becomes 940,000 ms.
                rssChannelListMOServer = Long.toString(Utilities.addMinutes(new Date(Long.valueOf(AppUtilities.readFromPref("103"))), -1).getTime());
            }
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchRssChannelList);
            connectPrivateCloudVolley.addReqParams("CODE", "VIDEONEWS");
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", rssChannelListMOServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // Silent call, since the stored list is already on screen.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // Process the response
        processResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Both the first fetch and the silent refresh end in the same processing.
        processResponse(response);
    }

    private void processResponse(NetworkResult response) {
        // Getting the list and storing the latest details from server into the local storage
        ArrayList<LinkedTreeMap> rssChannelList = (ArrayList<LinkedTreeMap>)((LinkedTreeMap)response.getResponseData()).get("LIST");
        // A missing "LIST" is treated as empty, so only the prefs and the reload below still run.
        for (LinkedTreeMap rssChannelMap : Utilities.getNotNullList(rssChannelList)) {
            // Each map goes through JSON again to become a typed RssChannelCO before saving.
            String jsonString = AppController.gson.toJson(rssChannelMap);
            AppController.gson.fromJson(jsonString, RssChannelCO.class).saveInDB(true);
        }

        // Latest server modified on date time stamp of the list
        String modifiedOnServer = (String)((LinkedTreeMap)response.getResponseData()).get("MODIFIED_ON");
        // Writing the value into shared preference for future reference
        AppUtilities.writeToPref("103", modifiedOnServer);
        // Capturing the last refresh date time to understand whether refresh is required based on frequency of refresh
        AppUtilities.writeToPref("104", Long.toString(new Date().getTime()));

        // Load the UI for the list
        rssChannelCOList = new ArrayList<>();
        // Reloads from the database so the view shows stored and newly saved channels together, in
        // rating order.
        rssChannelCOList = AppDbUtilities.getRssChannelCOListByType("VIDEONEWS");
        Collections.sort(rssChannelCOList, RssChannelCO.ratingComparator);

        // Load list into the view
        if (AppValidate.isEmpty(rssChannelCOList)) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            // Refreshing the view
            rssChannelItemAdapter.refresh(rssChannelCOList);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // Header menu items
            case R.id.ndh_ll_news_video:
                break;
            default:
                super.onViewClick(view);
                break;
        }
    }
}
