/*
 * Tests the profile area opened from drawer item "12". A ProfileTab holds a ViewPager with a view
 * page and an EditProfile page, and changes made in EditProfile, EditContactDetails and
 * SelectProfileImage are sent to the server and kept in preferences. Before each test "demo" logs
 * in and the tab opens; page switches the pager and finds the page among the tab's child
 * fragments, and edit looks views up on the edit page. Assertions compare what the screens show,
 * the preferences read through AppUtilities, and the server's "demo" user record that demo()
 * returns.
 */
package in.co.minedor.pa24.fragment;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.GroupChild;
import in.co.minedor.pa24.common.AppUtilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View the profile (drawer 12), edit it, its contact details and its image. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by logIn before each test and shared by the helpers.
     */
    private Home home;

    /** The seed user "demo" as the stand-in holds it. */
    private static JsonObject demo() {
        // The record is looked up on every call, so each read after a save sees the server's
        // current values. If no user has loginId "demo", an AssertionError is thrown.
        for (JsonObject u : AppTestSupport.server().records("users")) {
            if ("demo".equals(u.get("loginId").getAsString())) return u;
        }
        throw new AssertionError("no demo user");
    }

    @Before
    public void logIn() throws Exception {
        home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("12");
        // Idling the main looper completes the fragment transaction from the menu choice, so that
        // tab() can find the ProfileTab.
        shadowOf(getMainLooper()).idle();
    }

    private ProfileTab tab() {
        // Valid only while the profile tab fills home_main_frame; after the contact or image
        // screens replace it, this cast would fail.
        return (ProfileTab) home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
    }

    private <T extends Fragment> T page(Class<T> cls) {
        ViewPager pager = (ViewPager) tab().getView().findViewById(R.id.profile_view_pager);
        // EditProfile is page 1 and any other class maps to page 0, the view page. Idling lets the
        // pager create that page's fragment before the child fragments are searched, and an
        // AssertionError follows if none matches.
        pager.setCurrentItem(cls == EditProfile.class ? 1 : 0);
        shadowOf(getMainLooper()).idle();
        for (Fragment f : tab().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private View edit(int id) {
        // Each call goes through page, so it also switches the pager to the edit page.
        return page(EditProfile.class).getView().findViewById(id);
    }

    @Test
    public void viewPageShowsTheLoggedInUser() {
        ViewProfile view = page(ViewProfile.class);
        ExpandableListAdapter adapter = ((ExpandableListView) view.getView().findViewById(R.id.expandableListView)).getExpandableListAdapter();
        List<String> values = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Every child value of every group is flattened, so membership is checked whatever
            // group holds it.
            for (int c = 0; c < adapter.getChildrenCount(g); c++) values.add(((GroupChild) adapter.getChild(g, c)).value);
        }
        assertTrue(values.contains("1001"));
        assertTrue(values.contains("Demo"));
        assertTrue(values.contains("01-Jan-1990"));
        assertTrue(values.contains("demo@example.com"));
        assertTrue(values.contains("English"));
        // tapping the first header opens its values on the page
        ExpandableListView list = view.getView().findViewById(R.id.expandableListView);
        // Clicking position 0, the first group header, expands it, after which "Demo" is found as
        // a view inside the list.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(getMainLooper()).idle();
        assertNotNull(ShopScreens.withText(list, "Demo"));
    }

    @Test
    public void personalDetailsAndSettingsAreSaved() throws Exception {
        assertEquals("Demo", ((EditText) edit(R.id.ep_et_first_name)).getText().toString());
        ((EditText) edit(R.id.ep_et_last_name)).setText("Kumar");
        edit(R.id.ep_button_save_personal_details).performClick();
        // The lastName preference changes only after the server replies, so the test waits on it
        // before reading the server record.
        AppTestSupport.waitFor(() -> "Kumar".equals(AppUtilities.readFromPref("lastName")));
        assertEquals("Kumar", demo().get("lastName").getAsString());
        // fullName joins first and last name with a space: "Demo" + " " + "Kumar".
        assertEquals("Demo Kumar", AppUtilities.readFromPref("fullName"));
        // The unchanged fields go back as they were shown.
        assertEquals("Male", demo().get("gender").getAsString());
        assertEquals("Service", demo().get("profession").getAsString());
        assertEquals("01-Jan-1990", demo().get("dob").getAsString());
        assertEquals("demo", AppUtilities.readFromPref("loginId"));

        ((CheckBox) edit(R.id.ep_cb_sms_notif)).setChecked(false);
        edit(R.id.ep_button_save_settings).performClick();
        // The default is true, so the wait passes only once smsNotif has actually been stored as
        // false.
        AppTestSupport.waitFor(() -> !AppUtilities.readBooleanFromPref("smsNotif", true));
        assertFalse(demo().get("smsNotif").getAsBoolean());
        assertTrue(demo().get("emailNotif").getAsBoolean());
        // Saving the settings leaves languageCode at "1".
        assertEquals("1", AppUtilities.readFromPref("languageCode"));
    }

    @Test
    public void passwordChangeNeedsMatchingNewAndRightOld() throws Exception {
        EditText old = (EditText) edit(R.id.ep_et_old_password);
        EditText neu = (EditText) edit(R.id.ep_et_new_password);
        EditText confirm = (EditText) edit(R.id.ep_et_confirm_password);
        old.setText("demo123");
        neu.setText("newpass9");
        confirm.setText("newpass8");
        edit(R.id.ep_button_change_password).performClick();
        // A new password and confirmation that differ set an error on the confirm field at once,
        // with no server call to wait for.
        assertNotNull(confirm.getError());

        confirm.setText("newpass9");
        old.setText("wrong123");
        edit(R.id.ep_button_change_password).performClick();
        // Screens show the server's message in a Snackbar.
        AppTestSupport.waitFor(() -> ShopScreens.withText(home.getWindow().getDecorView(), "The old password is wrong.") != null);
        // After the refusal the server's stored password is still the old one.
        assertEquals("demo123", demo().get("_password").getAsString());

        old.setText("demo123");
        edit(R.id.ep_button_change_password).performClick();
        // Success shows in two ways, the server holding the new password and the old-password
        // field being cleared; the confirm field is cleared as well.
        AppTestSupport.waitFor(() -> "newpass9".equals(demo().get("_password").getAsString()) && old.getText().length() == 0);
        assertEquals(0, confirm.getText().length());
    }

    @Test
    public void contactDetailsAreSaved() throws Exception {
        edit(R.id.ep_button_edit_contact_details).performClick();
        shadowOf(getMainLooper()).idle();
        // The contact details screen replaces the profile tab in home_main_frame.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
        assertTrue(shown instanceof EditContactDetails);
        EditText mobile2 = (EditText) shown.getView().findViewById(R.id.edittext_ecd_mobile2);
        assertEquals("5550100001", ((EditText) shown.getView().findViewById(R.id.edittext_ecd_mobile1)).getText().toString());
        mobile2.setText("5550100009");
        shown.getView().findViewById(R.id.button_ecd_submit).performClick();
        AppTestSupport.waitFor(() -> "5550100009".equals(AppUtilities.readFromPref("mobile2")));
        assertEquals("5550100009", demo().get("mobile2").getAsString());
        // Fields that were not edited, such as address1stLine, keep their earlier values.
        assertEquals("12 Main Road", AppUtilities.readFromPref("address1stLine"));
    }

    @Test
    public void newProfileImageIsUploaded() throws Exception {
        edit(R.id.ep_button_change_profile_image).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
        assertTrue(shown instanceof SelectProfileImage);

        // The camera permission is granted up front, so choosing an image can go on to
        // Screens.takePhoto.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The upload passes through a temporary file on external storage, mounted as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shown.getView().findViewById(R.id.button_spi_select_image).performClick();
        Screens.takePhoto(home);

        shown.getView().findViewById(R.id.button_spi_submit).performClick();
        // The server's profileImg for "demo" is set to an uploads URL once the upload completes.
        AppTestSupport.waitFor(() -> demo().get("profileImg").getAsString().contains("/myworld/uploads/"));
        String url = demo().get("profileImg").getAsString();
        // The local FileInfoCO whose code is kept in the profileImgFileCode preference must point
        // to that same URL.
        AppTestSupport.waitFor(() -> url.equals(FileInfoCO.getFileInfoCO(AppUtilities.readFromPref("profileImgFileCode")).remotePath));
    }
}
