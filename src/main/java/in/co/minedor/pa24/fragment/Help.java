/*
 * Displays the static f_help layout and has no behaviour of its own. Initialization, click
 * handling and network handling are all empty, refresh is turned off, and the only override with
 * an effect passes the class-name tag to the base onCreateExtra.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

public class Help extends AbstractFragment {

    // Developer
    private String TAG = Help.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_help;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View rootView) {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }
}
