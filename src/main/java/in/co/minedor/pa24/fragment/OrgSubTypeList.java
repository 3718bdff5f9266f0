/*
 * Shows shopping organisations grouped into sub-type tabs, built from the local database and
 * refreshed from the server when missing or stale. The sub-type tabs are built first, and a short
 * BackgroundTask then selects the first tab. Each tab selection runs processTabClick, which loads
 * that sub type's organisations from the database, sorts them, adds distances from the current
 * address and, when due, requests newer rows. Both network paths end in processResponse, which
 * saves the rows and re-runs the tab selection. The fields currentOrgSubTypeCO, orgListCOList and
 * tabIconCountCOList carry state between these steps.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.co.OrgSubTypeCO;
import in.co.minedor.pa24.co.OrgTypeCO;
import in.co.minedor.pa24.co.TabIconCountCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.OrgListAdapter;
import in.co.minedor.pa24.impl.TabIconCountRVAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OrgSubTypeList extends AbstractAppHeaderFragment {
    /**
     * Passed to onCreateExtra as this fragment's tag.
     */
    private String TAG = OrgSubTypeList.class.getSimpleName();

    private String orgType;

    private OrgListAdapter orgListAdapter;
    /**
     * Replaced on every tab click; the adapter click handlers index into whatever list this field
     * holds at click time.
     */
    private ArrayList<OrgListCO> orgListCOList;

    private TextView addressNameTV;

    /**
     * Created only when there is not exactly one sub type, so every use is guarded by
     * isDisplayingTabs.
     */
    private TabIconCountRVAdapter tabIconCountRVAdapter;
    private ArrayList<TabIconCountCO> tabIconCountCOList;

    /**
     * Null until the first tab selection; refreshItemsByModifiedOnFromServer and the org-list
     * response branch both dereference it.
     */
    private OrgSubTypeCO currentOrgSubTypeCO;
    private RecyclerView tabRV;

    /**
     * Resolved lazily by initializeOrgList, or replaced by the address chosen in the options
     * dialog.
     */
    private AddressCO addressCO;
    /**
     * Limits the add-address prompt to the first initializeOrgList call, whether or not an address
     * was found.
     */
    private boolean isFirstTime = true;
    private boolean isDisplayingTabs = false;
    private AlertDialog optionsDialog;
    /**
     * Remembers which sub type the last org-list request was for, used when the reply has no rows
     * to name it.
     */
    private String requestedSubTypeCode;

    @Override
    protected int getViewResource() {
        return R.layout.f_org_sub_type_list;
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
        initializeHeader(view, R.id.dh_iv_shopping_organizations, R.id.dh_view_shopping_organizations_tab_indicator, R.id.ostl_rv_org_list);

        orgType = "4"; // only shopping

        addressNameTV = (TextView) view.findViewById(R.id.ostl_tv_current_address);

        orgListCOList = new ArrayList<>();

        // Order matters: setTabRV reads orgType and may start the delayed first-tab selection,
        // which needs the orgListAdapter that initializeRV creates before the task posts back.
        setTabRV(view);
        initializeRV(view);

        view.findViewById(R.id.ostl_fab_filter).setOnClickListener(this);
    }

    private void setTabRV(View view) {
        // May return an empty list while a server request for sub types is in flight; the tabs are
        // then filled in processResponse.
        ArrayList<OrgSubTypeCO> orgSubTypeCOList = fetchOrgSubTypeList();

        tabRV = (RecyclerView) view.findViewById(R.id.ostl_rv_tab_list);

        Collections.sort(orgSubTypeCOList, OrgSubTypeCO.seqComparator);
        tabIconCountCOList = OrgSubTypeCO.getTabIconCountCOList(orgSubTypeCOList);

        // One sub type hides the tab bar. An empty list takes the else branch, so an empty tab
        // adapter exists and processResponse can refresh it later.
        if (orgSubTypeCOList.size() == 1) {
            tabRV.setVisibility(View.GONE);
            isDisplayingTabs = false;
        } else {
            isDisplayingTabs = true;
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tabRV.setLayoutManager(llm);

            tabIconCountRVAdapter = new TabIconCountRVAdapter(tabIconCountCOList, true);
            tabIconCountRVAdapter.setLayoutRes(R.layout.c_icon_tab_count_tab_top_item_2);
            tabRV.setAdapter(tabIconCountRVAdapter);
            tabRV.setHasFixedSize(true);

            tabIconCountRVAdapter.setOnItemClickListener(new TabIconCountRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the field at click time, so it follows the list that processResponse
                    // swaps in.
                    processTabClick(tabIconCountCOList.get(position));
                }
            });
        }
        // With no sub types there is nothing to select yet; the sub-type response selects the
        // first tab instead.
        if (AppValidate.isNotEmpty(tabIconCountCOList)) {
            new BackgroundTask().execute();
        }
    }

    /**
     * Returns the stored sub types unchanged. An empty store triggers a blocking request, a stale
     * one a silent request that sends the stored MODIFIED_ON so only changes come back.
     */
    private ArrayList<OrgSubTypeCO> fetchOrgSubTypeList() {
        ArrayList<OrgSubTypeCO> orgSubTypeCOList = AppDbUtilities.getOrgSubTypeCOListByOrgType(orgType);
        OrgTypeCO orgTypeCO = OrgTypeCO.getOrgSubTypeCOByCode(orgType);

        // refresh sub types if required
        if (AppValidate.isEmpty(orgSubTypeCOList)) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgSubTypeList);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(orgTypeCO));
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            processCloudInteraction(connectPrivateCloudBasic);
        } else if (Utilities.isRefreshRequired(orgTypeCO.modifiedOnApp, 172800)) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgSubTypeList);
            connectPrivateCloudVolley.addReqParams("OBJECT", AppController.gson.toJson(orgTypeCO));
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgTypeCO.modifiedOn);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }

        return orgSubTypeCOList;
    }

    /**
     * Shows stored rows immediately, then refreshes from the server: a blocking call when nothing
     * is stored, a silent one otherwise.
     */
    private void processTabClick(TabIconCountCO tabIconCountCO) {
        currentOrgSubTypeCO = OrgSubTypeCO.getOrgSubTypeCOByCode(tabIconCountCO.code);
        orgListCOList = AppDbUtilities.getOrgListCOBySubTypeCode(currentOrgSubTypeCO.code);

        // Sorting and distances are applied before the adapter receives the list.
        initializeOrgList();
        orgListAdapter.refresh(orgListCOList);

        // refresh items if required
        if (AppValidate.isEmpty(orgListCOList)) {
            refreshItemsByModifiedOnFromServer(false);
        } else {
            refreshItemsByModifiedOnFromServer(true);
        }
    }

    /**
     * Sorts by rating, then resolves an address and fills fromDistance for rows that have a
     * latitude. Rows without one keep their previous fromDistance.
     */
    private void initializeOrgList() {
        Collections.sort(orgListCOList, OrgListCO.ratingComparator);

        if (addressCO == null) {
            addressCO = AddressCO.getAddressWithLocation();
        }

        if (addressCO == null) {
            addressNameTV.setText(R.string.no_address);
            // Without an address the list is still shown, only without distances.
            if (isFirstTime) {
                showConfirmDialog(R.string.add_address_for_distance_calculations, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadFragment(new ManageAddressList(), ManageAddressList.class.getName());
                    }
                });
            }
        } else {
            orgListAdapter.setAddressCO(addressCO);
            addressNameTV.setText(addressCO.getSmallText());

            for (OrgListCO orgListCO : orgListCOList) {
                if (AppValidate.isNotEmpty(orgListCO.latitude)) {
                    orgListCO.fromDistance = Utilities.round(Utilities.distFrom(addressCO.getLocationCO(), orgListCO.getLocationCO()), 2);
                }
            }
        }
        isFirstTime = false;
    }

    /**
     * The click handlers below look up orgListCOList when clicked, not the list passed to the
     * adapter here.
     */
    private void initializeRV(View view) {
        orgListCOList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.ostl_rv_org_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        orgListAdapter = new OrgListAdapter(orgListCOList);
        // Usually still null on first creation; initializeOrgList supplies the address later.
        orgListAdapter.setAddressCO(addressCO);
        recyclerView.setAdapter(orgListAdapter);

        orgListAdapter.setOnItemClickListener(new OrgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrgListCO orgListCO = orgListCOList.get(position);
                Bundle bundle = new Bundle();
                // ProductList receives the organisation code under ORG_ID.
                bundle.putString("ORG_ID", orgListCO.orgCode);

                loadFragment(new ProductList(), ProductList.class.getName(), bundle);
            }


            @Override
            public void onDistanceDirectionClick(View view, int position) {
                OrgListCO orgListCO = orgListCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", orgListCO.getLocationCO());
                loadFragment(new ViewLocation(), ViewLocation.class.getName(), bundle);
            }
        });
    }

    /**
     * Silent and blocking replies are handled identically.
     */
    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    /**
     * Dispatches on the reply's action: a sub-type list or an incremental organisation list.
     */
    private void processResponse(NetworkResult response) {
        if (NetworkInteractionActivities.fetchOrgSubTypeList.mobRole.equals(response.getAction())) {
            // Gson yields generic maps here, so each object is serialised back to JSON and parsed
            // into its typed class.
            LinkedTreeMap orgTypeMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String jsonString = AppController.gson.toJson(orgTypeMap);
            OrgTypeCO orgTypeCO = AppController.gson.fromJson(jsonString, OrgTypeCO.class);
            orgTypeCO.saveInDB(true);

            ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

            for (LinkedTreeMap orgSubTypeMap : Utilities.getNotNullList(arrayList)) {
                jsonString = AppController.gson.toJson(orgSubTypeMap);
                OrgSubTypeCO orgSubTypeCO = AppController.gson.fromJson(jsonString, OrgSubTypeCO.class);
                orgSubTypeCO.mergeAndSave(false);
            }

            // Re-reads from the database, so the tabs reflect the merged stored set rather than
            // only this reply.
            ArrayList<OrgSubTypeCO> orgSubTypeCOList = AppDbUtilities.getOrgSubTypeCOListByOrgType(orgType);

            if (AppValidate.isEmpty(orgSubTypeCOList)) {
                showUserMessage(R.string.nothing_to_process);

            } else {
                Collections.sort(orgSubTypeCOList, OrgSubTypeCO.seqComparator);
                tabIconCountCOList = OrgSubTypeCO.getTabIconCountCOList(orgSubTypeCOList);

                // This only ever hides the tab bar; a tab bar hidden in setTabRV is not shown
                // again here even if more sub types arrive.
                if (orgSubTypeCOList.size() == 1) {
                    tabRV.setVisibility(View.GONE);
                    isDisplayingTabs = false;
                }

                if (isDisplayingTabs) {
                    tabIconCountRVAdapter.refresh(tabIconCountCOList);
                }

                // Selecting the first tab loads and, if due, refreshes its organisations.
                processTabClick(tabIconCountCOList.get(0));
            }

        } else if (NetworkInteractionActivities.refreshOrgListByModifiedOn.mobRole.equals(response.getAction())) {
            ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
            // CODE signals whether the server holds more rows; empty or "N" means this batch was
            // the last.
            String hasMoreData = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");

            long maxModifiedOnTime = 0;
            String subTypeCode = "";
            for (LinkedTreeMap linkedTreeMap : Utilities.getNotNullList(arrayList)) {
                String jsonString = AppController.gson.toJson(linkedTreeMap);
                OrgListCO orgListCO = AppController.gson.fromJson(jsonString, OrgListCO.class);
                orgListCO.saveInDB(true);
                subTypeCode = orgListCO.subTypeCode;


                // Keeps the newest row timestamp as the next watermark. For rows "1500" and "1700"
                // the sub type gets "1700". An empty LIST leaves 0, and the stored watermark is
                // kept. Long.valueOf throws on a null or non-numeric modifiedOn.
                if (Long.valueOf(orgListCO.modifiedOn) > maxModifiedOnTime) {
                    maxModifiedOnTime = Long.valueOf(orgListCO.modifiedOn);
                }
            }
            // handle if response returns no data
            OrgSubTypeCO orgSubTypeCO;
            // An empty response carries no subTypeCode, so the watermark is written to the sub
            // type last requested.
            if (AppValidate.isEmpty(subTypeCode)) {
                orgSubTypeCO = OrgSubTypeCO.getOrgSubTypeCOByCode(requestedSubTypeCode);
            } else {
                orgSubTypeCO = OrgSubTypeCO.getOrgSubTypeCOByCode(subTypeCode);
            }

            // Without rows the stored watermark is left as it was.
            if (maxModifiedOnTime > 0) {
                orgSubTypeCO.modifiedOn = Long.toString(maxModifiedOnTime);
            }
            // Any other CODE leaves modifiedOnApp unchanged, so the tab reload below can request
            // the next batch from the new watermark. For example, CODE "Y" with rows up to 1700
            // leads to a request with MODIFIED_ON 1700.
            if (AppValidate.isEmpty(hasMoreData) || "N".equals(hasMoreData)) {
                orgSubTypeCO.modifiedOnApp = Long.toString(new Date().getTime());
            }
            orgSubTypeCO.saveInDB(false);
            // Reloads the currently selected tab, which may differ from the sub type just saved,
            // so the new rows show only if it is that tab.
            processTabClick(currentOrgSubTypeCO.getTabIconCountCO());
        }
    }

    /**
     * Requests only rows changed since the sub type's stored modifiedOn, and only when its last
     * completed sync is older than 24 * 60 * 60.
     */
    private void refreshItemsByModifiedOnFromServer(boolean isSilentCall) {
        if (Utilities.isRefreshRequired(currentOrgSubTypeCO.modifiedOnApp, 24 * 60 * 60)) {
            String modifiedOn = currentOrgSubTypeCO.modifiedOn;
            requestedSubTypeCode = currentOrgSubTypeCO.code;
            String orgListMOServer;
            // An empty watermark sends "0", asking for the sub type's full list.
            if (AppValidate.isEmpty(currentOrgSubTypeCO.modifiedOn)) {
                orgListMOServer = "0";
            } else {
                orgListMOServer = currentOrgSubTypeCO.modifiedOn;
            }

            // A silent call keeps the stored list on screen; the blocking call is used when there
            // was nothing to show.
            if (isSilentCall) {
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgListByModifiedOn);
                connectPrivateCloudVolley.addReqParams("CODE", orgType);
                connectPrivateCloudVolley.addReqParams("CODE2", currentOrgSubTypeCO.code);
                connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgListMOServer);
                connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            } else {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshOrgListByModifiedOn);
                connectPrivateCloudBasic.addReqParams("CODE", orgType);
                connectPrivateCloudBasic.addReqParams("CODE2", currentOrgSubTypeCO.code);
                connectPrivateCloudBasic.addReqParams("MODIFIED_ON", orgListMOServer);
                connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
                processCloudInteraction(connectPrivateCloudBasic);
            }
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Only the filter button is handled here; other views go to the parent header handling.
        switch (view.getId()) {
            case R.id.ostl_fab_filter:
                showOptionDialog();
                break;
            default:
                super.onViewClick(view);
        }
    }

    /**
     * Option 0 picks an address, option 1 sorts by distance, option 2 opens a tutorial page.
     */
    private void showOptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        builder.setItems(R.array.shopping_org_list_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_LOCATION_ADDRESS_LIST);

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        SelectAddressDialog selectAddressDialog = new SelectAddressDialog();
                        selectAddressDialog.setArguments(bundle);

                        selectAddressDialog.setOnDialogClickListener(new SelectAddressDialog.OnDialogFragmentListener() {
                            @Override
                            public void onDialogInteraction(AddressCO selectedAddressCO) {
                                addressCO = selectedAddressCO;
                                initializeOrgList();
                                orgListAdapter.setAddressCO(addressCO);
                                orgListAdapter.refresh(orgListCOList);
                            }
                        });

                        selectAddressDialog.show(fragmentManager, "LOCAL_DIALOG");
                        break;
                    case 1:
                        // Without an address this only tries to load one and compute distances;
                        // the list keeps its rating order.
                        if (addressCO == null) {
                            initializeOrgList();
                        } else {
                            Collections.sort(orgListCOList, OrgListCO.distanceComparator);
                        }
                        orgListAdapter.refresh(orgListCOList);
                        break;
                    case 2:
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("LAYOUT_NAME", R.layout.c_add_shop_tutorial);
                        loadFragment(new ShowPage(), ShowPage.class.getName(), bundle1);
                        break;
                }
                // Dismissed manually through the stored optionsDialog reference.
                optionsDialog.dismiss();
            }
        });

        optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * Waits 100 ms off the main thread so the tab RecyclerView can lay out its first item before
     * onPostExecute selects it.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void newItemCount) {

            if (AppValidate.isNotEmpty(tabIconCountCOList)) {
                // Clicking the laid-out first tab routes through the adapter's click listener;
                // when tabs are hidden or not yet laid out, processTabClick is called directly.
                if (isDisplayingTabs &&
                        tabRV.findViewHolderForAdapterPosition(0) != null) {
                    tabRV.findViewHolderForAdapterPosition(0).itemView.performClick();
                } else {
                    processTabClick(tabIconCountCOList.get(0));
                }
            }
        }
    }

}
