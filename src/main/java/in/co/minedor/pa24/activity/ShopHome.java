/*
 * Home screen for the shop variant, with the organisation id fixed at "24". It sets the layout and
 * may wipe the local database. It then seeds product data when none exists for that organisation,
 * builds the drawer, and loads the first fragment. Logged-out users get no user info in the drawer
 * header, and logged-in users get no login item.
 */
package in.co.minedor.pa24.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.View;

import in.co.minedor.pa24.R;
import in.co.minedor.pa24.co.ProductItem;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ShopAppCustomizations;

import java.util.ArrayList;

public class ShopHome extends Home {
    private static final String TAG = ShopHome.class.getSimpleName();
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            orgId = "24";

            onCreateExtra(R.layout.a_shop_home, TAG);

            initializeApp();

            initNavigationView();

            if (!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
                NavigationView navigationView = (NavigationView) findViewById(R.id.home_navigation_view);
                navigationView.getHeaderView(0).findViewById(R.id.drawer_rl_user_info_container).setVisibility(View.GONE);
            }

            loadFirstFragment();
        } catch (Exception ex) {
            AppUtilities.processException(ex, "ShopHome onCreate", null, TAG + " : " + AppUtilities.dumpIntent(getIntent()));
            // Rethrown after reporting, so a setup failure still ends the activity rather than
            // leaving it half built.
            throw ex;
        }
    }

    @Override
    protected void manageNavigationItems(NavigationView navigationView) {
        if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
            navigationView.getMenu().findItem(R.id.nd_item_login).setVisible(false);
        }
    }

    private void initializeApp() {
        // Two different constant strings, so this is false and the check below rests only on the
        // preference.
        boolean isDevelopment = "PRODUCTION".equals("DEVELOPMENT");

        // The preference defaults to true, so with no saved value the database is cleared.
        if (!isDevelopment && AppUtilities.readBooleanFromPref("CLEAR_DATABASE", Boolean.TRUE)) {
            AppUtilities.clearDatabase();
        }

        // Runs after any clear, so a wiped database is reseeded with products.
        ArrayList<ProductItem> productItemList = AppDbUtilities.getProductItemList(orgId);

        if (AppValidate.isEmpty(productItemList)) {
            ShopAppCustomizations.createProductDatabase();
        }
    }

    private Bundle getOrgIdBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ORG_ID", "24");

        return bundle;
    }
}
