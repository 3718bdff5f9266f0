/*
 * Holds one CSV dataset record of an organisation and converts it between a database row (Cursor
 * constructor), ContentValues passed to AppDbUtilities, and a Parcel for handing it between
 * Android components. mergeWithLocalObject copies the device-side download path and
 * read/downloaded flags from the stored row with the same code, so calling it before saveInDB
 * keeps them. populateFirstCatItem sorts a list for display and marks the first record of each
 * category. Both the Cursor constructor and getContentValue report any orgCode other than "24"
 * through AppUtilities.processException, yet still finish their work.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrgCsvInfoCO implements Parcelable {
	public String code;
	public String orgCode;
	public String name;
	public String description;
	public Long totalRows;
	public Integer totalColumns;
	public Long dataSize;
	public String filePath;
	public String localPath;
	public String categoryName;
	public String sequence;
	public Boolean isDownloaded = false;
	public Boolean read = false;
	public Boolean newAvailable = false;
	public String status;
	public Long modifiedOnApp;
	public Long modifiedOnServer;
	public Long createdOn;

	/**
	 * Set only by populateFirstCatItem and never written to the database or a Parcel, so it is
	 * null on any newly built object until that method runs.
	 */
	public Boolean isFirstCatItem;

	/**
	 * Compares categoryName first, then sequence parsed as an int, so "2" sorts before "10" in one
	 * category where a string compare would put "10" first. Both categoryName values must be
	 * non-null and each sequence must parse as an int, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	public static Comparator<OrgCsvInfoCO> sequenceComparator = new Comparator<OrgCsvInfoCO>() {
		@Override
		public int compare(OrgCsvInfoCO o1, OrgCsvInfoCO o2) {
			if (o1.categoryName.equals(o2.categoryName)) {
				return Integer.valueOf(o1.sequence).compareTo(Integer.valueOf(o2.sequence));
			} else {
				return o1.categoryName.compareTo(o2.categoryName);
			}
		}
	};

	public OrgCsvInfoCO() {

	}

	/**
	 * Reads columns by name, so the query must select every column listed here; the names match
	 * the keys getContentValue writes. Flag columns are read as strings and converted by
	 * Utilities.getBooleanFromString.
	 */
	public OrgCsvInfoCO(Cursor cursor) {
		this.code = cursor.getString(cursor.getColumnIndex("code"));
		this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
		this.name = cursor.getString(cursor.getColumnIndex("name"));
		this.description = cursor.getString(cursor.getColumnIndex("description"));
		this.totalRows = cursor.getLong(cursor.getColumnIndex("total_rows"));
		this.totalColumns = cursor.getInt(cursor.getColumnIndex("total_columns"));
		this.dataSize = cursor.getLong(cursor.getColumnIndex("data_size"));
		this.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
		this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
		this.categoryName = cursor.getString(cursor.getColumnIndex("cat_name"));
		this.sequence = cursor.getString(cursor.getColumnIndex("sequence"));
		this.isDownloaded = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_downloaded")));
		this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
		this.newAvailable = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("new_available")));
		this.status = cursor.getString(cursor.getColumnIndex("status"));
		this.modifiedOnApp = cursor.getLong(cursor.getColumnIndex("modified_on_app"));
		this.modifiedOnServer = cursor.getLong(cursor.getColumnIndex("modified_on_server"));
		this.createdOn = cursor.getLong(cursor.getColumnIndex("created_on"));
		// Report records that belong to another organisation
		if (!orgCode.equals("24")) {
			// The report comes after every field is set and construction still completes, so the
			// caller gets the object either way; orgCode must be non-null for the check.
			AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgCsvInfoCO (Cursor cursor)", null, this);
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one method without the
	 * other shifts every later value. Boolean.valueOf gives true only for "true" in any case, so
	 * null or other text reads as false.
	 */
	public OrgCsvInfoCO(Parcel in) {
		this.code = in.readString();
		this.orgCode = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.totalRows = in.readLong();
		this.totalColumns = in.readInt();
		this.dataSize = in.readLong();
		this.filePath = in.readString();
		this.localPath = in.readString();
		this.categoryName = in.readString();
		this.sequence = in.readString();
		this.isDownloaded = Boolean.valueOf(in.readString());
		this.read = Boolean.valueOf(in.readString());
		this.newAvailable = Boolean.valueOf(in.readString());
		this.status = in.readString();
		this.modifiedOnApp = in.readLong();
		this.modifiedOnServer = in.readLong();
		this.createdOn = in.readLong();
	}

	public static OrgCsvInfoCO getOrgCsvInfoCO(String code) {
		return AppDbUtilities.getOrgCsvInfoCO(code);
	}

	/**
	 * Builds an Intent for the home class whose extras flag a notification click, name
	 * VIEW_ORG_CSV_INFO as the view to forward to, and carry orgCode and code to pick the record.
	 */
	public Intent getResultIntent() {
		Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		resultIntent.putExtra("IS_NOTIF_CLICK", true);
		resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ORG_CSV_INFO);
		resultIntent.putExtra("ORG_ID", orgCode);
		resultIntent.putExtra("CODE", code);
		return resultIntent;
	}

	public void saveInDB() {
		AppDbUtilities.saveOrgCsvInfo(getContentValue());
	}

	/**
	 * Replaces localPath, isDownloaded and read with the stored row's values when a row with this
	 * code exists; every other field, newAvailable included, keeps its incoming value. An empty
	 * code or no stored row leaves the object unchanged.
	 */
	public void mergeWithLocalObject() {
		if (!AppValidate.isEmpty(this.code)) {
			OrgCsvInfoCO oldLocalOrgCsvInfoCO = OrgCsvInfoCO.getOrgCsvInfoCO(this.code);
			if (oldLocalOrgCsvInfoCO != null) {
				this.localPath = oldLocalOrgCsvInfoCO.localPath;
				this.isDownloaded = oldLocalOrgCsvInfoCO.isDownloaded;
				this.read = oldLocalOrgCsvInfoCO.read;
			}
		}
	}

	/**
	 * Keys must match the column names the Cursor constructor reads. Boxed fields are put as they
	 * are, so a null field becomes a null column value.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", this.code);
		cv.put("org_code", this.orgCode);
		cv.put("name", this.name);
		cv.put("description", this.description);
		cv.put("total_rows", this.totalRows);
		cv.put("total_columns", this.totalColumns);
		cv.put("data_size", this.dataSize);
		cv.put("file_path", this.filePath);
		cv.put("local_path", this.localPath);
		cv.put("cat_name", this.categoryName);
		cv.put("sequence", this.sequence);
		cv.put("is_downloaded", this.isDownloaded);
		cv.put("read", this.read);
		cv.put("new_available", this.newAvailable);
		cv.put("status", this.status);
		cv.put("modified_on_app", this.modifiedOnApp);
		cv.put("modified_on_server", this.modifiedOnServer);
		cv.put("created_on", this.createdOn);
		// Report records that belong to another organisation
		if (!orgCode.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgCsvInfoCO getContentValue", null, this);
		}
		return cv;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Unboxes totalRows, totalColumns, dataSize and the three timestamps and calls toString on the
	 * three flags, so all of these must be non-null before parceling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.orgCode);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeLong(this.totalRows);
		dest.writeInt(this.totalColumns);
		dest.writeLong(this.dataSize);
		dest.writeString(this.filePath);
		dest.writeString(this.localPath);
		dest.writeString(this.categoryName);
		dest.writeString(this.sequence);
		dest.writeString(this.isDownloaded.toString());
		dest.writeString(this.read.toString());
		dest.writeString(this.newAvailable.toString());
		dest.writeString(this.status);
		dest.writeLong(this.modifiedOnApp);
		dest.writeLong(this.modifiedOnServer);
		dest.writeLong(this.createdOn);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public OrgCsvInfoCO createFromParcel(Parcel in) {
			return new OrgCsvInfoCO(in);
		}

		@Override
		public OrgCsvInfoCO[] newArray(int size) {
			return new OrgCsvInfoCO[size];
		}
	};

	/**
	 * Sorts the list in place, then walks it once, marking each record whose non-empty category
	 * differs from the last one seen. For B/2, A/3, A/1 the order becomes A/1, A/3, B/2 with flags
	 * true, false, true. Records with an empty category get false and leave lastCatName unchanged.
	 */
	public static void populateFirstCatItem(List<OrgCsvInfoCO> orgCsvInfoCOList) {
		Collections.sort(orgCsvInfoCOList, sequenceComparator);
		String lastCatName = "";
		for (OrgCsvInfoCO orgCsvInfoCO : orgCsvInfoCOList) {
			if (!AppValidate.isEmpty(orgCsvInfoCO.categoryName) && !orgCsvInfoCO.categoryName.equals(lastCatName)) {
				lastCatName = orgCsvInfoCO.categoryName;
				orgCsvInfoCO.isFirstCatItem = true;
			} else {
				orgCsvInfoCO.isFirstCatItem = false;
			}
		}
	}

}
