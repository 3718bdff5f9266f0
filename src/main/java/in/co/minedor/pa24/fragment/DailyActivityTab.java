/*
 * Shows one student's batch data as two AppRecyclerViewList pages in a ViewPager, built only from
 * the local DB. initializeUIValues splits the student and batch codes out of the arguments, builds
 * the pages at once, and starts a fetch when no activity is stored. A fetch is a chain: the
 * daily-activity response is saved and triggers the schedule request, and only the schedule
 * response rebuilds the pages. The pager adapter reads the bundles and pageIdBase that showPages
 * writes, so showPages is the one place that changes what the pages show.
 */
package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DailyActivityItem;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.ScheduleCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Two tabs for one student in one batch: the batch's daily activities (newest first) and its
 * schedule. "OBJECT" is the student-course SimpleListItem whose id is "<stuUserCode>_<batchCode>";
 * "ORG_ID" is the organization. Both lists are read from the local DB. They are fetched from the
 * server when no daily activity is stored yet, and on Refresh.
 */
public class DailyActivityTab extends AbstractFragment {

    private String TAG = DailyActivityTab.class.getSimpleName();
    private ViewPager mViewPager;
    /**
     * Set once in initializeUIValues; used both as DB keys and as request parameters.
     */
    private String orgId, stuUserCode, batchCode;
    /**
     * Written by showPages and read by the adapter's getItem when it creates a page.
     */
    private Bundle dailyActivityListBundle, scheduleListBundle;
    /**
     * Raised each time the pages are rebuilt, so the pager creates new pages instead of re-attaching
     * the old ones it keeps by item id.
     */
    private int pageIdBase = 0;

    @Override
    protected int getViewResource() {
        return R.layout.c_app_tabbed_view;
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
        orgId = getArguments().getString("ORG_ID");
        SimpleListItem stuCourseItem = getArguments().getParcelable("OBJECT");
        // The id is split on "_": "S1_B2" gives stuUserCode "S1" and batchCode "B2". An id without
        // "_" throws ArrayIndexOutOfBoundsException on index 1, and parts after a second "_" are
        // dropped.
        stuUserCode = stuCourseItem.id.split("_")[0];
        batchCode = stuCourseItem.id.split("_")[1];

        mViewPager = (ViewPager) getView().findViewById(R.id.app_view_pager);
        showPages();

        // Only the activity table decides the first fetch; an empty schedule with stored
        // activities is not fetched until Refresh. Until the chain ends the pages show whatever
        // the DB holds, possibly nothing.
        if (AppValidate.isEmpty(AppDbUtilities.getDailyActivitiesByBatch(batchCode))) {
            fetchDailyActivityList();
        }
    }

    /**
     * The bundles must be filled before the adapter is set, because getItem hands them to the pages.
     */
    private void showPages() {
        dailyActivityListBundle = getListBundle(convertToSimpleList(AppDbUtilities.getDailyActivitiesByBatch(batchCode)),
                R.layout.c_recycler_view_item_7_li, true);

        ArrayList<ScheduleCO> scheduleList = AppDbUtilities.getScheduleListByBatch(batchCode);
        // Uses ScheduleCO's own ordering and sorts the list returned by the DB in place.
        Collections.sort(scheduleList);
        ArrayList<SimpleListItem> scheduleItemList = new ArrayList<>();
        for (ScheduleCO scheduleCO : scheduleList) {
            scheduleItemList.add(scheduleCO.getSimpleListItem());
        }
        scheduleListBundle = getListBundle(scheduleItemList, R.layout.c_recycler_view_item_9, false);

        // With the base at 0, the first call gives page ids 2 and 3 and the next 4 and 5, so no id
        // repeats.
        pageIdBase += 2;
        // A new adapter on each call, so the pager asks getItem again for both pages.
        mViewPager.setAdapter(new DailyActivityPagerAdapter(getActivity(), getChildFragmentManager()));
    }

    private Bundle getListBundle(ArrayList<SimpleListItem> itemList, int itemLayout, boolean isLetterIcon) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", itemList);
        bundle.putInt("LIST_ITEM_LAYOUT", itemLayout);
        bundle.putBoolean("LETTER_ICON", isLetterIcon);
        return bundle;
    }

    /**
     * One row per activity: subject and lecture, teacher and timing, what was taught, and the date
     * with the student's presence.
     */
    private ArrayList<SimpleListItem> convertToSimpleList(ArrayList<DailyActivityItem> dailyActivityList) {
        ArrayList<SimpleListItem> activityItemList = new ArrayList<>();
        for (DailyActivityItem dailyActivityItem : dailyActivityList) {
            // The ternary binds before the concatenation: a present student shows "Present" alone,
            // an absent one shows "Absent " followed by the comments, such as "Absent unwell".
            String presence = dailyActivityItem.isPresent ? "Present" : "Absent " + Utilities.getNotNullValue(dailyActivityItem.absentComments);
            // date holds epoch milliseconds as text; Long.valueOf throws NumberFormatException on
            // anything else, which ends the whole conversion.
            activityItemList.add(new SimpleListItem(dailyActivityItem.code,
                    dailyActivityItem.subjectName + " : " + Utilities.getNotNullValue(dailyActivityItem.lectureTitle),
                    "By : " + dailyActivityItem.teacherName + " [ " + Utilities.getNotNullValue(dailyActivityItem.timing) + ", " + Utilities.getNotNullValue(dailyActivityItem.duration) + " ]",
                    Utilities.getNotNullValue(dailyActivityItem.lectureDescription) + " " + Utilities.getNotNullValue(dailyActivityItem.teacherComments),
                    dailyActivityItem.subjectName,
                    Utilities.getDateString(Long.valueOf(dailyActivityItem.date)) + " : " + presence));
        }
        return activityItemList;
    }

    @Override
    protected void processRefreshSpecific() {
        // Refresh runs the same two-step chain as the first load, so both lists are fetched again.
        fetchDailyActivityList();
    }

    /**
     * Daily activities first; the schedule is fetched when they have arrived.
     */
    private void fetchDailyActivityList() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchDailyActivitiesInBatch);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        connectPrivateCloudBasic.addReqParams(IConstants.BATCH_CODE, batchCode);
        connectPrivateCloudBasic.addReqParams("CODE", stuUserCode);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // Both actions answer with a map holding "LIST"; the casts assume that shape.
        ArrayList<LinkedTreeMap> itemMapList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
        if (NetworkInteractionActivities.fetchDailyActivitiesInBatch.mobRole.equals(networkResult.getAction())) {
            ArrayList<DailyActivityItem> dailyActivityList = new ArrayList<>();
            for (LinkedTreeMap itemMap : Utilities.getNotNullList(itemMapList)) {
                // Each map is written back to JSON and parsed again so Gson builds a typed
                // DailyActivityItem.
                dailyActivityList.add(AppController.gson.fromJson(AppController.gson.toJson(itemMap), DailyActivityItem.class));
            }
            // Newest first; the first activity of each day starts a new date.
            Collections.sort(dailyActivityList);
            String previousDate = null;
            for (DailyActivityItem dailyActivityItem : dailyActivityList) {
                String date = Utilities.getDateString(Long.valueOf(dailyActivityItem.date));
                // Sorted dates d1, d1, d2 give isNewDate true, false, true; previousDate starts as
                // null, so the first item is always new.
                dailyActivityItem.isNewDate = !date.equals(previousDate);
                previousDate = date;
                AppDbUtilities.saveDailyActivity(dailyActivityItem);
            }

            // The schedule request is sent only from here, after the activities are saved; if it
            // fails, the saved activities stay off screen until showPages runs again.
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchCompleteScheduleList);
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            connectPrivateCloudBasic.addReqParams(IConstants.BATCH_CODE, batchCode);
            processCloudInteraction(connectPrivateCloudBasic);
        } else if (NetworkInteractionActivities.fetchCompleteScheduleList.mobRole.equals(networkResult.getAction())) {
            for (LinkedTreeMap itemMap : Utilities.getNotNullList(itemMapList)) {
                AppDbUtilities.saveSchedule(AppController.gson.fromJson(AppController.gson.toJson(itemMap), ScheduleCO.class));
            }
            // Rebuilds both pages from the DB, now holding both responses.
            showPages();
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    public class DailyActivityPagerAdapter extends AbstractFragmentPagerAdapter {

        public DailyActivityPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // Ties each page's id to pageIdBase, see showPages.
            return pageIdBase + position;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                // Positions are matched to the IConstants tab values; getCount is 2, and any other
                // position throws.
                case IConstants.DAILY_ACTIVITY_LIST_TAB:
                    fragment = Fragment.instantiate(mContext, AppRecyclerViewList.class.getName(), dailyActivityListBundle);
                    break;
                case IConstants.SCHEDULE_LIST_TAB:
                    fragment = Fragment.instantiate(mContext, AppRecyclerViewList.class.getName(), scheduleListBundle);
                    break;
                default:
                    throw new UnsupportedOperationException("Invalid position");
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle;
            switch (position) {
                case IConstants.DAILY_ACTIVITY_LIST_TAB:
                    pageTitle = getResources().getString(R.string.dat_daily_activity_tab);
                    break;
                case IConstants.SCHEDULE_LIST_TAB:
                    pageTitle = getResources().getString(R.string.dat_schedule_tab);
                    break;
                default:
                    pageTitle = "UnIdentified Tab";
                    break;
            }
            return pageTitle;
        }
    }
}
