/*
 * Saves a news item from a paper's feed, waits until its image has been downloaded, and then works
 * from the saved tab of the news list. From there it shares the item twice, once as an image file
 * and once as text, and finally unsaves it. Navigation goes through Home's menu and back stack,
 * the saved item is checked in AppDbUtilities, and the share dialog's list is driven by
 * shareOption. The chooser intents Home starts are read from Robolectric's activity shadow in the
 * order they were started.
 */
package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save, download and share news items. */
@RunWith(RobolectricTestRunner.class)
public class SavedRssFeedItemListTest {

    @Test
    public void savedItemIsListedAndItsDownloadedImageAndTextAreShared() throws Exception {
        final Home home = NewsTestSupport.login();
        home.onMenuItemSelected("2");
        // Waiting for row 0 as well as for the fragment type ensures the paper list has loaded
        // before it is tapped.
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList && row(home, R.id.npl_rv_list, 0) != null);
        row(home, R.id.npl_rv_list, 0).findViewById(R.id.npi_ll_complete_layout).performClick();
        // Requiring row 1 means the feed has at least two items loaded, not just its first.
        AppTestSupport.waitFor(() -> top(home) instanceof ViewRssChannelFeeds && row(home, R.id.vrcf_rv_item_list, 1) != null);

        row(home, R.id.vrcf_rv_item_list, 0).findViewById(R.id.rfi_button_save).performClick();
        // Tapping the image wrapper starts the image download; the wait below needs both the saved
        // flag and isDownloaded.
        row(home, R.id.vrcf_rv_item_list, 0).findViewById(R.id.rfi_iv_image_wrapper).performClick();
        AppTestSupport.waitFor(() -> AppDbUtilities.getSavedRssFeedItemCOList().size() == 1
                && AppDbUtilities.getSavedRssFeedItemCOList().get(0).getFileInfoCO().isDownloaded);
        final RssFeedItemCO saved = AppDbUtilities.getSavedRssFeedItemCOList().get(0);
        FileInfoCO image = saved.getFileInfoCO();
        // The downloaded file must sit in a News folder and be non-empty.
        assertTrue(image.localPath.contains(File.separator + "News" + File.separator));
        assertTrue(new File(image.localPath).length() > 0);

        // Back to the news list, then its "saved" tab.
        home.getSupportFragmentManager().popBackStack();
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList);
        top(home).getView().findViewById(R.id.ndh_ll_saved).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof SavedRssFeedItemList && row(home, R.id.npl_rv_list, 0) != null);
        // The saved tab reuses the npl_rv_list id and must show only the one saved item.
        assertEquals(1, NewsTestSupport.list(home, R.id.npl_rv_list).getAdapter().getItemCount());

        row(home, R.id.npl_rv_list, 0).findViewById(R.id.rfi_button_share).performClick();
        shareOption(1);
        // Each share starts a chooser whose EXTRA_INTENT wraps the actual share intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", shared.getType());
        // Option 1 shares the downloaded JPEG through a file URI of its local path.
        assertEquals(Uri.fromFile(new File(image.localPath)), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        row(home, R.id.npl_rv_list, 0).findViewById(R.id.rfi_button_share).performClick();
        shareOption(0);
        shared = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        // Option 0 shares plain text that includes the item's title.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(saved.title));

        // Unsaving from the saved list clears the flag in the DB.
        row(home, R.id.npl_rv_list, 0).findViewById(R.id.rfi_button_save).performClick();
        // This is asserted without waiting, so unsaving must clear the flag in the DB before the
        // click returns.
        assertTrue(AppDbUtilities.getSavedRssFeedItemCOList().isEmpty());
    }

    /**
     * The adapter builds a real item view to pass to the click, and the looper is drained
     * afterwards so the started share intent can be read right away.
     */
    private static void shareOption(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        options.performItemClick(options.getAdapter().getView(which, null, options), which, which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
