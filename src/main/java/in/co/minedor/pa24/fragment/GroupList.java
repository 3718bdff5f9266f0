/*
 * Lists contact groups in a RecyclerView, opens a group's screen when it is tapped and opens an
 * add-group screen from a floating button. The list is first read locally through AppDbUtilities.
 * Only when that result is empty is a fetchGroupList cloud request issued. Its reply arrives in
 * onNetworkSuccessResponse, which refills the same list, saves each group and tells the adapter to
 * redraw. groupCOList is the state shared by the loader, the adapter and the item click handler.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.ContactGroupRVAdapter;

import java.util.ArrayList;

public class GroupList extends AbstractFragment {

    // Developer
    private String TAG = GroupList.class.getSimpleName();

    //UI Variables
    private RecyclerView recyclerView;

    //Dynamic Variables
    private ArrayList<GroupCO> groupCOList;
    private ContactGroupRVAdapter contactGroupRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_rv_list_fav;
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

        // FAB
        rootView.findViewById(R.id.rvlf_fab_more).setOnClickListener(this);

        //Contact Group
        initialFetchContactGroupList();
        // groupCOList has just been set by initialFetchContactGroupList. That call must come first
        // because the adapter constructor below takes groupCOList.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvlf_rv_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        contactGroupRVAdapter = new ContactGroupRVAdapter(groupCOList);
        recyclerView.setAdapter(contactGroupRVAdapter);
        contactGroupRVAdapter.setOnItemClickListener(new ContactGroupRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes groupCOList directly, which holds only while the
                // adapter was built over this same list.
                GroupCO groupCO = groupCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", groupCO.code);
                // ViewGroup resolves to a fragment class in this package, not the Android widget
                // class. It receives the group's code under the CODE key.
                loadFragment(new ViewGroup(), ViewGroup.class.getName(), bundle);
            }
        });
     }

    private void initialFetchContactGroupList() {
        groupCOList = AppDbUtilities.getGroupCOList();
        // Only an empty local result triggers the network call. A non-empty result is shown as it
        // is and is not refreshed from the cloud.
        if (AppValidate.isEmpty(groupCOList)) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchGroupList);
            processCloudInteraction(connectPrivateCloudBasic);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // Gson parses the untyped response into nested LinkedTreeMaps, and the groups are read
        // from the LIST key.
        LinkedTreeMap<String, Object> respMap = (LinkedTreeMap<String, Object>) networkResult.getResponseData();
        ArrayList<LinkedTreeMap> groupCOMapList = (ArrayList<LinkedTreeMap>) respMap.get("LIST");
        // The list is cleared and refilled in place rather than replaced, so groupCOList stays the
        // same object that was passed to the adapter constructor.
        groupCOList.clear();
        for(LinkedTreeMap groupCOMap : groupCOMapList){
            // Serialising the map back to JSON and parsing it as GroupCO turns the untyped map
            // into a typed object. Each group is also saved through saveInDB before it is added
            // for display.
            GroupCO groupCO = AppController.gson.fromJson(AppController.gson.toJson(groupCOMap), GroupCO.class );
            groupCO.saveInDB();
            groupCOList.add(groupCO);
        }
        contactGroupRVAdapter.notifyDataSetChanged();
        // An empty reply still clears the list and redraws it before this message is shown.
        if(AppValidate.isEmpty(groupCOList)){
            showUserMessage(R.string.nothing_to_show);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rvlf_fab_more:
                Bundle bundle = new Bundle();
                bundle.putString("ACTION", "ADD");
                loadFragment(new AddGroup(), AddGroup.class.getName(), bundle);
                break;
        }
    }


}
