/*
 * Tests Home after logging in as demo. It checks the drawer's menu codes and rows and the
 * notification intents (IS_NOTIF_CLICK, FORWARD_TO, ORG_ID). It also checks that shopping (code
 * "8") gives a message, a dashboard or a picker depending on how many shopping organisations are
 * joined. open builds Home from a notification intent, and top idles the main looper before
 * reading the fragment in home_main_frame. row forces a layout so a RecyclerView row exists, and
 * join joins an organisation through the JoinOrgByCode screen. Orgs joined in one test carry into
 * that test's later steps, which is why the shopping test can count one shop and then two.
 */
package in.co.minedor.pa24.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.co.MenuItemCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.fragment.AppListDialog;
import in.co.minedor.pa24.fragment.ContactUs;
import in.co.minedor.pa24.fragment.JoinOrgByCode;
import in.co.minedor.pa24.fragment.Notifications;
import in.co.minedor.pa24.fragment.OrgDashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the drawer, the notification deep links (FORWARD_TO), picking one of several orgs of a type. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void drawerOffersHomeNotificationsProfileContactUsAndTellAFriend() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        List<String> codes = new ArrayList<>();
        for (MenuItemCO m : MenuItemCO.menuItemList) codes.add(m.code);
        // The static menu list must hold exactly these codes, in this order, after login.
        assertEquals(Arrays.asList("1", "11", "12", "13", "14"), codes);

        RecyclerView menu = home.findViewById(R.id.nv_rv_menu_items);
        assertEquals(5, menu.getAdapter().getItemCount());
        // Position 3 is the fourth code, "13", which is Contact us.
        View contactUs = row(menu, 3);
        assertEquals(home.getString(MenuItemCO.getByCode("13").nameRes), ((TextView) contactUs.findViewById(R.id.dmi_tv_group_name)).getText().toString());
        // The click goes to the row's inner layout, which holds the listener.
        contactUs.findViewById(R.id.dmi_rl_menu_layout).performClick();
        assertTrue(top(home) instanceof ContactUs);
    }

    @Test
    public void notificationDeepLinksOpenTheirScreenOrFallBackToTheOrgDashboard() throws Exception {
        AppTestSupport.login("demo", "demo123");

        // FORWARD_TO 0 opens the notification list.
        assertTrue(top(open(0, null)) instanceof Notifications);

        // FORWARD_TO 1 for another org than "1": the org dashboard of that org, by ORG_ID.
        Fragment dashboard = top(open(1, "24"));
        assertTrue(dashboard instanceof OrgDashboard);
        // When ORG_ID is given, the dashboard receives it as an argument rather than as a parcel.
        assertEquals("24", dashboard.getArguments().getString("ORG_ID"));

        // No ORG_ID, and a FORWARD_TO without a case: the default screen, org "24" by its parcel.
        for (Home home : new Home[]{open(1, null), open(13, null)}) {
            Fragment f = top(home);
            assertTrue(f instanceof OrgDashboard);
            assertNull(f.getArguments().getString("ORG_ID"));
            assertEquals("24", ((Organization) f.getArguments().getParcelable("ORGANIZATION")).orgId);
        }
    }

    @Test
    public void shoppingPicksAmongSeveralJoinedShops() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");

        // None of the type joined: only a message.
        home.onMenuItemSelected("8");
        // The toast is read right after the call, with no wait, so no request is involved in this
        // case.
        assertEquals("You have not added any Shopping organization yet.", ShadowToast.getTextOfLatestToast());

        // One joined: its dashboard opens at once.
        join(home, "SHP041");
        home.onMenuItemSelected("8");
        // With exactly one shop joined, its dashboard opens directly with that shop's Organization
        // parcel.
        assertEquals("41", ((Organization) top(home).getArguments().getParcelable("ORGANIZATION")).orgId);

        // Several: a list to pick from; the pick opens that shop's dashboard.
        join(home, "SHP042");
        home.onMenuItemSelected("8");
        // The picker is a dialog fragment that is added asynchronously, so the looper is idled
        // before looking it up by its "ORG_LIST" tag.
        shadowOf(getMainLooper()).idle();
        AppListDialog picker = (AppListDialog) home.getSupportFragmentManager().findFragmentByTag("ORG_LIST");
        ListView list = picker.getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The loop finds the position of id "42" instead of assuming the order of the list.
        int pharmacy = -1;
        for (int i = 0; i < 2; i++) {
            if ("42".equals(((in.co.minedor.pa24.co.SimpleListItem) list.getAdapter().getItem(i)).id)) pharmacy = i;
        }
        // A null view is enough here; both the position and the id passed are the index that was
        // found.
        list.performItemClick(null, pharmacy, pharmacy);
        Fragment f = top(home);
        assertTrue(f instanceof OrgDashboard);
        assertEquals("42", ((Organization) f.getArguments().getParcelable("ORGANIZATION")).orgId);
        // Picking an item dismisses the picker, so its tag is no longer found.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ORG_LIST"));
    }

    /** Joins an org through the join-by-code screen. */
    private static void join(Home home, String code) throws Exception {
        // top idles the looper, so the fragment's view exists before its fields are filled in.
        home.loadClickedFragment(new JoinOrgByCode());
        View view = top(home).getView();
        ((EditText) view.findViewById(R.id.edittext_joinorg_org_code)).setText(code);
        view.findViewById(R.id.button_joinorg_join).performClick();
        // Joining completes asynchronously. The wait ends once the organisation is stored locally
        // under that code.
        AppTestSupport.waitFor(() -> AppDbUtilities.getOrganizationByCode(code) != null);
    }

    /**
     * Builds Home from a notification-style intent. ORG_ID is added only when it is given, so the
     * other cases carry no such extra at all.
     */
    private static Home open(int forwardTo, String orgId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Home.class);
        intent.putExtra("IS_NOTIF_CLICK", true);
        intent.putExtra("FORWARD_TO", forwardTo);
        if (orgId != null) intent.putExtra("ORG_ID", orgId);
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    private static Fragment top(Home home) {
        // Idling first commits any pending fragment transaction, so the fragment returned is the
        // current one.
        shadowOf(getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView creates view holders only during layout. An exact 480x20000 size leaves
        // room for all five rows. findViewHolderForAdapterPosition returns null for a row that was
        // not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
