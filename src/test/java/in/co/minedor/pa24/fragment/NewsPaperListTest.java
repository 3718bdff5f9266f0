/*
 * Opens the newspaper list from the drawer and checks that one NEWS channel, code 801, is stored
 * and that two preferences are filled. Tapping the first row opens the channel's feeds. The test
 * checks the channel name, its two feeds and the two stored items of feed 811, and that reading a
 * story opens a web view on the item's link. Finally it saves a second channel, reopens the list
 * and checks that the second row shows its name.
 */
package in.co.minedor.pa24.fragment;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Read a newspaper's RSS news. */
@RunWith(RobolectricTestRunner.class)
public class NewsPaperListTest {

    @Test
    public void newspaperFromTheDrawerShowsItsFeedItemsAndOpensAStory() throws Exception {
        final Home home = NewsTestSupport.login();
        home.onMenuItemSelected("2");
        // Polling on row 0 waits both for the list screen and for its first channel to be bound.
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList && row(home, R.id.npl_rv_list, 0) != null);
        ArrayList<RssChannelCO> channels = AppDbUtilities.getRssChannelCOListByType("NEWS");
        assertEquals(1, channels.size());
        assertEquals("801", channels.get(0).code);
        assertFalse(AppUtilities.readFromPref("103").isEmpty());
        assertFalse(AppUtilities.readFromPref("104").isEmpty());

        // Clicking the row's complete layout, not its home link, opens the channel's feeds.
        row(home, R.id.npl_rv_list, 0).findViewById(R.id.npi_ll_complete_layout).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ViewRssChannelFeeds
                && row(home, R.id.vrcf_rv_item_list, 1) != null);
        assertEquals("City Times", ((TextView) top(home).getView().findViewById(R.id.vrcf_tv_channel_name)).getText().toString());
        // The first feed by sequence (Local) is opened and its two items are stored.
        RssChannelCO channel = RssChannelCO.getRssChannelCOByCode("801");
        // Two feeds are stored for channel 801, and feed 811 is the one whose items are checked
        // next.
        assertEquals(2, channel.getRssChannelFeedCOList(true).size());
        ArrayList<RssFeedItemCO> items = AppDbUtilities.getRssFeedItemCOListByFeedCode("811");
        assertEquals(2, items.size());
        assertTrue(((TextView) row(home, R.id.vrcf_rv_item_list, 0).findViewById(R.id.rfi_tv_title)).getText().length() > 0);

        row(home, R.id.vrcf_rv_item_list, 0).findViewById(R.id.rfi_rl_read_full_story).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ShowWebView);
        // The web view is given the story's link in its CODE argument.
        assertTrue(top(home).getArguments().getString("CODE").startsWith("http://www.citytimes.example/local/"));

        // A second channel of the same group shows its name under the group's one header.
        AppController.gson.fromJson("{code:'803',title:'Evening Post',type:'NEWS',national:false,epaper:false,completeNews:false,rating:'1'}", RssChannelCO.class).saveInDB(false);
        // Selecting the menu item again builds a fresh list, which picks up the channel just
        // saved.
        home.onMenuItemSelected("2");
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList && row(home, R.id.npl_rv_list, 1) != null);
        // isShown is true only when the view and all its parents are visible, so the second row's
        // name really is on screen.
        assertTrue(row(home, R.id.npl_rv_list, 1).findViewById(R.id.npi_tv_name).isShown());
    }
}
