/*
 * The test starts Home as if a video-news notification had been tapped, then waits for the channel
 * list to show a row. It opens the channel's feed and taps the first item's video image, which
 * opens the YouTube player fragment. top and row are statically imported helpers that read the
 * fragment on top and the bound rows of a list in the running activity.
 */
package in.co.minedor.pa24.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Watch video news. */
@RunWith(RobolectricTestRunner.class)
public class VideoNewsChannelListTest {

    @Test
    public void videoNewsNotificationOpensTheChannelAndPlaysAVideoFullScreen() throws Exception {
        final Home home = NewsTestSupport.forwardedHome(18, "VIDEONEWS");
        AppTestSupport.waitFor(() -> top(home) instanceof VideoNewsChannelList && row(home, R.id.npl_rv_list, 0) != null);
        // The channel stored under type "VIDEONEWS" has code "802", showing the list came from
        // stored data.
        assertEquals("802", AppDbUtilities.getRssChannelCOListByType("VIDEONEWS").get(0).code);

        row(home, R.id.npl_rv_list, 0).findViewById(R.id.npi_ll_complete_layout).performClick();
        // Waiting for row 1 means at least two feed items are bound before the first one is used.
        AppTestSupport.waitFor(() -> top(home) instanceof ViewRssChannelFeeds && row(home, R.id.vrcf_rv_item_list, 1) != null);
        // The YouTube channel feed yields one item per entry, keyed by its video id.
        assertEquals(2, AppDbUtilities.getRssFeedItemCOListByFeedCode("813").size());

        // Only a video item shows the image wrapper, and its click opens the player.
        assertTrue(row(home, R.id.vrcf_rv_item_list, 0).findViewById(R.id.rfi_iv_video_image_wrapper).isShown());
        row(home, R.id.vrcf_rv_item_list, 0).findViewById(R.id.rfi_iv_video_image_wrapper).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof PlayInYouTubePlayer);
        // The player receives the video id in its "CODE" argument.
        assertTrue(top(home).getArguments().getString("CODE").startsWith("vid000000"));
        // The player goes full screen, so the host hides its action bar.
        AppTestSupport.waitFor(() -> !home.getSupportActionBar().isShowing());
        assertFalse(home.getSupportActionBar().isShowing());
    }
}
