/*
 * Builds the screen once in initializeUIValues, which loads the order, wires the four buttons and
 * calls showOrderUI. showOrderUI is the one method that turns the order field into views, so the
 * cancel reply only has to swap that field and call it again. Cancellation goes out through
 * processCloudInteraction and returns in onNetworkSuccessResponse. The shop-home button may
 * instead hand off to loadOrgDashboard, whose reply lands in onVolleyNetworkSuccessResponse.
 * Scheduling and feedback only pass the order code, and for feedback the shop id, to other
 * screens.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrderDetail;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

/**
 * Shows one stored order, given by the "CODE" argument, with its product lines and its timeline
 * rows. The order can be cancelled on the server, repeated on a schedule (CreateScheduleOrder) or
 * rated (Feedback). "CODE2" is true when the screen comes straight from checkout with the back
 * stack cleared; only then is the button back to the shop shown.
 */
public class ViewOrderDetail extends AbstractFragment {
    private String TAG = ViewOrderDetail.class.getSimpleName();
    /**
     * Replaced by the order from the cancel reply, so any later click (schedule, feedback, shop
     * home) uses the cancelled order's code, orgId and values.
     */
    private Order order;
    /**
     * Both containers are rebuilt on every showOrderUI call, including the one after a
     * cancellation.
     */
    private LinearLayout orderProductDetailLL, orderDetailLL;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_order_detail;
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
    protected void initializeUIValues(View view) {
        // The CODE argument must name an order already saved locally, since every later step reads
        // fields of the loaded order right away.
        order = Order.getOrderCO(getArguments().getString("CODE"));

        orderProductDetailLL = (LinearLayout) view.findViewById(R.id.vod_ll_product_list);
        orderDetailLL = (LinearLayout) view.findViewById(R.id.vod_ll_detail_list);

        view.findViewById(R.id.vod_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.vod_button_schedule).setOnClickListener(this);
        view.findViewById(R.id.vod_button_feedback).setOnClickListener(this);
        view.findViewById(R.id.vod_button_shop_home).setOnClickListener(this);
        // getBoolean falls back to false, so any caller that does not pass CODE2 gets the shop
        // button hidden.
        view.findViewById(R.id.vod_button_shop_home).setVisibility(getArguments().getBoolean("CODE2", false) ? View.VISIBLE : View.GONE);

        // Runs last because showOrderUI fills the two containers looked up above.
        showOrderUI(view);
    }

    /**
     * Fills the header, the product lines and the timeline from the order. Called again after a
     * cancellation has replaced the stored order.
     */
    private void showOrderUI(View view) {
        ((TextView) view.findViewById(R.id.vod_tv_order_id)).setText(order.orderId);
        ((TextView) view.findViewById(R.id.vod_tv_status)).setText("Status : " + AppUtilities.getStatusNameForOrder(order.status));
        ((TextView) view.findViewById(R.id.vod_tv_pay_type)).setText("Payment : " + AppUtilities.getPaymentType(order.payType));
        // orderedOn is set by the server, so an order not yet confirmed by it has none.
        if (AppValidate.isNotEmpty(order.orderedOn)) {
            ((TextView) view.findViewById(R.id.vod_tv_ordered_on)).setText("Ordered On : " + Utilities.getTimeString(Long.valueOf(order.orderedOn)));
        }
        ((TextView) view.findViewById(R.id.vod_tv_amounts)).setText("Sub Total : Rs " + Utilities.getNotNullValue(order.subTotal)
                + ", Tax : Rs " + Utilities.getNotNullValue(order.tax) + ", Delivery : Rs " + Utilities.getNotNullValue(order.delivery));
        ((TextView) view.findViewById(R.id.vod_tv_total)).setText("Total : Rs " + Utilities.getNotNullValue(order.total));
        ((TextView) view.findViewById(R.id.vod_tv_address)).setText(order.address);

        // Both lists are read from the DB rows of this order.
        order.populateOrderDetailList();
        // Emptied first so that the second call after a cancellation does not append a second copy
        // of every product row.
        orderProductDetailLL.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (OrderProduct orderProduct : order.orderProductList) {
            // Inflated with no parent, so the row's root layout attributes are not applied against
            // a parent; the row takes its params when addView puts it in the container.
            View inflatedLayout = inflater.inflate(R.layout.c_order_product_detail, null, false);
            addOrderProductUI(inflatedLayout, orderProduct);
            orderProductDetailLL.addView(inflatedLayout);
        }
        // Hidden when the order has no product lines, so no empty box is left on screen.
        orderProductDetailLL.setVisibility(AppValidate.isEmpty(order.orderProductList) ? View.GONE : View.VISIBLE);

        // Cleared for the same reason as the product list; each timeline row is a plain TextView
        // with only the time that row was created, formatted by Utilities.getTimeString.
        orderDetailLL.removeAllViews();
        for (OrderDetail orderDetail : order.orderDetailList) {
            TextView detailTV = new TextView(getActivity());
            detailTV.setText("Updated On : " + Utilities.getTimeString(Long.valueOf(orderDetail.createdOn)));
            orderDetailLL.addView(detailTV);
        }
        // Hidden when the order has no timeline rows.
        orderDetailLL.setVisibility(AppValidate.isEmpty(order.orderDetailList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills one inflated product row: name and description come from the linked product, the price
     * gets an "Rs " prefix, and the thumbnail path is built from the product image with the
     * default product image given for both image fallbacks.
     */
    private void addOrderProductUI(View v, OrderProduct orderProduct) {
        ((TextView) v.findViewById(R.id.pi_tv_name)).setText(orderProduct.product.name);
        ((TextView) v.findViewById(R.id.pi_tv_desc)).setText(orderProduct.product.description);
        ((TextView) v.findViewById(R.id.pi_tv_quantity)).setText(orderProduct.quantity);
        ((TextView) v.findViewById(R.id.pi_tv_price)).setText("Rs " + orderProduct.price);
        AppUtilities.loadImageUsingVolley(
                ((ImageView) v.findViewById(R.id.pi_iv_icon)),
                Utilities.getThumbNailImageFilePath(orderProduct.product.image),
                R.drawable.default_product_image,
                R.drawable.default_product_image
        );
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The cancel request is the only call sent from here; the reply carries the updated order.
        LinkedTreeMap orderMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
        // Writing the untyped LinkedTreeMap back to JSON and parsing it again lets Gson build a
        // typed Order from the generic response map.
        Order cancelledOrder = AppController.gson.fromJson(AppController.gson.toJson(orderMap), Order.class);
        // Saved before the screen is redrawn, so the stored order and any later getOrderCO by this
        // code show the cancelled state.
        cancelledOrder.saveInDB();
        // Must be replaced before showOrderUI runs, because that method reads only this field.
        // showOrderUI then reloads the product and timeline rows from the DB through
        // populateOrderDetailList.
        order = cancelledOrder;
        showUserMessage(R.string.vod_order_cancelled_msg);
        showOrderUI(getView());
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {
        // The only silent call is the fetch of a shop the phone doesn't know; its dashboard opens.
        processServerResponse(networkResult);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vod_button_cancel:
                // The request is built and sent only from the dialog's listener, not on the button
                // press itself.
                showConfirmDialog(R.string.vod_cancel_order_confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.custCancelOrder);
                        // ORG_ID names the shop and CODE names the order to cancel.
                        connectPrivateCloudBasic.addReqParams("ORG_ID", order.orgId);
                        connectPrivateCloudBasic.addReqParams("CODE", order.code);
                        processCloudInteraction(connectPrivateCloudBasic);
                    }
                });
                break;
            case R.id.vod_button_schedule:
                Bundle scheduleBundle = new Bundle();
                scheduleBundle.putString("CODE", order.code);
                // The schedule screen gets only the order code and loads the rest itself.
                loadFragment(new CreateScheduleOrder(), CreateScheduleOrder.class.getName(), scheduleBundle);
                break;
            case R.id.vod_button_feedback:
                // The order code goes in as the feedback subject. ORG_ID is added to the returned
                // bundle separately, because it is not one of getFeedbackBundle's arguments.
                Bundle feedbackBundle = AppUtilities.getFeedbackBundle(IConstants.FEEDBACK_FOR_ORDER, order.code, null, null);
                feedbackBundle.putString("ORG_ID", order.orgId);
                loadFragment(new Feedback(), Feedback.class.getName(), feedbackBundle);
                break;
            case R.id.vod_button_shop_home:
                // A shop the phone doesn't know (reached through its ad) is fetched first.
                if (!isOrganizationKnown(order.orgId)) {
                    // The break skips the direct dashboard load below for a shop the phone does
                    // not know.
                    loadOrgDashboard(order.orgId, false);
                    break;
                }
                Bundle orgBundle = new Bundle();
                orgBundle.putString("ORG_ID", order.orgId);
                // getDashboardClassInfo(true) supplies the dashboard fragment and
                // getDashboardClassInfo(false) its tag. The fragment is loaded into
                // home_main_frame with the shop's ORG_ID.
                loadFragment((AbstractFragment) Utilities.getDashboardClassInfo(true), (String) Utilities.getDashboardClassInfo(false), R.id.home_main_frame, orgBundle, true);
                break;
            default:
                break;
        }
    }
}
