/*
 * Turns the order named by the "CODE" argument into a scheduled order with a repeat frequency.
 * Setup builds a ScheduledOrderCO from the order code, copies the order's organization into it,
 * and shows the order's id, total, address and one inflated row per product. The frequency picked
 * in SelectFrequencyDialog is kept in frequencyCO and copied into the scheduled order only at
 * submit. The request sends the organization id and the scheduled order as JSON. On success the
 * "OBJECT" in the reply is turned back into a ScheduledOrderCO, saved locally, and the
 * organization's dashboard is loaded.
 */
package in.co.minedor.pa24.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FrequencyCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class CreateScheduleOrder extends AbstractFormFragment {
    private String TAG = CreateScheduleOrder.class.getSimpleName();
    /**
     * Null until a frequency is picked in the dialog. resetLayout clears it again, and validation
     * rejects submit while it is null.
     */
    private FrequencyCO frequencyCO;
    private ScheduledOrderCO scheduledOrderCO;
    private LinearLayout orderProductDetailLL;
    private TextView frequencyDescriptionTV;

    @Override
    protected int getViewResource() {
        return R.layout.f_create_schedule_order;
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
    protected void initializeUIValues(View v) {
        String orderCode = getArguments().getString("CODE");
        scheduledOrderCO = new ScheduledOrderCO();
        scheduledOrderCO.orderCode = orderCode;
        // orderCode must be set first, because the organization is read from the order that
        // getOrder resolves.
        scheduledOrderCO.orgCode = scheduledOrderCO.getOrder().orgId;
        orderProductDetailLL = (LinearLayout) v.findViewById(R.id.cso_ll_my_cart_product_list);
        frequencyDescriptionTV = (TextView) v.findViewById(R.id.cso_tv_frequency_description);
        ((TextView) v.findViewById(R.id.cso_tv_order_id)).setText(scheduledOrderCO.getOrder().orderId);
        ((TextView) v.findViewById(R.id.cso_tv_total)).setText(scheduledOrderCO.getOrder().total);
        ((TextView) v.findViewById(R.id.cso_tv_address)).setText(scheduledOrderCO.getOrder().address);

        v.findViewById(R.id.cso_button_reset).setOnClickListener(this);
        v.findViewById(R.id.cso_button_submit).setOnClickListener(this);
        v.findViewById(R.id.cso_button_select_frequency).setOnClickListener(this);
        // The product rows are added once during setup. resetLayout leaves them in place.
        showOrderProductDetailsUI();
        // Called with no views, because this form has no text fields to register.
        setAllEditableViews();
        resetLayout();
    }

    private void showOrderProductDetailsUI() {
        Order order = scheduledOrderCO.getOrder();
        order.populateOrderDetailList();
        // When the order has no products, the whole product container is hidden.
        if (AppValidate.isEmpty(order.orderProductList)) {
            orderProductDetailLL.setVisibility(View.GONE);
        } else {
            orderProductDetailLL.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (OrderProduct orderProduct : order.orderProductList) {
                // Each row is inflated without a parent and then added to the container, once per
                // ordered product.
                View inflatedLayout = inflater.inflate(R.layout.c_order_product_detail, null, false);
                addOrderDetailUI(inflatedLayout, orderProduct);
                orderProductDetailLL.addView(inflatedLayout);
            }
        }
    }

    private void addOrderDetailUI(View v, OrderProduct orderProduct) {
        ((TextView) v.findViewById(R.id.pi_tv_name)).setText(orderProduct.product.name);
        ((TextView) v.findViewById(R.id.pi_tv_desc)).setText(orderProduct.product.description);
        ((TextView) v.findViewById(R.id.pi_tv_quantity)).setText(orderProduct.quantity);
        ((TextView) v.findViewById(R.id.pi_tv_price)).setText("Rs " + orderProduct.price);
        // The thumbnail of the product image is loaded, and the default product drawable is passed
        // for both fallback arguments.
        AppUtilities.loadImageUsingVolley(
                ((ImageView) v.findViewById(R.id.pi_iv_icon)),
                Utilities.getThumbNailImageFilePath(orderProduct.product.image),
                R.drawable.default_product_image,
                R.drawable.default_product_image
        );
    }

    @Override
    protected void populateUIValues() {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The reply data is a map whose "OBJECT" entry is another map. Writing that map to JSON
        // and reading it back produces a typed ScheduledOrderCO.
        LinkedTreeMap scheduledOrderMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(scheduledOrderMap);
        // This local variable hides the field, so the copy returned by the server is the one saved
        // and used for the dashboard.
        ScheduledOrderCO scheduledOrderCO = AppController.gson.fromJson(jsonString, ScheduledOrderCO.class);
        scheduledOrderCO.saveInDB();
        clearAndLoadOrgDashboardOnSuccess(scheduledOrderCO.orgCode);
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {
        // the shop fetched before its dashboard opens
        processServerResponse(networkResult);
    }

    @Override
    protected void customValidateData() throws UserException {
        // Picking a frequency is the only check. Without one the data is marked invalid and a
        // message is shown.
        if (frequencyCO == null) {
            isValidData = false;
            showUserMessage(R.string.frequency_mandatory_msg);
        }
    }

    @Override
    protected void processSubmit() {
        // The frequency is attached here, so earlier choices in the dialog only change
        // frequencyCO.
        scheduledOrderCO.setFrequencyCO(frequencyCO);
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.createScheduledOrder);
        connectPrivateCloudBasic.addReqParams("ORG_ID", scheduledOrderCO.orgCode);
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(scheduledOrderCO));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // Clearing the frequency means validation will reject submit until a new one is picked.
        frequencyCO = null;
        frequencyDescriptionTV.setText(R.string.nothing_selected);
    }

    @Override
    protected void onViewClick(View v) {
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.cso_button_submit:
                validateAndProcessSubmit();
                break;
            case R.id.cso_button_reset:
                resetLayout();
                break;
            case R.id.cso_button_select_frequency:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The dialog is added through a fragment transaction under the tag "Select Data".
                // Its callback stores the chosen frequency and shows its text form.
                SelectFrequencyDialog selectFrequencyDialog = new SelectFrequencyDialog();
                selectFrequencyDialog.setOnDialogClickListener(new SelectFrequencyDialog.OnDialogFragmentListener() {
                    @Override
                    public void onInteraction(FrequencyCO passedFrequencyCO) {
                        frequencyCO = passedFrequencyCO;
                        frequencyDescriptionTV.setText(frequencyCO.getFrequencyRepresentation());
                    }
                });
                fragmentTransaction.add(selectFrequencyDialog, "Select Data");
                fragmentTransaction.commit();
                break;
        }
    }
}
