/*
 * Covers the start of the app and login. Splash hands over to Login. The seeded user demo/demo123
 * reaches Home and sets IS_USER_LOGGED_IN. A wrong password leaves the flag unset and starts no
 * activity.
 */
package in.co.minedor.pa24.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start and log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void startFromSplashLandsOnLogin() {
        // No server is set up in this test. Splash's next activity is read right after setup.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.editText_userName));
    }

    @Test
    public void loginWithTheSeededUserReachesHome() throws Exception {
        Activity home = AppTestSupport.login("demo", "demo123");
        assertTrue(home instanceof Home);
        assertTrue(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        AppTestSupport.server();
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_userName)).setText("demo");
        ((EditText) login.findViewById(R.id.editText_Password)).setText("wrong99");
        login.findViewById(R.id.button_login_submit).performClick();
        // The toast shows that the reply was handled. Only after it do the two checks that nothing
        // changed mean anything.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        // A null next intent means Login started no activity.
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    }
}
