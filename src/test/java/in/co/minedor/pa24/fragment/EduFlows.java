package in.co.minedor.pa24.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.fail;

/** Test steps shared by the education tests (also common/): join the school EDU031 by its code and open its dashboard. */
public final class EduFlows {

    private EduFlows() {
    }

    /** Joins Sunrise School (org 31) and opens its dashboard from ManageOrgList; its refresh stores the student list. */
    public static OrgDashboard openSchoolDashboard(Home home) throws Exception {
        home.onMenuItemSelected("15");
        Screens.top(home).getView().findViewById(R.id.mol_button_add_new).performClick();
        Screens.top(home).getView().findViewById(R.id.button_addorg_join_organization).performClick();
        JoinOrgByCode join = (JoinOrgByCode) Screens.top(home);
        ((EditText) join.getView().findViewById(R.id.edittext_joinorg_org_code)).setText("edu031");
        join.getView().findViewById(R.id.button_joinorg_join).performClick();
        AppTestSupport.waitFor(() -> AppDbUtilities.isOrganizationJoined("31"));

        home.onMenuItemSelected("15");
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.mol_rv_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) Screens.row(list, i).findViewById(R.id.textview_listitem_name)).getText().toString().startsWith("Sunrise School")) {
                Screens.row(list, i).findViewById(R.id.relativelayout_listitem_rect).performClick();
                AppTestSupport.waitFor(() -> !AppUtilities.readFromPrefForOrg("31", "STUDENT_LIST").isEmpty());
                return (OrgDashboard) Screens.top(home);
            }
        }
        fail("Sunrise School not listed");
        return null;
    }

    /** Clicks the dashboard tile with the given code. */
    public static void clickTile(Home home, int code) throws Exception {
        Screens.clickTile(home, code);
    }

    public static Fragment top(Home home) {
        return Screens.top(home);
    }

    /** The page of the given class among the tabs of a tabbed screen, once the pager has made it. */
    static <T extends Fragment> T page(Fragment tabs, Class<T> cls) throws Exception {
        AppTestSupport.waitFor(() -> find(tabs, cls) != null);
        return find(tabs, cls);
    }

    private static <T extends Fragment> T find(Fragment tabs, Class<T> cls) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }
}
