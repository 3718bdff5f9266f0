/*
 * Shows one group-contact link: the contact's code, name, relation, reminder setting and image,
 * and the group's name. The "CODE" argument is the link's code. Delete asks for confirmation and
 * sends the link to the server. Any success reply then deletes the link locally and reloads
 * ViewGroup for the same group.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.GroupContactCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class ViewGroupContact extends AbstractFragment {

    private String TAG = ViewGroupContact.class.getSimpleName();

    /**
     * The link being shown; delete sends it and the success reply reads its group code.
     */
    private GroupContactCO groupContactCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_group_contact;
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

        groupContactCO = GroupContactCO.getGroupContactCOByCode(code);

        // The contact and group records are found through the codes stored on the link.
        UserContactCO userContactCO = UserContactCO.getUserContactCOByCode(groupContactCO.contactCode);
        GroupCO groupCO = GroupCO.getGroupCOByCode(groupContactCO.groupCode);

        ((TextView) view.findViewById(R.id.vgc_tv_user_code)).setText(userContactCO.userCode);
        ((TextView) view.findViewById(R.id.vgc_tv_user_name)).setText(userContactCO.userName);
        ((TextView) view.findViewById(R.id.vgc_tv_relation)).setText(userContactCO.relation);
        ((TextView) view.findViewById(R.id.vgc_tv_group_name)).setText(groupCO.groupName);
        ((TextView) view.findViewById(R.id.vgc_tv_allow_reminder)).setText(AppUtilities.getBooleanStringRepresentation(userContactCO.reminder));

        AppUtilities.loadImageUsingVolley(((ImageView) view.findViewById(R.id.vgc_iv_user_image)), userContactCO.getFileInfoCO(), null);

        view.findViewById(R.id.vgc_button_delete).setOnClickListener(this);
    }

    /**
     * Every success reply is treated as a removal, since removeGroupContact is the only request
     * this fragment sends.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        groupContactCO.removeFromDB();
        Bundle bundle = new Bundle();
        bundle.putString("CODE", groupContactCO.groupCode);
        // Reopens the group screen by the link's group code, so it rereads its contacts without
        // this one.
        clearAndLoadFragment(new ViewGroup(), ViewGroup.class.getName(), bundle);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vgc_button_delete:
                showConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sent only after the user confirms; the link goes as JSON under "OBJECT".
                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeGroupContact);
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
