package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.OrgSubTypeCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The platform Dashboard of org "1", from its notification, and shops by sub-type, its Organizations tab. */
@RunWith(RobolectricTestRunner.class)
public class OrgSubTypeListTest {

    @Test
    public void platformDashboardLeadsToShopsListedPerSubType() throws Exception {
        Home home = Screens.platformDashboard();

        Dashboard dashboard = (Dashboard) Screens.top(home);
        RecyclerView tabs = dashboard.getView().findViewById(R.id.dashboard_rv_tab_list);
        assertEquals(3, tabs.getAdapter().getItemCount());
        Screens.row(tabs, 1).findViewById(R.id.ti_rl_top_container).performClick();
        OrgSubTypeList shops = (OrgSubTypeList) Screens.top(home);

        // Sub types come from the server, then the first tab's shops.
        RecyclerView subTypes = shops.getView().findViewById(R.id.ostl_rv_tab_list);
        RecyclerView orgs = shops.getView().findViewById(R.id.ostl_rv_org_list);
        AppTestSupport.waitFor(() -> orgs.getAdapter().getItemCount() == 1);
        assertEquals(2, subTypes.getAdapter().getItemCount());
        // on the phone-sized screen both sub-type tabs and the shop are laid out
        shadowOf(getMainLooper()).idle();
        assertTrue(subTypes.getChildCount() == 2 && orgs.getChildCount() == 1);
        assertEquals(2, AppDbUtilities.getOrgSubTypeCOListByOrgType("4").size());
        assertEquals("Fresh Mart", ((TextView) Screens.row(orgs, 0).findViewById(R.id.oli_tv_org_name)).getText().toString());

        Screens.row(subTypes, 1).findViewById(R.id.ti_rl_top_container).performClick();
        AppTestSupport.waitFor(() -> !AppDbUtilities.getOrgListCOBySubTypeCode("2").isEmpty());
        Screens.top(home);
        assertEquals(1, orgs.getAdapter().getItemCount());
        assertEquals("City Pharmacy", ((TextView) Screens.row(orgs, 0).findViewById(R.id.oli_tv_org_name)).getText().toString());
        assertTrue(AppDbUtilities.getOrgListCOBySubTypeCode("1").get(0).orgName.equals("Fresh Mart"));

        // a day later nothing new is listed for the first sub type, which keeps its watermark
        OrgSubTypeCO firstSubType = OrgSubTypeCO.getOrgSubTypeCOByCode("1");
        String watermark = firstSubType.modifiedOn;
        firstSubType.modifiedOnApp = "0";
        firstSubType.saveInDB(false);
        // a listed shop's products, then home: the shop's dashboard with its Products tile
        Screens.row(subTypes, 0).findViewById(R.id.ti_rl_top_container).performClick();
        AppTestSupport.waitFor(() -> "Fresh Mart".contentEquals(((TextView) Screens.row(orgs, 0).findViewById(R.id.oli_tv_org_name)).getText()));
        AppTestSupport.waitFor(() -> !"0".equals(OrgSubTypeCO.getOrgSubTypeCOByCode("1").modifiedOnApp));
        assertEquals(watermark, OrgSubTypeCO.getOrgSubTypeCOByCode("1").modifiedOn);
        Screens.row(orgs, 0).findViewById(R.id.oli_ll_container).performClick();
        Screens.top(home).getView().findViewById(R.id.pl_button_home).performClick();
        Screens.clickTile(home, 116);
    }
}
