package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.Utilities;

/**
 * One product line of an order. Lines still in the cart have orderCode "CART". The row id
 * (code) is given by the DB when a line is saved without one.
 */
public class OrderProduct implements Parcelable
{
	public String code;
	public String orderCode;
	/**
	 * Stored only by its code ("product_code"); the Cursor constructor loads it from product_item,
	 * so it is null when that product is not stored.
	 */
	public ProductItem product;
	/** Numeric text, e.g. "1" or "2.5". */
	public String quantity;
	public String price;
	public String measurementUnit;

	public OrderProduct() {	}

	/* **************************************************************************************************
	 * OrderProduct SQLite related functions
	 */
	public void saveInDB() {
		AppDbUtilities.saveOrderProduct(getContentValue());
	}

	public void removeFromDB() {
		AppDbUtilities.deleteOrderProduct(code);
	}

	/**
	 * The quantity followed by the chosen measurement unit, e.g. "500 Gram".
	 */
	public String getSelectedQuantityText() {
		return Utilities.getNotNullValue(quantity) + " " + Utilities.getNotNullValue(measurementUnit);
	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		// product must be set: only its code is stored.
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("order_code", orderCode);
		cv.put("product_code", product.code);
		cv.put("quantity", quantity);
		cv.put("price", price);
		cv.put("measurement_unit", measurementUnit);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public OrderProduct(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		orderCode = c.getString(c.getColumnIndex("order_code"));
		product = AppDbUtilities.getProductItem(c.getString(c.getColumnIndex("product_code")));
		quantity = c.getString(c.getColumnIndex("quantity"));
		price = c.getString(c.getColumnIndex("price"));
		measurementUnit = c.getString(c.getColumnIndex("measurement_unit"));
	}

	/* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
	public OrderProduct(Parcel pc) {
		// Read order must match writeToParcel.
		code = pc.readString();
		orderCode = pc.readString();
		product = pc.readParcelable(ProductItem.class.getClassLoader());
		quantity = pc.readString();
		price = pc.readString();
		measurementUnit = pc.readString();
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel pc, int i) {
		pc.writeString(code);
		pc.writeString(orderCode);
		pc.writeParcelable(product, i);
		pc.writeString(quantity);
		pc.writeString(price);
		pc.writeString(measurementUnit);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public OrderProduct createFromParcel(Parcel pc) {
			return new OrderProduct(pc);
		}

		@Override
		public OrderProduct[] newArray(int size) {
			return new OrderProduct[size];
		}
	};
}
