package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

/**
 * A shop order with its product lines and its detail (timeline) rows. The field names double as
 * the Gson JSON keys of the order the server sends and receives. payType is "P" (payment gateway)
 * or "C", payStatus "I" (initiated), "C" (paid) or "F" (failed).
 */
public class Order implements Parcelable {
	public String code;
	public String orderId;
	public String orgId;
	public String orderedOn;
	public String status;
	public String payType;
	public String payStatus;
	public String quantity;
	public String subTotal;
	public String tax;
	public String delivery;
	public String total;
	public String address;
	public String userIdType;
	public String userIdTypeId;

	/**
	 * Not read by the Cursor constructor; populateOrderDetailList loads both lists from the DB.
	 * Must stay an ArrayList: AppDbUtilities.removePurchasedProductsFromMyCart takes one.
	 */
	public ArrayList<OrderProduct> orderProductList;
	public ArrayList<OrderDetail> orderDetailList;

	public Order() {

	}

	/* **************************************************************************************************
	 * Order SQLite related functions
	 */
	public static Order getOrderCO(String code) {
		return AppDbUtilities.getOrder(code);
	}

	/**
	 * Fills orderProductList and orderDetailList from the DB rows of this order.
	 */
	public void populateOrderDetailList() {
		orderProductList = AppDbUtilities.getOrderProductList(code);
		orderDetailList = AppDbUtilities.getOrderDetailList(code);
	}

	public Intent getResultIntent() {
		// Opens the home screen, marked as a notification click so it forwards to this order.
		Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		resultIntent.putExtra("IS_NOTIF_CLICK", true);
		// 4 forwards to the order details
		resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ORDER);
		resultIntent.putExtra("ORG_ID", orgId);
		resultIntent.putExtra("CODE", code);

		return resultIntent;
	}

	/**
	 * Saves the order row. When the order carries a product list, the stored lines of this order
	 * are replaced by it: each line is saved under this order's code with a new row id, so it
	 * never replaces a cart line that shares its code; a line's product the phone does not hold
	 * is stored from the order. A null list leaves the stored lines alone.
	 * Detail rows are saved under this order's code.
	 */
	public void saveInDB() {
		AppDbUtilities.saveOrder(getContentValue());
		if (orderProductList != null) {
			for (OrderProduct storedOrderProduct : AppDbUtilities.getOrderProductList(code)) {
				storedOrderProduct.removeFromDB();
			}
			for (OrderProduct orderProduct : orderProductList) {
				orderProduct.code = null;
				orderProduct.orderCode = code;
				orderProduct.saveInDB();
				if (AppDbUtilities.getProductItem(orderProduct.product.code) == null) {
					orderProduct.product.saveInDB();
				}
			}
		}
		if (AppValidate.isNotEmpty(orderDetailList)) {
			for (OrderDetail orderDetail : orderDetailList) {
				orderDetail.orderCode = code;
				orderDetail.saveInDB();
			}
		}
	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("order_id", orderId);
		cv.put("org_id", orgId);
		cv.put("ordered_on", orderedOn);
		cv.put("status", status);
		cv.put("pay_type", payType);
		cv.put("pay_status", payStatus);
		cv.put("quantity", quantity);
		cv.put("sub_total", subTotal);
		cv.put("tax", tax);
		cv.put("delivery", delivery);
		cv.put("total", total);
		cv.put("address", address);
		cv.put("user_id_type", userIdType);
		cv.put("user_id_type_id", userIdTypeId);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public Order(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		orderId = c.getString(c.getColumnIndex("order_id"));
		orgId = c.getString(c.getColumnIndex("org_id"));
		orderedOn = c.getString(c.getColumnIndex("ordered_on"));
		status = c.getString(c.getColumnIndex("status"));
		payType = c.getString(c.getColumnIndex("pay_type"));
		payStatus = c.getString(c.getColumnIndex("pay_status"));
		quantity = c.getString(c.getColumnIndex("quantity"));
		subTotal = c.getString(c.getColumnIndex("sub_total"));
		tax = c.getString(c.getColumnIndex("tax"));
		delivery = c.getString(c.getColumnIndex("delivery"));
		total = c.getString(c.getColumnIndex("total"));
		address = c.getString(c.getColumnIndex("address"));
		userIdType = c.getString(c.getColumnIndex("user_id_type"));
		userIdTypeId = c.getString(c.getColumnIndex("user_id_type_id"));
	}

	/* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
	public Order(Parcel pc) {
		// Read order must match writeToParcel: fifteen strings in field order, then both lists.
		code = pc.readString();
		orderId = pc.readString();
		orgId = pc.readString();
		orderedOn = pc.readString();
		status = pc.readString();
		payType = pc.readString();
		payStatus = pc.readString();
		quantity = pc.readString();
		subTotal = pc.readString();
		tax = pc.readString();
		delivery = pc.readString();
		total = pc.readString();
		address = pc.readString();
		userIdType = pc.readString();
		userIdTypeId = pc.readString();
		// A null list is written as absent and comes back as null.
		orderProductList = pc.createTypedArrayList(OrderProduct.CREATOR);
		orderDetailList = pc.createTypedArrayList(OrderDetail.CREATOR);
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel pc, int i) {
		pc.writeString(code);
		pc.writeString(orderId);
		pc.writeString(orgId);
		pc.writeString(orderedOn);
		pc.writeString(status);
		pc.writeString(payType);
		pc.writeString(payStatus);
		pc.writeString(quantity);
		pc.writeString(subTotal);
		pc.writeString(tax);
		pc.writeString(delivery);
		pc.writeString(total);
		pc.writeString(address);
		pc.writeString(userIdType);
		pc.writeString(userIdTypeId);
		pc.writeTypedList(orderProductList);
		pc.writeTypedList(orderDetailList);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Order createFromParcel(Parcel pc) {
			return new Order(pc);
		}

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}
	};
}
