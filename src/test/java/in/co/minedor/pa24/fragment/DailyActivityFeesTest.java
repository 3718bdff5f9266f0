/*
 * Covers two school-dashboard tiles for the demo student. Tile 103 fetches the daily activities
 * and the batch schedule for batch B1 into the local database and shows them on two tab pages.
 * Tile 105 first asks for a student-course, then shows the fee tracker list and the ad hoc fees
 * page. The list and name helpers read a page's RecyclerView and the name text of one of its rows.
 */
package in.co.minedor.pa24.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student's daily activities and batch schedule (tile 103), and the fees tabs (tile 105). */
@RunWith(RobolectricTestRunner.class)
public class DailyActivityFeesTest {

    private static RecyclerView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static String name(RecyclerView rv, int row) {
        return ((TextView) Screens.row(rv, row).findViewById(R.id.textview_listitem_name)).getText().toString();
    }

    @Test
    public void dailyActivitiesAndTheScheduleAreFetchedForTheStudentsBatch() throws Exception {
        Home home = Screens.login();
        EduFlows.openSchoolDashboard(home);

        // One student in one batch: the tile opens the tabs directly; nothing is stored, so both lists are fetched.
        Screens.clickTile(home, 103);
        DailyActivityTab tabs = (DailyActivityTab) Screens.top(home);
        // Only the schedule count is waited for; the activity count is read straight after and
        // must already be 2.
        AppTestSupport.waitFor(() -> AppDbUtilities.getScheduleListByBatch("B1").size() == 1);
        assertEquals(2, AppDbUtilities.getDailyActivitiesByBatch("B1").size());

        // The pages are rebuilt from the stored rows: activities newest first, then the schedule.
        AppTestSupport.waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2
                && list(tabs.getChildFragmentManager().getFragments().get(0), R.id.app_recycler_view_list).getAdapter().getItemCount() == 2);
        // The test does not rely on the order of the pages in the fragment manager: the page whose
        // list has two rows is taken as the activities, and the other as the schedule.
        RecyclerView activities = null, schedule = null;
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            RecyclerView rv = list(page, R.id.app_recycler_view_list);
            if (rv.getAdapter().getItemCount() == 2) activities = rv; else schedule = rv;
        }
        assertEquals("Science : Plants", name(activities, 0));
        assertEquals("Maths : Fractions", name(activities, 1));
        assertEquals(1, schedule.getAdapter().getItemCount());
        assertEquals("Maths", name(schedule, 0));
    }

    @Test
    public void feesShowTheTrackerListAndTheDemoNotice() throws Exception {
        Home home = Screens.login();
        EduFlows.openSchoolDashboard(home);

        // Fees always ask for the student-course first.
        Screens.clickTile(home, 105);
        // Tile 105 shows an AppListDialog tagged STU_COURSE_SIMPLE_LIST_ITEMS whose list holds one
        // course; clicking position 0 opens FeesTab.
        AppListDialog pick = (AppListDialog) home.getSupportFragmentManager().findFragmentByTag("STU_COURSE_SIMPLE_LIST_ITEMS");
        AbsListView courses = pick.getView().findViewById(android.R.id.list);
        assertEquals(1, courses.getAdapter().getCount());
        courses.performItemClick(null, 0, 0);
        FeesTab fees = (FeesTab) Screens.top(home);

        // EduFlows.page returns the tab page of the given class; the tracker list has three rows,
        // and the first gives the paid amount and the penalty.
        BatchFeeTrackerList tracker = EduFlows.page(fees, BatchFeeTrackerList.class);
        RecyclerView rv = list(tracker, R.id.bftl_recycler_view_list);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Paid : 1000 INR, Penalty : 50 INR", name(rv, 0));

        // The ad hoc fees page is a demo placeholder that says so.
        ((android.support.v4.view.ViewPager) fees.getView().findViewById(R.id.app_view_pager)).setCurrentItem(2);
        // Moving the pager to index 2 brings up AdhocFeesDetail, whose demo snackbar is checked
        // next.
        EduFlows.page(fees, AdhocFeesDetail.class);
        assertTrue(OrgScreens.snackbarShows(home, "This is a demo feature; real data is not shown yet."));
    }
}
