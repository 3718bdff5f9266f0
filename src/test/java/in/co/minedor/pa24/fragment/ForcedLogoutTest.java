package in.co.minedor.pa24.fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.Login;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen opened while the logged-in flag is off logs the user out at the server and ends on Login. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    private static int logouts() {
        int n = 0;
        for (JsonObject l : AppTestSupport.server().records("logouts")) {
            if ("1001".equals(l.get("userCode").getAsString())) n++;
        }
        return n;
    }

    @Test
    public void screenOpenedWhileLoggedOutSendsLogout() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        int before = logouts();
        // Opening a screen while logged in sends nothing.
        home.onMenuItemSelected("13");
        Thread.sleep(300);
        AppTestSupport.waitFor(() -> true);
        assertEquals(before, logouts());

        AppUtilities.writeBooleanToPref("IS_USER_LOGGED_IN", false);
        home.onMenuItemSelected("13");
        AppTestSupport.waitFor(() -> logouts() == before + 1);
        Thread.sleep(300);
        AppTestSupport.waitFor(() -> true);
        assertEquals(before + 1, logouts());
        // the server confirmed: the user ends on Login
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
