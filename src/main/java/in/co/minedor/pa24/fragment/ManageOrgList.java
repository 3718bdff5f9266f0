/*
 * Loads the joined organisations from the local database into a ManageSimpleListItemRVAdapter and
 * shows either that list or a tutorial layout, depending on whether the list is empty. Row, edit
 * and remove taps come back through the adapter's listener. View and edit navigate away, while
 * remove asks for confirmation, sends a removeOrg request and stores the org id in a field.
 * onNetworkSuccessResponse tells replies apart by action. For removeOrg it deletes that stored id
 * from the database, reloads the list and updates the tutorial and adapter; any other reply goes
 * to processServerResponse.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.ManageSimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * Lists the organisations the user has joined. A row opens the org's dashboard, edit opens its
 * settings and remove leaves the org on the server and then locally. Buttons lead to adding an
 * organisation and to searching for one.
 */
public class ManageOrgList extends AbstractFragment {

    /**
     * Passed to onCreateExtra for this screen.
     */
    private String TAG = ManageOrgList.class.getSimpleName();
    /**
     * Replaced by a fresh database read after each removal, and the new list is handed to the
     * adapter's refresh.
     */
    private ArrayList<SimpleListItem> orgList;
    private ManageSimpleListItemRVAdapter orgListRVAdapter;
    private View tutorialView;
    private RecyclerView recyclerView;
    /**
     * The org whose removal was last sent; deleted locally once the server confirms.
     */
    private String removedOrgId;

    @Override
    protected int getViewResource() {
        return R.layout.f_manage_org_list;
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
        // Must be found before initializeList, which ends by toggling its visibility.
        tutorialView = view.findViewById(R.id.mol_layout_tutorial);
        initializeList(view);

        view.findViewById(R.id.mol_button_add_new).setOnClickListener(this);
        view.findViewById(R.id.mol_button_search).setOnClickListener(this);
    }

    private void initializeList(View view) {
        // The list comes only from the local database; nothing is fetched from the server here.
        orgList = AppDbUtilities.getAllOrgList();

        recyclerView = (RecyclerView) view.findViewById(R.id.mol_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The item icon is a drawable id, so no letter icons.
        orgListRVAdapter = new ManageSimpleListItemRVAdapter(orgList, R.layout.c_manage_simple_list_item);
        recyclerView.setAdapter(orgListRVAdapter);
        orgListRVAdapter.setOnItemClickListener(new ManageSimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position, SimpleListItem simpleListItem) {
                // The dashboard load is inherited, and its server reply reaches the else branch of
                // onNetworkSuccessResponse.
                loadOrgDashboard(simpleListItem.id, true);
            }

            @Override
            public void onEditClick(View view, int position, SimpleListItem simpleListItem) {
                Bundle bundle = new Bundle();
                // OrgSettings receives the org under the "ORG_ID" key.
                bundle.putString("ORG_ID", simpleListItem.id);
                loadFragment(new OrgSettings(), OrgSettings.class.getName(), bundle);
            }

            @Override
            public void onRemoveClick(View view, int position, final SimpleListItem simpleListItem) {
                // Nothing is sent until the user confirms.
                showConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // removeOrg is not an org-validated code, so the org goes under CODE
                        // and no ORG_ID is sent.
                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeOrg);
                        connectPrivateCloudBasic.addReqParams("CODE", simpleListItem.id);
                        // Stored just before the request so the reply handler knows which org to
                        // delete. It holds one id only: the last one sent.
                        removedOrgId = simpleListItem.id;
                        processCloudInteraction(connectPrivateCloudBasic);
                    }
                });
            }
        });
        // Run after the adapter is set, so the first screen shows either the tutorial or the list,
        // never both.
        manipulateTutorialUI();
    }

    private void manipulateTutorialUI() {
        // An empty list shows the tutorial and hides the RecyclerView; otherwise the reverse.
        if (AppValidate.isEmpty(orgList)) {
            tutorialView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tutorialView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A removed org is deleted from both organizations and user_orgs.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Replies are told apart by comparing the response action with the removeOrg mobRole.
        if (NetworkInteractionActivities.removeOrg.mobRole.equals(response.getAction())) {
            AppDbUtilities.deleteOrganizationByOrgId(removedOrgId);
            AppDbUtilities.deleteUserOrganizationByOrgId(removedOrgId);
            // Called after both deletions, so it runs on a database that no longer holds the org.
            AppUtilities.refreshAppBusinessRules();
            // The list is reloaded from the database rather than edited in place. The tutorial
            // state is then set before the adapter gets the new list, so removing the last org
            // brings back the tutorial.
            orgList = AppDbUtilities.getAllOrgList();
            manipulateTutorialUI();
            orgListRVAdapter.refresh(orgList);
            showUserMessage(R.string.sa_org_removed_successfully_msg);
        } else {
            // Answer of loadOrgDashboard's fetch.
            processServerResponse(response);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // Both buttons only navigate; any data changes happen in the target screens.
            case R.id.mol_button_add_new:
                loadFragment(new AddOrganization(), AddOrganization.class.getName());
                break;
            case R.id.mol_button_search:
                loadFragment(new SearchOrgList(), SearchOrgList.class.getName());
                break;
            default:
                break;
        }
    }
}
