/*
 * Tests use PeerPhone to register a new user who sends a contact request to user 1001. Each push
 * queued for 1001 is fed into the app's messaging service, so the request is stored with status
 * "P". openRequest opens the contact list's requests view and its first row. Each test then
 * approves or rejects the request and checks both the local record and the peer's copy in the test
 * server's "contacts" records.
 */
package in.co.minedor.pa24.fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.PeerPhone;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.service.AppFireBaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A contact request arrives by push (type 36) and is approved or rejected. */
@RunWith(RobolectricTestRunner.class)
public class ViewContactRequestTest {

    /** A new user asks demo to be a contact; the request reaches demo's phone. Returns the new user's code. */
    private static String requestArrives(Home home) throws Exception {
        // The nanoTime suffix gives each run a new username, so registering does not meet a user
        // left from an earlier run.
        String peer = PeerPhone.register("mira" + System.nanoTime(), "Mira");
        JsonObject contact = new JsonObject();
        contact.addProperty("userCode", "1001");
        contact.addProperty("relation", "Friend");
        contact.addProperty("reminder", true);
        PeerPhone.send(peer, "prsnl_addContact", "OBJECT", contact.toString());
        // The service is built directly, and every push waiting for user 1001 is handed to
        // onMessageReceived.
        AppFireBaseMessagingService fcm = Robolectric.buildService(AppFireBaseMessagingService.class).create().get();
        for (Map<String, String> push : PeerPhone.pushesFor("1001")) {
            fcm.onMessageReceived(new RemoteMessage(push));
        }
        // A pending request is stored locally with status "P".
        assertEquals("P", AppDbUtilities.getUserContactCOByUserCode(peer).status);
        return peer;
    }

    private static ViewContactRequest openRequest(Home home) throws Exception {
        // Menu item "9" leads to the contact list.
        home.onMenuItemSelected("9");
        ContactList list = ContactScreens.waitForScreen(home, ContactList.class);
        list.getView().findViewById(R.id.cl_ll_add_requests).performClick();
        // Row 0 of the requests list is the request that just arrived.
        ContactScreens.clickRow(list.getView(), R.id.cl_rv_list, 0);
        return ContactScreens.waitForScreen(home, ViewContactRequest.class);
    }

    private static JsonObject peersCopy(String peer) {
        // Returns the first server contact record whose "_owner" is the peer. It returns null when
        // none exists, which the reject test expects.
        for (JsonObject c : AppTestSupport.server().records("contacts")) {
            if (peer.equals(c.get("_owner").getAsString())) return c;
        }
        return null;
    }

    @Test
    public void approvingARequestConnectsBothUsers() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        final String peer = requestArrives(home);
        ViewContactRequest request = openRequest(home);

        request.getView().findViewById(R.id.vcr_button_approve).performClick();
        // Approval turns the local status into "C", and the peer's record on the server must also
        // read "C".
        AppTestSupport.waitFor(() -> "C".equals(AppDbUtilities.getUserContactCOByUserCode(peer).status));
        ContactScreens.waitForScreen(home, ContactList.class);
        assertEquals("C", peersCopy(peer).get("status").getAsString());
    }

    @Test
    public void rejectingARequestDropsItHereAndOnTheServer() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        final String peer = requestArrives(home);
        ViewContactRequest request = openRequest(home);

        request.getView().findViewById(R.id.vcr_button_delete).performClick();
        // The delete asks for confirmation. Once confirmed, both the local record and the peer's
        // server copy are gone.
        Screens.confirm();
        AppTestSupport.waitFor(() -> AppDbUtilities.getUserContactCOByUserCode(peer) == null);
        ContactScreens.waitForScreen(home, ContactList.class);
        assertNull(peersCopy(peer));
    }
}
