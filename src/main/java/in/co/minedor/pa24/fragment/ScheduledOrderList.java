/*
 * Shows the scheduled orders of one organisation, read from the local database when any are stored
 * and otherwise fetched from the server. initializeUIValues reads ORG_ID, builds the list with an
 * empty adapter, then loads the data. A server response stores each order, fills the list and sets
 * the organisation's refresh flag. After that, an empty local list shows a message instead of
 * asking the server again. Tapping a row opens ViewScheduleOrder with that row's id.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

public class ScheduledOrderList extends AbstractFragment {

    /**
     * Organisation id from the ORG_ID argument; it keys the local query, the refresh record and
     * the server request.
     */
    private String orgId;

    private SimpleListItemRVAdapter scheduledOrderItemListRVAdapter;
    /**
     * Replaced as a whole on each load, never appended to.
     */
    private ArrayList<SimpleListItem> scheduledOrderList;

    private String TAG = ScheduledOrderList.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_scheduled_order_list;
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

        // Must run before the fetch, because the adapter it creates is refreshed there when local
        // rows exist.
        initializeList(view);

        fetchAllScheduledOrderList();

    }

    private void fetchAllScheduledOrderList(){
        scheduledOrderList = AppDbUtilities.getScheduledOrderList(orgId);
        // With no local rows, the refresh flag decides: true means the server was already asked,
        // so only nothing_to_show appears. For example, on a first visit the flag is false and
        // fetchUserScheduledOrderList is sent; on a later visit that still has no rows, the
        // message is shown.
        if(AppValidate.isEmpty(scheduledOrderList)){
            OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
            if(orgDataRefreshCO.refreshedScheduledOrders){
                showUserMessage(R.string.nothing_to_show);
            }else{

                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchUserScheduledOrderList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);

                processCloudInteraction(connectPrivateCloudBasic);
            }
        }else{
            scheduledOrderItemListRVAdapter.refresh(scheduledOrderList);
        }


    }


    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        //Processing the data from server in case of success message from the networking module.
        LinkedTreeMap data = (LinkedTreeMap) networkResult.getResponseData();

        // LIST holds one untyped map per order; each is serialised back to JSON and parsed as
        // ScheduledOrderCO to get a typed object.
        ArrayList<LinkedTreeMap> scheduledListFromServer = (ArrayList<LinkedTreeMap>) data.get("LIST");

        scheduledOrderList = new ArrayList<SimpleListItem>();

        for(LinkedTreeMap scheduledOrderLinkedTreeMap : scheduledListFromServer){

            //Processing the scheduled order item from received data.
            String jsonString = AppController.gson.toJson(scheduledOrderLinkedTreeMap);

            ScheduledOrderCO scheduledOrderCO = AppController.gson.fromJson(jsonString, ScheduledOrderCO.class);
            // Stored so the next visit is served by the local branch of
            // fetchAllScheduledOrderList.
            scheduledOrderCO.saveInDB();

            scheduledOrderList.add(scheduledOrderCO.getSimpleListItem());
        }

        // Called once, after every order of the response is saved.
        AppUtilities.refreshAppBusinessRules();

        scheduledOrderItemListRVAdapter.refresh(scheduledOrderList);

        // Setting this flag is what stops a later empty visit from calling the server again.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedScheduledOrders = true;
        orgDataRefreshCO.saveInDB();
    }

    private void initializeList(View view) {
        //Adding Recycler View
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_list);

        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // specify an adapter
        scheduledOrderItemListRVAdapter = new SimpleListItemRVAdapter(new ArrayList<SimpleListItem>(), R.layout.c_recycler_view_item_7_li, true);
        recyclerView.setAdapter(scheduledOrderItemListRVAdapter);
        scheduledOrderItemListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SimpleListItem item) {

                Bundle bundle = new Bundle();
                // The row id is handed on as CODE to identify the order to show.
                bundle.putString("CODE", item.id);

                loadFragment(new ViewScheduleOrder(), ViewScheduleOrder.class.getName(), bundle);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        // No ids are handled, so clicks routed here do nothing.
        switch(view.getId()) {

        }
    }
}
