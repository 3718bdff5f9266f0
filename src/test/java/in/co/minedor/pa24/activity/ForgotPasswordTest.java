/*
 * Tests the password-reset screen, opened from Login's forgot-password link. A request with a
 * known email ends in an alert dialog naming the login id and the address. Submitting with nothing
 * filled in marks the login-id field with an error. An unknown login id clears that error, goes to
 * the server and is answered with a toast.
 */
package in.co.minedor.pa24.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import in.co.minedor.pa24.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Ask for a password reset from the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Opens ForgotPassword from the intent Login started, after checking that the link really
     * targets that screen.
     */
    private ForgotPassword openFromLogin() {
        AppTestSupport.server();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_tv_forgot_password).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
    }

    @Test
    public void resetLinkIsSentForTheGivenEmail() throws Exception {
        ForgotPassword screen = openFromLogin();
        ((EditText) screen.findViewById(R.id.edittext_fp_email1)).setText("demo@example.com");
        screen.findViewById(R.id.button_fp_submit).performClick();
        // The wait ends only when a showing alert's message begins with the reset text, so a
        // different dialog shown earlier cannot end it.
        AppTestSupport.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing()
                    && String.valueOf(Shadows.shadowOf(d).getMessage()).startsWith("A link to reset");
        });
        // The message names both the login id that owns the email ("demo") and the address the
        // link went to.
        assertEquals("A link to reset the password of demo has been sent to demo@example.com.",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void emptyFormIsRefusedAndUnknownDetailsAreReported() throws Exception {
        ForgotPassword screen = openFromLogin();
        EditText loginId = (EditText) screen.findViewById(R.id.edittext_fp_login_id);
        screen.findViewById(R.id.button_fp_submit).performClick();
        // No wait is needed here: the empty-form error is set during the click, before any request
        // could be made.
        assertNotNull(loginId.getError());

        // The reset keeps an earlier toast from ending the following wait.
        ShadowToast.reset();
        loginId.setText("nobody");
        screen.findViewById(R.id.button_fp_submit).performClick();
        // Once the login id is filled in, the submit clears the error and the request is sent.
        assertNull(loginId.getError());
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No user matches the given details.", ShadowToast.getTextOfLatestToast());
    }
}
