/*
 * Drives the contact screens end to end under Robolectric: each test registers a fresh peer
 * through PeerPhone, logs in as demo, opens the contact list through menu item "9" and then moves
 * on screen by screen with ContactScreens.waitForScreen, which blocks until Home's top fragment
 * has the wanted class. The first test adds the peer by user code, then checks both the local row
 * and the peer-owned record on the fake server. The second has the peer send a request before
 * login, then opens that request from the list, edits it and checks the stored change and the
 * reopened view.
 */
package in.co.minedor.pa24.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.PeerPhone;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Add a contact (the other user receives a pending request) and edit one. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    @Test
    public void addingAContactSavesItAndSendsTheOtherUserARequest() throws Exception {
        // The nanosecond suffix makes the peer name unique, so server records left by other tests
        // or runs cannot match the peer code searched for below.
        final String peer = PeerPhone.register("ravi" + System.nanoTime(), "Ravi");
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        ContactList list = ContactScreens.waitForScreen(home, ContactList.class);
        // The list's floating add button opens the AddContact screen that the next step waits for.
        list.getView().findViewById(R.id.cl_fab_add).performClick();

        AddContact add = ContactScreens.waitForScreen(home, AddContact.class);
        ((EditText) add.getView().findViewById(R.id.ac_et_user_code)).setText(peer);
        add.getView().findViewById(R.id.ac_button_add).performClick();
        // acknowledge waits for the success dialog with exactly this message and presses OK; the
        // test then waits for ContactList to come back before reading any stored data.
        ContactScreens.acknowledge(R.string.add_contact_successful_msg);

        ContactScreens.waitForScreen(home, ContactList.class);
        // The local row is found by the peer's code; the test never touches the relation field, so
        // "Family" is the value the add form stores by default.
        UserContactCO mine = AppDbUtilities.getUserContactCOByUserCode(peer);
        assertEquals("S", mine.status);
        assertEquals("Family", mine.relation);
        // The server must also hold a contacts record owned by the peer that points back at user
        // code 1001 with status "P"; if no such record exists, requested stays false and the final
        // assert fails.
        boolean requested = false;
        for (JsonObject c : AppTestSupport.server().records("contacts")) {
            if (peer.equals(c.get("_owner").getAsString())) {
                assertEquals("1001", c.get("userCode").getAsString());
                assertEquals("P", c.get("status").getAsString());
                requested = true;
            }
        }
        assertTrue(requested);
    }

    @Test
    public void editingARequestShownAmongAllContactsShowsItAgain() throws Exception {
        String peer = PeerPhone.register("mira" + System.nanoTime(), "Mira");
        JsonObject contact = new JsonObject();
        contact.addProperty("userCode", "1001");
        // The peer sends its prsnl_addContact request naming user code 1001 before demo logs in,
        // so the request is already on the server when the contact list first fetches.
        PeerPhone.send(peer, "prsnl_addContact", "OBJECT", contact.toString());
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        ContactList list = ContactScreens.waitForScreen(home, ContactList.class);
        // The list can be shown before the fetched contacts are stored, so the test waits for the
        // peer's local row before clicking row 1.
        AppTestSupport.waitFor(() -> AppDbUtilities.getUserContactCOByUserCode(peer) != null);
        // the first visit lists what the server sent: Asha, then Mira's request
        ContactScreens.clickRow(list.getView(), R.id.cl_rv_list, 1);
        ViewContact view = ContactScreens.waitForScreen(home, ViewContact.class);
        view.getView().findViewById(R.id.vc_button_edit).performClick();

        AddContact edit = ContactScreens.waitForScreen(home, AddContact.class);
        // One click toggles the reminder switch; after saving, the stored row must have reminder
        // set to false.
        edit.getView().findViewById(R.id.ac_sc_reminder).performClick();
        edit.getView().findViewById(R.id.ac_button_add).performClick();
        ContactScreens.acknowledge(R.string.edit_contact_successful_msg);
        // After OK the app returns to ViewContact, and the shown name is read again from that
        // reopened view.
        view = ContactScreens.waitForScreen(home, ViewContact.class);
        assertEquals("Mira Peer", ((TextView) view.getView().findViewById(R.id.vc_tv_user_name)).getText().toString());
        assertFalse(AppDbUtilities.getUserContactCOByUserCode(peer).reminder);
    }
}
