/*
 * Logs in as the demo user, whose joined-organizations list holds one organization, and works on
 * that entry. One test opens its settings, unchecks two of the three boxes, and checks both the
 * local UserOrganization row and the server's preference record. The other test removes the
 * organization and confirms. It then checks that the local row is gone, that the empty-state
 * layout shows, and that the server's user record no longer lists the organization. "24" and
 * "1001" are the organization and user ids that both the server and the local store use for this
 * login.
 */
package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screens for the joined organizations: ManageOrgList (leave an org) and OrgSettings (its notification preferences). */
@RunWith(RobolectricTestRunner.class)
public class ManageOrgListTest {

    @Test
    public void settingsOfAJoinedOrgAreSavedOnTheServerAndTheDevice() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("15");
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.mol_rv_list);
        Screens.row(list, 0).findViewById(R.id.button_mli_edit).performClick();

        OrgSettings settings = (OrgSettings) Screens.top(home);
        View v = settings.getView();
        CheckBox sms = v.findViewById(R.id.os_cb_sms), news = v.findViewById(R.id.os_cb_news), emails = v.findViewById(R.id.os_cb_emails);
        // All three boxes start checked for this organization.
        assertTrue(sms.isChecked() && news.isChecked() && emails.isChecked());
        sms.setChecked(false);
        news.setChecked(false);
        v.findViewById(R.id.os_button_save).performClick();

        // Polls until the stored sms flag reads false, and only then reads the other two flags.
        AppTestSupport.waitFor(() -> !AppDbUtilities.getUserOrganizationById("24").sms);
        UserOrganization stored = AppDbUtilities.getUserOrganizationById("24");
        assertFalse(stored.news);
        assertTrue(stored.emails);
        List<JsonObject> onServer = AppTestSupport.server().records("userOrgPreferences");
        JsonObject mine = null;
        // Scans every preference record on the server and keeps the last one that is owned by user
        // 1001 and is for organization 24.
        for (JsonObject o : onServer) if ("1001".equals(o.get("_owner").getAsString()) && "24".equals(o.get("orgId").getAsString())) mine = o;
        assertFalse(mine.get("sms").getAsBoolean());
        assertFalse(mine.get("news").getAsBoolean());
        assertTrue(mine.get("emails").getAsBoolean());
    }

    @Test
    public void removingAnOrgLeavesItOnTheServerAndDeletesItHere() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("15");
        ManageOrgList manage = (ManageOrgList) Screens.top(home);
        RecyclerView list = manage.getView().findViewById(R.id.mol_rv_list);
        // There is exactly one joined organization, so removing it leaves the list empty.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Screens.row(list, 0);
        assertTrue(((TextView) row.findViewById(R.id.textview_listitem_name)).getText().toString().startsWith("Demo Community"));

        row.findViewById(R.id.button_mli_remove).performClick();
        Screens.confirm();
        // Polls until the organization no longer counts as joined in the local store.
        AppTestSupport.waitFor(() -> !AppDbUtilities.isOrganizationJoined("24"));

        assertEquals(null, AppDbUtilities.getUserOrganizationById("24"));
        // With no organizations left, the screen shows its tutorial layout and hides the list.
        assertEquals(View.VISIBLE, manage.getView().findViewById(R.id.mol_layout_tutorial).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        for (JsonObject u : AppTestSupport.server().records("users")) {
            // The array's JSON text is searched for the id with its quotes, so an id such as "124"
            // or "240" does not match "24".
            if ("1001".equals(u.get("userCode").getAsString())) assertFalse(u.getAsJsonArray("_orgs").toString().contains("\"24\""));
        }
    }
}
