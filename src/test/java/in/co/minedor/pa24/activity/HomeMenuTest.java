/*
 * Checks two drawer entries of Home and the Contact us button on Login. Contact us from Login
 * starts ShowPage with the contact layout. Contact us from the drawer (code "13") puts a ContactUs
 * fragment in the main frame. Both are judged by whether the app's WhatsApp number string appears
 * on screen. Tell a friend (code "14") starts a chooser that wraps a plain-text share carrying the
 * store link.
 */
package in.co.minedor.pa24.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.fragment.ContactUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Contact us, from Login and from the drawer, and tell a friend from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * Searches depth first for a TextView whose text has exactly this content. contentEquals
     * compares the characters, so styled text matches too. Visibility is not checked.
     */
    private static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void contactUsOpensFromLoginAndFromTheDrawer() throws Exception {
        AppTestSupport.server();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.button_login_contact_us).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(ShowPage.class.getName(), next.getComponent().getClassName());
        // The layout resource id arrives in the LAYOUT_NAME extra. The default of 0 makes a
        // missing extra fail the assertion.
        assertEquals(R.layout.f_org_contact_us, next.getIntExtra("LAYOUT_NAME", 0));
        ShowPage page = Robolectric.buildActivity(ShowPage.class, next).setup().get();
        // the page tells how to reach the organisation: the WhatsApp number the app names
        assertTrue(showsText(page.getWindow().getDecorView(), page.getString(R.string.contact_us_whatsapp_number)));

        // Logging in through AppTestSupport returns the activity the login ended on, cast here to
        // Home.
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("13");
        // The fragment transaction runs on the main looper, so it must be idled before
        // findFragmentById can see the new fragment.
        shadowOf(getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
        assertTrue(shown instanceof ContactUs);
        assertTrue(showsText(shown.getView(), home.getString(R.string.contact_us_whatsapp_number)));
    }

    @Test
    public void tellAFriendSharesTheStoreLink() throws Exception {
        Activity home = AppTestSupport.login("demo", "demo123");
        ((Home) home).onMenuItemSelected("14");
        // The chooser is what gets started. The actual share intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String app = home.getString(R.string.app_name);
        assertEquals(app, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is "Shared from ", the app name, " :", a blank line, then the app name again
        // followed by the store link.
        assertEquals("Shared from " + app + " :\n\n" + app + ": https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
