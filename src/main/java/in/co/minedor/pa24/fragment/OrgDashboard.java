package in.co.minedor.pa24.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.FeatureReminderCO;
import in.co.minedor.pa24.co.GridItem;
import in.co.minedor.pa24.co.LinearGrid2;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.co.OrgModifiedOnCO;
import in.co.minedor.pa24.co.OrgPreferenceCO;
import in.co.minedor.pa24.co.OrgUserConfigCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.EduAppCustomizations;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.ISysCodes;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.OrgDashboardRVAdapter;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dashboard for one organization: a header row followed by rows of feature tiles, two tiles per
 * row. Whether the user has joined decides almost every action. A null organization means "not
 * joined", and most clicks then only show join_organization_first.
 */
public class OrgDashboard extends AbstractFragment implements AppListDialog.OnListDialogFragmentListener {

    private String TAG = OrgDashboard.class.getSimpleName();
    private Organization organization;
    private String orgId;
    private String orgType;
    private List<LinearGrid2> linearGridItems;
    private OrgDashboardRVAdapter orgDashboardRVAdapter;
    private boolean organizationJoined;
    private OrgListCO orgListCO;
    private UserOrganization userOrgConfig;

    private long surveyCount = 0;
    private long csvInfoCount = 0;
    private long docCount = 0;
    private long familyCount = 0;
    private long familyNewsCount = 0;
    private long familyMatrimonialCount = 0;

    private boolean showJoinMsg = false;

    @Override
    protected int getViewResource() {
        return R.layout.f_recycler_view_list;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }


    /**
     * Pull-to-refresh is offered only for a joined organization; processRefreshSpecific also
     * checks this.
     */
    @Override
    protected boolean isRefresheable() {
        return organizationJoined;
    }

    @Override
    protected void initializeUIValues(View view) {

        orgId = getArguments().getString("ORG_ID");

        initializeData();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(llm);

        linearGridItems = Utilities.getLinearGrid2List(getOrgDashboardGridItems(orgType));

        orgDashboardRVAdapter = new OrgDashboardRVAdapter(linearGridItems, organizationJoined);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(orgDashboardRVAdapter);

        orgDashboardRVAdapter.setOnItemClickListener(new OrgDashboardRVAdapter.OnItemClickListener() {
            @Override
            public void onGridItemClick(GridItem item) {
                processGridItemClick(item.code);
            }

            @Override
            public void onItemClick(View view, int position, LinearGrid2 item) {
            }

            @Override
            public OrgListCO getOrgListCO() {
                return orgListCO;
            }

            @Override
            public Organization getOrganization() {
                return organization;
            }

            @Override
            public void onMoreClick() {
                if (organizationJoined) {
                    Bundle orgDetailBundle = new Bundle();
                    orgDetailBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", AppUtilities.getOrgDetailItemsList(organization));
                    orgDetailBundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_ORG_DETAIL_LIST);
                    orgDetailBundle.putString("DIALOG_TITLE", "Organization Details.");
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    AppListDialog orgListDialog = new AppListDialog();
                    orgListDialog.setArguments(orgDetailBundle);
                    orgListDialog.show(fragmentManager, "ORG_DETAIL_LIST");
                } else {
                    showUserMessage(R.string.join_organization_first);
                }
            }

            @Override
            public void onLocationClick() {
                // An org without a list row or with an empty latitude has no location; the map
                // opens without requiring a join.
                if (orgListCO == null || AppValidate.isEmpty(orgListCO.latitude)) {
                    showUserMessage(R.string.location_unavailable);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("LIST", new ArrayList<>());
                    bundle.putParcelable("OBJECT", orgListCO.getLocationCO());
                    loadFragment(new ShowGoogleMapLocations(), ShowGoogleMapLocations.class.getName(), bundle);
                }
            }

            @Override
            public void onDistanceClick() {
                if (orgListCO == null) {
                    showUserMessage(R.string.location_unavailable);
                } else if (organizationJoined) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("OBJECT", orgListCO.getLocationCO());
                    loadFragment(new ViewLocation(), ViewLocation.class.getName(), bundle);
                } else {
                    showUserMessage(R.string.join_organization_first);
                }
            }

            @Override
            public void onAddressClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_LOCATION_ADDRESS_LIST);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectAddressDialog selectAddressDialog = new SelectAddressDialog();
                selectAddressDialog.setArguments(bundle);
                selectAddressDialog.setOnDialogClickListener(new SelectAddressDialog.OnDialogFragmentListener() {
                    @Override
                    public void onDialogInteraction(AddressCO selectedAddressCO) {
                        // The selected address is shown in the header row, adapter position 0.
                        orgDashboardRVAdapter.setAddressCO(selectedAddressCO);
                        orgDashboardRVAdapter.notifyItemChanged(0);
                    }
                });
                selectAddressDialog.show(fragmentManager, "LOCAL_DIALOG");
            }

            @Override
            public void onJoinClick() {
                // Joining is a blocking basic call keyed by orgCode from orgListCO, since
                // organization is still null here.
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.joinOrg);
                connectPrivateCloudBasic.addReqParams("CODE", orgListCO.orgCode);
                processCloudInteraction(connectPrivateCloudBasic);
            }

            @Override
            public void onSettingsClick() {
                if (organizationJoined) {
                    loadFragment(new OrgSettings(), OrgSettings.class.getName(), getOrgIdBundle());
                } else {
                    showUserMessage(R.string.join_organization_first);
                }
            }

            @Override
            public void onNewsClick() {
                if (organizationJoined) {
                    boolean showNews = true;
                    // Same default as the queries tile: news opens unless a stored config turns
                    // news off.
                    OrgUserConfigCO orgUserConfigCO = AppDbUtilities.getOrgUserConfigCOByOrgCode(orgId);
                    if (orgUserConfigCO != null) {
                        if (!orgUserConfigCO.news) {
                            showNews = false;
                        }
                    }

                    if(showNews){
                        loadFragment(new OrgNewsList(),  OrgNewsList.class.getName(), getOrgIdBundle());
                    } else {
                        showUserMessage(AppUtilities.getMessage(R.string.join_org_msg, organization.orgName));
                    }
                } else {
                    showUserMessage(R.string.join_organization_first);
                }
            }

            @Override
            public void populateAdView(String adFor, RelativeLayout adContainerView) {
                setAdView(adFor, adContainerView);
            }
        });

        getAllPermissions();

        if (organizationJoined) {
            refreshOrgData(true);
        } else {
            showJoinMsg = true;
            fetchOrgPreferenceCO();
        }
    }

    private void setAdView() {
    }

    /**
     * Runs only for an organization that is not joined, which is why organization is null here:
     * the fallback message takes the name from orgListCO. Login is flagged as not required for the
     * same reason. With no cached preference the fetch is silent, and the dialog appears from
     * processResponse.
     */
    private void fetchOrgPreferenceCO() {
        OrgPreferenceCO orgPreferenceCO = AppDbUtilities.getOrgPreferenceCOByOrgCode(orgId);
        if(orgPreferenceCO == null){
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgPreference);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("ORG_ID", orgId);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        } else {
            if(AppValidate.isEmpty(orgPreferenceCO.joinUsMsg)) {
                showConfirmDialog(AppUtilities.getMessage(R.string.join_org_msg, orgListCO != null ? orgListCO.orgName : orgId), null);
            } else {
                showConfirmDialog(orgPreferenceCO.joinUsMsg, null);
            }
        }
    }

    /**
     * Silent refreshes happen on open, go through Volley, are throttled and carry the last
     * modified-on value. Non-silent refreshes come from pull-to-refresh via processRefreshSpecific
     * and always hit the server with no modified-on check.
     */
    private void refreshOrgData(boolean isSilent) {

        if (isSilent) {
            // Record type "2" holds the app-side timestamp that gates the silent refresh (172800 =
            // 2 × 24 × 60 × 60) and the server-side modifiedOn sent with it.
            OrgModifiedOnCO orgModifiedOnCO = OrgModifiedOnCO.getOrgModifiedOnCOByType(orgId, "2");

            // silent refresh at most every two days
            if (Utilities.isRefreshRequired(orgModifiedOnCO.modifiedOnApp, 172800)) {

                ConnectPrivateCloudVolley connectPrivateCloudVolley;
                // Types "2" and "4" have their own refresh actions and every other type uses
                // refreshGenOrg. Keep this mapping identical in the non-silent branch.
                if (orgType.equals("2")) {
                    connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshEduOrg);
                } else if (orgType.equals("4")) {
                    connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshShpOrg);
                } else {
                    connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshGenOrg);
                }

                connectPrivateCloudVolley.addReqParams("ORG_ID", organization.orgId);
                connectPrivateCloudVolley.addReqParams("type", organization.type);
                connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
                connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgModifiedOnCO.modifiedOn);

                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }

        } else {
            ConnectPrivateCloudBasic connectPrivateCloudBasic;
            if (orgType.equals("2")) {
                connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshEduOrg);
            } else if (orgType.equals("4")) {
                connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshShpOrg);
            } else {
                connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshGenOrg);
            }
            connectPrivateCloudBasic.addReqParams("ORG_ID", organization.orgId);
            connectPrivateCloudBasic.addReqParams("type", organization.type);
            processCloudInteraction(connectPrivateCloudBasic);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    /**
     * Two entry paths. With ORG_ID the organization is read from the DB; without it, the
     * ORGANIZATION parcel must be present because its orgId is read unconditionally. orgId must be
     * resolved before orgListCO is looked up. This method is run again after a join, so it must
     * tolerate orgId already being set.
     */
    private void initializeData() {

        if (AppValidate.isNotEmpty(orgId)) {
            HashMap<String, Object> orgMap = AppDbUtilities.getCompleteUserOrgById(orgId);
            organization = (Organization) orgMap.get("ORGANIZATION");
            userOrgConfig = (UserOrganization) orgMap.get("USER_ORGANIZATION");
        } else {
            organization = getArguments().getParcelable("ORGANIZATION");
            userOrgConfig = getArguments().getParcelable("USER_ORGANIZATION");
            orgId = organization.orgId;
        }

        orgListCO = AppDbUtilities.getOrgListCOByOrgCode(orgId);
        // No stored organization means not joined. The tile layout then comes from the CODE2
        // argument, and a missing type falls back to "1", which gets only the general tiles.
        if (organization == null) {
            orgType = getArguments().getString("CODE2");
            organizationJoined = false;
        } else {
            orgType = organization.type;
            organizationJoined = true;
        }

        if (AppValidate.isEmpty(orgType)) {
            orgType = "1";
        }

        if (organizationJoined) {
            // The task runs only when joined because it dereferences organization. It is started
            // before the tile list is built in initializeUIValues. Its onPostExecute runs on the
            // main thread after initializeUIValues returns, so linearGridItems and the adapter
            // already exist by then.
            new BackgroundTask().execute();
        }
    }

    private void processGridItemClick(Integer itemCode) {
        try {
            if (!organizationJoined) {
                showUserMessage(R.string.join_organization_first);
            } else {
                // Tile codes must match those given to GridItem in getOrgDashboardGridItems and
                // addGeneralFeatures. An unknown code falls through to default and does nothing.
                switch (itemCode) {
                    case ISysCodes.DASHBOARD_GRID_ITEM_SURVEY:
                        loadFragment(new SurveyList(), SurveyList.class.getName(), getOrgIdBundle());
                        break;
                    case ISysCodes.DASHBOARD_GRID_ITEM_QUERY:
                        loadFragment(new QueryMenu(), QueryMenu.class.getName(), getOrgIdBundle());
                        break;
                    case 7: {
                        showUserMessage(R.string.feature_not_available);
                        break;
                    }
                    case 9:
                        showUserMessage(R.string.feature_not_available);
                        break;
                    case 10:
                        showUserMessage(R.string.feature_not_available);
                        break;
                    // One student goes straight to the exam tabs; several show a picker first.
                    // This picker gets no click listener from this fragment. An empty list shows
                    // nothing_to_show.
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_EXAM: { //exams
                        ArrayList<SimpleListItem> stuListItemList = AppUtilities.getListItemForStuList(organization.orgId);
                        if (AppValidate.isNotEmpty(stuListItemList)) {
                            if (stuListItemList.size() > 1) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", stuListItemList);
                                bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_STUDENT_LIST);
                                bundle.putString("DIALOG_TITLE", "Select Student");
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                AppListDialog stuListDialog = new AppListDialog();
                                stuListDialog.setArguments(bundle);
                                stuListDialog.show(fragmentManager, "STU_SIMPLE_LIST_ITEMS");
                            } else {
                                String stuJson = AppController.gson.toJson(AppUtilities.getStudentMapFromStuList(organization.orgId, stuListItemList.get(0).id));
                                Bundle bundle = getOrgIdBundle();
                                bundle.putString("STU_JSON_STRING", stuJson);
                                loadFragment(new StuExamViewTab(), StuExamViewTab.class.getName(), bundle);
                            }

                        } else {
                            showUserMessage(R.string.nothing_to_show);
                        }
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_DAILLY_ACTIVITIES: {
                        ArrayList<SimpleListItem> stuCourseListItemList = AppUtilities.getListItemForStuCourseList(organization.orgId);
                        if (AppValidate.isNotEmpty(stuCourseListItemList)) {
                            // A single student-course opens DailyActivityTab directly with the
                            // same OBJECT extra that case 9 of the dialog would pass. An empty
                            // list does nothing and shows no message.
                            if (stuCourseListItemList.size() > 1) {
                                showStuCourseDialog(stuCourseListItemList, IConstants.CLICKED_FOR_DAILY_ACTIVITIES_STUDENT_COURSE_TOGETHER_LIST);
                            } else {
                                Bundle bundle = getOrgIdBundle();
                                bundle.putParcelable("OBJECT", stuCourseListItemList.get(0));
                                loadFragment(new DailyActivityTab(), DailyActivityTab.class.getName(), bundle);
                            }
                        }
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_ATTENDANCE: {
                        ArrayList<SimpleListItem> stuCourseListItemList = AppUtilities.getListItemForStuCourseList(organization.orgId);
                        if (AppValidate.isNotEmpty(stuCourseListItemList)) {
                            // Unlike 103, these features always show the picker, even for a single
                            // entry, and do nothing on an empty list.
                            showStuCourseDialog(stuCourseListItemList, IConstants.CLICKED_FOR_ATTENDANCE_STUDENT_COURSE_TOGETHER_LIST);
                        }
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_FEES: {
                        ArrayList<SimpleListItem> stuCourseListItemList = AppUtilities.getListItemForStuCourseList(organization.orgId);
                        if (AppValidate.isNotEmpty(stuCourseListItemList)) {
                            showStuCourseDialog(stuCourseListItemList, IConstants.CLICKED_FOR_FEES_STUDENT_COURSE_TOGETHER_LIST);
                        }
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_SYLLABUS: {
                        ArrayList<SimpleListItem> stuCourseListItemList = AppUtilities.getListItemForStuCourseList(organization.orgId);
                        if (AppValidate.isNotEmpty(stuCourseListItemList)) {
                            showStuCourseDialog(stuCourseListItemList, IConstants.CLICKED_FOR_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST);
                        }
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_ONLINE_TEST:
                        loadFragment(new OnlineTest(), OnlineTest.class.getName(), getOrgIdBundle());
                        break;
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_DIARY: {
                        ArrayList<SimpleListItem> stuCourseListItemList = AppUtilities.getListItemForStuCourseList(organization.orgId);
                        if (AppValidate.isNotEmpty(stuCourseListItemList)) {
                            showStuCourseDialog(stuCourseListItemList, IConstants.CLICKED_FOR_DIARY_STUDENT_COURSE_TOGETHER_LIST);
                        }
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_TEACHERS : {
                        Bundle teacherListBundle = new Bundle();
                        teacherListBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", AppDbUtilities.getDummySimpleItemTeacherList());
                        teacherListBundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_TEACHERS_LIST);
                        teacherListBundle.putInt("LIST_ITEM_LAYOUT", R.layout.c_recycler_view_item_5);

                        teacherListBundle.putBoolean("IS_REFRESHEABLE", false);
                        teacherListBundle.putBoolean("HAS_FIXED_SIZE", true);
                        teacherListBundle.putBoolean("IS_DUMMY_IMPLEMENTATION", true);

                        AppRecyclerViewList appRecyclerViewList = new AppRecyclerViewList();
                        appRecyclerViewList.setItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, SimpleListItem item) {
                                openTeacherProfile();
                            }
                        });
                        loadFragment(appRecyclerViewList, AppRecyclerViewList.class.getName(), teacherListBundle);
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_INFORMATION:
                        loadFragment(new OrgCsvInfoList(), OrgCsvInfoList.class.getName(), getOrgIdBundle());
                        break;
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_DOCUMENTS:
                        loadFragment(new OrgFileList(), OrgFileList.class.getName(), getOrgIdBundle());
                        break;
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL: {
                        loadFragment(new FamilyMemberList(), FamilyMemberList.class.getName(), getOrgIdBundle());
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILIES: {
                        loadFragment(new FamilyList(), FamilyList.class.getName(), getOrgIdBundle());
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILY_NEWS: {
                        Bundle bundle = getOrgIdBundle();
                        bundle.putString("CLICKED_FOR", "FOR_ALL");
                        loadFragment(new OrgFamilyNewsList(), OrgFamilyNewsList.class.getName(), bundle);
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_FEEDBACK: {
                        loadFragment(new Feedback(), Feedback.class.getName(), getOrgIdBundle());
                        break;
                    }
                    case ISysCodes.ORG_DASHBOARD_GRID_ITEM_PRODUCT_LIST: {
                        Bundle bundle = getOrgIdBundle();
                        bundle.putString("CLICKED_FOR", "FOR_ALL");
                        loadFragment(new ProductList(), ProductList.class.getName(), bundle);
                        break;
                    }
                    default :
                        break;
                }

            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "processGridItemClick", null, "Clicked : " + itemCode
                    + ", Organization : " + AppController.gson.toJson(organization)
                    + ", UserOrg : " + AppController.gson.toJson(userOrgConfig));

            showUserMessage(R.string.unexpected_error_send_error_report);
        }
    }

    @Override
    protected void onViewClick(View v) {
        v.getId();
    }

    @Override
    protected void processRefreshSpecific() {
        if (!organizationJoined) {
            showUserMessage(R.string.join_organization_first);
        } else {
            refreshOrgData(false);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    /**
     * One handler serves both Volley and basic responses, so it branches on the action's mobRole.
     * Anything other than join or preference is treated as a refresh response for the current
     * organization.
     */
    private void processResponse(NetworkResult response) {
        if (NetworkInteractionActivities.joinOrg.mobRole.equals(response.getAction())) {
            // initializeData re-reads the organization from the DB by the unchanged orgId, so
            // organizationJoined becomes true and unread counts start loading. The tile list is
            // not rebuilt; only the header is re-bound, and counts arrive through onPostExecute.
            organization = AppUtilities.storeJoinedOrgData(response);
            showUserMessage(AppUtilities.getMessage(R.string.org_successfully_added, organization.orgName));
            initializeData();
            orgDashboardRVAdapter.setOrganizationJoined(true);
            orgDashboardRVAdapter.notifyItemChanged(0);

        } else if (NetworkInteractionActivities.fetchOrgPreference.mobRole.equals(response.getAction())) {
            String jsonString = AppController.gson.toJson(((LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT")));

            // Saved before calling fetchOrgPreferenceCO again, so the re-entry reads the DB copy
            // and shows the join dialog instead of fetching once more.
            OrgPreferenceCO orgPreferenceCO = AppController.gson.fromJson(jsonString, OrgPreferenceCO.class);
            orgPreferenceCO.saveInDB(true);
            fetchOrgPreferenceCO();
        } else {
            AppUtilities.processRefreshOrgResponse(response, organization);
        }
    }

    @Override
    protected boolean isSharable() {
        return false;
    }

    @Override
    protected void processShare() {
        // Sharing is guarded by the join check because the message reads fields of organization.
        // The app logo is written to a temp file so it can be attached as a URI.
        if (!organizationJoined) {
            showUserMessage(R.string.join_organization_first);
        } else {
            String joinOrgMsg = AppUtilities.getMessage(R.string.join_org_share_message, organization.orgName, organization.mobile, organization.email, organization.orgCode);
            Bitmap orgLogoBD = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
            String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(), orgLogoBD);
            shareImageWithTextOnWhatsApp(Uri.parse(imagePath), "I am using Community Connect Android App :-) ...", joinOrgMsg);
        }
    }

    /**
     * dialogFor comes back as clickedFor in onListDialogInteraction, so each value passed here
     * needs a matching case there: 9, 11, 14, 15 and 17.
     */
    private void showStuCourseDialog(ArrayList<SimpleListItem> stuCourseListItemList, int dialogFor) {
        Bundle stuCourseBundle = new Bundle();
        stuCourseBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", stuCourseListItemList);
        stuCourseBundle.putInt("CLICKED_FOR", dialogFor);
        stuCourseBundle.putString("DIALOG_TITLE", "Select Student-Course");
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AppListDialog stuCourseListDialog = new AppListDialog();
        stuCourseListDialog.setArguments(stuCourseBundle);
        stuCourseListDialog.setOnDialogListClickListener(this);
        stuCourseListDialog.show(fragmentManager, "STU_COURSE_SIMPLE_LIST_ITEMS");
    }

    /**
     * The dialog is dismissed before routing, so a follow-up dialog opened below is not stacked on
     * it.
     */
    @Override
    public void onListDialogInteraction(final SimpleListItem item, int clickedFor, AppListDialog appListDialog) {
        appListDialog.dismiss();
        switch (clickedFor) {
            case IConstants.CLICKED_FOR_DAILY_ACTIVITIES_STUDENT_COURSE_TOGETHER_LIST: {
                Bundle bundle = getOrgIdBundle();
                bundle.putParcelable("OBJECT", item);
                loadFragment(new DailyActivityTab(), DailyActivityTab.class.getName(), bundle);
                break;
            }
            case IConstants.CLICKED_FOR_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST:
                // Code 11 leads to a second dialog with CLICKED_FOR 12, which routes back here to
                // open ViewSyllabus.
                ArrayList<SimpleListItem> subjectList = AppUtilities.getDummySimpleItemSubjectList(null);

                if (AppValidate.isNotEmpty(subjectList)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", subjectList);
                    bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_SUBJECT_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST);
                    bundle.putString("DIALOG_TITLE", "Select Subject");
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    AppListDialog subjectListDialog = new AppListDialog();
                    subjectListDialog.setArguments(bundle);
                    subjectListDialog.setOnDialogListClickListener(this);
                    subjectListDialog.show(fragmentManager, "SUBJECT_SIMPLE_LIST_ITEMS");
                }

                break;
            case IConstants.CLICKED_FOR_SUBJECT_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new ViewSyllabus(), ViewSyllabus.class.getName());
                break;

            case IConstants.CLICKED_FOR_ATTENDANCE_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new AttendanceDetail(), AttendanceDetail.class.getName());
                break;

            case IConstants.CLICKED_FOR_DIARY_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new DiaryList(), DiaryList.class.getName());
                break;
            case IConstants.CLICKED_FOR_FEES_STUDENT_COURSE_TOGETHER_LIST:
                loadFragment(new FeesTab(), FeesTab.class.getName());
                break;

            default:
                break;
        }
    }

    private void openTeacherProfile() {
        loadFragment(new TeacherProfile(), TeacherProfile.class.getName());
    }

    /**
     * Dereferences organization, so it is only valid on joined paths.
     */
    private Bundle getOrgIdBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ORG_ID", organization.orgId);
        return bundle;
    }

    /**
     * Tile order here is the on-screen order; rows take tiles two at a time. For example, 5 tiles
     * give 3 rows, and the last row's second tile is null. Types "3", "6" and any unknown type get
     * only the general tiles.
     */
    private List<GridItem> getOrgDashboardGridItems(String orgType) {
        List<GridItem> gridItems = new ArrayList<>();
        Resources resources = getResources();

        if (orgType.equals("2")) {

            if(EduAppCustomizations.enableTeacherProfile){
                gridItems.add(new GridItem(resources.getString(R.string.teacher_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_TEACHERS, R.drawable.ic_custom_teacher,0L));
            }
            if(EduAppCustomizations.enableDiary){
                gridItems.add(new GridItem(resources.getString(R.string.diary_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_DIARY, R.drawable.ic_custom_diary,0L));
            }
            if(EduAppCustomizations.enableExamResults){
                gridItems.add(new GridItem(resources.getString(R.string.exams_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_EXAM, R.drawable.ic_custom_exam,0L));
            }
            if(EduAppCustomizations.enableDailyActivities){
                gridItems.add(new GridItem(resources.getString(R.string.daily_activities_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_DAILLY_ACTIVITIES, R.drawable.ic_custom_schedule,0L));
            }
            if(EduAppCustomizations.enableAttendance){
                gridItems.add(new GridItem(resources.getString(R.string.attendance_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_ATTENDANCE, R.drawable.ic_custom_attendance,0L));
            }
            if(EduAppCustomizations.enableFees){
                gridItems.add(new GridItem(resources.getString(R.string.fees_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_FEES, R.drawable.ic_custom_fees,0L));
            }
            if(EduAppCustomizations.enableSyllabus){
                gridItems.add(new GridItem(resources.getString(R.string.syllabus_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_SYLLABUS, R.drawable.ic_custom_syllabus,0L));
            }
            if(EduAppCustomizations.enableOnlineTest){
                gridItems.add(new GridItem(resources.getString(R.string.online_test_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_ONLINE_TEST, R.drawable.ic_custom_online_test,0L));

            }
            addGeneralFeatures(gridItems);

        } else if (orgType.equals("5")) {
            synchronized (this) {
                // Same consume-and-zero rule as the general counts: these three counts are only
                // filled for type "5", by BackgroundTask.
                gridItems.add(new GridItem(resources.getString(R.string.matrimonial_feature_name), ISysCodes.ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL, R.drawable.ic_custom_matrimonial, familyMatrimonialCount));
                familyMatrimonialCount = 0L;
                gridItems.add(new GridItem(resources.getString(R.string.family_news_feature_name), ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILY_NEWS, R.drawable.ic_custom_family_news, familyNewsCount));
                familyNewsCount = 0L;
                gridItems.add(new GridItem(resources.getString(R.string.family_feature_name), ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILIES, R.drawable.ic_custom_families, familyCount));
                familyCount = 0L;
            }
            addGeneralFeatures(gridItems);
        } else if (orgType.equals("3")) {
            addGeneralFeatures(gridItems);
        } else if (orgType.equals("4")) {
            gridItems.add(new GridItem(resources.getString(R.string.product_list), ISysCodes.ORG_DASHBOARD_GRID_ITEM_PRODUCT_LIST, R.drawable.ic_custom_product_list_grid, 0L));
            addGeneralFeatures(gridItems);
        } else if (orgType.equals("6")) {
            addGeneralFeatures(gridItems);
        } else {
            addGeneralFeatures(gridItems);
        }
        return gridItems;
    }

    private void addGeneralFeatures(List<GridItem> gridItems) {
        Resources resources = getResources();

        // With no stored user config the queries tile is shown; it is hidden only when a config
        // exists with queries false.
        OrgUserConfigCO orgUserConfigCO = AppDbUtilities.getOrgUserConfigCOByOrgCode(orgId);

        if (orgUserConfigCO == null || orgUserConfigCO.queries) {
            gridItems.add(new GridItem(resources.getString(R.string.queries_icon_label), ISysCodes.DASHBOARD_GRID_ITEM_QUERY, R.drawable.ic_custom_queries,0L));
        }

        // Each unread count is copied into its tile and then zeroed. A count BackgroundTask filled
        // in before the list was built is shown here, and onPostExecute then skips it because it
        // reads 0. A count that arrives later stays above 0 and is applied by onPostExecute.
        synchronized (this) {
            gridItems.add(new GridItem(resources.getString(R.string.survey_icon_label), ISysCodes.DASHBOARD_GRID_ITEM_SURVEY, R.drawable.ic_custom_survey, surveyCount));
            surveyCount = 0L;
            gridItems.add(new GridItem(resources.getString(R.string.information_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_INFORMATION, R.drawable.ic_custom_info, csvInfoCount));
            csvInfoCount = 0L;
            gridItems.add(new GridItem(resources.getString(R.string.documents_icon_label), ISysCodes.ORG_DASHBOARD_GRID_ITEM_DOCUMENTS, R.drawable.ic_custom_docs, docCount));
            docCount = 0L;
        }
    }

    /**
     * Finds the row that holds the tile with this code and writes newCount into that tile as a
     * side effect. Returns the row index in linearGridItems, not the adapter position, or -1 when
     * no tile has the code.
     */
    private int getPositionInLinearList(int gridCode, long newCount) {
        for (int i = 0; i < linearGridItems.size(); i++) {
            LinearGrid2 linearGrid2 = linearGridItems.get(i);
            if (linearGrid2.firstGridItem.code == gridCode) {
                linearGrid2.firstGridItem.count = newCount;
                return i;
            } else if (linearGrid2.secondGridItem != null && linearGrid2.secondGridItem.code == gridCode) {
                linearGrid2.secondGridItem.count = newCount;
                return i;
            }
        }

        return -1;
    }

    private class BackgroundTask extends AsyncTask<Void, Void, FeatureReminderCO> {

        /**
         * Counts are read off the main thread and stored three at a time. If any read fails the
         * error is logged, the counts of that three are not stored, and feature reminders are
         * still processed.
         */
        @Override
        protected FeatureReminderCO doInBackground(Void... params) {

            try {
                long csvCount = AppDbUtilities.getUnReadOrgCsvInfoCount(organization.orgId);
                long fileCount = AppDbUtilities.getUnReadOrgFileCount(organization.orgId);
                long survCount = AppDbUtilities.getUnReadSurveyCount(organization.orgId);
                synchronized (OrgDashboard.this) {
                    csvInfoCount = csvCount;
                    docCount = fileCount;
                    surveyCount = survCount;
                }
                // The family, news and matrimonial counts exist only for type "5", matching the
                // tiles added for that type.
                if (organization.type.equals("5")) {
                    long famCount = AppDbUtilities.getUnReadFamilyCount(organization.orgId);
                    long famNewsCount = AppDbUtilities.getUnReadFamilyNewsCount(organization.orgId);
                    long matrimonialCount = AppDbUtilities.getUnReadMatrimonialCount(organization.orgId);
                    synchronized (OrgDashboard.this) {
                        familyCount = famCount;
                        familyNewsCount = famNewsCount;
                        familyMatrimonialCount = matrimonialCount;
                    }
                }
            } catch (Exception ex) {
                AppUtilities.processException(ex, "orgdashboard doInBackground", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
            }
            return processFeatureReminders();

        }

        @Override
        protected void onPostExecute(FeatureReminderCO featureReminderCO) {

            // Adapter position 0 is the header, so tile row i is adapter item i + 1. If the tile
            // code is not in the list, the index is -1 and -1 + 1 = 0, so only the header is
            // re-bound.
            if (csvInfoCount > 0) {
                int index = getPositionInLinearList(ISysCodes.ORG_DASHBOARD_GRID_ITEM_INFORMATION, csvInfoCount);
                orgDashboardRVAdapter.notifyItemChanged(index + 1);
            }

            if (docCount > 0) {
                int index = getPositionInLinearList(ISysCodes.ORG_DASHBOARD_GRID_ITEM_DOCUMENTS, docCount);
                orgDashboardRVAdapter.notifyItemChanged(index + 1);
            }

            if (surveyCount > 0) {
                int index = getPositionInLinearList(ISysCodes.DASHBOARD_GRID_ITEM_SURVEY, surveyCount);
                orgDashboardRVAdapter.notifyItemChanged(index + 1);
            }

            if (familyCount > 0) {
                int index = getPositionInLinearList(ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILIES, familyCount);
                orgDashboardRVAdapter.notifyItemChanged(index + 1);
            }

            if (familyNewsCount > 0) {
                int index = getPositionInLinearList(ISysCodes.ORG_DASHBOARD_GRID_ITEM_FAMILY_NEWS, familyNewsCount);
                orgDashboardRVAdapter.notifyItemChanged(index + 1);
            }

            if (familyMatrimonialCount > 0) {
                int index = getPositionInLinearList(ISysCodes.ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL, familyMatrimonialCount);
                orgDashboardRVAdapter.notifyItemChanged(index + 1);
            }

            // The fragment may be detached by the time the task finishes, and the reminder needs a
            // live activity.
            if (featureReminderCO != null && getActivity() != null) {
                AppUtilities.showFeatureReminder(featureReminderCO, getActivity());
            }
        }
    }

    /**
     * Returns null when there is no reminder; onPostExecute skips a null.
     */
    private FeatureReminderCO processFeatureReminders() {
        FeatureReminderCO featureReminderCO = null;
        if("5".equals("5")){
            featureReminderCO = FeatureReminderCO.processCommunityFeatureReminders();
        }
        return featureReminderCO;
    }

    /**
     * If at least one of the three permissions is already granted, the user gets an explanation
     * dialog before the rest are requested. If none are granted, they are requested directly. Both
     * paths use request code 1.
     */
    private void getAllPermissions(){

        ArrayList<String> permissionNeededList = new ArrayList<>();
        boolean somePermissionsGranted = false;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            somePermissionsGranted = true;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            somePermissionsGranted = true;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            somePermissionsGranted = true;
        }

        // Only ungranted permissions are requested; when all are granted nothing happens.
        if(permissionNeededList.size() > 0) {
            String[] permissionArray = new String[permissionNeededList.size()];
            final String[] permissionArrayFinal = permissionNeededList.toArray(permissionArray);
            if(somePermissionsGranted) {
                showConfirmDialog(R.string.give_all_permissions_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions(permissionArrayFinal, 1);
                    }
                });
            } else {
                requestPermissions(permissionArrayFinal, 1);
            }
        }
    }
}
