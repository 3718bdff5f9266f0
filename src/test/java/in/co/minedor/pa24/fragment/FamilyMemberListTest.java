/*
 * Opens the matrimonial profile list of community 24 from tile 112 and waits for its single seeded
 * profile, Kiran Kumar, to be stored and shown. It checks search with a hit, a miss and an empty
 * query, then opens the profile into ViewFamilyMemberMatrimonial.
 */
package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;

/** The matrimonial profiles of the community (tile 112), searched, and one profile. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberListTest {

    @Test
    public void profilesAreFetchedAndOneIsOpened() throws Exception {
        Home home = Screens.login();
        Screens.clickTile(home, 112);
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyMemberListByMatrimonial("24").size() == 1);
        assertEquals("Kiran Kumar", AppDbUtilities.getFamilyMemberListByMatrimonial("24").get(0).name);
        RecyclerView rv = Screens.top(home).getView().findViewById(R.id.fml_rv_list);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // search on this first visit, once the fetched profiles are indexed
        AppTestSupport.waitFor(() -> Screens.search(home, rv, "") == 1 && Screens.search(home, rv, "kiran") == 1);
        // A query with no match empties the list, and the empty query brings the one profile back
        // before its row is clicked.
        assertEquals(0, Screens.search(home, rv, "nobody"));
        assertEquals(1, Screens.search(home, rv, ""));
        Screens.row(rv, 0).findViewById(R.id.fmi_rv_outer_layout).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamilyMemberMatrimonial);
    }
}
