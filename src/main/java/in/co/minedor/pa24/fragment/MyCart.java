/*
 * Shows one organisation's saved cart, lets the user change quantities, units or remove lines, and
 * keeps the sub total, tax and total labels in step with every change. The cart list is loaded
 * from the local database once and is shared by reference with the nested adapter; row clicks come
 * back to the fragment's listener, which updates the database, the row views and the totals. The
 * shop preference, whose tax percentage feeds the totals, is read from the database and fetched
 * over the network when missing or stale, and each response triggers another totals refresh. The
 * confirm button checks the cart and the total limit, then shows an order message whose OK opens
 * ConfirmOrder.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.OrgShpPreferenceCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Measurement;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.List;

/**
 * The total labels also act as the stored totals: showOrderMsg and confirmOrder read their text
 * back, so refreshTotals must run before they are read.
 */
public class MyCart extends AbstractFragment {
    private String TAG = MyCart.class.getSimpleName();
    /**
     * Same list object the adapter holds; deletions remove from it directly and the adapter is
     * refreshed with it.
     */
    private ArrayList<OrderProduct> orderProductList;
    private MyCartRVAdapter myCartRVAdapter;
    private TextView subTotalTV, taxTV, deliveryTV, totalTV;
    /**
     * Taken from the "ORG_ID" argument; every cart, preference and network lookup in this fragment
     * is keyed by it.
     */
    private String orgId;

    @Override
    protected int getViewResource() {
        return R.layout.f_my_cart;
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
        // Read first, because the cart load, price refresh and preference lookup below all depend
        // on it.
        orgId = getArguments().getString("ORG_ID");

        subTotalTV = (TextView) view.findViewById(R.id.mc_tv_sub_total);
        taxTV = (TextView) view.findViewById(R.id.mc_tv_tax);
        deliveryTV = (TextView) view.findViewById(R.id.mc_tv_delivery);
        totalTV = (TextView) view.findViewById(R.id.mc_tv_total);

        // Clicks reach onViewClick, which starts confirmOrder.
        view.findViewById(R.id.mc_rl_bottom_button_container).setOnClickListener(this);

        // The delivery row is hidden and refreshTotals always uses a delivery of 0.
        view.findViewById(R.id.mc_rl_delivery).setVisibility(View.GONE);

        // Each loaded line's price is recomputed from its stored quantity and the product's
        // current final price, then saved, so the rows show current prices.
        orderProductList = AppDbUtilities.getMyCartOrderProducts(orgId);
        refreshOrderPrice();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mc_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        myCartRVAdapter = new MyCartRVAdapter(orderProductList);
        recyclerView.setAdapter(myCartRVAdapter);

        // Set the Listener
        myCartRVAdapter.setOnItemClickListener(new MyCartRVAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                // Removed from the database before the list so both stay in step; totals are then
                // recomputed from the shortened list and the adapter redraws every row.
                OrderProduct orderProduct = orderProductList.get(position);
                orderProduct.removeFromDB();
                orderProductList.remove(position);

                refreshTotals();
                myCartRVAdapter.refresh(orderProductList);
            }

            @Override
            public void onIncreaseQuantityClick(View view, int position, MyCartRVAdapter.MyCartViewHolder viewHolder) {
                // Count-based products step by 1; handleQuantity rejects results below 0 or above
                // 10.
                handleQuantityChange(position, viewHolder, 1d);
            }

            @Override
            public void onDecreaseQuantityClick(View view, int position, MyCartRVAdapter.MyCartViewHolder viewHolder) {
                handleQuantityChange(position, viewHolder, -1d);
            }

            @Override
            public void onSelectQuantityClick(final View view, final int position, final MyCartRVAdapter.MyCartViewHolder viewHolder) {
                // The dialog gets the line as a parcel; its callback writes back to the object in
                // the list by position.
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", orderProductList.get(position));
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectQuantityDialog selectQuantityDialog = new SelectQuantityDialog();
                selectQuantityDialog.setArguments(bundle);
                selectQuantityDialog.setListener(new SelectQuantityDialog.OnDialogFragmentListener() {
                    @Override
                    public void onQuantityDialogInteraction(String quantity, String measurementUnit) {
                        OrderProduct orderProduct = orderProductList.get(position);
                        // The chosen unit is set before handleQuantity so calculateOrderPrice
                        // converts with the new unit.
                        orderProduct.measurementUnit = measurementUnit;
                        handleQuantity(viewHolder, orderProduct, Double.valueOf(quantity));
                    }
                });
                selectQuantityDialog.show(fragmentManager, "Dialog");
            }
        });

        // With an empty cart the totals still render as zeros before the message is shown.
        refreshTotals();
        if (AppValidate.isEmpty(orderProductList)) {
            showUserMessage(R.string.nothing_to_process);
        }
        // Runs last so any response can recompute totals with views already bound.
        fetchOrgShpPreferenceCO();
    }

    /**
     * Writes the recomputed price string back to each line and persists it, one database save per
     * line.
     */
    private void refreshOrderPrice() {
        for (OrderProduct orderProduct : orderProductList) {
            orderProduct.price = Double.toString(calculateOrderPrice(orderProduct, Double.valueOf(orderProduct.quantity)));
            orderProduct.saveInDB();
        }
    }

    /**
     * Count-based products multiply the final price by the count, e.g. 45.5 and quantity 3 give
     * 136.5; other products pass the product's own unit and the ordered unit to
     * Measurement.calculatePrice.
     */
    private double calculateOrderPrice(OrderProduct orderProduct, double newQuantity) {
        double orderPrice;
        if (orderProduct.product.isQuantityAllowed) {
            orderPrice = Double.valueOf(orderProduct.product.getFinalPrice()) * newQuantity;
        } else {
            orderPrice = Measurement.calculatePrice(Double.valueOf(orderProduct.product.getFinalPrice()), orderProduct.product.measurementUnit,
                    newQuantity, orderProduct.measurementUnit);
        }
        return orderPrice;
    }

    /**
     * With no stored preference a visible request is made; otherwise only a silent Volley request
     * when the stored copy is stale. Both responses end in processResponse.
     */
    private void fetchOrgShpPreferenceCO() {
        OrgShpPreferenceCO orgShpPreferenceCO = AppDbUtilities.getOrgShpPreferenceCOByOrgCode(orgId);
        if (orgShpPreferenceCO == null) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchAdminShpOrgUpdate);
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            // Refresh silently when the stored preference is older than one day
            if (Utilities.isRefreshRequired(orgShpPreferenceCO.modifiedOnApp, 86400)) {
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchAdminShpOrgUpdate);
                connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
                connectPrivateCloudVolley.addReqParams("ORG_ID", orgId);
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // Silent Volley replies share the handling of the visible requests.
        processResponse(response);
    }

    /**
     * Only the shop preference action is handled; its "OBJECT" map is turned back into JSON and
     * parsed into the typed class, saved, and the totals recomputed so a new tax percentage shows
     * at once.
     */
    private void processResponse(NetworkResult response) {
        if (NetworkInteractionActivities.fetchAdminShpOrgUpdate.mobRole.equals(response.getAction())) {
            LinkedTreeMap orgShpPrefMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String jsonString = AppController.gson.toJson(orgShpPrefMap);
            OrgShpPreferenceCO orgShpPreferenceCO = AppController.gson.fromJson(jsonString, OrgShpPreferenceCO.class);
            orgShpPreferenceCO.saveInDB(true);
            refreshTotals();
        }
    }

    /**
     * Shows the organisation's own order message when one is stored and non-empty, and the default
     * text otherwise. OK on either opens ConfirmOrder with an order of these lines and the totals shown.
     */
    private void showOrderMsg(final ArrayList<OrderProduct> orderProductListToProceed) {
        // Totals are copied from the label text, so the order carries the same rounded strings the
        // user saw.
        DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Order order = new Order();
                order.orgId = orgId;
                order.orderProductList = orderProductListToProceed;
                order.subTotal = subTotalTV.getText().toString();
                order.tax = taxTV.getText().toString();
                order.delivery = deliveryTV.getText().toString();
                order.total = totalTV.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", order);
                loadFragment(new ConfirmOrder(), ConfirmOrder.class.getName(), bundle);
            }
        };
        // Looked up again here so a preference saved by a later response is used.
        OrgShpPreferenceCO orgShpPreferenceCO = AppDbUtilities.getOrgShpPreferenceCOByOrgCode(orgId);
        if (orgShpPreferenceCO != null && !AppValidate.isEmpty(orgShpPreferenceCO.orderMsg)) {
            showConfirmDialog(orgShpPreferenceCO.orderMsg, onOk);
        } else {
            // default order message
            showConfirmDialog(R.string.default_order_msg, onOk);
        }
    }

    /**
     * Quantity is stored as a string; "2.0" with a change of -1 gives 1.0.
     */
    private void handleQuantityChange(int position, MyCartRVAdapter.MyCartViewHolder viewHolder, double change) {
        OrderProduct orderProduct = orderProductList.get(position);
        Double newQuantity = Double.valueOf(orderProduct.quantity) + change;
        handleQuantity(viewHolder, orderProduct, newQuantity);
    }

    /**
     * A quantity of 0 is accepted, so a line can stay in the cart at zero and is skipped only at
     * confirmation.
     */
    private void handleQuantity(MyCartRVAdapter.MyCartViewHolder viewHolder, OrderProduct orderProduct, double newQuantity) {
        if (newQuantity < 0d) {
            return;
        }

        // The 10-unit cap applies only to count-based products; measured products are bounded only
        // by the price check below.
        if ((orderProduct.product.isQuantityAllowed) && (newQuantity > 10d)) {
            showUserMessage(AppUtilities.getMessage(R.string.max_quantity_for_one_product_order, new Object[]{10, orderProduct.product.name}));
            return;
        }

        double orderPrice = calculateOrderPrice(orderProduct, newQuantity);

        // Any single line priced above 100000 is rejected without changing the stored quantity.
        if (orderPrice > 100000d) {
            showUserMessage(AppUtilities.getMessage(R.string.max_price_for_one_product_item_msg, new Object[]{100000}));
            return;
        }

        // Quantity and price are saved together, then only this row's views are updated instead of
        // redrawing the whole list.
        orderProduct.quantity = Double.toString(newQuantity);
        orderProduct.price = Double.toString(orderPrice);
        orderProduct.saveInDB();

        viewHolder.quantityTV.setText(orderProduct.quantity);
        viewHolder.selectedQuantityTV.setText(orderProduct.getSelectedQuantityText());
        viewHolder.orderPriceTV.setText("Rs " + orderProduct.price);

        refreshTotals();
    }

    /**
     * Sub total is recomputed from quantities rather than summing the stored price strings, with
     * tax taken as the stored percentage or 0 when no preference exists.
     */
    private void refreshTotals() {
        Double tax = 0d, subTotal = 0d, total, delivery = 0d;

        OrgShpPreferenceCO orgShpPreferenceCO = AppDbUtilities.getOrgShpPreferenceCOByOrgCode(orgId);
        if (orgShpPreferenceCO == null) {
            tax = Double.valueOf(0);
        } else {
            tax = Double.valueOf(orgShpPreferenceCO.tax);
        }

        // Example: lines of 100 and 50 with a tax of 5 give a sub total of 150, tax of 7.5 and
        // total of 157.5.
        if (AppValidate.isNotEmpty(orderProductList)) {
            for (OrderProduct orderProduct : orderProductList) {
                double orderPrice = calculateOrderPrice(orderProduct, Double.valueOf(orderProduct.quantity));
                subTotal = subTotal + orderPrice;
            }
        }
        // tax is a percentage of the sub total
        tax = subTotal * tax * 0.01;
        // The total is built from unrounded parts and each value is rounded only afterwards.
        total = subTotal + tax + delivery;

        total = Utilities.roundedAmount(total);
        subTotal = Utilities.roundedAmount(subTotal);
        tax = Utilities.roundedAmount(tax);
        delivery = Utilities.roundedAmount(delivery);

        subTotalTV.setText(Double.toString(subTotal));
        taxTV.setText(Double.toString(tax));
        deliveryTV.setText(Double.toString(delivery));
        totalTV.setText(total.toString());
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Responses to the visible request in fetchOrgShpPreferenceCO arrive here.
        processResponse(response);
    }

    @Override
    protected String getOrgId() {
        // Supplies this fragment's organisation to the base class.
        return orgId;
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.mc_rl_bottom_button_container:
                confirmOrder();
                break;
        }
    }

    /**
     * Checks run in order: empty cart, then no line above zero, then the whole order above 100000;
     * only when all pass is the order message shown.
     */
    private void confirmOrder() {
        if (AppValidate.isEmpty(orderProductList)) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            // Zero-quantity lines stay in the cart but are left out of the order.
            ArrayList<OrderProduct> orderProductListToProceed = new ArrayList<>();
            // Only products with a quantity above 0 are proceeded
            for (OrderProduct orderProduct : orderProductList) {
                if (Double.valueOf(orderProduct.quantity) > 0d) {
                    orderProductListToProceed.add(orderProduct);
                }
            }
            if (AppValidate.isEmpty(orderProductListToProceed)) {
                    showUserMessage(R.string.quantity_zero_nothing_to_process);
            } else {
                // Check order amount
                refreshTotals();
                if (Double.valueOf(totalTV.getText().toString()) > 100000d) {
                    showUserMessage(AppUtilities.getMessage(R.string.max_order_amount_limit_msg, new Object[]{100000}));
                } else {
                    showOrderMsg(orderProductListToProceed);
                }
            }
        }
    }

    /**
     * Holds a reference to the fragment's list and reports its size directly, so changes to that
     * list show on the next redraw.
     */
    static class MyCartRVAdapter extends RecyclerView.Adapter<MyCartRVAdapter.MyCartViewHolder> {
        List<OrderProduct> orderProductList;
        OnItemClickListener mItemClickListener;

        public interface OnItemClickListener {
            void onDeleteClick(View view, int position);

            void onIncreaseQuantityClick(View view, int position, MyCartViewHolder viewHolder);

            void onDecreaseQuantityClick(View view, int position, MyCartViewHolder viewHolder);

            void onSelectQuantityClick(View view, int position, MyCartViewHolder viewHolder);
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void refresh(List<OrderProduct> orderProductList) {
            this.orderProductList = orderProductList;
            notifyDataSetChanged();
        }

        public MyCartRVAdapter(List<OrderProduct> orderProductList) {
            this.orderProductList = orderProductList;
        }

        @Override
        public MyCartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_my_cart_item, viewGroup, false);
            MyCartViewHolder myCartViewHolder = new MyCartViewHolder(v);
            return myCartViewHolder;
        }

        @Override
        public void onBindViewHolder(MyCartViewHolder myCartViewHolder, int i) {
            // Each row shows the ordered price, the quantity and the product's final price with an
            // optional discount.
            OrderProduct orderProduct = orderProductList.get(i);
            myCartViewHolder.productNameTV.setText(orderProduct.product.name);
            myCartViewHolder.productDescTV.setText("[" + orderProduct.product.getPriceString() + "]");
            myCartViewHolder.orderPriceTV.setText("Rs " + orderProduct.price);
            myCartViewHolder.quantityTV.setText(orderProduct.quantity);
            myCartViewHolder.selectedQuantityTV.setText(orderProduct.getSelectedQuantityText());

            AppUtilities.loadImageUsingVolley(myCartViewHolder.iconIV, Utilities.getThumbNailImageFilePath(orderProduct.product.image),
                    R.drawable.default_product_image, R.drawable.default_product_image);

            // Count-based products get the plus and minus control, others the unit selector,
            // matching the two branches of calculateOrderPrice.
            if (orderProduct.product.isQuantityAllowed) {
                myCartViewHolder.incrementerView.setVisibility(View.VISIBLE);
                myCartViewHolder.selectorView.setVisibility(View.GONE);
            } else {
                myCartViewHolder.incrementerView.setVisibility(View.GONE);
                myCartViewHolder.selectorView.setVisibility(View.VISIBLE);
            }

            myCartViewHolder.finalPriceTV.setText(orderProduct.product.getFinalPrice());

            // The discount label and value show only for a percentage above 0, and the price label
            // gains a leading comma to follow them.
            Double discountPercentage = Double.valueOf(orderProduct.product.discountPercentage);
            if (discountPercentage > 0d) {
                myCartViewHolder.discountTV.setVisibility(View.VISIBLE);
                myCartViewHolder.discountLabelTV.setVisibility(View.VISIBLE);
                myCartViewHolder.discountTV.setText(discountPercentage + " %");
                myCartViewHolder.finalPriceLabelTV.setText(", Price");
            } else {
                myCartViewHolder.discountTV.setVisibility(View.GONE);
                myCartViewHolder.discountLabelTV.setVisibility(View.GONE);
                myCartViewHolder.finalPriceLabelTV.setText("Price");
            }
        }

        @Override
        public int getItemCount() {
            return orderProductList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Inner, not static, so its clicks can reach the adapter's listener field.
         */
        class MyCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iconIV;
            TextView productNameTV, productDescTV, orderPriceTV, quantityTV, selectedQuantityTV, discountLabelTV, discountTV, finalPriceLabelTV, finalPriceTV;
            View incrementerView, selectorView;

            MyCartViewHolder(View itemView) {
                super(itemView);
                iconIV = (ImageView) itemView.findViewById(R.id.mc_iv_icon);
                productNameTV = (TextView) itemView.findViewById(R.id.mc_tv_name);
                productDescTV = (TextView) itemView.findViewById(R.id.mc_tv_desc);
                orderPriceTV = (TextView) itemView.findViewById(R.id.mc_product_order_price);
                quantityTV = (TextView) itemView.findViewById(R.id.incrementer_tv_value);
                selectedQuantityTV = (TextView) itemView.findViewById(R.id.mc_tv_quantity_value);
                discountLabelTV = (TextView) itemView.findViewById(R.id.mc_tv_discount_label);
                discountTV = (TextView) itemView.findViewById(R.id.mc_tv_discount);
                finalPriceLabelTV = (TextView) itemView.findViewById(R.id.mc_tv_final_price_label);
                finalPriceTV = (TextView) itemView.findViewById(R.id.mc_tv_final_price);
                incrementerView = (View) itemView.findViewById(R.id.mc_layout_quantity_incrementer);
                selectorView = (View) itemView.findViewById(R.id.mc_ll_quantity_selector);

                // Attach a click listener to the action views
                itemView.findViewById(R.id.mc_iv_delete).setOnClickListener(this);
                itemView.findViewById(R.id.incrementer_iv_increase).setOnClickListener(this);
                itemView.findViewById(R.id.incrementer_iv_decrease).setOnClickListener(this);
                itemView.findViewById(R.id.mc_ll_quantity_selector).setOnClickListener(this);
            }


            @Override
            public void onClick(View view) {
                // Clicks before a listener is set are ignored.
                if (mItemClickListener != null) {
                    switch (view.getId()) {
                        case R.id.mc_iv_delete:
                            mItemClickListener.onDeleteClick(view, getAdapterPosition());
                            break;
                        case R.id.incrementer_iv_increase:
                            // The holder itself is passed so the handler can update this row's
                            // quantity and price views without a redraw.
                            mItemClickListener.onIncreaseQuantityClick(view, getAdapterPosition(), this);
                            break;
                        case R.id.incrementer_iv_decrease:
                            mItemClickListener.onDecreaseQuantityClick(view, getAdapterPosition(), this);
                            break;
                        case R.id.mc_ll_quantity_selector:
                            mItemClickListener.onSelectQuantityClick(view, getAdapterPosition(), this);
                            break;
                    }
                }
            }
        }

        /**
         * The fragment sets this once after creating the adapter; there is one listener for all
         * rows.
         */
        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }
}
