package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

/** Test steps shared by the community tests: open Demo's own family (301) from the family list. */
final class CommunityFlows {

    private CommunityFlows() {
    }

    static ViewFamily openOwnFamily(Home home) throws Exception {
        Screens.clickTile(home, 113);
        AppTestSupport.waitFor(() -> AppDbUtilities.getFamilyListByOrgCode("24").size() == 2);
        RecyclerView rv = Screens.top(home).getView().findViewById(R.id.fl_rv_list);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        int user = "User family".equals(((TextView) Screens.row(rv, 0).findViewById(R.id.ofi_tv_name)).getText().toString()) ? 0 : 1;
        Screens.row(rv, user).findViewById(R.id.ofi_ll_complete_layout).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewFamily);
        View edit = Screens.top(home).getView().findViewById(R.id.vf_button_edit);
        // Closeness to the logged-in member is worked out in the background.
        AppTestSupport.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        return (ViewFamily) Screens.top(home);
    }
}
