/*
 * Models one detail entry of a query and maps its fields to storage columns for saving and
 * loading, and across Parcels. getContentValue and the cursor constructor share column names, and
 * saveInDB and removeFromDB hand the values or the code to AppDbUtilities.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

public class QueryDetailCO implements Parcelable {

	public String code;
	public String queryCode;
	public String userCode;
	public String userName;
	public String paramName;
	public String paramValue;
	public String createdOn;

	public ContentValues getContentValue() {

		ContentValues cv = new ContentValues();
		// code is stored as query_detail_id and queryCode as query_id, which ties the entry to its
		// parent query; the cursor constructor reads the same names back.
		cv.put("query_detail_id", code);
		cv.put("query_id", queryCode);
		cv.put("user_id", userCode);
		cv.put("user_name", userName);
		cv.put("param_name", paramName);
		cv.put("param_value", paramValue);
		cv.put("created_on", createdOn);

		return cv;
	}

	public QueryDetailCO() {

	}

	public QueryDetailCO(Cursor cursor) {

		code = cursor.getString(cursor.getColumnIndex("query_detail_id"));
		queryCode = cursor.getString(cursor.getColumnIndex("query_id"));
		userCode = cursor.getString(cursor.getColumnIndex("user_id"));
		userName = cursor.getString(cursor.getColumnIndex("user_name"));

		paramName = cursor.getString(cursor.getColumnIndex("param_name"));
		paramValue = cursor.getString(cursor.getColumnIndex("param_value"));
		createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
	}

	public void saveInDB() {
		AppDbUtilities.saveQueryDetail(getContentValue());
	}

	public void removeFromDB() {
		// Passes this entry's own code, not queryCode, to the delete.
		AppDbUtilities.deleteQueryDetails(code);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Fields are written in the same order the Parcel constructor reads them, so changing one
		// side alone shifts every later field.
		dest.writeString(code);
		dest.writeString(queryCode);
		dest.writeString(userCode);
		dest.writeString(userName);
		dest.writeString(paramName);
		dest.writeString(paramValue);
		dest.writeString(createdOn);

	}

	public QueryDetailCO(Parcel in) {
		code = in.readString();
		queryCode = in.readString();
		userCode = in.readString();
		userName = in.readString();
		paramName = in.readString();
		paramValue = in.readString();
		createdOn = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public QueryDetailCO createFromParcel(final Parcel in) {
			return new QueryDetailCO(in);
		}

		@Override
		public QueryDetailCO[] newArray(final int size) {
			return new QueryDetailCO[size];
		}
	};

}
