/*
 * Walks one group through its whole life on the contacts screens: creation from ContactList,
 * adding contact 1501 from the pick dialog, removing that contact from ViewGroupContact, and
 * deleting the group. After each step it waits for the local GroupCO or GroupContactCO lookup to
 * change, then counts the matching server records so both sides agree. The seeded group 1511 is
 * used to know the group list has loaded, and it must survive the deletion.
 */
package in.co.minedor.pa24.fragment;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.GroupContactCO;
import in.co.minedor.pa24.co.UserContactCO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Create a group, add a contact to it, take the contact out again, delete the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Counts the server records in a collection whose field, read as a string, equals value; the
     * test expects only 0 or 1.
     */
    private static int serverCount(String collection, String field, String value) {
        int n = 0;
        for (JsonObject o : AppTestSupport.server().records(collection)) {
            if (value.equals(o.get(field).getAsString())) n++;
        }
        return n;
    }

    @Test
    public void aGroupIsCreatedFilledEmptiedAndDeleted() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        ContactList list = ContactScreens.waitForScreen(home, ContactList.class);
        // Waits for contact 1501 and group 1511 to be stored locally, so the later steps find the
        // seeded contact and group.
        AppTestSupport.waitFor(() -> UserContactCO.getUserContactCOByCode("1501") != null);
        list.getView().findViewById(R.id.cl_ll_groups).performClick();
        AppTestSupport.waitFor(() -> GroupCO.getGroupCOByCode("1511") != null);
        list.getView().findViewById(R.id.cl_fab_add).performClick();

        AddGroup add = ContactScreens.waitForScreen(home, AddGroup.class);
        // nanoTime makes the name unique, so the new group can be picked out by name among all
        // stored groups, including 1511.
        final String name = "Cousins " + System.nanoTime();
        ((EditText) add.getView().findViewById(R.id.ag_et_group_name)).setText(name);
        add.getView().findViewById(R.id.ag_button_submit).performClick();
        ContactScreens.acknowledge(R.string.add_group_successful_msg);

        final ViewGroup group = ContactScreens.waitForScreen(home, ViewGroup.class);
        // The new group's code is found by its unique name; if no group matches, groupCode stays
        // null and the first serverCount throws on value.equals.
        String code = null;
        for (GroupCO g : in.co.minedor.pa24.common.AppDbUtilities.getGroupCOList()) {
            if (name.equals(g.groupName)) code = g.code;
        }
        // code is reassigned in the loop, so it is copied into a final local that the waitFor
        // lambdas can capture.
        final String groupCode = code;
        assertEquals(1, serverCount("groups", "code", groupCode));

        group.getView().findViewById(R.id.vg_fab_add_user).performClick();
        // The dialog fragment and its view must both exist before a row can be clicked in it.
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG") != null
                && home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG").getView() != null);
        DialogFragment pick = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        // Row 0 of the pick list must be contact 1501, the contact the next wait looks up.
        ContactScreens.clickRow(pick.getView(), R.id.app_recycler_view_list, 0);
        AppTestSupport.waitFor(() -> GroupContactCO.getGroupContactCOByGroupAndUser(groupCode, "1501") != null);
        assertEquals(1, serverCount("groupContacts", "groupCode", groupCode));
        // The group screen's list is also waited on, so it shows the new member before row 0 is
        // clicked.
        AppTestSupport.waitFor(() -> ContactScreens.laidOut(group.getView(), R.id.vg_rv_contact_list).getAdapter().getItemCount() == 1);

        ContactScreens.clickRow(group.getView(), R.id.vg_rv_contact_list, 0);
        ViewGroupContact member = ContactScreens.waitForScreen(home, ViewGroupContact.class);
        member.getView().findViewById(R.id.vgc_button_delete).performClick();
        Screens.confirm();
        AppTestSupport.waitFor(() -> GroupContactCO.getGroupContactCOByGroupAndUser(groupCode, "1501") == null);
        assertEquals(0, serverCount("groupContacts", "groupCode", groupCode));

        // ViewGroup is looked up again once the member screen closes, rather than reusing the
        // earlier group reference.
        ViewGroup again = ContactScreens.waitForScreen(home, ViewGroup.class);
        again.getView().findViewById(R.id.vg_rl_delete_group).performClick();
        Screens.confirm();
        AppTestSupport.waitFor(() -> GroupCO.getGroupCOByCode(groupCode) == null);
        ContactScreens.waitForScreen(home, ContactList.class);
        assertEquals(0, serverCount("groups", "code", groupCode));
        // The seeded group 1511 must outlive the deletion, so only the new group was removed.
        assertTrue(GroupCO.getGroupCOByCode("1511") != null);
    }
}
