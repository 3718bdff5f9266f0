/*
 * Drives the shop's order flow from start to finish against the test server. placeOrder puts milk
 * in the cart, confirms it, adds an address and picks a payment option. It then waits for the
 * server's new order record and for its local copy. The tests build on it to cancel and rate a
 * cash order, to answer an online payment as failed through the web view's script bridge, and to
 * schedule an order and then stop the schedule from a notification. Another test hands an
 * order-update push to the messaging service and taps the notification it raises.
 */
package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.service.AppFireBaseMessagingService;
import in.co.minedor.pa24.service.AppFireBaseMessagingServiceTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Confirm an order and pay, repeat it on a schedule, and feedback on it:
 * ConfirmOrder is reached from the cart's confirm, on a device holding a registration id.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Runs before each test, so every test starts from ShopScreens' fresh device state.
     */
    @Before
    public void freshDevice() throws Exception {
        ShopScreens.freshDevice();
    }

    /**
     * Runs every task queued on the main looper, so fragments and dialogs committed by a click
     * exist before the next lookup.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Milk in the cart, confirmed there, ConfirmOrder with a new address, the payment option chosen; returns the placed order. */
    private static JsonObject placeOrder(Activity home, int paymentOption) throws Exception {
        // ConfirmOrder is reached only on a device holding a registration id, so one is stored
        // before the cart is opened.
        AppUtilities.storeRegistrationId("device-token-1");
        RecyclerView dairy = ShopTest.showCategory(home, "Dairy", 2);
        // The cart icon on the Milk row adds one unit to the cart.
        ShopTest.rowWith(dairy, "Milk").findViewById(R.id.pi_iv_my_cart).performClick();
        Screens.top(home).getView().findViewById(R.id.pl_rl_my_cart).performClick();
        View cart = Screens.top(home).getView();
        // 50 with the shop's 5 % tax, once its preference has arrived
        AppTestSupport.waitFor(() -> "52.5".contentEquals(((TextView) cart.findViewById(R.id.mc_tv_total)).getText()));
        // Confirming the cart asks first, and the positive button leads on to ConfirmOrder.
        cart.findViewById(R.id.mc_rl_bottom_button_container).performClick();
        ShopScreens.press(ShopScreens.showingDialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(Screens.top(home) instanceof ConfirmOrder);
        View confirm = Screens.top(home).getView();
        // One milk, shown as 1.0.
        assertEquals("1.0", ((TextView) confirm.findViewById(R.id.co_tv_product_count)).getText().toString());
        assertEquals("52.5", ((TextView) confirm.findViewById(R.id.co_tv_total)).getText().toString());
        confirm.findViewById(R.id.co_button_add_new_address).performClick();
        // Lets the address dialog's fragment be committed before it is looked up by tag.
        idle();
        View address = ((DialogFragment) ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        ((EditText) address.findViewById(R.id.ana_et_addr_name)).setText("Home");
        ((EditText) address.findViewById(R.id.ana_et_name)).setText("Demo User");
        ((EditText) address.findViewById(R.id.ana_et_phone)).setText("5550100001");
        ((EditText) address.findViewById(R.id.ana_et_email)).setText("demo@example.com");
        ((EditText) address.findViewById(R.id.ana_et_first_line)).setText("12 Main Road");
        ((EditText) address.findViewById(R.id.ana_et_second_line)).setText("Old Town");
        ((EditText) address.findViewById(R.id.ana_et_pincode)).setText("110001");
        ((EditText) address.findViewById(R.id.ana_et_city)).setText("Delhi");
        address.findViewById(R.id.ana_button_save).performClick();
        // no location for this address
        ShopScreens.press(ShopScreens.showingDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The place-order button shows once an address exists.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.co_button_place_order).getVisibility());

        // The new order is found at the index equal to the old count: with 3 orders already
        // stored, it is record 3.
        int before = AppTestSupport.server().records("orders").size();
        confirm.findViewById(R.id.co_button_place_order).performClick();
        // Option 1 gives a cash order (payType C) and option 0 an online one (payType P), as the
        // tests below check.
        ShopScreens.pick(ShopScreens.showingDialog(), paymentOption);
        AppTestSupport.waitFor(() -> AppTestSupport.server().records("orders").size() == before + 1);
        JsonObject placed = AppTestSupport.server().records("orders").get(before);
        assertEquals("USER_ID", placed.get("userIdType").getAsString());
        assertEquals("1001", placed.get("userIdTypeId").getAsString());
        assertTrue(placed.get("address").getAsString().contains("12 Main Road"));
        // Waits until the order is also stored locally before the cart is checked.
        AppTestSupport.waitFor(() -> Order.getOrderCO(placed.get("code").getAsString()) != null);
        // Placing the order empties the cart of shop 41.
        assertEquals(0, AppDbUtilities.getMyCartOrderProducts("41").size());
        return placed;
    }

    @Test
    public void cashOnDeliveryOrderIsShownCancelledAndRated() throws Exception {
        Activity home = ShopTest.openShop();
        JsonObject placed = placeOrder(home, 1);
        String code = placed.get("code").getAsString();
        assertEquals("C", placed.get("payType").getAsString());
        // After the order is placed, its detail screen opens without any further click.
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewOrderDetail);
        View detail = Screens.top(home).getView();
        assertEquals(placed.get("orderId").getAsString(), ((TextView) detail.findViewById(R.id.vod_tv_order_id)).getText().toString());
        assertNotNull(ShopScreens.withText(detail, "Milk"));
        assertTrue(((TextView) detail.findViewById(R.id.vod_tv_ordered_on)).getText().toString().startsWith("Ordered On : "));

        detail.findViewById(R.id.vod_button_cancel).performClick();
        ShopScreens.press(ShopScreens.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        // Cancelling and confirming sets the local status to A, and the detail screen then shows
        // the aborted text.
        AppTestSupport.waitFor(() -> "A".equals(Order.getOrderCO(code).status));
        assertEquals("Status : " + home.getString(R.string.aborted_status), ((TextView) detail.findViewById(R.id.vod_tv_status)).getText().toString());

        detail.findViewById(R.id.vod_button_feedback).performClick();
        assertTrue(Screens.top(home) instanceof Feedback);
        View feedback = Screens.top(home).getView();
        ((RatingBar) feedback.findViewById(R.id.feedback_rating)).setRating(2f);
        feedback.findViewById(R.id.feedback_button_submit).performClick();
        // A 2-star rating without a comment is refused with the comment-mandatory message, and
        // nothing is sent.
        assertTrue(ShopScreens.showsMessage(home, home.getString(R.string.comment_mandatory_for_less_rating)));
        // Counts the feedback records first, so the new one is found at that index.
        int before = AppTestSupport.server().records("feedback").size();
        ((EditText) feedback.findViewById(R.id.feedback_et_comment)).setText("Delivery was late, so I cancelled.");
        feedback.findViewById(R.id.feedback_button_submit).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().records("feedback").size() == before + 1);
        JsonObject sent = AppTestSupport.server().records("feedback").get(before);
        assertEquals("ORDER", sent.get("forType").getAsString());
        assertEquals(code, sent.get("forTypeId").getAsString());
        assertEquals("41", sent.get("orgCode").getAsString());
        // The float rating 2 is sent as the text "2.0".
        assertEquals("2.0", sent.get("rating").getAsString());
    }

    @Test
    public void payNowAnsweredUnpaidMarksTheOrderFailed() throws Exception {
        Activity home = ShopTest.openShop();
        JsonObject placed = placeOrder(home, 0);
        String code = placed.get("code").getAsString();
        assertEquals("P", placed.get("payType").getAsString());
        // Paying now opens the payment gateway's web view in place of the detail screen.
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof PayUMoneyPGWebView);

        // the browser's part: the gateway's result page of the stand-in calls PayUMoney.success(...)
        WebView browser = Screens.top(home).getView().findViewById(R.id.lpgwv_wv_browser);
        Object bridge = shadowOf(browser).getJavascriptInterface("PayUMoney");
        // Posts the order id as txnid to the payment server's response handler, the way the
        // gateway would, and reads back the result page it returns.
        HttpURLConnection c = (HttpURLConnection) new URL("http://payment-server.example:8080/app/pg/responseHandler").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("txnid=" + placed.get("orderId").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(page);
        }
        // Captures everything between "success(" and the last ");" on a single line, since . does
        // not match line breaks.
        Matcher call = Pattern.compile("success\\((.*)\\);").matcher(page.toString("UTF-8"));
        assertTrue(call.find());
        // Wrapping the captured arguments in brackets lets them parse as a JSON array: "a","b","c"
        // becomes ["a","b","c"].
        JsonArray args = JsonParser.parseString("[" + call.group(1) + "]").getAsJsonArray();
        // The bridge is called by reflection with the page's three arguments, through its
        // success(String, String, String) method, just as the page's script would call it.
        bridge.getClass().getMethod("success", String.class, String.class, String.class)
                .invoke(bridge, args.get(0).getAsString(), args.get(1).getAsString(), args.get(2).getAsString());

        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewOrderDetail);
        Order order = Order.getOrderCO(code);
        // Answering unpaid marks both the payment and the order as F.
        assertEquals("F", order.payStatus);
        assertEquals("F", order.status);

        // the shop, reached through its ad, is fetched before its dashboard opens
        Screens.top(home).getView().findViewById(R.id.vod_button_shop_home).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof OrgDashboard);
    }

    @Test
    public void anOrderAcceptedByPushShowsItsLinesWhenTapped() throws Exception {
        AppTestSupport.login("demo", "demo123");
        java.util.Map<String, String> push = new java.util.HashMap<>();
        push.put("NOTIF_TYPE", "UPDATE");
        // A fresh message id for each run.
        push.put("MESSAGE_ID", "M" + System.nanoTime());
        push.put("USER_ID", "1001");
        push.put("UPDATE_TYPE", "16");
        // The update carries a single Milk line for shop 41, quantity 2 at 100.
        push.put("UPDATE_DATA", "{\"code\":\"9001\",\"orderId\":\"OD9001\",\"orgId\":\"41\",\"status\":\"A\",\"payType\":\"C\",\"orderProductList\":"
                + "[{\"quantity\":\"2.0\",\"price\":\"100.0\",\"product\":{\"code\":\"1311\",\"name\":\"Milk\",\"unitPrice\":\"50\",\"orgId\":\"41\",\"catCode\":\"1301\"}}]}");
        // The service is built and handed the message directly, standing in for delivery through
        // Firebase.
        Robolectric.buildService(AppFireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The notification titled Order Accepted is tapped through the messaging service test's
        // helper, which returns the activity it opened.
        Activity home = AppFireBaseMessagingServiceTest.tap("Order Accepted");
        assertTrue(Screens.top(home) instanceof ViewOrderDetail);
        assertNotNull(ShopScreens.withText(Screens.top(home).getView(), "Milk"));
    }

    @Test
    public void orderIsScheduledAndTheScheduleStopped() throws Exception {
        Activity home = ShopTest.openShop();
        JsonObject placed = placeOrder(home, 1);
        String code = placed.get("code").getAsString();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewOrderDetail);
        Screens.top(home).getView().findViewById(R.id.vod_button_schedule).performClick();
        assertTrue(Screens.top(home) instanceof CreateScheduleOrder);
        View create = Screens.top(home).getView();
        // Submitting before a frequency is chosen is refused with the frequency message.
        create.findViewById(R.id.cso_button_submit).performClick();
        assertTrue(ShopScreens.showsMessage(home, home.getString(R.string.frequency_mandatory_msg)));

        create.findViewById(R.id.cso_button_select_frequency).performClick();
        idle();
        // The frequency picker is a fragment tagged "Select Data".
        Fragment frequency = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("Select Data");
        EditText every = frequency.getView().findViewById(R.id.sf_et_frequency);
        // Keeps the picker's own text so it can be restored after the invalid try.
        CharSequence given = every.getText().toString();
        every.setText("ab");
        frequency.getView().findViewById(R.id.sf_button_continue).performClick();
        // The non-numeric "ab" sets an error on the field instead of continuing.
        assertNotNull(every.getError());
        every.setText(given);
        frequency.getView().findViewById(R.id.sf_button_continue).performClick();
        idle();
        create.findViewById(R.id.cso_button_submit).performClick();
        // Polls first for the server's schedule of this order, then for its local copy looked up
        // by the server's code.
        AppTestSupport.waitFor(() -> AppTestSupport.server().records("scheduledOrders").stream().anyMatch(o -> code.equals(o.get("orderCode").getAsString())));
        AppTestSupport.waitFor(() -> ScheduledOrderCO.getScheduledOrderCO(AppTestSupport.server().records("scheduledOrders").stream()
                .filter(o -> code.equals(o.get("orderCode").getAsString())).findFirst().get().get("code").getAsString()) != null);
        // the success message leads to the shop's dashboard on OK; the shop, reached through an ad, is fetched first
        assertNotNull(ShopScreens.withText(ShopScreens.showingDialog().getWindow().getDecorView(), home.getString(R.string.operation_successfully_done_and_navigating)));
        ShopScreens.press(ShopScreens.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof OrgDashboard);
        List<JsonObject> all = AppTestSupport.server().records("scheduledOrders");
        JsonObject schedule = all.stream().filter(o -> code.equals(o.get("orderCode").getAsString())).findFirst().get();
        assertEquals("41", schedule.get("orgCode").getAsString());
        // D is the frequency type kept from the picker's own text.
        assertEquals("D", schedule.getAsJsonObject("frequencyCO").get("fType").getAsString());
        String scheduleCode = schedule.get("code").getAsString();
        assertNotNull(ScheduledOrderCO.getScheduledOrderCO(scheduleCode));

        // a schedule update notification opens ViewScheduleOrder
        Intent notif = new Intent(home, Home.class);
        notif.putExtra("IS_NOTIF_CLICK", true);
        notif.putExtra("FORWARD_TO", 7);
        notif.putExtra("CODE", scheduleCode);
        // A new Home built from this intent opens the schedule named by CODE.
        Activity again = Robolectric.buildActivity(Home.class, notif).setup().get();
        assertTrue(Screens.top(again) instanceof ViewScheduleOrder);
        Screens.top(again).getView().findViewById(R.id.vso_button_stop).performClick();
        ShopScreens.press(ShopScreens.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        // Stopping sets the local status to N, and the server's record matches it.
        AppTestSupport.waitFor(() -> "N".equals(ScheduledOrderCO.getScheduledOrderCO(scheduleCode).status));
        assertEquals("N", AppTestSupport.server().records("scheduledOrders").stream()
                .filter(o -> scheduleCode.equals(o.get("code").getAsString())).findFirst().get().get("status").getAsString());
    }
}
