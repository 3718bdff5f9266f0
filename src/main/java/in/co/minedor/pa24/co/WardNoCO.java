package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * Ward number within a city, keyed by code. The fields map to the code, city_code and ward_no
 * columns.
 */
public class WardNoCO implements Parcelable {
	public String code;
	public String cityCode;
	public String wardNo;

	/**
	 * Fetches and returns WardNoCO object from the database based on the given
	 * code
	 * 
	 * @param code
	 *            Code of the WardNoCO tuple of the database
	 * @return Returns the WardNoCO object depending on the code
	 */
	public static WardNoCO getWardNoCO(String code) {
		return AppDbUtilities.getWardNoCO(code);
	}

	public WardNoCO() {

	}

	/**
	 * Keys must match the column names read by the cursor constructor.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("city_code", cityCode);
		cv.put("ward_no", wardNo);
		return cv;
	}

	/**
	 * Creates and updates a WardNoCO based on the given cursor
	 * 
	 * @param cursor
	 *            {@link Cursor} object containing the WardNoCO details to be
	 *            added in the calling instance
	 */
	public WardNoCO(Cursor cursor) {
		this.code = cursor.getString(cursor.getColumnIndex("code"));
		this.cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
		this.wardNo = cursor.getString(cursor.getColumnIndex("ward_no"));
	}

	/**
	 * Saves or updates WardNoCO object in the database
	 */
	public void saveInDB() {
		AppDbUtilities.saveWardNo(getContentValue());
	}

	/**
	 * The read order must match writeToParcel: code, cityCode, wardNo.
	 */
	public WardNoCO(Parcel in) {
		code = in.readString();
		cityCode = in.readString();
		wardNo = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public WardNoCO createFromParcel(Parcel source) {
			return new WardNoCO(source);
		}

		@Override
		public WardNoCO[] newArray(int size) {
			return new WardNoCO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(cityCode);
		dest.writeString(wardNo);
	}
}
