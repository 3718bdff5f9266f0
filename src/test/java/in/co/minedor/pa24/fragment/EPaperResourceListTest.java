/*
 * Follows one e-paper through its life. The newspaper list is opened from menu item "2" and
 * channel 801's edition is read. A search is run with the preselected date and edition, then the
 * first page is downloaded, opened in a viewer and deleted. Progress is checked through
 * AppDbUtilities rows and the downloaded file on disk; rows are found with NewsTestSupport.row.
 */
package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.EpaperResourceCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read an e-paper. */
@RunWith(RobolectricTestRunner.class)
public class EPaperResourceListTest {

    @Test
    public void todaysEditionIsFoundDownloadedOpenedAndDeleted() throws Exception {
        final Home home = NewsTestSupport.login();
        home.onMenuItemSelected("2");
        AppTestSupport.waitFor(() -> top(home) instanceof NewsPaperList && row(home, R.id.npl_rv_list, 0) != null);
        // A positive height shows that the read-paper area of the first row has been laid out
        // before it is clicked.
        assertTrue(row(home, R.id.npl_rv_list, 0).findViewById(R.id.npi_rl_read_paper).getHeight() > 0);
        row(home, R.id.npl_rv_list, 0).findViewById(R.id.npi_rl_read_paper).performClick();
        // Editions are fetched after the screen opens, so the wait also requires channel 801's
        // editions in the local store.
        AppTestSupport.waitFor(() -> top(home) instanceof EPaperResourceList
                && !AppDbUtilities.getEpaperEditionCOListByChannelCode("801").isEmpty());

        top(home).getView().findViewById(R.id.eprl_rl_search).performClick();
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG") != null);
        final DialogFragment search = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        // Today's date and the only edition are preselected.
        search.getView().findViewById(R.id.sep_button_save).performClick();
        // The search is done once the dialog is gone and a second result row exists; two resources
        // are then stored.
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG") == null
                && row(home, R.id.eprl_rv_list, 1) != null);
        assertEquals(2, AppDbUtilities.getEpaperResourceCOList().size());

        row(home, R.id.eprl_rv_list, 0).findViewById(R.id.epri_iv_download).performClick();
        // The download runs in the background and is finished once the first resource's file info
        // reports a local file.
        AppTestSupport.waitFor(() -> AppDbUtilities.getEpaperResourceCOList().get(0).getFileInfoCO().isLocalFilePresent());
        EpaperResourceCO page = AppDbUtilities.getEpaperResourceCOList().get(0);
        File file = new File(page.getFileInfoCO().localPath);
        // The file must sit in a folder named NewsPaper and must not be empty.
        assertTrue(file.getParent().endsWith("NewsPaper"));
        assertTrue(file.length() > 0);

        row(home, R.id.eprl_rv_list, 0).findViewById(R.id.epri_ll_container).performClick();
        // Clicking the row starts an ACTION_VIEW intent for the local file typed image/png; the
        // activity shadow records that intent instead of launching anything.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());

        // Delete removes the file from disk, and the stored resource no longer reports a local
        // file; the resource itself stays, since get(0) still returns it.
        row(home, R.id.eprl_rv_list, 0).findViewById(R.id.epri_iv_delete).performClick();
        assertFalse(file.exists());
        assertFalse(AppDbUtilities.getEpaperResourceCOList().get(0).getFileInfoCO().isLocalFilePresent());
    }
}
