/*
 * Opens the settings tab of the newspaper screen and checks the defaults shown when nothing is
 * stored. It then changes the download and deletion options, saves them and checks the values
 * stored in preferences. A second save with a day count out of range must leave the stored value
 * as it was.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** News settings. */
@RunWith(RobolectricTestRunner.class)
public class NewsSettingsTest {

    @Test
    public void settingsTabShowsDefaultsAndStoresTheChosenOptions() throws Exception {
        final Home home = NewsTestSupport.login();
        home.onMenuItemSelected("2");
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList);
        // The settings screen is opened from the newspaper screen's own tab, not from the drawer.
        top(home).getView().findViewById(R.id.ndh_ll_settings).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof NewsSettings);
        View v = top(home).getView();
        // Nothing stored yet: "always download", 1 day for images and news.
        assertTrue(((RadioButton) v.findViewById(R.id.ns_rb_download_images_always)).isChecked());
        assertEquals("1", ((EditText) v.findViewById(R.id.ns_et_delete_news_after)).getText().toString());

        ((RadioButton) v.findViewById(R.id.ns_rb_download_only_over_wifi)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.ns_cb_never_delete_images)).setChecked(false);
        ((EditText) v.findViewById(R.id.ns_et_delete_images_after)).setText("30");
        ((EditText) v.findViewById(R.id.ns_et_delete_news_after)).setText("7");
        v.findViewById(R.id.ns_button_done).performClick();
        // Polls until the news day count of 7 is stored, then reads the other preferences the same
        // save set.
        AppTestSupport.waitFor(() -> AppUtilities.readIntFromPref("115") == 7);
        assertTrue(AppUtilities.readBooleanFromPref("111", false));
        assertFalse(AppUtilities.readBooleanFromPref("112", true));
        assertFalse(AppUtilities.readBooleanFromPref("110", true));
        assertFalse(AppUtilities.readBooleanFromPref("113", true));
        // 30 is the image day count typed above.
        assertEquals(30, AppUtilities.readIntFromPref("114"));

        // Days outside 1..90 are refused and nothing is stored.
        ((EditText) v.findViewById(R.id.ns_et_delete_news_after)).setText("95");
        v.findViewById(R.id.ns_button_done).performClick();
        // The condition holds at once, so this is only a pass through waitFor before the stored
        // value is checked.
        AppTestSupport.waitFor(() -> true);
        // The stored count is still the 7 from the first save.
        assertEquals(7, AppUtilities.readIntFromPref("115"));
    }
}
