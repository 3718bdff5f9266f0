package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** View a family and walk the family tree (child family from the server, parent family from here). */
@RunWith(RobolectricTestRunner.class)
public class ViewFamilyTest {

    private static String shownCode(Home home) {
        return ((TextView) Screens.top(home).getView().findViewById(R.id.vf_tv_family_code)).getText().toString();
    }

    @Test
    public void walkDownToTheChildFamilyAndBackUp() throws Exception {
        Home home = Screens.login();
        Screens.clickTile(home, 113);
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyListByOrgCode("24").size() == 2);
        // Only the Kumar family (300) stays here: Demo's own family (301) must come from the server.
        FamilyCO.getFamilyCOByCode("301").removeFromDB();
        RecyclerView rv = Screens.top(home).getView().findViewById(R.id.fl_rv_list);
        int kumar = "Kumar family".equals(((TextView) Screens.row(rv, 0).findViewById(R.id.ofi_tv_name)).getText().toString()) ? 0 : 1;
        Screens.row(rv, kumar).findViewById(R.id.ofi_ll_complete_layout).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamily);
        assertEquals("300", shownCode(home));
        // The silent refresh stamps the family.
        AppTestSupport.waitFor(() -> !FamilyCO.getFamilyCOByCode("300").modifiedOnApp.isEmpty());

        // Down: Mohan's only married child is Demo, whose family 301 is fetched (cmnt_fetchSelfFamily).
        Screens.top(home).getView().findViewById(R.id.fn_iv_bottom_family_navigation).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamily && "301".equals(shownCode(home)));
        assertEquals("Meena User", FamilyCO.getFamilyCOByCode("301").getFemaleMemberCO().name);
        // Demo is the logged-in user: his own family may be edited.
        View edit = Screens.top(home).getView().findViewById(R.id.vf_button_edit);
        AppTestSupport.waitFor(() -> edit.getVisibility() == View.VISIBLE);

        // Up: Demo's parent family is known here.
        Screens.top(home).getView().findViewById(R.id.fn_iv_top_family_navigation).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamily && "300".equals(shownCode(home)));
    }

    @Test
    public void aFamilyTheServerNoLongerHasIsRemovedHere() throws Exception {
        Home home = Screens.login();
        Screens.clickTile(home, 113);
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyListByOrgCode("24").size() == 2);
        FamilyCO gone = FamilyCO.getFamilyCOByCode("300");
        gone.code = "399";
        gone.modifiedOnApp = "";
        gone.saveInDB();
        // A notification about that family opens it (FORWARD_TO 8); its silent refresh learns it is gone.
        Intent intent = new Intent(home, Home.class);
        intent.putExtra("IS_NOTIF_CLICK", true);
        intent.putExtra("FORWARD_TO", 8);
        intent.putExtra("CODE", "399");
        home = Robolectric.buildActivity(Home.class, intent).setup().get();
        final Home shown = home;
        AppTestSupport.waitFor(() -> FamilyCO.getFamilyCOByCode("399") == null);
        // The user is told, and OK leads to the community's dashboard.
        Screens.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> Screens.top(shown) instanceof OrgDashboard);
        assertNull(FamilyCO.getFamilyCOByCode("399"));
    }
}
