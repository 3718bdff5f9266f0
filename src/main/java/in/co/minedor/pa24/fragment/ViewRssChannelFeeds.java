/*
 * Shows the feeds of one RSS channel: a horizontal tab strip with one tab per feed, hidden when
 * there is only one feed, above a list of the selected feed's items. initializeUIValues finds the
 * channel from the "CODE" argument and builds both lists. setTabRV either fetches the feed list
 * from the server or starts a silent refresh, and processResponse saves the result and selects the
 * first tab. processTabClick is the single path that loads a feed's items, clears its unread
 * counts and may start FetchFeedItemTask; it sets currentRssChannelFeedCO and
 * rssFeedItemCOListItemList, which the item click handlers then read.
 */
package in.co.minedor.pa24.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.co.RssChannelFeedCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.co.TabIconCountCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.HandleRssXML;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.RssFeedItemRVAdapter;
import in.co.minedor.pa24.impl.TabIconCountRVAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ViewRssChannelFeeds extends AbstractFragment {

    private String TAG = ViewRssChannelFeeds.class.getSimpleName();
    private RecyclerView tabRV;
    /**
     * Rebuilt from the channel's sorted feed list in setTabRV and processResponse; tab positions
     * index into it.
     */
    private ArrayList<TabIconCountCO> tabIconCountCOList = new ArrayList<>();

    private RssChannelCO rssChannelCO;

    private TabIconCountRVAdapter tabIconCountRVAdapter;
    private RssFeedItemRVAdapter rssFeedItemRVAdapter;

    /**
     * Replaced in processTabClick; the item click handlers read this field, so a position refers
     * to the list last given to the adapter.
     */
    private ArrayList<RssFeedItemCO> rssFeedItemCOListItemList;

    /**
     * Null until the first processTabClick; onViewVideoClick reads its feedType.
     */
    private RssChannelFeedCO currentRssChannelFeedCO;

    private AlertDialog shareOptionsDialog;

    /**
     * True only when setTabRV created tabIconCountRVAdapter, so it guards every use of that
     * adapter.
     */
    private boolean isDisplayingTabs = false;

    public ViewRssChannelFeeds() {
    }

    @Override
    protected int getViewResource() {
        return R.layout.f_view_rss_channel_feed;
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
    protected void initializeUIValues(View v) {
        // The channel is looked up from the "CODE" fragment argument and must exist, since its
        // title and feed list are read at once.
        rssChannelCO = RssChannelCO.getRssChannelCOByCode(getArguments().getString("CODE"));
        View optionsFab = v.findViewById(R.id.vrcf_fab_options);
        optionsFab.setOnClickListener(this);
        // The options button is hidden; onViewClick only reports that the feature is not
        // available.
        optionsFab.setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.vrcf_tv_channel_name)).setText(rssChannelCO.title);
        // Tabs are set up before the item list, but BackgroundTask, started from setTabRV, only
        // runs after a delay, so the item adapter exists before the first processTabClick.
        setTabRV(v);
        setFeedItemsRV(v);
    }

    private void setFeedItemsRV(View v) {
        rssFeedItemCOListItemList = new ArrayList<>();
        RecyclerView feedItemRV = (RecyclerView) v.findViewById(R.id.vrcf_rv_item_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        feedItemRV.setLayoutManager(llm);
        rssFeedItemRVAdapter = new RssFeedItemRVAdapter(rssFeedItemCOListItemList);
        rssFeedItemRVAdapter.setOnItemClickListener(new RssFeedItemRVAdapter.OnItemClickListener() {
            @Override
            public void onReadFullStoryClick(View view, int position) {
                if (AppUtilities.isInternetConnectionAvailable()) {
                    // Each handler checks the position against the current list, because the list
                    // may have been replaced since the row was bound.
                    if (position < rssFeedItemCOListItemList.size()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CODE", rssFeedItemCOListItemList.get(position).link);
                        loadFragment(new ShowWebView(), ShowWebView.class.getName(), bundle);
                    }
                }
            }

            @Override
            public void onSaveClick(View view, int position) {
                if (position < rssFeedItemCOListItemList.size()) {
                    // Toggles the saved flag, stores it, and redraws only that row.
                    rssFeedItemCOListItemList.get(position).saved =
                            !rssFeedItemCOListItemList.get(position).saved;
                    rssFeedItemCOListItemList.get(position).saveInDB();
                    rssFeedItemRVAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onShareClick(View view, int position) {
                if (position < rssFeedItemCOListItemList.size()) {
                    showShareOptionDialog(rssFeedItemCOListItemList.get(position));
                }
            }

            @Override
            public void onImageClick(View view, int position) {
                if (position < rssFeedItemCOListItemList.size()) {
                    handleViewImageClick(rssFeedItemCOListItemList.get(position).fileCode);
                }
            }

            @Override
            public void onDownloadImageClick(View view, int position) {
                if (position < rssFeedItemCOListItemList.size()) {
                    String tempImageName = AppUtilities.getPublicStorageDirectory(true,
                            "News", Utilities.getTempImageName(rssFeedItemCOListItemList.get(position).code));
                    if (AppValidate.isNotEmpty(tempImageName)) {
                        AppUtilities.loadImageUsingVolley(
                                (ImageView) view,
                                rssFeedItemCOListItemList.get(position).getFileInfoCO(),
                                tempImageName);
                    }
                    // The download button is hidden even when no storage path was returned and no
                    // image load started.
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onViewVideoClick(View view, int position) {
                if (AppUtilities.isInternetConnectionAvailable()) {
                    if (position < rssFeedItemCOListItemList.size()) {
                        RssFeedItemCO rssFeedItemCO = rssFeedItemCOListItemList.get(position);
                        // Only feeds of type "YT" open the YouTube player with the item's
                        // videoUrl; other types show a message.
                        if ("YT".equals(currentRssChannelFeedCO.feedType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CODE", rssFeedItemCO.videoUrl);
                            loadFragment(new PlayInYouTubePlayer(), PlayInYouTubePlayer.class.getName(), bundle);
                        } else {
                            showUserMessage("Video play feature is coming soon.");
                        }
                    }
                }
            }
        });

        feedItemRV.setAdapter(rssFeedItemRVAdapter);
    }

    private void refreshStoredItemsByModifiedOnFromServer() {
        // Runs only when the channel's app-side timestamp is older than 24 * 3600 (86400), which
        // is 24 times the 3600 used per feed in processTabClick.
        if (Utilities.isRefreshRequired(rssChannelCO.modifiedOnApp, 24 * 3600)) {
            String rssFeedListMOServer = rssChannelCO.modifiedOn;
            if (AppValidate.isNotEmpty(rssChannelCO.modifiedOn)) {
                // Sends the server timestamp minus one minute, so the request window overlaps the
                // last one; for example a stored 1000000 becomes 940000.
                rssFeedListMOServer = Long.toString(Utilities.addMinutes(new java.util.Date(Long.valueOf(rssChannelCO.modifiedOn)), -1).getTime());
            }
            ConnectPrivateCloudVolley connectPrivateCloudVolley =
                    new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchRssChannelFeedList);
            connectPrivateCloudVolley.addReqParams("CODE", rssChannelCO.code);
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", rssFeedListMOServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // Silent request: its result comes back through onVolleyNetworkSuccessResponse into
            // processResponse.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    private void setTabRV(View v) {
        // With no stored feeds, the list is fetched with the blocking request; otherwise stored
        // feeds are shown and only refreshed.
        if (AppValidate.isEmpty(rssChannelCO.getRssChannelFeedCOList(false))) {
            ConnectPrivateCloudBasic connectPrivateCloud =
                    new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchRssChannelFeedList);
            connectPrivateCloud.addReqParams("CODE", rssChannelCO.code);
            connectPrivateCloud.addReqParams("IS_LOGIN_REQUIRED", "N");
            processCloudInteraction(connectPrivateCloud);
        } else {
            refreshStoredItemsByModifiedOnFromServer();
        }
        tabRV = (RecyclerView) v.findViewById(R.id.vrcf_rv_cat_list);
        // Sorts with seqComparator so tab order, and which tab is first, follow the feeds'
        // sequence.
        Collections.sort(rssChannelCO.getRssChannelFeedCOList(false), RssChannelFeedCO.seqComparator);
        tabIconCountCOList = RssChannelFeedCO.getTabIconCountCOList(rssChannelCO.getRssChannelFeedCOList(false));
        // An empty list (0 feeds, still waiting for the server) takes the tab branch, so the
        // adapter exists when processResponse refreshes it.
        if (rssChannelCO.getRssChannelFeedCOList(false).size() == 1) {
            tabRV.setVisibility(View.GONE);
            isDisplayingTabs = false;
        } else {
            isDisplayingTabs = true;
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tabRV.setLayoutManager(llm);
            tabIconCountRVAdapter = new TabIconCountRVAdapter(tabIconCountCOList, false);
            tabRV.setAdapter(tabIconCountRVAdapter);
            tabRV.setHasFixedSize(true);
            tabIconCountRVAdapter.setOnItemClickListener(new TabIconCountRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    processTabClick(tabIconCountCOList.get(position));
                }
            });
        }
        // No automatic selection when there are no tabs; processResponse selects the first tab
        // once the feeds arrive.
        if (AppValidate.isNotEmpty(tabIconCountCOList)) {
            new BackgroundTask().execute();
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    /**
     * Handles both the blocking and the silent response. A missing "LIST" is treated as empty, and
     * each entry is converted map to JSON to RssChannelFeedCO before it is saved.
     */
    private void processResponse(NetworkResult response) {
        ArrayList<LinkedTreeMap> rssFeedList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        for (LinkedTreeMap rssFeedMap : Utilities.getNotNullList(rssFeedList)) {
            String jsonString = AppController.gson.toJson(rssFeedMap);
            RssChannelFeedCO rssChannelFeedCO = AppController.gson.fromJson(jsonString, RssChannelFeedCO.class);
            rssChannelFeedCO.saveInDB();
        }
        String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");
        rssChannelCO.modifiedOn = modifiedOnServer;
        // Records when the app last synced, which refreshStoredItemsByModifiedOnFromServer
        // compares against.
        rssChannelCO.modifiedOnApp = Long.toString(new Date().getTime());
        rssChannelCO.saveInDB(false);
        if (AppValidate.isEmpty(rssChannelCO.getRssChannelFeedCOList(true))) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            Collections.sort(rssChannelCO.getRssChannelFeedCOList(false), RssChannelFeedCO.seqComparator);
            tabIconCountCOList = RssChannelFeedCO.getTabIconCountCOList(rssChannelCO.getRssChannelFeedCOList(false));
            if (rssChannelCO.getRssChannelFeedCOList(false).size() == 1) {
                tabRV.setVisibility(View.GONE);
                isDisplayingTabs = false;
            }
            // The adapter exists only when tabs were shown in setTabRV; when a single feed
            // remains, the strip is hidden instead.
            if (isDisplayingTabs) {
                tabIconCountRVAdapter.refresh(tabIconCountCOList);
            }
            // Selects the first feed directly instead of clicking its tab.
            processTabClick(tabIconCountCOList.get(0));
        }
    }

    /**
     * Marks the current feed read: its unread count becomes "0" and its items are updated through
     * AppDbUtilities. The channel total is then summed over all feeds; for example "0", "" and "5"
     * give 5.
     */
    private void modifyUpdateCounts() {
        currentRssChannelFeedCO.unreadCount = "0";
        currentRssChannelFeedCO.saveInDB();
        AppDbUtilities.updateRssFeedItemCOReadFeedCode(currentRssChannelFeedCO.code);
        int totalUnread = 0;
        for (RssChannelFeedCO rssChannelFeedCO : rssChannelCO.getRssChannelFeedCOList(true)) {
            // Empty counts are stored as "0" so Integer.valueOf below does not fail on an empty
            // string.
            if (AppValidate.isEmpty(rssChannelFeedCO.unreadCount)) {
                rssChannelFeedCO.unreadCount = "0";
                rssChannelFeedCO.saveInDB();
            }
            totalUnread = totalUnread + Integer.valueOf(rssChannelFeedCO.unreadCount);
        }
        rssChannelCO.unreadCount = Integer.toString(totalUnread);
        rssChannelCO.saveInDB(false);
    }

    /**
     * Waits 100 ms off the main thread so the tab list can lay out before its first row is looked
     * up.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // ignore
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (AppValidate.isNotEmpty(tabIconCountCOList)) {
                // Clicking the first tab's row goes through the adapter's click listener. When no
                // tabs are shown or the row is not yet laid out, the first feed is selected
                // directly.
                if (isDisplayingTabs && tabRV.findViewHolderForAdapterPosition(0) != null) {
                    tabRV.findViewHolderForAdapterPosition(0)
                            .itemView.performClick();
                } else {
                    processTabClick(tabIconCountCOList.get(0));
                }
            }
        }
    }

    private void processTabClick(TabIconCountCO tabIconCountCO) {
        currentRssChannelFeedCO = RssChannelFeedCO.getRssChannelFeedCOByCode(tabIconCountCO.code);
        // Shows the stored items at once; a fetch may follow.
        rssFeedItemCOListItemList = currentRssChannelFeedCO.getRssFeedItemCOList();
        rssFeedItemRVAdapter.refresh(rssFeedItemCOListItemList);
        modifyUpdateCounts();
        // Fetches again only when the feed was last fetched longer ago than 3600 and a connection
        // is available.
        if (Utilities.isRefreshRequired(currentRssChannelFeedCO.lastFetchedOn, 3600)
                && AppUtilities.isInternetConnectionAvailable(true)) {
            showUserMessage(R.string.refreshing);
            // A progress dialog is shown only when the feed has no stored items.
            new FetchFeedItemTask(currentRssChannelFeedCO, AppValidate.isEmpty(rssFeedItemCOListItemList))
                    .execute();
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vrcf_fab_options:
                showUserMessage(R.string.feature_not_available);
                break;
        }
    }

    private class FetchFeedItemTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Created only when a context exists; onPostExecute skips it when skipProcessing is set.
         */
        ProgressDialog progressDialog;
        private boolean skipProcessing;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no context, for example after the fragment is detached, the task does nothing
            // and onPostExecute skips all UI work.
            if (getContext() == null) {
                skipProcessing = true;
            } else {
                skipProcessing = false;
                progressDialog = new ProgressDialog(getContext());
                if (isPageEmpty) {
                    progressDialog.setMessage(AppController.getInstance().getString(R.string.fetching));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setIcon(R.drawable.ic_light_action_settings);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                    progressDialog.setProgress(0);
                    progressDialog.show();
                }
            }
        }

        private RssChannelFeedCO rssChannelFeedCO;
        /**
         * Set in the constructor, so it is ready before onPreExecute runs on execute.
         */
        private boolean isPageEmpty;

        public FetchFeedItemTask(RssChannelFeedCO rssChannelFeedCO, boolean isPageEmpty) {
            super();
            this.rssChannelFeedCO = rssChannelFeedCO;
            this.isPageEmpty = isPageEmpty;
        }

        @Override
        protected Integer doInBackground(Void... v) {
            try {
                if (!skipProcessing) {
                    progressDialog.setProgress(10);
                    HandleRssXML handleRssXML = new HandleRssXML(rssChannelFeedCO);
                    handleRssXML.fetchXML(new ConnectPrivateCloudBasic.ProgressListener() {
                        @Override
                        public void progress(int progress) {
                            // Parser progress is passed to onProgressUpdate on the main thread.
                            publishProgress(progress);
                        }
                    });
                    while (handleRssXML.parsingComplete) ;
                    // Returns how many items the parser holds, which onPostExecute reports as new
                    // items.
                    return handleRssXML.itemList.size();
                }
            } catch (Exception ex) {
                AppUtilities.processException(ex, "ViewRssChannelFeeds doInBackground", null,
                        TAG + " : " + AppUtilities.dumpBundle(getArguments()));
                // Any failure is logged with the fragment arguments, and 0 is returned, which
                // shows the "all items shown" message.
                return 0;
            }
            // Reached only when skipped; onPostExecute then ignores the null count.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer newItemCount) {
            if (!skipProcessing) {
                progressDialog.dismiss();

                if (newItemCount < 1) {
                    showUserMessage(R.string.all_news_items_shown);
                } else {
                    showUserMessage(AppUtilities.getMessage(R.string.new_news_items_fetched, newItemCount.toString()));
                    // Reloads the same feed through processTabClick so the new items and counts
                    // are shown.
                    processTabClick(rssChannelFeedCO.getTabIconCountCO());
                }
            }
        }
    }

    private void showShareOptionDialog(final RssFeedItemCO rssFeedItemCO) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        builder.setItems(R.array.share_text_image_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Option 0 shares the item's text with a fixed subject line.
                        shareText("I am using Sample Community Android App :-) ...", rssFeedItemCO.getShareText());
                        break;
                    case 1:
                        // Option 1 shares the image only once it is downloaded, using its local
                        // path as the Uri.
                        if (rssFeedItemCO.getFileInfoCO().isDownloaded) {
                            shareImage(Uri.parse(rssFeedItemCO.getFileInfoCO().localPath));
                        } else {
                            showUserMessage(R.string.nothing_to_process);
                        }
                        break;
                }
                // Both options close the dialog, which is kept in the field so this listener can
                // reach it.
                shareOptionsDialog.dismiss();
            }
        });
        shareOptionsDialog = builder.create();
        shareOptionsDialog.show();
    }

}
