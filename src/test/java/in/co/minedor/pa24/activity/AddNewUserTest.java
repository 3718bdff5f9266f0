/*
 * Tests registration on the AddNewUser screen, reached the way a user reaches it: by clicking the
 * new-user control on Login and building the activity from the intent Login started. Each test
 * fills the form and checks both the screen and the "users" records the test server holds. Those
 * records are looked up by login id, and an absent record proves that nothing was sent. The three
 * cases are: a full registration that ends logged in on Home, the login-id availability check
 * reported by toast, and a submit refused because the terms were not accepted.
 */
package in.co.minedor.pa24.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register a new user from the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class AddNewUserTest {

    /**
     * The assert makes a wrong click target fail right here, instead of in a later findViewById.
     * Building from Login's own intent keeps any extras Login puts on it.
     */
    private AddNewUser openFromLogin() {
        AppTestSupport.server();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_rl_new_user).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(AddNewUser.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddNewUser.class, next).setup().get();
    }

    /**
     * Scans the server's users linearly for an exact, case-sensitive loginId match. It returns
     * null when there is none.
     */
    private static JsonObject user(String loginId) {
        for (JsonObject u : AppTestSupport.server().records("users")) {
            if (loginId.equals(u.get("loginId").getAsString())) return u;
        }
        return null;
    }

    @Test
    public void newUserIsRegisteredAndLoggedIn() throws Exception {
        final AddNewUser screen = openFromLogin();
        // The first name fills in the login id and a password.
        ((EditText) screen.findViewById(R.id.edittext_anu_first_name)).setText("Ravindra");
        // Typing the first name fills both fields: "Ravindra" gives login id "ravindra0" and a
        // password of "ravindra" plus three digits. The random digits are why the password is read
        // back here, so it can be compared with the stored record later.
        assertEquals("ravindra0", ((EditText) screen.findViewById(R.id.edittext_anu_login_id)).getText().toString());
        String password = ((EditText) screen.findViewById(R.id.edittext_anu_password)).getText().toString();
        assertTrue(password.matches("ravindra\\d{3}"));
        ((EditText) screen.findViewById(R.id.edittext_anu_mobile1)).setText("5550100077");
        ((EditText) screen.findViewById(R.id.edittext_anu_pincode)).setText("110003");
        ((CheckBox) screen.findViewById(R.id.checkBox_anu_tnc)).setChecked(true);
        screen.findViewById(R.id.button_anu_submit).performClick();

        // The submit answers asynchronously. peekNextStartedActivity does not consume the intent,
        // which leaves it for getNextStartedActivity on the next line.
        AppTestSupport.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JsonObject u = user("ravindra0");
        assertNotNull(u);
        // The stored _password must equal the generated value that the form showed.
        assertEquals(password, u.get("_password").getAsString());
        assertEquals("Ravindra", u.get("firstName").getAsString());
        assertEquals("5550100077", u.get("mobile1").getAsString());
        // A successful registration also logs the user in: the flag, the server's userCode as
        // USER_ID, and the loginId are all written to preferences.
        assertTrue(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
        assertEquals(u.get("userCode").getAsString(), AppUtilities.readFromPref("USER_ID"));
        assertEquals("ravindra0", AppUtilities.readFromPref("loginId"));
    }

    @Test
    public void checkLoginIdTellsTakenAndFree() throws Exception {
        AddNewUser screen = openFromLogin();
        EditText loginId = (EditText) screen.findViewById(R.id.edittext_anu_login_id);
        loginId.setText("demo");
        screen.findViewById(R.id.button_anu_check_login_id).performClick();
        // The availability check reports only by toast, so the test waits for the toast to appear.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The login id demo is already taken.", ShadowToast.getTextOfLatestToast());

        // Without the reset, the toast from the first check would satisfy the second wait at once,
        // and the assertion would read the old text.
        ShadowToast.reset();
        loginId.setText("freeid7");
        screen.findViewById(R.id.button_anu_check_login_id).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The login id freeid7 is available.", ShadowToast.getTextOfLatestToast());
        // Checking that an id is free must not create a user with that id.
        assertNull(user("freeid7"));
    }

    @Test
    public void unacceptedTermsSendNothing() throws Exception {
        AddNewUser screen = openFromLogin();
        ((EditText) screen.findViewById(R.id.edittext_anu_first_name)).setText("Noterms");
        ((EditText) screen.findViewById(R.id.edittext_anu_mobile1)).setText("5550100078");
        ((EditText) screen.findViewById(R.id.edittext_anu_pincode)).setText("110003");
        screen.findViewById(R.id.button_anu_quick_submit).performClick();
        // A refused submit produces no event to wait for, so the test pauses a fixed 300 ms and
        // then calls waitFor with a condition that is already true, before it asserts that nothing
        // happened.
        Thread.sleep(300);
        AppTestSupport.waitFor(() -> true);
        // The missing acceptance is reported as an error on the terms checkbox itself.
        assertNotNull(((CheckBox) screen.findViewById(R.id.checkBox_anu_tnc)).getError());
        // "noterms0" is the login id that the first name "Noterms" would produce, by the same rule
        // that produced "ravindra0" from "Ravindra".
        assertNull(user("noterms0"));
        assertFalse(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false));
    }
}
