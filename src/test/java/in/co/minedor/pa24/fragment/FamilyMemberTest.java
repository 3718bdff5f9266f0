package in.co.minedor.pa24.fragment;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyMemberCO;

import static org.junit.Assert.assertEquals;

/** Job J3: view a family member and edit it (cmnt_editFamilyMember). */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {

    @Test
    public void aCloseMemberEditsHisOwnRecord() throws Exception {
        Home home = Screens.login();
        ViewFamily family = CommunityFlows.openOwnFamily(home);
        family.getView().findViewById(R.id.vf_layout_male_head).findViewById(R.id.fmi_rv_outer_layout).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamilyMember);
        assertEquals("Demo User", ((TextView) Screens.top(home).getView().findViewById(R.id.vfm_tv_name)).getText().toString());

        Screens.top(home).getView().findViewById(R.id.vfm_button_edit).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof CreateFamilyMember);
        ((EditText) Screens.top(home).getView().findViewById(R.id.cnfm_et_occupation)).setText("Architect");
        Screens.top(home).getView().findViewById(R.id.cnfm_button_add).performClick();

        AppTestSupport.waitFor(() -> "Architect".equals(FamilyMemberCO.getFamilyMemberCOByCode("401").occupation));
        assertEquals("Architect", AppTestSupport.server().records("familyMembers").stream()
                .filter(m -> "401".equals(m.get("code").getAsString())).findFirst().get().get("occupation").getAsString());
        assertEquals("Demo User", FamilyMemberCO.getFamilyMemberCOByCode("401").name);
    }
}
