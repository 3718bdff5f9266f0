/*
 * Holds one downloadable file record of an organisation and converts it between a database row,
 * ContentValues for AppDbUtilities, and a Parcel. Unlike the CSV record, size and timestamps are
 * kept as strings, so parceling unboxes only the three flags. mergeWithLocalObject keeps the
 * device-side download state before saveInDB, and populateFirstCatItem orders a list by category
 * and numeric sequence and marks each category's first record. The Cursor constructor and
 * getContentValue report any orgCode other than "24" but still complete.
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

public class OrgFileCO implements Parcelable {
	public String code;
	public String orgCode;
	public String name;
	public String description;
	public String filePath;
	public String localPath;
	public String fileSize;
	public String fileType;
	public String categoryName;
	public String sequence;
	public Boolean isDownloaded = false;
	public Boolean read = false;
	public Boolean newAvailable = false;
	public String status;
	public String modifiedOnApp;
	public String modifiedOnServer;
	public String createdOn;

	/**
	 * Set only by populateFirstCatItem; it is neither stored nor parceled, so it is null on any
	 * newly built object.
	 */
	public Boolean isFirstCatItem;

	/**
	 * Category names compare with String.compareTo, which is case-sensitive; within one category,
	 * sequence strings are compared as ints, so each must parse or NumberFormatException is
	 * thrown.
	 */
	public static Comparator<OrgFileCO> sequenceComparator = new Comparator<OrgFileCO>() {
		@Override
		public int compare(OrgFileCO o1, OrgFileCO o2) {
			if (o1.categoryName.equals(o2.categoryName)) {
				return Integer.valueOf(o1.sequence).compareTo(Integer.valueOf(o2.sequence));
			} else {
				return o1.categoryName.compareTo(o2.categoryName);
			}
		}
	};

	public OrgFileCO() {

	}

	/**
	 * Column names must match the keys getContentValue writes; orgCode must be non-null for the
	 * cross-organisation check.
	 */
	public OrgFileCO(Cursor cursor) {
		this.code = cursor.getString(cursor.getColumnIndex("code"));
		this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
		this.name = cursor.getString(cursor.getColumnIndex("name"));
		this.description = cursor.getString(cursor.getColumnIndex("description"));
		this.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
		this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
		this.fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
		this.fileType = cursor.getString(cursor.getColumnIndex("file_type"));
		this.categoryName = cursor.getString(cursor.getColumnIndex("cat_name"));
		this.sequence = cursor.getString(cursor.getColumnIndex("sequence"));
		this.isDownloaded = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_downloaded")));
		this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
		this.newAvailable = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("new_available")));
		this.status = cursor.getString(cursor.getColumnIndex("status"));
		this.modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
		this.modifiedOnServer = cursor.getString(cursor.getColumnIndex("modified_on_server"));
		this.createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
		// Report records that belong to another organisation
		if (!orgCode.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgFileCO (Cursor cursor)", null, this);
		}
	}

	/**
	 * Field order must mirror writeToParcel exactly; flags read true only from the string "true".
	 */
	public OrgFileCO(Parcel in) {
		this.code = in.readString();
		this.orgCode = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.filePath = in.readString();
		this.localPath = in.readString();
		this.fileSize = in.readString();
		this.fileType = in.readString();
		this.categoryName = in.readString();
		this.sequence = in.readString();
		this.isDownloaded = Boolean.valueOf(in.readString());
		this.read = Boolean.valueOf(in.readString());
		this.newAvailable = Boolean.valueOf(in.readString());
		this.status = in.readString();
		this.modifiedOnApp = in.readString();
		this.modifiedOnServer = in.readString();
		this.createdOn = in.readString();
	}

	public static OrgFileCO getOrgFileCO(String code) {
		return AppDbUtilities.getOrgFileCO(code);
	}

	public void saveInDB() {
		AppDbUtilities.saveOrgFile(getContentValue());
	}

	/**
	 * The Intent targets the home class with VIEW_ORG_FILE as the forward target, so the record is
	 * found again from ORG_ID and CODE.
	 */
	public Intent getResultIntent() {
		Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		resultIntent.putExtra("IS_NOTIF_CLICK", true);
		resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ORG_FILE);
		resultIntent.putExtra("ORG_ID", orgCode);
		resultIntent.putExtra("CODE", code);
		return resultIntent;
	}

	/**
	 * Only localPath, isDownloaded and read come from the stored row with the same code; the rest,
	 * newAvailable included, keeps the incoming values. Empty code or no stored row changes
	 * nothing.
	 */
	public void mergeWithLocalObject() {
		if (!AppValidate.isEmpty(this.code)) {
			OrgFileCO oldLocalOrgFileCO = OrgFileCO.getOrgFileCO(this.code);
			if (oldLocalOrgFileCO != null) {
				this.localPath = oldLocalOrgFileCO.localPath;
				this.isDownloaded = oldLocalOrgFileCO.isDownloaded;
				this.read = oldLocalOrgFileCO.read;
			}
		}
	}

	/**
	 * A null field is put as a null column value; the flags go in as Boolean objects.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", this.code);
		cv.put("org_code", this.orgCode);
		cv.put("name", this.name);
		cv.put("description", this.description);
		cv.put("file_path", this.filePath);
		cv.put("local_path", this.localPath);
		cv.put("file_size", this.fileSize);
		cv.put("file_type", this.fileType);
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
			AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgFileCO getContentValue", null, this);
		}
		return cv;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writing a null flag throws on toString, so isDownloaded, read and newAvailable must be set
	 * before parceling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.orgCode);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.filePath);
		dest.writeString(this.localPath);
		dest.writeString(this.fileSize);
		dest.writeString(this.fileType);
		dest.writeString(this.categoryName);
		dest.writeString(this.sequence);
		dest.writeString(this.isDownloaded.toString());
		dest.writeString(this.read.toString());
		dest.writeString(this.newAvailable.toString());
		dest.writeString(this.status);
		dest.writeString(this.modifiedOnApp);
		dest.writeString(this.modifiedOnServer);
		dest.writeString(this.createdOn);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public OrgFileCO createFromParcel(Parcel in) {
			return new OrgFileCO(in);
		}

		@Override
		public OrgFileCO[] newArray(int size) {
			return new OrgFileCO[size];
		}
	};

	/**
	 * For "Maps"/10, "Docs"/1, "Maps"/2 the sort gives Docs/1, Maps/2, Maps/10 and the flags true,
	 * true, false; records with an empty category get false.
	 */
	public static void populateFirstCatItem(List<OrgFileCO> orgFileCOList) {
		Collections.sort(orgFileCOList, sequenceComparator);
		String lastCatName = "";
		for (OrgFileCO orgFileCO : orgFileCOList) {
			if (!AppValidate.isEmpty(orgFileCO.categoryName) && !orgFileCO.categoryName.equals(lastCatName)) {
				lastCatName = orgFileCO.categoryName;
				orgFileCO.isFirstCatItem = true;
			} else {
				orgFileCO.isFirstCatItem = false;
			}
		}
	}
}
