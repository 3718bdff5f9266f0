/*
 * Exercises the information tile (110) and the documents tile (111) of the org dashboard. Each
 * list is fetched from the server into the local database, and a row's download icon saves the
 * file to a local path and marks its record downloaded. Clicking a row shows CSV information
 * in-app as a table, or hands a document to another app through an ACTION_VIEW intent. Every test
 * starts from ShopScreens.freshDevice and opens the dashboard with Screens.dashboard.
 */
package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.OrgCsvInfoCO;
import in.co.minedor.pa24.co.OrgFileCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Information tables and documents from the organization dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
public class OrgInformationTest {

    @Before
    public void freshDevice() throws Exception {
        ShopScreens.freshDevice();
    }

    @Test
    public void informationTableIsFetchedDownloadedAndShown() throws Exception {
        Activity home = Screens.dashboard();
        Screens.clickTile(home, 110);
        assertTrue(Screens.top(home) instanceof OrgCsvInfoList);
        // The test waits on two things, first the single record stored in the database and then
        // the adapter count, because the list is filled only after the fetch.
        AppTestSupport.waitFor(() -> AppDbUtilities.getOrgCsvInfoCOList("24").size() == 1);

        RecyclerView list = Screens.top(home).getView().findViewById(R.id.il_rv_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, 0).findViewById(R.id.ocii_iv_download).performClick();
        // "1101" is the information item's code; isDownloaded turns true once the file is saved.
        AppTestSupport.waitFor(() -> OrgCsvInfoCO.getOrgCsvInfoCO("1101").isDownloaded);
        OrgCsvInfoCO info = OrgCsvInfoCO.getOrgCsvInfoCO("1101");
        assertTrue(new File(info.localPath).exists());
        assertTrue(info.localPath.endsWith("committee.csv"));
        // saving the downloaded copy keeps the status it was stored with
        assertEquals("A", info.status);
        // the first member has no phone and no id: the empty fields at the line's end still make a row
        Path copy = new File(info.localPath).toPath();
        // Replacing "5550100400,1" with "," in the saved copy leaves the first member's line
        // ending in empty fields. The table below must still show that row, as "Asha Verma"
        // proves.
        Files.write(copy, new String(Files.readAllBytes(copy), StandardCharsets.UTF_8).replace("5550100400,1", ",").getBytes(StandardCharsets.UTF_8));

        Screens.row(list, 0).findViewById(R.id.ocii_ll_container).performClick();
        assertTrue(Screens.top(home) instanceof ViewCsvInformation);
        View table = Screens.top(home).getView().findViewById(R.id.vci_tl_information);
        assertNotNull(ShopScreens.withText(table, "Asha Verma"));
        assertNotNull(ShopScreens.withText(table, "Phone"));
        // "Phone" is a header cell and "5550100001" a value cell, so both the header and the data
        // rows are laid out.
        assertNotNull(ShopScreens.withText(table, "5550100001"));
        assertNotNull(ShopScreens.withText(table, "Mohan Kumar"));

        // the search dialog offers "ALL" and the three shown columns, once only when its view is made again
        Screens.top(home).getView().findViewById(R.id.vci_rl_search).performClick();
        // The search dialog is a fragment tagged "LOCAL_DIALOG"; executePendingTransactions makes
        // it findable right after the click.
        FragmentManager fragments = ((AppCompatActivity) home).getSupportFragmentManager();
        fragments.executePendingTransactions();
        Fragment search = fragments.findFragmentByTag("LOCAL_DIALOG");
        // Detaching and then attaching rebuilds the dialog's view, so the column spinner is filled
        // a second time. A count of 4 ("ALL" plus three columns) shows the entries were not
        // appended again, which would give 7.
        fragments.beginTransaction().detach(search).commitNow();
        fragments.beginTransaction().attach(search).commitNow();
        assertEquals(4, ((Spinner) search.getView().findViewById(R.id.srsc_spinner_columns)).getAdapter().getCount());
    }

    @Test
    public void aDeletedCopyIsFetchedAgainOnView() throws Exception {
        Activity home = Screens.dashboard();
        Screens.clickTile(home, 110);
        AppTestSupport.waitFor(() -> AppDbUtilities.getOrgCsvInfoCOList("24").size() == 1);
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.il_rv_list);
        Screens.row(list, 0).findViewById(R.id.ocii_iv_download).performClick();
        AppTestSupport.waitFor(() -> OrgCsvInfoCO.getOrgCsvInfoCO("1101").isDownloaded);

        // Deleting the local copy clears isDownloaded at once, so it is asserted without waiting.
        Screens.row(list, 0).findViewById(R.id.ocii_iv_delete).performClick();
        assertTrue(!OrgCsvInfoCO.getOrgCsvInfoCO("1101").isDownloaded);
        // Clicking a row whose copy is gone downloads it again instead of opening it, and
        // OrgCsvInfoList stays on top afterwards.
        Screens.row(list, 0).findViewById(R.id.ocii_ll_container).performClick();
        AppTestSupport.waitFor(() -> OrgCsvInfoCO.getOrgCsvInfoCO("1101").isDownloaded);
        assertTrue(Screens.top(home) instanceof OrgCsvInfoList);
    }

    @Test
    public void documentIsFetchedDownloadedAndOpenedOutside() throws Exception {
        Activity home = Screens.dashboard();
        Screens.clickTile(home, 111);
        assertTrue(Screens.top(home) instanceof OrgFileList);
        AppTestSupport.waitFor(() -> AppDbUtilities.getOrgFileCOList("24").size() == 1);

        RecyclerView list = Screens.top(home).getView().findViewById(R.id.dl_rv_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, 0).findViewById(R.id.ofi_iv_download).performClick();
        // The document's record turns downloaded asynchronously; the test then checks its .txt
        // path, its kept status "A" and that the file exists.
        AppTestSupport.waitFor(() -> AppDbUtilities.getOrgFileCOList("24").get(0).isDownloaded);
        OrgFileCO file = AppDbUtilities.getOrgFileCOList("24").get(0);
        assertTrue(file.localPath.endsWith(".txt"));
        assertEquals("A", file.status);
        assertTrue(new File(file.localPath).exists());

        // Every intent started so far is drained, so the next one read is the one started by the
        // row click.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier starts (the dashboard's permission request)
        }
        Screens.row(list, 0).findViewById(R.id.ofi_ll_container).performClick();
        // The row click starts an ACTION_VIEW intent whose data path is the downloaded file's
        // local path.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file.localPath, view.getData().getPath());
    }
}
