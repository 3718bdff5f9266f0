/*
 * Drives the logged-in Home under Robolectric to check the organization dashboard of org "24": the
 * tile codes it lays out two to a row, its header, the tiles and header links that open the
 * documents and news lists, and when it refreshes the org's data. The refresh test rewrites the
 * stored modifiedOnApp stamp of the OrgModifiedOnCO record for org "24", type "2" through
 * stampDaysAgo. It then reopens the dashboard or pulls a refresh and reads the stamp back with
 * appStamp to learn whether a fetch ran. Each test logs in as "demo" afresh.
 */
package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LinearGrid2;
import in.co.minedor.pa24.co.OrgModifiedOnCO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The default home, OrgDashboard of org "24", and the rules of its refresh. */
@RunWith(RobolectricTestRunner.class)
public class OrgDashboardTest {

    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000; being a long, days * DAY in
     * stampDaysAgo is computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void homeOpensTheCommunityDashboardWithItsTiles() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        OrgDashboard dashboard = (OrgDashboard) Screens.top(home);

        List<Integer> codes = new ArrayList<>();
        // linearGridItems is private, so it is read by reflection through OrgScreens.field, which
        // also searches superclasses. Each LinearGrid2 holds one or two tiles, and the codes are
        // flattened in row order. A null second slot adds nothing, so the seven tiles here fill
        // four rows and the last holds only 111.
        for (LinearGrid2 row : OrgScreens.<List<LinearGrid2>>field(dashboard, "linearGridItems")) {
            codes.add(row.firstGridItem.code);
            if (row.secondGridItem != null) codes.add(row.secondGridItem.code);
        }
        // Community (type "5"): matrimonial, family news, families, then queries, surveys, information, documents.
        assertEquals(java.util.Arrays.asList(112, 114, 113, 6, 5, 110, 111), codes);

        // Row 0 of the dashboard's list is the org header, not a tile row.
        View header = Screens.row((RecyclerView) dashboard.getView().findViewById(R.id.app_recycler_view_list), 0);
        assertEquals("Demo Community", ((TextView) header.findViewById(R.id.od_tv_org_title)).getText().toString());
        // The join-organization box stays hidden for this logged-in user on org "24".
        assertEquals(View.GONE, header.findViewById(R.id.od_rl_join_organization).getVisibility());
        // the 7th tile, alone in its row, shows and opens the documents
        Screens.clickTile(home, 111);
        assertTrue(Screens.top(home) instanceof OrgFileList);
    }

    @Test
    public void theHeadersNewsOpensTheOrgsNewsFromTheServer() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        OrgDashboard dashboard = (OrgDashboard) Screens.top(home);
        // The news link sits in the header row, so it is found in row 0 rather than among the
        // tiles.
        Screens.row((RecyclerView) dashboard.getView().findViewById(R.id.app_recycler_view_list), 0).findViewById(R.id.od_ll_news).performClick();
        assertTrue(Screens.top(home) instanceof OrgNewsList);
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.onl_rv_news_list);
        // The news arrives asynchronously, so the test waits for the adapter to hold both items
        // before reading the first row.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Hall painted", ((TextView) Screens.row(list, 0).findViewById(R.id.textview_listitem_name)).getText().toString());
    }

    @Test
    public void orgDataIsRefreshedSilentlyOnlyWhenTwoDaysOldAndAlwaysOnPull() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");

        // A day old: reopening the dashboard sends nothing, the stamp stays.
        final String oneDayOld = stampDaysAgo(1);
        // Menu item "1" reopens the dashboard, which is where the age of the stamp is checked.
        home.onMenuItemSelected("1");
        // With a one-day stamp nothing should change, so there is no condition to wait on. Instead
        // the main looper is drained 50 times with 20 ms sleeps, about one second, to give any
        // stray fetch time to land before the stamp is compared.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(oneDayOld, appStamp());

        // Three days old: the silent refresh runs and stamps the org afresh.
        final String threeDaysOld = stampDaysAgo(3);
        home.onMenuItemSelected("1");
        // A changed stamp marks the end of the silent fetch; the next line checks the new stamp
        // lies within a day of now.
        AppTestSupport.waitFor(() -> !threeDaysOld.equals(appStamp()));
        assertTrue(System.currentTimeMillis() - Long.parseLong(appStamp()) < DAY);
        // modifiedOn holds the server's value for the org and is separate from modifiedOnApp, the
        // device's own fetch time.
        assertEquals("1700000000000", OrgModifiedOnCO.getOrgModifiedOnCOByType("24", "2").modifiedOn);

        // Pull refresh (the menu's refresh item) goes to the server whatever the age.
        final String again = stampDaysAgo(1);
        assertTrue(Screens.top(home) instanceof OrgDashboard);
        // The stamp was reset to one day old just above, an age that starts no silent refresh, so
        // a changed stamp can only come from this menu refresh.
        shadowOf(home).clickMenuItem(999999);
        AppTestSupport.waitFor(() -> !again.equals(appStamp()));
    }

    private static String appStamp() {
        return OrgModifiedOnCO.getOrgModifiedOnCOByType("24", "2").modifiedOnApp;
    }

    /**
     * Writes modifiedOnApp as a millisecond timestamp, saves the record and returns the string for
     * later comparison; for days = 3 it stores now − 259,200,000.
     */
    private static String stampDaysAgo(int days) {
        OrgModifiedOnCO mo = OrgModifiedOnCO.getOrgModifiedOnCOByType("24", "2");
        mo.modifiedOnApp = Long.toString(System.currentTimeMillis() - days * DAY);
        mo.saveInDB();
        return mo.modifiedOnApp;
    }
}
