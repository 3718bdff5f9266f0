/*
 * Robolectric tests drive the Home activity from the dashboard's ad to the advertiser's page, then
 * into the shop's product list, its category tabs, a product's detail and the cart. They check
 * both what the screens show and what is stored through AppDbUtilities. openShop is the shared
 * start of both tests and ends with the shop's product list on top and the shop's two categories
 * stored. showCategory and rowWith then find tabs and rows by their visible text. Data arrives
 * asynchronously, so each test waits with AppTestSupport.waitFor before it asserts.
 */
package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.OrgProductCategoryCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Advertiser details, a shop's products by category, and cart and totals: the
 * dashboard's ad leads to the advertiser's page, whose in-app link opens the shop's products.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Runs before each test, so every test starts on a device whose shared storage is mounted.
     */
    @Before
    public void freshDevice() throws Exception {
        ShopScreens.freshDevice();
    }

    /** Logs in, opens the dashboard ad, waits for the advertiser's full details, follows the in-app link. */
    static Activity openShop() throws Exception {
        Activity home = Screens.dashboard();
        RecyclerView tiles = Screens.top(home).getView().findViewById(R.id.app_recycler_view_list);
        // The ad sits in the first dashboard tile, and clicking its container is expected to push
        // ViewAdDetail on top.
        Screens.row(tiles, 0).findViewById(R.id.mwad_od_container).performClick();
        assertTrue(Screens.top(home) instanceof ViewAdDetail);
        View ad = Screens.top(home).getView();
        TextView bigDescription = ad.findViewById(R.id.vad_tv_big_description);
        // The big description only appears once the full details have arrived, so the business
        // name is read only after this wait.
        AppTestSupport.waitFor(() -> "Milk, fruits and groceries at your door.".contentEquals(bigDescription.getText()));
        assertEquals("Fresh Mart", ((TextView) ad.findViewById(R.id.vad_tv_business_name)).getText().toString());

        ad.findViewById(R.id.vad_rl_app_link_container).performClick();
        assertTrue(Screens.top(home) instanceof ProductList);
        // Org code "41" is the shop. Waiting until both of its categories are stored lets
        // showCategory find both tabs.
        AppTestSupport.waitFor(() -> AppDbUtilities.getOrgProductCategoryCOListByOrgCode("41").size() == 2);
        return home;
    }

    /** Clicks the category tab with this name and waits until its products are listed. */
    static RecyclerView showCategory(Activity home, String name, int products) throws Exception {
        View shop = Screens.top(home).getView();
        RecyclerView tabs = shop.findViewById(R.id.pl_rv_tab_list);
        // Both tab rows must be bound before the loop reads rows 0 and 1. Every tab whose row
        // shows the name is clicked.
        AppTestSupport.waitFor(() -> tabs.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View tab = Screens.row(tabs, i);
            if (ShopScreens.withText(tab, name) != null) {
                tab.findViewById(R.id.ti_rl_top_container).performClick();
            }
        }
        RecyclerView list = shop.findViewById(R.id.pi_rv_list);
        // A matching item count alone could still belong to the previous category's list.
        // Requiring row 0 to show that category's first product ("Milk" for Dairy, "Apples"
        // otherwise) waits for the switch.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == products
                && ShopScreens.withText(Screens.row(list, 0), name.equals("Dairy") ? "Milk" : "Apples") != null);
        return list;
    }

    /**
     * Scans every adapter row and returns the first whose view tree shows exactly this text.
     * Otherwise it throws an AssertionError naming the text, so a missing row fails the test
     * clearly.
     */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (ShopScreens.withText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void advertiserLinkOpensTheShopsProductsByCategory() throws Exception {
        // a category cached on a visit to another shop stays when this shop's categories are replaced
        OrgProductCategoryCO otherShops = new OrgProductCategoryCO();
        // Code "1401" belongs to org "42", not to the shop's "41", so replacing the shop's
        // categories must leave it alone.
        otherShops.code = "1401";
        otherShops.orgCode = "42";
        otherShops.categoryName = "Bakery";
        otherShops.saveInDB();
        Activity home = openShop();
        assertEquals(1, AppDbUtilities.getOrgProductCategoryCOListByOrgCode("42").size());
        // the first visit opens the first category once the categories arrive, and searches it
        RecyclerView first = Screens.top(home).getView().findViewById(R.id.pi_rv_list);
        AppTestSupport.waitFor(() -> first.getAdapter().getItemCount() == 2);
        // Searching "curd" narrows the category's two products to one, and an empty query brings
        // both back.
        assertEquals(1, Screens.search((Home) home, first, "curd"));
        assertEquals(2, Screens.search((Home) home, first, ""));
        RecyclerView dairy = showCategory(home, "Dairy", 2);
        assertNotNull(rowWith(dairy, "Curd"));
        // Two products are stored under category 1301, matching the two Dairy rows.
        assertEquals(2, AppDbUtilities.getProductItemListByCatCode("1301").size());
        // Curd's row shows its price formatted as a decimal, "76.0".
        assertNotNull(ShopScreens.withText(rowWith(dairy, "Curd"), "76.0"));

        RecyclerView fruits = showCategory(home, "Fruits", 1);
        assertNotNull(rowWith(fruits, "Apples"));

        // back on the advertiser's page its details show; the shop's second visit opens the first category itself
        ((AppCompatActivity) home).getSupportFragmentManager().popBackStackImmediate();
        View ad = Screens.top(home).getView();
        // isShown requires the website and mobile rows to be visible on screen, not merely present
        // in the view tree.
        assertTrue(ShopScreens.withText(ad.findViewById(R.id.vad_ll_website), "http://www.shop.example").isShown());
        assertTrue(ShopScreens.withText(ad.findViewById(R.id.vad_ll_mobile), "5550100041").isShown());
        ad.findViewById(R.id.vad_rl_app_link_container).performClick();
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.pi_rv_list);
        // On this second visit no tab is clicked, yet the list fills with the first category's two
        // products.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // home: the shop's dashboard, once its org-list row is fetched
        Screens.top(home).getView().findViewById(R.id.pl_button_home).performClick();
        // The dashboard appears only after the org-list row has been fetched, so the test waits
        // for it.
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof OrgDashboard);
        RecyclerView tiles = Screens.top(home).getView().findViewById(R.id.app_recycler_view_list);
        assertEquals("Fresh Mart", ((TextView) Screens.row(tiles, 0).findViewById(R.id.od_tv_org_title)).getText().toString());
    }

    @Test
    public void cartTotalsFollowQuantitiesUnitsTaxAndLimits() throws Exception {
        Activity home = openShop();
        RecyclerView dairy = showCategory(home, "Dairy", 2);
        // The cart icon on Milk's row adds it without leaving the list, and the cart badge counts
        // one product.
        rowWith(dairy, "Milk").findViewById(R.id.pi_iv_my_cart).performClick();
        TextView cartCount = Screens.top(home).getView().findViewById(R.id.pl_tv_my_cart_count);
        assertEquals("1", cartCount.getText().toString());

        RecyclerView fruits = showCategory(home, "Fruits", 1);
        rowWith(fruits, "Apples").findViewById(R.id.pi_rl_rect).performClick();
        assertTrue(Screens.top(home) instanceof ViewProductDetail);
        View detail = Screens.top(home).getView();
        detail.findViewById(R.id.vpd_button_cart).performClick();
        // After adding, the same button switches its label to the remove-from-cart string.
        assertEquals(home.getString(R.string.vpd_remove_from_cart), ((TextView) detail.findViewById(R.id.vpd_button_cart)).getText().toString());
        // Org 41's cart now holds two products, Milk and Apples.
        assertEquals(2, AppDbUtilities.getMyCartOrderProducts("41").size());

        detail.findViewById(R.id.vpd_button_my_cart).performClick();
        assertTrue(Screens.top(home) instanceof MyCart);
        View cart = Screens.top(home).getView();
        TextView total = cart.findViewById(R.id.mc_tv_total);
        // 50 + 120 with the shop's 5 % tax, once its preference has arrived
        AppTestSupport.waitFor(() -> "178.5".contentEquals(total.getText()));
        // Subtotal 50 + 120 = 170, and 5 % of it is 8.5, giving the total of 178.5 waited for
        // above.
        assertEquals("8.5", ((TextView) cart.findViewById(R.id.mc_tv_tax)).getText().toString());

        // apples are priced by weight: 500 Gram of a 120 per Kilogram product
        RecyclerView lines = cart.findViewById(R.id.mc_recycler_view);
        rowWith(lines, "Apples").findViewById(R.id.mc_ll_quantity_selector).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The quantity dialog is looked up by its fragment tag "Dialog". The looper is idled first
        // so the fragment transaction has committed.
        DialogFragment select = (DialogFragment) ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("Dialog");
        ((EditText) select.getView().findViewById(R.id.qms_et_quantity)).setText("500");
        Spinner units = select.getView().findViewById(R.id.qms_spinner_measurement);
        // Selects the spinner entry labelled "Gram" by scanning every item.
        for (int i = 0; i < units.getCount(); i++) {
            if ("Gram".equals(units.getItemAtPosition(i))) units.setSelection(i);
        }
        select.getView().findViewById(R.id.qms_button_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 500 Gram at 120 per Kilogram costs 60. The subtotal is 50 + 60 = 110, the tax is 5.5 and
        // the total is 115.5.
        assertEquals("115.5", total.getText().toString());
        assertEquals("110.0", ((TextView) cart.findViewById(R.id.mc_tv_sub_total)).getText().toString());

        // a counted product stops at 10 units
        View milk = rowWith(lines, "Milk");
        assertTrue(milk.findViewById(R.id.incrementer_iv_increase).isShown() && milk.findViewById(R.id.mc_iv_delete).isShown());
        // Ten clicks starting from 1 would reach 11, but the value stops at 10. The total becomes
        // (10 × 50 + 60) × 1.05 = 588.
        for (int i = 0; i < 10; i++) {
            milk.findViewById(R.id.incrementer_iv_increase).performClick();
        }
        assertEquals("10.0", ((TextView) milk.findViewById(R.id.incrementer_tv_value)).getText().toString());
        assertTrue(ShopScreens.showsMessage(home, "At most 10 of Milk can be ordered at a time."));
        assertEquals("588.0", total.getText().toString());

        cart.findViewById(R.id.mc_rl_bottom_button_container).performClick();
        // The order button opens a dialog carrying the shop's delivery note.
        assertNotNull(ShopScreens.withText(ShopScreens.showingDialog().getWindow().getDecorView(), "Orders placed before 10 am are delivered the same day."));

        rowWith(lines, "Milk").findViewById(R.id.mc_iv_delete).performClick();
        assertEquals(1, AppDbUtilities.getMyCartOrderProducts("41").size());
        // With Milk deleted only the apples remain: 60 plus 3 tax makes 63.
        assertEquals("63.0", total.getText().toString());
    }
}
