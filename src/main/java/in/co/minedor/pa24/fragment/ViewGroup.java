/*
 * Shows one contact group and the contacts in it, found through the group code in the "CODE"
 * argument. Contacts come from the local store; if the group has none stored, they are fetched
 * from the server, saved and shown. Every server reply arrives in onNetworkSuccessResponse and is
 * dispatched by its action. A fetched list or a newly added contact refreshes the list. A removed
 * group is deleted locally, and the screen returns to the groups tab of ContactList. Tapping a
 * contact opens ViewGroupContact for that group-contact link record.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.GroupContactCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.UserContactRVAdapter;

import java.util.ArrayList;

public class ViewGroup extends AbstractFragment {

    private String TAG = ViewGroup.class.getSimpleName();

    /**
     * Loaded once from the store in initializeUIValues; every request and lookup here uses its
     * code.
     */
    private GroupCO groupCO;
    private RecyclerView recyclerView;
    private UserContactRVAdapter userContactRVAdapter;
    /**
     * Backs the adapter; each refresh replaces this list and passes the new one to the adapter, so
     * item positions stay in step.
     */
    private ArrayList<UserContactCO> userContactCOList;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_group;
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
        String code = getArguments().getString("CODE");

        groupCO = GroupCO.getGroupCOByCode(code);

        ((TextView) view.findViewById(R.id.vg_tv_group_name)).setText(groupCO.groupName);

        view.findViewById(R.id.vg_rl_delete_group).setOnClickListener(this);
        view.findViewById(R.id.vg_rl_edit_group).setOnClickListener(this);
        view.findViewById(R.id.vg_fab_add_user).setOnClickListener(this);

        // Must run before the adapter is built below, because it assigns the list the adapter is
        // created with (an empty one while a fetch is pending).
        fetchGroupContactList();

        recyclerView = (RecyclerView) view.findViewById(R.id.vg_rv_contact_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        userContactRVAdapter = new UserContactRVAdapter(userContactCOList);

        recyclerView.setAdapter(userContactRVAdapter);

        userContactRVAdapter.setOnItemClickListener(new UserContactRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes userContactCOList, which is kept the same as the adapter's
                // data.
                UserContactCO userContactCO = userContactCOList.get(position);
                // The next screen needs the link record between group and contact, so it is found
                // by both codes and its code is passed on.
                GroupContactCO groupContactCO = GroupContactCO.getGroupContactCOByGroupAndUser(groupCO.code, userContactCO.code);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", groupContactCO.code);

                loadFragment(new ViewGroupContact(), ViewGroupContact.class.getName(), bundle);
            }
        });
    }

    private void fetchGroupContactList() {
        // Starts empty so the adapter always gets a list, even when the data has to come from the
        // server.
        userContactCOList = new ArrayList<>();
        groupCO.getGroupContactCOList(true);
        // No stored contacts means a server fetch, answered in onNetworkSuccessResponse; otherwise
        // the list is built from stored data at once.
        if (AppValidate.isEmpty(groupCO.getGroupContactCOList(false))) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchGroupContactList);
            connectPrivateCloudBasic.addReqParams("CODE", groupCO.code);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            userContactCOList = groupCO.getUserContactCOList();
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Replies are told apart by comparing their action with each request type's mobRole.
        if (NetworkInteractionActivities.fetchGroupContactList.mobRole.equals(response.getAction())) {
            // "LIST" holds one map per group contact; each is turned into a typed object through
            // JSON and saved before the list is reread.
            ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
            for (LinkedTreeMap linkedTreeMap : arrayList) {
                String jsonString = AppController.gson.toJson(linkedTreeMap);
                GroupContactCO groupContactCO = AppController.gson.fromJson(jsonString, GroupContactCO.class);
                groupContactCO.saveInDB();
            }
            groupCO.getGroupContactCOList(true);
            // An empty server list shows a notice, but the adapter is still refreshed with the
            // empty list.
            if (AppValidate.isEmpty(groupCO.getGroupContactCOList(false))) {
                showUserMessage(R.string.nothing_to_show);
            }
            userContactCOList = groupCO.getUserContactCOList();
            userContactRVAdapter.refresh(userContactCOList);

        } else if (NetworkInteractionActivities.removeGroup.mobRole.equals(response.getAction())) {
            // The group is deleted locally only after the server confirms removal.
            groupCO.removeFromDB();
            Bundle bundle = new Bundle();
            // Tells ContactList which tab to open.
            bundle.putString("CLICKED_FOR", "GROUPS_TAB");
            clearAndLoadFragment(new ContactList(), ContactList.class.getName(), bundle);
        } else if (NetworkInteractionActivities.addGroupContact.mobRole.equals(response.getAction())) {
            // The saved link is stored as the server returned it, not as the client built it.
            LinkedTreeMap groupContactMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String jsonString = AppController.gson.toJson(groupContactMap);
            GroupContactCO groupContactCO = AppController.gson.fromJson(jsonString, GroupContactCO.class);
            groupContactCO.saveInDB();

            groupCO.getGroupContactCOList(true);
            userContactCOList = groupCO.getUserContactCOList();
            userContactRVAdapter.refresh(userContactCOList);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_rl_delete_group:
                // The request is sent only after the user confirms; the whole group goes as JSON
                // under "OBJECT".
                showConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeGroup);
                        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(groupCO));
                        processCloudInteraction(connectPrivateCloudBasic);
                    }
                });
                break;
            case R.id.vg_rl_edit_group:
                Bundle bundle = new Bundle();
                bundle.putString("ACTION", "EDIT");
                bundle.putString("CODE", groupCO.code);

                loadFragment(new AddGroup(), AddGroup.class.getName(), bundle);

                break;
            case R.id.vg_fab_add_user:
                Bundle b = new Bundle();
                // Tells the selection dialog that the pick is for adding to this group.
                b.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_ADD_IN_GROUP_LIST);
                b.putString("CODE", groupCO.code);

                showSelectUserContactDialog(b, new SelectUserContactDialog.OnDialogFragmentListener() {
                    @Override
                    public void onDialogInteraction(UserContactCO userContactCO) {
                        // Only the contact and group codes are set; the server's reply is saved in
                        // the addGroupContact branch.
                        GroupContactCO groupContactCO = new GroupContactCO();
                        groupContactCO.contactCode = userContactCO.code;
                        groupContactCO.groupCode = groupCO.code;

                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addGroupContact);
                        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(groupContactCO));
                        processCloudInteraction(connectPrivateCloudBasic);
                    }
                });
                break;
            default:
                break;
        }
    }

}
