/*
 * Fragment that shows an order summary, lets the user pick or add a delivery address and a payment
 * method, and submits the order to the server. The Order arrives in the arguments;
 * initializeUIValues fills the totals and the address list, and tapping an address stores it in
 * selectedAddressCO and reveals the preview and place-order button. Placing an order checks that
 * an address is selected and that a registration id exists, then opens a payment dialog; its
 * onClick sets payType and calls processPayment, which sends the request. onNetworkSuccessResponse
 * replaces the local order with the server's copy, saves it, trims the cart and opens either the
 * payment web view or the order detail.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.PayUMoneyCO;
import in.co.minedor.pa24.co.PaymentGatewayCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.AddressRVAdapter;

import java.util.ArrayList;

public class ConfirmOrder extends AbstractFragment
	implements DialogInterface.OnClickListener {
	/**
	 * Starts as the parcelable from the arguments and is replaced by the server's version in
	 * onNetworkSuccessResponse, so later reads such as getOrgId see server values.
	 */
	private Order order;

	// LinearLayouts
	private LinearLayout selectedAddressLL;

	// RecyclerViews & Adapters
	private AddressRVAdapter addressRVAdapter;

	// Buttons
	private Button addNewAddressButton;
	private Button placeOrderButton;

	// TextViews
	private TextView addressMsgTV;
	private TextView nameTV;
	private TextView phoneTV;
	private TextView emailTV;
	private TextView firstLineTV;
	private TextView secondLineTV;
	private TextView pincodeTV;
	private TextView cityTV;

	// Views
	private View selectedAddressLayout;

	// Dialogs
	private AlertDialog paymentMethodDialog;

	// ArrayLists
	private ArrayList<AddressCO> addressCOList;

	// Others
	private AddressCO selectedAddressCO;

	// Log
	private String TAG = ConfirmOrder.class.getSimpleName();

	public ConfirmOrder() {
		// Required empty public constructor
	}

	@Override
	protected int getViewResource() {
		return R.layout.f_confirm_order;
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
		order = (Order) getArguments().getParcelable("OBJECT");
		// Cleared so that only the choice made in the payment dialog sets it before the order is
		// sent.
		order.payType = null;
		placeOrderButton = (Button) view.findViewById(R.id.co_button_place_order);
		addNewAddressButton = (Button) view.findViewById(R.id.co_button_add_new_address);

		String expectedDelTimeString = Utilities.getExpectedDeliveryTime(1, "08:00 AM - 07:00 PM");

		((TextView) view.findViewById(R.id.co_tv_expected_del_time)).setText(expectedDelTimeString);

		addressMsgTV = (TextView) view.findViewById(R.id.co_tv_address_msg);

		selectedAddressLayout = view.findViewById(R.id.co_layout_selected_address);
		selectedAddressLL = (LinearLayout) view.findViewById(R.id.ai_ll_rect);
		// Hides the button container of the embedded address item, so the selected-address preview
		// shows no buttons.
		view.findViewById(R.id.ai_rl_button_container).setVisibility(View.GONE);
		selectedAddressLL.setBackgroundColor(getActivity().getResources().getColor(R.color.light_alpha_positive_color));

		nameTV = (TextView) view.findViewById(R.id.ai_tv_name);
		phoneTV = (TextView) view.findViewById(R.id.ai_tv_phone);
		emailTV = (TextView) view.findViewById(R.id.ai_tv_email);
		firstLineTV = (TextView) view.findViewById(R.id.ai_tv_first_line);
		secondLineTV = (TextView) view.findViewById(R.id.ai_tv_second_line);
		pincodeTV = (TextView) view.findViewById(R.id.ai_tv_pincode);
		cityTV = (TextView) view.findViewById(R.id.ai_tv_city);

		// Counts items: products that allow a quantity add their parsed quantity, and every other
		// line adds 1. For example, "2.5" on an allowed product plus one fixed product gives 3.5,
		// stored as "3.5". A non-numeric quantity makes Double.valueOf throw.
		double orderQuantity = 0.0;
		for (OrderProduct orderProduct : order.orderProductList) {
			if (orderProduct.product.isQuantityAllowed) {
				orderQuantity += Double.valueOf(orderProduct.quantity);
			} else {
				orderQuantity = orderQuantity + 1.0;
			}
		}
		order.quantity = Double.toString(orderQuantity);

		((TextView) view.findViewById(R.id.co_tv_product_count)).setText(order.quantity);
		((TextView) view.findViewById(R.id.co_tv_sub_total)).setText(order.subTotal);
		((TextView) view.findViewById(R.id.co_tv_tax)).setText(order.tax);
		((TextView) view.findViewById(R.id.co_tv_delivery)).setText(order.delivery);
		((TextView) view.findViewById(R.id.co_tv_total)).setText(order.total);

		// The list is built before the selection state is applied, because populateAddressList may
		// hide the place-order button and manipulateBySelectedAddress only shows it once an
		// address is chosen.
		populateAddressList(view);

		manipulateBySelectedAddress();
	}

	private void populateAddressList(View view) {
		addressCOList = AppDbUtilities.getAddressList();
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.co_recycler_view);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		addressRVAdapter = new AddressRVAdapter(addressCOList, true);
		recyclerView.setAdapter(addressRVAdapter);

		addressRVAdapter.setOnItemClickListener(new AddressRVAdapter.OnItemClickListener() {
			@Override
			public void onViewClick(View view, int position) {
				// The position indexes addressCOList, which addNewAddress replaces and passes to
				// the adapter, so positions and items stay aligned.
				populateSelectedAddress(addressCOList.get(position));
			}

			@Override
			public void onEditClick(View view, int position) {}

			@Override
			public void onDeleteClick(View view, int position) {}
		});
		addNewAddressButton.setOnClickListener(this);
		placeOrderButton.setOnClickListener(this);

		// With no saved addresses there is nothing to order to; the button comes back through
		// manipulateBySelectedAddress after an address is added and selected.
		if (AppValidate.isEmpty(addressCOList)) {
			placeOrderButton.setVisibility(View.GONE);
		}
	}

	/**
	 * With no selection, only the preview is hidden and the message is shown, and the place-order
	 * button keeps whatever visibility it had before.
	 */
	private void manipulateBySelectedAddress() {
		if (selectedAddressCO == null) {
			selectedAddressLayout.setVisibility(View.GONE);
			addressMsgTV.setVisibility(View.VISIBLE);
		} else {
			addressMsgTV.setText(R.string.selected_delivery_address);
			addressMsgTV.setTextColor(getResources().getColor(R.color.positive_color));

			selectedAddressLayout.setVisibility(View.VISIBLE);
			placeOrderButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null address is ignored, for example when getLatestAddress finds nothing, and the current
	 * selection is kept.
	 */
	private void populateSelectedAddress(AddressCO addressCO) {
		if (addressCO != null) {
			setSelectedAddressUI(addressCO);

			selectedAddressCO = addressCO;
			showUserMessage(R.string.place_order_hint_msg);

			manipulateBySelectedAddress();
		}
	}

	/**
	 * Phone is always set; each other field is hidden when empty. Email and city get a leading ",
	 * " so they read inline after the field before them.
	 */
	private void setSelectedAddressUI(AddressCO addressCO) {
		phoneTV.setText(addressCO.phone);

		if (AppValidate.isEmpty(addressCO.name)) {
			nameTV.setVisibility(View.GONE);
		} else {
			nameTV.setText(addressCO.name);
			nameTV.setVisibility(View.VISIBLE);
		}

		if (AppValidate.isEmpty(addressCO.pincode)) {
			pincodeTV.setVisibility(View.GONE);
		} else {
			pincodeTV.setText(addressCO.pincode);
			pincodeTV.setVisibility(View.VISIBLE);
		}

		if (AppValidate.isEmpty(addressCO.secondLine)) {
			secondLineTV.setVisibility(View.GONE);
		} else {
			secondLineTV.setText(addressCO.secondLine);
			secondLineTV.setVisibility(View.VISIBLE);
		}

		if (AppValidate.isEmpty(addressCO.firstLine)) {
			firstLineTV.setVisibility(View.GONE);
		} else {
			firstLineTV.setText(addressCO.firstLine);
			firstLineTV.setVisibility(View.VISIBLE);
		}

		if (AppValidate.isEmpty(addressCO.emailID)) {
			emailTV.setVisibility(View.GONE);
		} else {
			emailTV.setText(", " + addressCO.emailID);
			emailTV.setVisibility(View.VISIBLE);
		}

		if (AppValidate.isEmpty(addressCO.city)) {
			cityTV.setVisibility(View.GONE);
		} else {
			cityTV.setText(", " + addressCO.city);
			cityTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		// Only the unregistered placement returns a device registration id under CODE2. Storing it
		// makes later unregistered orders send DEVICE_GCM_REG_ID instead of gcmRegId in
		// processPayment.
		if (NetworkInteractionActivities.placeOrderUnregistered.mobRole.equals(response.getAction())) {
			String deviceGcmRegId = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE2");
			if (AppValidate.isNotEmpty(deviceGcmRegId)) {
				AppUtilities.writeToPref("DEVICE_GCM_REG_ID", deviceGcmRegId);
			}
		}

		// The generic map is written back to JSON and parsed again so that Gson can turn it into a
		// typed Order.
		LinkedTreeMap orderMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
		String jsonString = AppController.gson.toJson(orderMap);
		order = AppController.gson.fromJson(jsonString, Order.class);
		order.saveInDB();

		AppDbUtilities.removePurchasedProductsFromMyCart(order.orderProductList);

		// Relies on the server echoing the payType chosen in onClick; a null payType here would
		// throw.
		if (order.payType.equals("P")) { // if payment gateway
			LinkedTreeMap pgMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT2");
			jsonString = AppController.gson.toJson(pgMap);
			PaymentGatewayCO paymentGatewayCO = AppController.gson.fromJson(jsonString, PaymentGatewayCO.class);

			PayUMoneyCO payUMoneyCO = new PayUMoneyCO();
			// The server-assigned order id becomes the transaction id. selectedAddressCO is always
			// set at this point, since placeOrder refuses to send without it.
			payUMoneyCO.txnId = order.orderId;
			payUMoneyCO.amount = order.total;
			payUMoneyCO.firstName = selectedAddressCO.name;
			payUMoneyCO.email = selectedAddressCO.emailID;
			payUMoneyCO.phone = selectedAddressCO.phone;
			payUMoneyCO.productInfo = "product1";
			payUMoneyCO.payType = "SHOPPING_ORDER";
			payUMoneyCO.payObjectCode = order.code;

			Bundle bundle = new Bundle();
			bundle.putParcelable("OBJECT", payUMoneyCO);
			bundle.putParcelable("OBJECT2", paymentGatewayCO);
			loadFragment(new PayUMoneyPGWebView(), PayUMoneyPGWebView.class.getName(), bundle);
		} else {
			loadOrderDetail(getResources().getString(R.string.order_placed_successfully));
		}
	}

	@Override
	protected String getOrgId() {
		// Supplies the ORG_ID request parameter in processPayment.
		return order.orgId;
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.co_button_add_new_address:
				addNewAddress();
				break;
			case R.id.co_button_place_order:
				placeOrder();
				break;
		}
	}

	/**
	 * Checks run in order: address first, then registration id. Only when both pass is the address
	 * copied into the order as its toString form.
	 */
	private void placeOrder() {
		if (selectedAddressCO == null) {
			showUserMessage(R.string.select_address);
		} else if (AppValidate.isEmpty(AppUtilities.getRegistrationId())) {
			showUserMessage(R.string.gcm_not_registered);
		} else {
			order.address = selectedAddressCO.toString();
			showPaymentOptionDialog();
		}
	}

	/**
	 * The logged-in flag picks both the endpoint and the identity. A registered order uses the
	 * stored USER_ID; an unregistered one uses the selected address's phone with type "MN".
	 */
	private void processPayment() {
		boolean proceedForRegisteredUserOrder;
		if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
			proceedForRegisteredUserOrder = true;
		} else {
			proceedForRegisteredUserOrder = false;
		}

		ConnectPrivateCloudBasic connectPrivateCloudBasic;
		if (proceedForRegisteredUserOrder) {
			connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.placeOrderRegistered);
			order.userIdType = "USER_ID";
			order.userIdTypeId = AppUtilities.readFromPref("USER_ID");
		} else {
			connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.placeOrderUnregistered);
			order.userIdType = "MN";
			order.userIdTypeId = selectedAddressCO.phone;

			connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");

			String deviceGcmRegId = AppUtilities.readFromPref("DEVICE_GCM_REG_ID");
			if (AppValidate.isEmpty(deviceGcmRegId)) {
				connectPrivateCloudBasic.addReqParams("gcmRegId", AppUtilities.getRegistrationId());
			} else {
				connectPrivateCloudBasic.addReqParams("DEVICE_GCM_REG_ID", deviceGcmRegId);
			}
		}
		// Added after the branch so both endpoints receive the org id and the full order JSON,
		// including the payType set by the dialog.
		connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
		connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(order));
		processCloudInteraction(connectPrivateCloudBasic);
	}

	private void loadOrderDetail(String successMessage) {
		Bundle bundle = new Bundle();
		bundle.putString("CODE", order.code);
		bundle.putBoolean("CODE2", true);
		bundle.putString("USER_MESSAGE", successMessage);
		clearAndLoadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
	}

	/**
	 * Opens the add dialog in "ADD" mode. On success it reloads the list from the database,
	 * refreshes the adapter and selects the newest address, which also shows the place-order
	 * button.
	 */
	private void addNewAddress() {
		Bundle bundle = new Bundle();
		bundle.putString("CODE", "ADD");

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
		addNewAddressDialog.setArguments(bundle);

		addNewAddressDialog.setOnDialogClickListener(new AddNewAddressDialog.OnDialogFragmentListener() {
			@Override
			public void onAddressAddedInteraction() {
				addressCOList = AppDbUtilities.getAddressList();
				addressRVAdapter.refresh(addressCOList);

				AddressCO addressCO = AppDbUtilities.getLatestAddress();
				populateSelectedAddress(addressCO);
			}
		});
		addNewAddressDialog.show(fragmentManager, "Dialog");
	}

	/**
	 * The checked index of -1 starts with nothing selected. Tapping an option fires onClick at
	 * once, since the dialog has no confirm button.
	 */
	private void showPaymentOptionDialog() {
		final String[] paymentOptions = getResources().getStringArray(R.array.payment_options);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_payment_option_title);
		builder.setSingleChoiceItems(paymentOptions, -1, this);

		paymentMethodDialog = builder.create();
		paymentMethodDialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch (item) {
			case IConstants.PAY_NOW_PAYMENT_OPTION:
				order.payType = "P";
				order.payStatus = "I";
				break;
			case IConstants.COD_PAYMENT_OPTION:
				order.payType = "C";
				break;
		}
		paymentMethodDialog.dismiss();
		processPayment();
	}
}
