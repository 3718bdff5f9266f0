/*
 * Activity that only shows the layout whose resource id arrives in the "LAYOUT_NAME" extra, with
 * no refresh, menu items, clicks or network handling.
 */
package in.co.minedor.pa24.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import in.co.minedor.pa24.R;
import in.co.minedor.pa24.co.NetworkResult;

public class ShowPage extends AbstractActivity implements View.OnClickListener {

    private static final String TAG = ShowPage.class.getSimpleName();

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra holds a layout resource id; without it the contact-us layout is shown.
        setContentView(getIntent().getIntExtra("LAYOUT_NAME", R.layout.f_contact_us));
        setToolbarBgColor();
        createCustomTAG(TAG);
        initializeUIValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }
}
