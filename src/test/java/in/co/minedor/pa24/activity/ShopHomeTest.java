/*
 * Logs in, marks CLEAR_DATABASE false so the shop-home start counts as a later one, then builds
 * ShopHome. It checks that organisation "24" and its products are in the local database and that
 * the drawer's login item is hidden.
 */
package in.co.minedor.pa24.activity;

import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop-app variant's start seeds the shop's products (a later start: CLEAR_DATABASE already false). */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @Test
    public void laterStartKeepsTheDatabaseAndHidesLogin() throws Exception {
        AppTestSupport.login("demo", "demo123");
        // The flag is written after login and before ShopHome is built, so ShopHome's start sees
        // it as false.
        AppUtilities.writeBooleanToPref("CLEAR_DATABASE", false);
        ShopHome shop = Robolectric.buildActivity(ShopHome.class).setup().get();
        assertNotNull(AppDbUtilities.getCompleteUserOrgById("24").get("ORGANIZATION"));
        // At least one product of organisation "24" must be stored.
        assertTrue(AppDbUtilities.getProductItemList("24").size() > 0);
        NavigationView drawer = shop.findViewById(R.id.home_navigation_view);
        assertFalse(drawer.getMenu().findItem(R.id.nd_item_login).isVisible());
    }
}
