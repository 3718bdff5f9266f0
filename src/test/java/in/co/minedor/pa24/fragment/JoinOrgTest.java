/*
 * Covers the ways of joining an organization from ManageOrgList. These are typing a code into
 * JoinOrgByCode, the codes the device refuses before sending anything, and searching for an
 * unjoined organization and joining from its dashboard. Each join is checked in three places: the
 * local store through AppDbUtilities, the snackbar or dialog text, and the server, where the demo
 * user's _orgs array must list the new id.
 */
package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Join by code, join from a dashboard, and search organizations, reached from ManageOrgList. */
@RunWith(RobolectricTestRunner.class)
public class JoinOrgTest {

    @Test
    public void joinByCodeFromManageOrgListStoresTheOrg() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        JoinOrgByCode join = openJoinByCode(home);

        // Lower case, and O / L in the number part: read as SHP041.
        EditText code = join.getView().findViewById(R.id.edittext_joinorg_org_code);
        code.setText("shpo4l");
        join.getView().findViewById(R.id.button_joinorg_join).performClick();
        // Waits on the local join flag for id 41 before the name, user-organization and server
        // checks.
        AppTestSupport.waitFor(() -> AppDbUtilities.isOrganizationJoined("41"));

        assertEquals("Fresh Mart", AppDbUtilities.getOrganizationByCode("SHP041").orgName);
        assertTrue(AppDbUtilities.getUserOrganizationById("41") != null);
        // The field is cleared after a successful join, unlike the already-joined code in the next
        // test, which stays in it upper-cased.
        assertEquals("", code.getText().toString());
        assertTrue(OrgScreens.snackbarShows(home, "Fresh Mart added successfully."));
        assertTrue(demoUser().getAsJsonArray("_orgs").toString().contains("\"41\""));
    }

    @Test
    public void codesAlreadyJoinedOrWithoutThreeLettersAreRefusedOnTheDevice() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        JoinOrgByCode join = openJoinByCode(home);
        EditText code = join.getView().findViewById(R.id.edittext_joinorg_org_code);

        code.setText("com024");
        join.getView().findViewById(R.id.button_joinorg_join).performClick();
        Screens.top(home);
        // The field shows the typed code upper-cased, so the code was normalized before being
        // found already joined.
        assertEquals("COM024", code.getText().toString());
        assertTrue(OrgScreens.snackbarShows(home, "Demo Community is already added."));

        code.setText("1234567");
        join.getView().findViewById(R.id.button_joinorg_join).performClick();
        Screens.top(home);
        assertTrue(OrgScreens.snackbarShows(home, "The first part of the organization code (123) must be 3 letters."));
        // Only the organization the demo user started with is stored, so neither refused code
        // added one.
        assertEquals(1, AppDbUtilities.getAllOrgList().size());
    }

    @Test
    public void searchFindsAnOrgWhoseDashboardOffersToJoinIt() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("15");
        Screens.top(home).getView().findViewById(R.id.mol_button_search).performClick();
        SearchOrgList search = (SearchOrgList) Screens.top(home);

        ((EditText) search.getView().findViewById(R.id.sol_et_search_text)).setText("school");
        search.getView().findViewById(R.id.sol_iv_search).performClick();
        RecyclerView list = search.getView().findViewById(R.id.sol_rv_list);
        // The search for school yields one result, and organization 31 is also stored locally from
        // the search reply.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppDbUtilities.getOrgListCOByOrgCode("31") != null);
        View row = Screens.row(list, 0);
        assertEquals("Sunrise School", ((TextView) row.findViewById(R.id.oli_tv_org_name)).getText().toString());

        // Not joined: the org's own join message, and a join button in the header.
        row.findViewById(R.id.oli_ll_container).performClick();
        OrgDashboard dashboard = (OrgDashboard) Screens.top(home);
        // An unjoined organization's dashboard first shows that organization's own join message,
        // which is confirmed away before the header is checked.
        AppTestSupport.waitFor(() -> "Join to see your child's results.".equals(OrgScreens.dialogMessage()));
        Screens.confirm();
        RecyclerView tiles = dashboard.getView().findViewById(R.id.app_recycler_view_list);
        View header = Screens.row(tiles, 0);
        // The join button must be both shown and laid out with a height, so the click on it
        // reaches a visible view.
        assertTrue(header.findViewById(R.id.od_rl_join_organization).isShown() && header.findViewById(R.id.od_rl_join_organization).getHeight() > 0);
        // EDU031 is not yet stored as an organization, even though org 31 is in the search list
        // store.
        assertNull(AppDbUtilities.getOrganizationByCode("EDU031"));

        header.findViewById(R.id.od_rl_join_organization).performClick();
        AppTestSupport.waitFor(() -> AppDbUtilities.isOrganizationJoined("31"));
        // The header row is fetched again from tiles instead of reusing the earlier view, and its
        // join button is now GONE.
        assertEquals(View.GONE, Screens.row(tiles, 0).findViewById(R.id.od_rl_join_organization).getVisibility());
        assertTrue(demoUser().getAsJsonArray("_orgs").toString().contains("\"31\""));
    }

    /**
     * Menu item 15 opens ManageOrgList; add-new and then join-organization lead to the code
     * screen, and the cast requires that screen to be on top.
     */
    private static JoinOrgByCode openJoinByCode(Home home) {
        home.onMenuItemSelected("15");
        Screens.top(home).getView().findViewById(R.id.mol_button_add_new).performClick();
        Screens.top(home).getView().findViewById(R.id.button_addorg_join_organization).performClick();
        return (JoinOrgByCode) Screens.top(home);
    }

    /**
     * Finds the server user whose loginId is demo and throws AssertionError if there is none, so
     * the tests fail with a plain message.
     */
    private static JsonObject demoUser() {
        for (JsonObject u : AppTestSupport.server().records("users")) {
            if ("demo".equals(u.get("loginId").getAsString())) return u;
        }
        throw new AssertionError("no demo user");
    }
}
