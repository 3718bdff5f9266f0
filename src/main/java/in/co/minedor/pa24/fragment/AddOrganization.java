/*
 * Shows a screen with three organization buttons. One joins an organization by code, and one
 * searches but only reports that the feature is unavailable. The third lists the organizations
 * stored on the device in a list dialog.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppDbUtilities;

public class AddOrganization extends AbstractFragment {
    private String TAG = AddOrganization.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_add_organization;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return true;
    }

    @Override
    protected void initializeUIValues(View view) {
        //setting the listeners
        view.findViewById(R.id.button_addorg_join_organization).setOnClickListener(this);
        view.findViewById(R.id.button_addorg_search_org).setOnClickListener(this);
        view.findViewById(R.id.button_addorg_added).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_addorg_join_organization:
                // Opens the join-by-code form without passing any arguments.
                loadFragment(new JoinOrgByCode(), JoinOrgByCode.class.getName());
                break;
            case R.id.button_addorg_search_org:
                showUserMessage(R.string.feature_not_available);
                break;
            case R.id.button_addorg_added:
                Bundle bundle = new Bundle();
                // The list dialog receives everything through its arguments: the stored
                // organizations, a CLICKED_FOR value, a title and the text shown when the list is
                // empty.
                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", AppDbUtilities.getAllOrgList());
                bundle.putInt("CLICKED_FOR", 7);
                bundle.putString("DIALOG_TITLE", "Added Organization's List");
                bundle.putString("LIST_EMPTY_TEXT", "No Organization added with [Demo Works] by you. Join an organization first.");
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AppListDialog orgListDialog = new AppListDialog();
                orgListDialog.setArguments(bundle);
                orgListDialog.show(fragmentManager, "ORG_LIST");
                break;
            default:
                break;
        }
    }
}
