package in.co.minedor.pa24.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.co.OrgNewsCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * The "app news" tab of the four-tab header: the news of the organisation passed as "ORG_ID",
 * newest first. News is read from the local database; it is fetched from the server once per
 * organisation when none is stored. Opening the list marks the org's news as read.
 */
public class OrgNewsList extends AbstractAppHeaderFragment {

    private String TAG = OrgNewsList.class.getSimpleName();
    private String orgId;
    private ArrayList<SimpleListItem> newsList;
    private SimpleListItemRVAdapter newsListRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_org_news_list;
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
        orgId = getArguments().getString("ORG_ID");
        initializeHeader(view, R.id.dh_iv_app_news, R.id.dh_view_app_news_tab_indicator, R.id.onl_rv_news_list);

        newsList = OrgNewsCO.convertToSimpleItemList(AppDbUtilities.getNewsByOrgId(orgId));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.onl_rv_news_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        newsListRVAdapter = new SimpleListItemRVAdapter(newsList, R.layout.c_recycler_view_item_9);
        recyclerView.setAdapter(newsListRVAdapter);

        // The server is asked only while this org's news has never been fetched.
        if (AppValidate.isEmpty(newsList)) {
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedNews) {
                showUserMessage(R.string.nothing_to_show);
            } else {
                fetchDataFromServer();
            }
        }
        AppDbUtilities.updateNewsReadByOrgId(orgId);
    }

    private void fetchDataFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgNews);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
        ArrayList<LinkedTreeMap> orgNewsList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) result.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : orgNewsList) {
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            OrgNewsCO orgNewsCO = AppController.gson.fromJson(jsonString, OrgNewsCO.class);
            orgNewsCO.saveInDB();
        }
        newsList = OrgNewsCO.convertToSimpleItemList(AppDbUtilities.getNewsByOrgId(orgId));
        if (AppValidate.isEmpty(newsList)) {
            showUserMessage(R.string.nothing_to_show);
        }
        // Set even when the server returned no news, so an empty org is not fetched on every visit.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedNews = true;
        orgDataRefreshCO.saveInDB();
        newsListRVAdapter.refresh(newsList);
        AppDbUtilities.updateNewsReadByOrgId(orgId);
    }
}
