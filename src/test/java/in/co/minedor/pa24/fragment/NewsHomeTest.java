/*
 * Opens Home as if a notification had been clicked that forwards to screen 19, and waits for the
 * daily update screen to show its content. It checks the values shown: the provider name, a price,
 * the weather, one power-cut row, one water-cut row and two horoscope rows. It then checks that
 * the downloaded update is kept as a file and that a positive value is stored under a preference
 * key.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The daily update (prices, weather, power/water cuts, horoscope). */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

    @Test
    public void dailyUpdateNotificationDownloadsAndShowsTodaysUpdate() throws Exception {
        // Only the forward target is passed; the action extra is left out.
        final Home home = NewsTestSupport.forwardedHome(19, null);
        AppTestSupport.waitFor(() -> top(home) instanceof NewsHome
                && top(home).getView().findViewById(R.id.nh_ll_top_container).getVisibility() == View.VISIBLE);
        View v = top(home).getView();
        assertEquals("City Times", ((TextView) v.findViewById(R.id.nh_tv_daily_news_update_provider)).getText().toString());
        assertEquals("61000", ((TextView) v.findViewById(R.id.nh_tv_yesterday_gold_price)).getText().toString());
        assertEquals("Clear sky", ((TextView) v.findViewById(R.id.nh_tv_weather_today)).getText().toString());
        assertEquals(1, ((LinearLayout) v.findViewById(R.id.nh_ll_light_cut_detail_container)).getChildCount());
        assertEquals(1, ((LinearLayout) v.findViewById(R.id.nh_ll_water_cut_detail_container)).getChildCount());
        LinearLayout zodiac = v.findViewById(R.id.nh_ll_zodiac_prediction_detail_container);
        assertEquals(2, zodiac.getChildCount());
        // The horoscope rows reuse a layout whose timing view holds the sign name.
        assertEquals("Aries", ((TextView) zodiac.getChildAt(0).findViewById(R.id.lwcd_tv_timing)).getText().toString());
        // Kept in app-private storage and the download day noted.
        assertTrue(new File(AppUtilities.getAppPrivateStoragePath("1", "dailyNewsUpdate.xml")).exists());
        assertTrue(AppUtilities.readLongFromPref("116") > 0);
    }
}
