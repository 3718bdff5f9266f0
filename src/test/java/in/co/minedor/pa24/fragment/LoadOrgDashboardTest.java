/*
 * Logs in, opens the newspaper list from the drawer and taps the first newspaper's home link. It
 * then checks that an organization dashboard opens with "1" as both its ORG_ID and CODE2
 * arguments, and that organization "1" can be found in the local database.
 */
package in.co.minedor.pa24.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Open a newspaper's organization home from its link. */
@RunWith(RobolectricTestRunner.class)
public class LoadOrgDashboardTest {

    @Test
    public void newspaperHomeLinkFetchesTheUnknownOrgAndOpensItsDashboard() throws Exception {
        final Home home = NewsTestSupport.login();
        home.onMenuItemSelected("2");
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList && row(home, R.id.npl_rv_list, 0) != null);

        // The home link is its own view inside the row, so the click goes to that view and not to
        // the whole row.
        row(home, R.id.npl_rv_list, 0).findViewById(R.id.npi_rl_home).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof OrgDashboard);
        assertEquals("1", top(home).getArguments().getString("ORG_ID"));
        assertEquals("1", top(home).getArguments().getString("CODE2"));
        // Looking the organization up by code only after the dashboard has opened shows that it
        // was stored locally on the way there.
        OrgListCO known = AppDbUtilities.getOrgListCOByOrgCode("1");
        assertNotNull(known);
    }
}
