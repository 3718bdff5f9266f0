/*
 * Covers family news under Robolectric. Tile 114 fetches the org's family news into the local
 * database. A member who opens his own family through CommunityFlows posts an item, which must
 * reach the server's "familyNews" records with his member code and then the local store for family
 * "301". Screens.login gives each test a logged-in Home.
 */
package in.co.minedor.pa24.fragment;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community's family news (tile 114) and posting news for one's own family. */
@RunWith(RobolectricTestRunner.class)
public class OrgFamilyNewsListTest {

    @Test
    public void allFamilyNewsIsFetched() throws Exception {
        Home home = Screens.login();
        Screens.clickTile(home, 114);
        assertTrue(Screens.top(home) instanceof OrgFamilyNewsList);
        // The fetch is asynchronous, so the test waits on the local database, not the screen,
        // until it holds at least the two seeded items for org "24".
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyNewsCOByOrgId("24").size() >= 2);
    }

    @Test
    public void aCloseMemberPostsNewsOfHisFamily() throws Exception {
        Home home = Screens.login();
        ViewFamily family = CommunityFlows.openOwnFamily(home);
        family.getView().findViewById(R.id.vf_button_add_news).performClick();
        // The add-news button opens CreateFamilyNews through a fragment transaction, so the test
        // waits until that screen is on top.
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof CreateFamilyNews);
        ((EditText) Screens.top(home).getView().findViewById(R.id.cfn_et_title)).setText("New house");
        ((EditText) Screens.top(home).getView().findViewById(R.id.cfn_et_desc)).setText("We moved to a new house.");
        Screens.top(home).getView().findViewById(R.id.cfn_button_publish).performClick();
        // Publishing is asynchronous; the item is found among the server's familyNews records by
        // its title.
        AppTestSupport.waitFor(() -> AppTestSupport.server().records("familyNews").stream()
                .anyMatch(n -> "New house".equals(n.get("title").getAsString())));
        // The posted record carries addedByMemberCode "401".
        assertEquals("401", AppTestSupport.server().records("familyNews").stream()
                .filter(n -> "New house".equals(n.get("title").getAsString())).findFirst().get().get("addedByMemberCode").getAsString());
        // After the server accepts the item, it is also stored locally under family code "301".
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyNewsCOByFamilyCode("301").stream().anyMatch(n -> "New house".equals(n.title)));
    }
}
