/*
 * One test logs in as demo, opens the contact list through menu item "9" and waits for contact
 * 1501 to be stored. It opens the first row and checks the name and user code shown. It then
 * presses share and checks that the started chooser wraps an ACTION_SEND intent whose text carries
 * the contact's name.
 */
package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.UserContactCO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View and share a contact (delete is hidden for every status). */
@RunWith(RobolectricTestRunner.class)
public class ViewContactTest {

    @Test
    public void aContactFromTheListIsShownAndShared() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        ContactList list = ContactScreens.waitForScreen(home, ContactList.class);
        // The row exists only once contact 1501 is stored, so the click waits for it.
        AppTestSupport.waitFor(() -> UserContactCO.getUserContactCOByCode("1501") != null);
        ContactScreens.clickRow(list.getView(), R.id.cl_rv_list, 0);

        ViewContact view = ContactScreens.waitForScreen(home, ViewContact.class);
        assertEquals("Asha Verma", ((TextView) view.getView().findViewById(R.id.vc_tv_user_name)).getText().toString());
        assertEquals("1002", ((TextView) view.getView().findViewById(R.id.vc_tv_user_code)).getText().toString());

        view.getView().findViewById(R.id.vc_button_share).performClick();
        // The share button's started intent is a chooser, and the actual send intent is wrapped in
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Asha Verma"));
    }
}
