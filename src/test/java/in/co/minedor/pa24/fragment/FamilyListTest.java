/*
 * Exercises the family list of community 24, reached from dashboard tile 113, against the seeded
 * families 300 and 301. The first test waits for both families to be stored locally and shown,
 * searches the list through Screens.search, and opens family 301 into ViewFamily. The second test
 * deletes family 300 locally and then looks it up by code through the list's options button, so
 * the family view can only be filled from the server.
 */
package in.co.minedor.pa24.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browse and search the community's families (tile 113) and find one by its code. */
@RunWith(RobolectricTestRunner.class)
public class FamilyListTest {

    @Test
    public void familiesAreFetchedListedAndOpened() throws Exception {
        Home home = Screens.login();
        Screens.clickTile(home, 113);
        assertTrue(Screens.top(home) instanceof FamilyList);
        // Waits for the stored list first and then for the adapter, so both the store and the list
        // on screen hold the two families.
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyListByOrgCode("24").size() == 2);
        RecyclerView rv = Screens.top(home).getView().findViewById(R.id.fl_rv_list);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Meena User", FamilyCO.getFamilyCOByCode("301").getFemaleMemberCO().name);
        // The test does not fix the row order, so the index of User family is worked out from row
        // 0: 0 if row 0 shows it, otherwise 1.
        int user = "User family".equals(((TextView) Screens.row(rv, 0).findViewById(R.id.ofi_tv_name)).getText().toString()) ? 0 : 1;
        assertEquals("User family", ((TextView) Screens.row(rv, user).findViewById(R.id.ofi_tv_name)).getText().toString());
        // search on this first visit, once the fetched families are indexed
        AppTestSupport.waitFor(() -> Screens.search(home, rv, "") == 2 && Screens.search(home, rv, "kumar") == 1);
        // After the searches the empty query shows both families again, and the index is computed
        // afresh before the row is clicked.
        assertEquals(2, Screens.search(home, rv, ""));
        user = "User family".equals(((TextView) Screens.row(rv, 0).findViewById(R.id.ofi_tv_name)).getText().toString()) ? 0 : 1;

        Screens.row(rv, user).findViewById(R.id.ofi_ll_complete_layout).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamily);
        assertEquals("301", ((TextView) Screens.top(home).getView().findViewById(R.id.vf_tv_family_code)).getText().toString());
    }

    @Test
    public void findByCodeAsksTheServerForAFamilyNotStoredHere() throws Exception {
        Home home = Screens.login();
        Screens.clickTile(home, 113);
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyListByOrgCode("24").size() == 2);
        // Removing 300 locally after the fetch means the find-by-code result has to come from the
        // server.
        FamilyCO.getFamilyCOByCode("300").removeFromDB();

        Screens.top(home).getView().findViewById(R.id.fl_fab_options).performClick();
        // Item 0 of the options dialog leads to the find-by-code dialog, which sits under the tag
        // LOCAL_DIALOG.
        Screens.clickDialogItem(0);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        ((EditText) dialog.getView().findViewById(R.id.sfd_et_member_code)).setText("300");
        dialog.getView().findViewById(R.id.sfd_button_continue).performClick();

        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamily);
        // The name is read from the local store, which shows the server reply was stored again
        // under code 300.
        assertEquals("Kumar family", FamilyCO.getFamilyCOByCode("300").name);
        assertEquals("300", ((TextView) Screens.top(home).getView().findViewById(R.id.vf_tv_family_code)).getText().toString());
    }
}
