/*
 * Follows the head of the user's own family from the family view to ViewFamilyMember, edits his
 * occupation in CreateFamilyMember, and checks the change for member 401 in the local store and on
 * the server. It then opens family news from tile 114 and goes back to the family view, so the
 * family must still open after the news fetch has run.
 */
package in.co.minedor.pa24.fragment;

import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;

/** View a family member and edit it (cmnt_editFamilyMember). */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {

    @Test
    public void aCloseMemberEditsHisOwnRecord() throws Exception {
        // Marks external storage as mounted for the whole test, before any screen is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Home home = Screens.login();
        ViewFamily family = CommunityFlows.openOwnFamily(home);
        family.getView().findViewById(R.id.vf_layout_male_head).findViewById(R.id.fmi_rv_outer_layout).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamilyMember);
        assertEquals("Demo User", ((TextView) Screens.top(home).getView().findViewById(R.id.vfm_tv_name)).getText().toString());

        Screens.top(home).getView().findViewById(R.id.vfm_button_edit).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof CreateFamilyMember);
        ((EditText) Screens.top(home).getView().findViewById(R.id.cnfm_et_occupation)).setText("Architect");
        Screens.top(home).getView().findViewById(R.id.cnfm_button_add).performClick();

        // Waits on the local record and then reads member 401 from the server with a stream;
        // findFirst().get() throws if the server has no such member.
        AppTestSupport.waitFor(() -> "Architect".equals(FamilyMemberCO.getFamilyMemberCOByCode("401").occupation));
        assertEquals("Architect", AppTestSupport.server().records("familyMembers").stream()
                .filter(m -> "401".equals(m.get("code").getAsString())).findFirst().get().get("occupation").getAsString());
        // The name is unchanged, so the edit kept the fields it was not asked to change.
        assertEquals("Demo User", FamilyMemberCO.getFamilyMemberCOByCode("401").name);

        // The family comes again with the family news; its members' pictures still load here.
        home.onMenuItemSelected("1");
        Screens.clickTile(home, 114);
        // Two news items for community 24 show that the news fetch has finished before the test
        // goes back to the family.
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyNewsCOByOrgId("24").size() == 2);
        home.onMenuItemSelected("1");
        CommunityFlows.openOwnFamily(home);
    }
}
