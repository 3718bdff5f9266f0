/*
 * Home is the main screen of a signed-in user: a navigation drawer with a custom menu list, plus a
 * content area filled with fragments through loadClickedFragment. onCreate sends a signed-out user
 * to Login; otherwise it builds the drawer (initNavigationView, then showMenu, which calls
 * manageNavigationItems) and picks the first screen in loadFirstFragment. That screen comes from
 * the notification extras in the launching Intent, or else from loadDefaultFirstFragment. Drawer
 * taps go through MenuAdapter to onMenuItemSelected, which maps menu codes to fragments or
 * org-type handling. The menu rows and the selected-row marker are static state in MenuItemCO and
 * MenuAdapter, shared beyond one activity instance.
 */
package in.co.minedor.pa24.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.co.minedor.pa24.R;
import in.co.minedor.pa24.co.DailyActivityItem;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.FamilyNewsCO;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.MenuItemCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgTypeRules;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.StudentFinalResultCO;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.fragment.AbstractFragment;
import in.co.minedor.pa24.fragment.AppListDialog;
import in.co.minedor.pa24.fragment.ContactList;
import in.co.minedor.pa24.fragment.ContactUs;
import in.co.minedor.pa24.fragment.DailyActivityTab;
import in.co.minedor.pa24.fragment.Dashboard;
import in.co.minedor.pa24.fragment.ImpPlacesTypeList;
import in.co.minedor.pa24.fragment.ManageAddressList;
import in.co.minedor.pa24.fragment.ManageOrgList;
import in.co.minedor.pa24.fragment.NewsHome;
import in.co.minedor.pa24.fragment.NewsPaperList;
import in.co.minedor.pa24.fragment.Notifications;
import in.co.minedor.pa24.fragment.OrgCsvInfoList;
import in.co.minedor.pa24.fragment.OrgDashboard;
import in.co.minedor.pa24.fragment.OrgFamilyNewsList;
import in.co.minedor.pa24.fragment.OrgFileList;
import in.co.minedor.pa24.fragment.OrgSubTypeList;
import in.co.minedor.pa24.fragment.ProductList;
import in.co.minedor.pa24.fragment.ProfileTab;
import in.co.minedor.pa24.fragment.ReminderList;
import in.co.minedor.pa24.fragment.StuExamPerformance;
import in.co.minedor.pa24.fragment.SurveyVote;
import in.co.minedor.pa24.fragment.VideoNewsChannelList;
import in.co.minedor.pa24.fragment.ViewFamily;
import in.co.minedor.pa24.fragment.ViewFamilyMember;
import in.co.minedor.pa24.fragment.ViewFamilyMemberMatrimonial;
import in.co.minedor.pa24.fragment.ViewOrderDetail;
import in.co.minedor.pa24.fragment.ViewReminder;
import in.co.minedor.pa24.fragment.ViewScheduleOrder;
import in.co.minedor.pa24.fragment.ViewSurvey;
import in.co.minedor.pa24.impl.FloatingBubblesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity holding the drawer and the fragment host; screen-specific work lives in the fragments
 * it loads.
 */
public class Home extends AbstractActivity {

    private static final String TAG = Home.class.getSimpleName();

    /**
     * Built in initNavigationView; onOptionsItemSelected and onConfigurationChanged use it, so
     * both expect onCreate to have taken the logged-in path.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected DrawerLayout drawerLayout;
    /**
     * Side the drawer is tested and closed on in onBackPressed and after a menu tap; the first-run
     * open in initNavigationView passes Gravity.LEFT directly, which is the same value.
     */
    private int implementedDrawerGravity = Gravity.LEFT;

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues() {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    /**
     * Exceptions are logged along with a dump of the launching Intent and then rethrown, so a
     * failed start still crashes but leaves a record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The login flag decides the whole path: without it only Login is started and this
            // activity finishes, so none of the drawer fields get set.
            if(!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
                startActivity(new Intent(Home.this, Login.class));
                finish();
            } else {
                // The layout must be set before initNavigationView, because that method looks up
                // the toolbar, drawer and navigation view by id.
                super.onCreateExtra(R.layout.a_home, TAG);

                checkPlayServices();
                initNavigationView();
                // Runs last, after the drawer exists, so the forwarded or default fragment loads
                // into a finished screen.
                loadFirstFragment();
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "Home onCreate", null, TAG + " : " + AppUtilities.dumpIntent(getIntent()));
            throw ex;
        }
    }

    /**
     * Order matters here: the toggle has to be attached and synced before showMenu fills the menu
     * list, and the first-run open happens only after the menu is ready.
     */
    protected void initNavigationView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);

        // The toggle links the drawer to the toolbar's navigation button and animates that icon
        // between its open and closed states. The two strings are accessibility descriptions for
        // those states.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.openDrawer,
                R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Syncs the toolbar icon with the drawer's actual state (open or closed); without it the
        // icon can show the wrong state after the activity is recreated.
        actionBarDrawerToggle.syncState();
        showMenu();

        // Open the drawer once so the user learns about it
        if (!AppUtilities.readBooleanFromPref("PREF_USER_LEARNED_DRAWER", false)) {
            // The flag is written before the drawer is opened, so the automatic open happens on
            // the first launch only, even if the user closes the drawer at once.
            AppUtilities.writeBooleanToPref("PREF_USER_LEARNED_DRAWER", true);
            drawerLayout.openDrawer(Gravity.LEFT);
        }

        AppUtilities.checkForBackgroundProcess();
    }

    /**
     * Edits the shared static MenuItemCO list in place, so the change holds for every adapter
     * built on MenuItemCO.menuItemList, not just this NavigationView. The parameter is not used
     * inside the method.
     */
    protected void manageNavigationItems(NavigationView navigationView) {

        // Hide the drawer entries that are not offered in this build
        MenuItemCO.removeFromMenu("15");
        MenuItemCO.removeFromMenu("7");
        MenuItemCO.removeFromMenu("8");
        MenuItemCO.removeFromMenu("2");
        MenuItemCO.removeFromMenu("3");
        MenuItemCO.removeFromMenu("4");
        MenuItemCO.removeFromMenu("5");
        MenuItemCO.removeFromMenu("6");
        MenuItemCO.removeFromMenu("9");
        MenuItemCO.removeFromMenu("10");

        MenuItemCO menuItemCO = MenuItemCO.getByCode("12");
        // A separatorNameRes of -1 is the value MenuAdapter.onBindViewHolder checks to hide the
        // separator row above this entry.
        menuItemCO.separatorNameRes = -1;

        menuItemCO = MenuItemCO.getByCode("13");
        // Entry "13" gets the heading text resource more_string, so the separator row above it
        // shows that text and the entries from there down read as a separate group.
        menuItemCO.separatorNameRes = R.string.more_string;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // The toggle takes taps on the toolbar's drawer button and returns true; any other item
        // goes to the superclass.
        return actionBarDrawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the activity's normal back handling runs only when the
        // drawer is already closed.
        if (drawerLayout.isDrawerOpen(implementedDrawerGravity)) {
            drawerLayout.closeDrawer(implementedDrawerGravity);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the new configuration to the toggle so the drawer icon is laid out again after
        // rotation or a size change.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT){

        }
    }

    /**
     * Resolves the business rules for an org type and goes one of four ways: unsupported type
     * (null rules) shows a message; a single joined org opens its dashboard directly; several open
     * a pick list; none shows a formatted "no organization" message.
     */
    private void processOrgTypeClick(String orgType) {
        OrgTypeRules orgTypeRules = AppUtilities.getOrgTypeBusinessRules(orgType);
        if (orgTypeRules == null) {
            showUserMessage("Organization type not supported");
        } else if (orgTypeRules.anyOrgAdded) {

            if (orgTypeRules.singleOrg) {
                // For a single org the rules object already carries the Organization and
                // UserOrganization under the same keys that redirectToOrgDashBoard packs into its
                // bundle.
                redirectToOrgDashBoard((Organization) orgTypeRules.singleOrganizationData.get("ORGANIZATION"), (UserOrganization) orgTypeRules.singleOrganizationData.get("USER_ORGANIZATION"));
            } else {
                // The dialog gets the user's orgs of this type as SimpleListItems; CLICKED_FOR 2
                // comes back to the listener as clickedFor.
                ArrayList<SimpleListItem> orgList = AppDbUtilities.getUserOrgListByType(orgType);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", orgList);
                bundle.putInt("CLICKED_FOR", 2);
                bundle.putString("DIALOG_TITLE", "Select Organization");

                FragmentManager fm = getSupportFragmentManager();
                final AppListDialog dialog = new AppListDialog();
                dialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                    @Override
                    public void onListDialogInteraction(SimpleListItem listItem, int clickedFor, AppListDialog dialogParam) {
                        // The chosen item's id is used to load the full
                        // Organization/UserOrganization pair from the local database before the
                        // dashboard is opened.
                        Map<String, Object> params = AppDbUtilities.getCompleteUserOrgById(listItem.id);
                        redirectToOrgDashBoard((Organization) params.get("ORGANIZATION"), (UserOrganization) params.get("USER_ORGANIZATION"));
                        // The dialog is dismissed only after the dashboard fragment has been
                        // requested, and only through the instance handed to the callback.
                        dialogParam.dismiss();
                    }
                });
                dialog.setArguments(bundle);
                dialog.show(fm, "ORG_LIST");
            }
        } else {
            // The type name fills the placeholder in no_org_of_type_added; for example type "4"
            // shows the name AppUtilities returns for "4".
            Object[] arguments = {AppUtilities.getOrgTypeNameByType(orgType)};
            AppUtilities.showUserMessage(R.string.no_org_of_type_added, arguments);
        }
    }

    /**
     * OrgDashboard reads both parcelables from its arguments under the keys "ORGANIZATION" and
     * "USER_ORGANIZATION".
     */
    private void redirectToOrgDashBoard(Organization organization, UserOrganization userOrganization) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORGANIZATION", organization);
        bundle.putParcelable("USER_ORGANIZATION", userOrganization);
        loadClickedFragment(new OrgDashboard(), bundle);
    }

    /**
     * Chooses the first fragment. When the Intent is marked as a notification click, FORWARD_TO
     * selects the target screen. isForwarded records whether a screen was loaded; if not, the
     * default dashboard is used.
     */
    protected void loadFirstFragment() {

        boolean isForwarded = false;
        try {
            if (!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
                startActivity(new Intent(Home.this, Login.class));
                finish();
            }

            // Forward to the screen requested by a clicked notification
            if (getIntent() != null && getIntent().getBooleanExtra("IS_NOTIF_CLICK", false)) {
                // A FORWARD_TO value that matches no case leaves isForwarded false, so the default
                // screen loads.
                switch (getIntent().getIntExtra("FORWARD_TO", 0)) {
                    case IConstants.NOTIFICATIONS:

                        isForwarded = true;
                        loadClickedFragment(new Notifications(), null);
                        break;
                    case IConstants.ORG_DASHBOARD:

                        isForwarded = true;
                        String orgId = getIntent().getStringExtra("ORG_ID");
                        // ORG_ID "1" opens the general Dashboard; any other id opens the fragment
                        // class Utilities supplies for that id. A missing ORG_ID throws here, and
                        // the catch below then loads the default screen.
                        if (orgId.equals("1")) {
                            loadClickedFragment(new Dashboard());
                        } else {
                            Bundle dashboardBundle = new Bundle();
                            dashboardBundle.putString("ORG_ID", orgId);
                            // getDashboardClassInfo(true) returns an Object that is cast to
                            // AbstractFragment; anything else would throw ClassCastException,
                            // which the catch handles.
                            loadClickedFragment((AbstractFragment) Utilities.getDashboardClassInfo(true), dashboardBundle);
                        }
                        break;
                    case IConstants.VIEW_SURVEY:

                        String surveyCode = getIntent().getStringExtra("CODE");
                        // The helper reports false when no survey exists locally for the code, and
                        // the default screen then loads.
                        isForwarded = forwardToViewSurvey(surveyCode);
                        break;
                    case IConstants.VIEW_DAILY_ACTIVITY:

                        DailyActivityItem dailyActivityItem = getIntent().getParcelableExtra("OBJECT");
                        // Finds the student's course entry for this org, student and batch.
                        // Without a match (null) nothing is forwarded, so the default dashboard
                        // appears instead of an empty activity tab.
                        SimpleListItem selectedSimpleListItem = AppUtilities.getStuCourseListItem(getIntent().getStringExtra("ORG_ID"), dailyActivityItem.stuUserCode, dailyActivityItem.batchCode);
                        if (selectedSimpleListItem == null) {
                            isForwarded = false;
                        } else {
                            isForwarded = true;
                            Bundle dateBundle = new Bundle();
                            dateBundle.putString("ORG_ID", getIntent().getStringExtra("ORG_ID"));
                            dateBundle.putParcelable("OBJECT", selectedSimpleListItem);
                            loadClickedFragment(new DailyActivityTab(), dateBundle);
                        }
                        break;

                    case IConstants.VIEW_ORDER:

                        String orderCode = getIntent().getStringExtra("CODE");
                        Bundle orderCodeBundle = new Bundle();
                        orderCodeBundle.putString("CODE", orderCode);
                        loadClickedFragment(new ViewOrderDetail(), orderCodeBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_ORG_CSV_INFO:

                        String orgCode = getIntent().getStringExtra("ORG_ID");
                        Bundle csvBundle = new Bundle();
                        csvBundle.putString("ORG_ID", orgCode);
                        loadClickedFragment(new OrgCsvInfoList(), csvBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_ORG_FILE:

                        String filesOrg = getIntent().getStringExtra("ORG_ID");
                        Bundle filesBundle = new Bundle();
                        filesBundle.putString("ORG_ID", filesOrg);
                        loadClickedFragment(new OrgFileList(), filesBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_SCHEDULED_ORDER:

                        Bundle orderBundle = new Bundle();
                        orderBundle.putString("CODE", getIntent().getStringExtra("CODE"));
                        loadClickedFragment(new ViewScheduleOrder(), orderBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_FAMILY:

                        Bundle familyBundle = new Bundle();
                        familyBundle.putString("CODE", getIntent().getStringExtra("CODE"));
                        loadClickedFragment(new ViewFamily(), familyBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_FAMILY_MEMBER:

                        Bundle familyMemberBundle = new Bundle();
                        familyMemberBundle.putString("CODE", getIntent().getStringExtra("CODE"));
                        loadClickedFragment(new ViewFamilyMember(), familyMemberBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_FAMILY_NEWS:

                        String familyNewsOrgCode = getIntent().getStringExtra("ORG_ID");
                        // The notification carries the news item's code, but OrgFamilyNewsList is
                        // opened for the whole family, so the family code is read from the locally
                        // stored news record.
                        FamilyNewsCO familyNewsCO = FamilyNewsCO.getFamilyNewsCOByCode(getIntent().getStringExtra("CODE"));
                        Bundle familyNewsBundle = new Bundle();
                        familyNewsBundle.putString("ORG_ID", familyNewsOrgCode);
                        familyNewsBundle.putString("CODE", familyNewsCO.familyCode);
                        loadClickedFragment(new OrgFamilyNewsList(), familyNewsBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_MEMBER_MATRIMONIAL:

                        String familyMemberMatrimonialOrgCode = getIntent().getStringExtra("ORG_ID");
                        // Like family news, the matrimonial record is looked up by its code and
                        // the member's own code is what goes to the fragment.
                        FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByCode(getIntent().getStringExtra("CODE"));
                        Bundle familyMemberMatrimonialBundle = new Bundle();
                        familyMemberMatrimonialBundle.putString("ORG_ID", familyMemberMatrimonialOrgCode);
                        familyMemberMatrimonialBundle.putString("CODE", familyMemberMatrimonialCO.getMemberCO().code);
                        loadClickedFragment(new ViewFamilyMemberMatrimonial(), familyMemberMatrimonialBundle);
                        isForwarded = true;
                        break;
                    case IConstants.VIEW_CONTACT_LIST:

                        loadClickedFragment(new ContactList(), null);
                        isForwarded = true;
                        break;

                    case IConstants.VIEW_REMINDER:

                        // A reminder missing from local storage leaves isForwarded false, so the
                        // default screen shows instead.
                        ReminderCO reminderCO = ReminderCO.getReminderCOByCode(getIntent().getStringExtra("CODE"));
                        if (reminderCO != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("CODE", reminderCO.code);
                            loadClickedFragment(new ViewReminder(), bundle);
                            isForwarded = true;
                        }
                        break;

                    case IConstants.VIEW_ALARM_REMINDER:

                        // Alarm notifications start the separate PlayAlarm activity instead of a
                        // fragment; marking it forwarded keeps the default fragment from loading
                        // here.
                        Intent alarmActionIntent = new Intent(Home.this, PlayAlarm.class);
                        alarmActionIntent.putExtra("CODE", getIntent().getStringExtra("CODE"));
                        startActivity(alarmActionIntent);
                        isForwarded = true;
                        break;

                    case IConstants.VIEW_NEWS:

                        String newsTabType = getIntent().getStringExtra("ACTION");
                        // Only the exact ACTION "VIDEONEWS" opens the video channel list; any
                        // other value, null included, opens the newspaper list.
                        if("VIDEONEWS".equals(newsTabType)) {
                            loadClickedFragment(new VideoNewsChannelList());
                        } else {
                            loadClickedFragment(new NewsPaperList());
                        }
                        isForwarded = true;
                        break;

                    case IConstants.VIEW_DAILY_NEWS_UPDATE:

                        loadClickedFragment(new NewsHome());
                        isForwarded = true;
                        break;

                    case IConstants.VIEW_ORG_SUB_TYPE_LIST:

                        loadClickedFragment(new OrgSubTypeList());
                        isForwarded = true;
                        break;

                    case IConstants.VIEW_IMP_PLACE_TYPE_LIST:

                        loadClickedFragment(new ImpPlacesTypeList());
                        isForwarded = true;
                        break;

                    case IConstants.VIEW_STUDENT_EXAM_RESULT:

                        // The exam result must be in local storage, since its org code is taken
                        // from the stored exam result and not from the Intent.
                        StudentFinalResultCO studentFinalResultCO = StudentFinalResultCO.getStudentFinalResultCOByCode(getIntent().getStringExtra("CODE"));
                        if (studentFinalResultCO != null) {
                            Bundle stuExamResultBundle = new Bundle();
                            stuExamResultBundle.putString("CODE", studentFinalResultCO.code);
                            stuExamResultBundle.putString("ORG_ID", studentFinalResultCO.getExamResultInstance().orgCode);

                            loadClickedFragment(new StuExamPerformance(), stuExamResultBundle);
                            isForwarded = true;
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception while forwarding, such as a missing extra or record, is logged with
            // the Intent dump and falls back to the default screen.
            AppUtilities.processException(ex, "loadFirstFragment", null, AppUtilities.dumpIntent(getIntent()));
            // Set to true so the check below does not load the default fragment again after this
            // call has just done so.
            isForwarded = true;
            loadDefaultFirstFragment();
        }

        if (!isForwarded) {
            loadDefaultFirstFragment();
        }
    }

    /**
     * Builds the default screen, also used by the Home menu entry.
     */
    private void loadDefaultFirstFragment() {

        if ("5".equals("4")) {
            Bundle dashboardBundle = new Bundle();
            dashboardBundle.putString("ORG_ID", "24");
            loadClickedFragment(new ProductList(), dashboardBundle);
        } else {
            Bundle bundle = new Bundle();
            // Org "24" is read from the local database, and its Organization and UserOrganization
            // are passed to OrgDashboard the same way redirectToOrgDashBoard does.
            HashMap<String, Object> mapValue = AppDbUtilities.getCompleteUserOrgById("24");
            bundle.putParcelable("ORGANIZATION", (Organization) mapValue.get("ORGANIZATION"));
            bundle.putParcelable("USER_ORGANIZATION", (UserOrganization) mapValue.get("USER_ORGANIZATION"));

            loadClickedFragment(new OrgDashboard(), bundle);
        }
    }

    /**
     * Returns true whenever a survey with the code exists: members who can still vote get
     * SurveyVote, everyone else gets the read-only ViewSurvey. Both receive the survey as
     * "OBJECT".
     */
    private boolean forwardToViewSurvey(String surveyCode) {
        boolean isForwarded;
        SurveyCO surveyCO = SurveyCO.getSurveyCO(surveyCode);
        if(surveyCO == null) {
            isForwarded = false;
        } else if(surveyCO.canVoteInSurvey()) {
            isForwarded = true;
            Bundle bundle = new Bundle();
            bundle.putParcelable("OBJECT", surveyCO);
            loadClickedFragment(new SurveyVote(), bundle);
        } else {
            isForwarded = true;
            Bundle bundle = new Bundle();
            bundle.putParcelable("OBJECT", surveyCO);
            loadClickedFragment(new ViewSurvey(), bundle);
        }
        return isForwarded;
    }

    /**
     * Maps a menu code from MenuItemCO to its screen. It always returns true, even for unknown
     * codes or when an exception is caught and logged with the code.
     */
    public boolean onMenuItemSelected(String itemSelected) {
        try {

            switch (itemSelected) {
                case MenuItemCO.HOME_MENU_ITEM:

                    // Home reloads the same dashboard used when the activity starts without
                    // forwarding.
                    loadDefaultFirstFragment();
                    break;

                case MenuItemCO.PROFILE_MENU_ITEM:

                    loadClickedFragment(new ProfileTab());
                    break;

                case MenuItemCO.CONTACTS_MENU_ITEM:

                    loadClickedFragment(new ContactList());
                    break;

                case MenuItemCO.REMIND_THEM_MENU_ITEM:

                    loadClickedFragment(new ReminderList());
                    break;

                case MenuItemCO.FIND_ORGANIZATIONS_MENU_ITEM:

                    loadClickedFragment(new ManageOrgList());
                    break;

                case MenuItemCO.NOTIFICATIONS_MENU_ITEM:

                    loadClickedFragment(new Notifications());
                    break;

                case MenuItemCO.ADDRESSES_MENU_ITEM:

                    loadClickedFragment(new ManageAddressList());
                    break;

                case MenuItemCO.NEWS_MENU_ITEM:

                    loadClickedFragment(new NewsPaperList());
                    break;

                case MenuItemCO.LOCATIONS_MENU_ITEM:

                    loadClickedFragment(new ImpPlacesTypeList());
                    break;

                case MenuItemCO.GENERAL_ORGANIZATION_MENU_ITEM:

                    // Org-type entries go through processOrgTypeClick: "1" for the general
                    // organization entry, "4" for the shopping one.
                    processOrgTypeClick("1");
                    break;

                case MenuItemCO.SHOPPING_ORGANIZATIONS_MENU_ITEM:

                    processOrgTypeClick("4");
                    break;

                case MenuItemCO.INFORMATION_MENU_ITEM:

                    Bundle csvBundle = new Bundle();
                    // Information and documents both open org "1"'s lists, using the same bundle
                    // key the notification path uses.
                    csvBundle.putString("ORG_ID", "1");
                    loadClickedFragment(new OrgCsvInfoList(), csvBundle);
                    break;

                case MenuItemCO.DOCUMENTS_MENU_ITEM:

                    Bundle filesBundle = new Bundle();
                    filesBundle.putString("ORG_ID", "1");
                    loadClickedFragment(new OrgFileList(), filesBundle);
                    break;

                case MenuItemCO.TELL_A_FRIEND_MENU_ITEM:

                    tellAFriend();
                    break;

                case MenuItemCO.CONTACT_US_MENU_ITEM:

                    loadClickedFragment(new ContactUs());
                    break;

                // A code with no case shows a short feature_not_available message.
                default:
                    showQuickUserMessage(R.string.feature_not_available);
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "onNavigationItemSelected", null, itemSelected);
        }

        return true;
    }

    /**
     * Fills the drawer header from preferences and builds the menu RecyclerView over the static
     * MenuItemCO.menuItemList, so a row position is also an index into that list.
     */
    private void showMenu() {

        NavigationView navigationView = (NavigationView) findViewById(R.id.home_navigation_view);
        manageNavigationItems(navigationView);
        // Updating profile picture and name in the navigation menu
        View header = navigationView.findViewById(R.id.drawer_rl_user_info_container);

        // The profile picture is loaded only when a file record exists for the stored
        // profileImgFileCode; otherwise the image view keeps whatever the layout sets.
        if(FileInfoCO.getFileInfoCO(AppUtilities.readFromPref("profileImgFileCode")) != null) {
            ImageView profileImageView = (ImageView) header.findViewById(R.id.profile_image);
            AppUtilities.loadImageUsingVolley(profileImageView, FileInfoCO.getFileInfoCO(AppUtilities.readFromPref("profileImgFileCode")), null);
        }
        TextView userName = (TextView) header.findViewById(R.id.drawer_username);
        userName.setText(AppUtilities.readFromPref("firstName"));

        TextView userCode = (TextView) header.findViewById(R.id.drawer_user_code);
        userCode.setText(AppUtilities.readFromPref("userCode"));

        // manageNavigationItems runs a second time here, on the list the adapter is about to use.
        manageNavigationItems(navigationView);
        RecyclerView recyclerViewMenuList = (RecyclerView) navigationView.findViewById(R.id.nv_rv_menu_items);
        recyclerViewMenuList.setLayoutManager(new LinearLayoutManager(this));
        final Home.MenuAdapter menuAdapter = new Home.MenuAdapter(MenuItemCO.menuItemList);
        // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not change
        // the list's own size, which saves layout passes.
        recyclerViewMenuList.setHasFixedSize(true);
        recyclerViewMenuList.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {

                MenuItemCO menuItemCO = MenuItemCO.menuItemList.get(position);

                // lastSelectedPosition is static, so it outlives this adapter and this activity.
                // Tapping the entry already marked loads its screen again, since another screen
                // may be displayed by now.
                if(MenuAdapter.lastSelectedPosition == position) {
                    onMenuItemSelected(menuItemCO.code);
                    drawerLayout.closeDrawer(implementedDrawerGravity);
                } else {
                    // The new row is marked, and the previously marked row, if any (-1 means
                    // none), is cleared in the shared list so only one row is highlighted.
                    menuItemCO.isSelected = true;
                    if(MenuAdapter.lastSelectedPosition != -1) {
                        MenuItemCO.menuItemList.get(MenuAdapter.lastSelectedPosition).isSelected = false;
                    }
                    MenuAdapter.lastSelectedPosition = position;
                    // Rebinds every row so both the old and the new selection are redrawn with
                    // their colors before the screen changes.
                    menuAdapter.notifyDataSetChanged();

                    onMenuItemSelected(menuItemCO.code);
                    drawerLayout.closeDrawer(implementedDrawerGravity);
                }
            }
        });

        // Adds the decorative floating bubbles to the drawer's bubble layout in all colors.
        new FloatingBubblesView((ViewGroup) navigationView.findViewById(R.id.bubble_layout), FloatingBubblesView.SHOW_ALL_COLORS);
    }

    /**
     * Static so it holds no reference to the activity; colors come from the application context in
     * AppController.
     */
    static class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuVH> {

        /**
         * Keeps the list passed in, the static MenuItemCO.menuItemList in showMenu, so selection
         * flags set on that list show on the next bind.
         */
        List<MenuItemCO> menuItemCOList;
        /**
         * Index of the highlighted row, or -1 for none. Being static, it survives recreation of
         * the adapter and activity, in step with the isSelected flags kept in the static list.
         */
        static int lastSelectedPosition = -1;

        public MenuAdapter(List<MenuItemCO> menuItemCOList) {
            this.menuItemCOList = menuItemCOList;
        }

        @Override
        public MenuAdapter.MenuVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
            View view = mInflater.inflate(R.layout.c_drawer_menu_item, parent, false);
            Home.MenuAdapter.MenuVH userGroupVH = new Home.MenuAdapter.MenuVH(view);
            return userGroupVH;
        }

        @Override
        public void onBindViewHolder(Home.MenuAdapter.MenuVH menuVH, int position) {
            MenuItemCO menuItemCO = menuItemCOList.get(position);
            menuVH.iconIV.setImageResource(menuItemCO.iconRes);
            menuVH.nameTV.setText(menuItemCO.nameRes);
            // -1 in separatorNameRes hides the separator row; any other value is used as the
            // heading's string resource.
            if(menuItemCO.separatorNameRes == -1) {
                menuVH.separatorRL.setVisibility(View.GONE);
            } else {
                menuVH.separatorRL.setVisibility(View.VISIBLE);
                menuVH.separatorNameTV.setText(menuItemCO.separatorNameRes);
            }

            // Selected rows get the light accent tint on icon and text and a gray background; the
            // else branch resets all three, which recycled views need so they drop an earlier
            // highlight.
            if(menuItemCO.isSelected) {

                menuVH.iconIV.setColorFilter(ContextCompat.getColor(AppController.getInstance(), R.color.app_ultra_light_accent_color));
                menuVH.nameTV.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.app_ultra_light_accent_color));
                menuVH.layoutLL.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.alpha_gray));
            } else {

                menuVH.iconIV.setColorFilter(ContextCompat.getColor(AppController.getInstance(), R.color.white_color));
                menuVH.nameTV.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.white_color));
                menuVH.layoutLL.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.transparent_color));
            }
        }

        /**
         * The count follows the current size of the shared list, so rows removed in
         * manageNavigationItems are not shown.
         */
        @Override
        public int getItemCount() {
            return menuItemCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Set after construction in showMenu; until then taps are ignored by the null check in
         * MenuVH.onClick.
         */
        public void setOnItemClickListener(Home.MenuAdapter.OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        OnItemClickListener mItemClickListener;

        /**
         * Inner (non-static) holder so it can reach mItemClickListener on its adapter.
         */
        public class MenuVH extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView iconIV;
            TextView nameTV;
            TextView separatorNameTV;
            LinearLayout layoutLL;
            RelativeLayout separatorRL;

            MenuVH(View itemView) {
                super(itemView);
                iconIV = (ImageView) itemView.findViewById(R.id.dmi_iv_menu_icon);
                nameTV = (TextView) itemView.findViewById(R.id.dmi_tv_group_name);
                separatorNameTV = (TextView) itemView.findViewById(R.id.dmi_tv_separator_name);
                layoutLL = (LinearLayout) itemView.findViewById(R.id.dmi_ll_menu_complete_layout);
                separatorRL = (RelativeLayout) itemView.findViewById(R.id.dmi_rl_menu_separator_layout);
                // Only the dmi_rl_menu_layout area takes taps; the separator row above an entry
                // does not select it.
                itemView.findViewById(R.id.dmi_rl_menu_layout).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Taps are dropped when no listener has been set.
                if (mItemClickListener != null) {
                    switch (view.getId()) {
                        case R.id.dmi_rl_menu_layout:
                            // getAdapterPosition gives the row's current position in the adapter,
                            // which is what the listener uses to index MenuItemCO.menuItemList.
                            mItemClickListener.onViewClick(view, this.getAdapterPosition());
                            break;
                    }
                }
            }
        }

        /**
         * Callback from a row tap to its owner, passing the tapped view and adapter position.
         */
        public interface OnItemClickListener {
            public void onViewClick(View view, int position);
        }
    }
}
