/*
 * initializeUIValues loads the schedule by code from the local DB, draws its order and frequency
 * once, builds the skip-date list from DB rows and lets showStatusUI draw the status-dependent
 * parts. Three server calls (stop, add a skip date, remove a skip date) each go out through
 * processCloudInteraction and come back in onNetworkSuccessResponse. That method tells them apart
 * by the reply's action, writes the DB, and redraws only the part that changed. The remove path
 * depends on removedSkipOnCode being set before its request is sent, because the reply handler
 * reads it.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.Date;

/**
 * Shows one stored scheduled order, given by the "CODE" argument: the repeated order with its
 * product lines, the frequency, the status and the dates on which it is skipped. The user can stop
 * the schedule, add a skip date (date picker) or remove one (tap it). Each change goes to the
 * server first and is stored locally from the reply.
 */
public class ViewScheduleOrder extends AbstractFragment {
    private String TAG = ViewScheduleOrder.class.getSimpleName();
    /**
     * Replaced by the stop reply, so later requests read orgCode and code from whichever object is
     * current.
     */
    private ScheduledOrderCO scheduledOrderCO;
    /**
     * Always refreshed from a fresh DB query rather than edited item by item.
     */
    private SimpleListItemRVAdapter skipOnListRVAdapter;
    /**
     * Code of the skip date whose removal was sent; the reply carries no object.
     */
    private String removedSkipOnCode;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_schedule_order;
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
        // CODE must name a schedule already stored locally, because its order and frequency are
        // read right away.
        scheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(getArguments().getString("CODE"));

        // The order, product lines and frequency are drawn only here; a later stop reply redraws
        // only the status.
        Order order = scheduledOrderCO.getOrder();
        ((TextView) view.findViewById(R.id.vso_tv_order_id)).setText(order.orderId);
        ((TextView) view.findViewById(R.id.vso_tv_total)).setText("Total : Rs " + Utilities.getNotNullValue(order.total));
        ((TextView) view.findViewById(R.id.vso_tv_address)).setText(order.address);
        ((TextView) view.findViewById(R.id.vso_tv_frequency)).setText(scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation());
        // Runs once, so the container is filled without being emptied first.
        showOrderProductDetailsUI((LinearLayout) view.findViewById(R.id.vso_ll_product_list), order);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.vso_rv_skip_on_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built from the DB rows for this schedule; the same query rebuilds it after every add or
        // remove.
        skipOnListRVAdapter = new SimpleListItemRVAdapter(AppDbUtilities.getScheduledOrderSkipOnListByScheduledOrderCode(scheduledOrderCO.code),
                R.layout.c_recycler_view_item_7_li, true);
        recyclerView.setAdapter(skipOnListRVAdapter);
        skipOnListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final SimpleListItem item) {
                // Tapping a skip date only asks for confirmation; nothing is sent until the
                // dialog's listener runs.
                showConfirmDialog(R.string.vso_remove_skip_on_confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept before sending because the remove reply carries no object, and the
                        // reply handler deletes this code locally.
                        removedSkipOnCode = item.id;
                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeScheduledOrderSkipOn);
                        connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
                        // item.id is the skip date's code; the same value is later deleted from
                        // the DB.
                        connectPrivateCloudBasic.addReqParams("CODE", item.id);
                        processCloudInteraction(connectPrivateCloudBasic);
                    }
                });
            }
        });

        view.findViewById(R.id.vso_button_stop).setOnClickListener(this);
        view.findViewById(R.id.vso_button_add_skip_on).setOnClickListener(this);
        // Called from the reply handler as well, after a stop.
        showStatusUI(view);
    }

    /**
     * A completed ("C") schedule can no longer be stopped or skipped.
     */
    private void showStatusUI(View view) {
        ((TextView) view.findViewById(R.id.vso_tv_status)).setText("Status : " + AppUtilities.getStatusName(scheduledOrderCO.status));
        // Only the exact status "C" hides the two buttons; any other value, including null, leaves
        // them visible.
        int actionVisibility = "C".equals(scheduledOrderCO.status) ? View.GONE : View.VISIBLE;
        view.findViewById(R.id.vso_button_stop).setVisibility(actionVisibility);
        view.findViewById(R.id.vso_button_add_skip_on).setVisibility(actionVisibility);
    }

    private void showOrderProductDetailsUI(LinearLayout orderProductDetailLL, Order order) {
        // The product lines are read from the DB rows of the order.
        order.populateOrderDetailList();
        // An order with no product lines hides the container instead of leaving an empty box.
        if (AppValidate.isEmpty(order.orderProductList)) {
            orderProductDetailLL.setVisibility(View.GONE);
        } else {
            orderProductDetailLL.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (OrderProduct orderProduct : order.orderProductList) {
                // Inflated with no parent and added to the container at the end of each pass;
                // price gets an "Rs " prefix and the thumbnail uses the default product image for
                // both fallbacks.
                View v = inflater.inflate(R.layout.c_order_product_detail, null, false);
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
                orderProductDetailLL.addView(v);
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // Each reply is matched on the action name it was sent with; a reply with any other action
        // falls through every branch and changes nothing.
        if (NetworkInteractionActivities.stopScheduledOrder.mobRole.equals(networkResult.getAction())) {
            // The reply carries the stopped scheduled order.
            LinkedTreeMap scheduledOrderMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
            // The whole object is replaced and then saved, so the field and the DB agree before
            // showStatusUI reads the status.
            scheduledOrderCO = AppController.gson.fromJson(AppController.gson.toJson(scheduledOrderMap), ScheduledOrderCO.class);
            scheduledOrderCO.saveInDB();
            showUserMessage(R.string.vso_scheduled_order_stopped_msg);
            // Only the status line and buttons are redrawn; if the reply's status is "C", the stop
            // and skip buttons disappear.
            showStatusUI(getView());
        } else if (NetworkInteractionActivities.createScheduledOrderSkipOn.mobRole.equals(networkResult.getAction())) {
            // The reply carries the stored skip date, with the code given by the server.
            LinkedTreeMap skipOnMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
            ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = AppController.gson.fromJson(AppController.gson.toJson(skipOnMap), ScheduledOrderSkipOnCO.class);
            // Stored with the code the server assigned, which a later removal sends back as CODE.
            scheduledOrderSkipOnCO.saveInDB();
            // Re-read from the DB rather than appended, so the list shows exactly the stored rows.
            skipOnListRVAdapter.refresh(AppDbUtilities.getScheduledOrderSkipOnListByScheduledOrderCode(scheduledOrderCO.code));
        } else if (NetworkInteractionActivities.removeScheduledOrderSkipOn.mobRole.equals(networkResult.getAction())) {
            // Deleted locally only after the server confirms the removal, using the code saved
            // when the request was sent.
            AppDbUtilities.deleteScheduledOrderSkipOnCO(removedSkipOnCode);
            skipOnListRVAdapter.refresh(AppDbUtilities.getScheduledOrderSkipOnListByScheduledOrderCode(scheduledOrderCO.code));
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vso_button_stop:
                showConfirmDialog(R.string.vso_stop_scheduled_order_confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.stopScheduledOrder);
                        connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
                        connectPrivateCloudBasic.addReqParams("CODE", scheduledOrderCO.code);
                        processCloudInteraction(connectPrivateCloudBasic);
                    }
                });
                break;
            case R.id.vso_button_add_skip_on:
                // The chosen date comes back through onDateSelected; nothing is sent until one is
                // picked.
                showDatePickerDialog(view, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        // As in AddReminder, a past date is rejected here.
                        if (!Utilities.isTodayOrFuture(selectedDate)) {
                            showUserMessage(R.string.select_a_future_date);
                        } else {
                            // Only the schedule code, shop code and date are filled in; the server
                            // gives the skip date its own code in the reply.
                            ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = new ScheduledOrderSkipOnCO();
                            scheduledOrderSkipOnCO.scheduledOrderCode = scheduledOrderCO.code;
                            scheduledOrderSkipOnCO.orgCode = scheduledOrderCO.orgCode;
                            // Stored as a string of epoch milliseconds from Date.getTime.
                            scheduledOrderSkipOnCO.skipOn = Long.toString(selectedDate.getTime());
                            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.createScheduledOrderSkipOn);
                            connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
                            // The whole skip date goes as one JSON string under OBJECT, unlike the
                            // stop and remove calls, which send only a CODE.
                            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(scheduledOrderSkipOnCO));
                            processCloudInteraction(connectPrivateCloudBasic);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
