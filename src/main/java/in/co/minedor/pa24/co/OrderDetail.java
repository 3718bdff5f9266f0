package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * One entry of an order's timeline, linked to the order by orderCode.
 */
public class OrderDetail implements Parcelable
{
	public String code;
	public String orderCode;
	public String createdOn;

	public OrderDetail() {	}

	/* **************************************************************************************************
	 * OrderDetail SQLite related functions
	 */
	public void saveInDB() {
		AppDbUtilities.saveOrderDetail(getContentValue());
	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("order_code", orderCode);
		cv.put("created_on", createdOn);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public OrderDetail(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		orderCode = c.getString(c.getColumnIndex("order_code"));
		createdOn = c.getString(c.getColumnIndex("created_on"));
	}

	/* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
	public OrderDetail(Parcel pc) {
		// Read order must match writeToParcel: code, orderCode, createdOn.
		code = pc.readString();
		orderCode = pc.readString();
		createdOn = pc.readString();
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel pc, int i) {
		pc.writeString(code);
		pc.writeString(orderCode);
		pc.writeString(createdOn);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public OrderDetail createFromParcel(Parcel pc) {
			return new OrderDetail(pc);
		}

		@Override
		public OrderDetail[] newArray(int size) {
			return new OrderDetail[size];
		}
	};
}
