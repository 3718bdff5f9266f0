/*
 * Represents a saved user contact that can be passed in a Parcel. The Cursor constructor and
 * getContentValue map the same eight columns in and out, and the Parcel constructor reads fields
 * in the order writeToParcel writes them. saveInDB and removeFromDB go through AppDbUtilities. The
 * contact's picture record is linked by fileCode and loaded lazily by getFileInfoCO, which creates
 * and saves one when none is linked. Helpers build share text, display text and a notification
 * intent for the contact.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

public class UserContactCO implements Parcelable {

	public String code;
	public String userCode;
	public String userName;
	public String relation;
	public Boolean reminder;
	public String status;
	public String imagePath;
	public String fileCode;
	/**
	 * Cached file record for fileCode, filled by getFileInfoCO or read from a Parcel;
	 * getContentValue does not store it.
	 */
	private FileInfoCO fileInfoCO;

	public static UserContactCO getUserContactCOByCode(String code) {
		return AppDbUtilities.getUserContactCOByCode(code);
	}

	/**
	 * Gets the representation of the user in 'NAME [ CODE ]' format if the
	 * user is present in the local db, otherwise the user code itself
	 * 
	 * @param userCode
	 *            User Code of the user
	 */
	public static String getUserRepresentation(String userCode) {
		// With no matching contact row the bare code is returned; otherwise, for example, name
		// NAME and code C1 give "NAME [ C1 ]".
		String userRepresentation = userCode;
		UserContactCO userContactCO = AppDbUtilities.getUserContactCOByUserCode(userCode);
		if (userContactCO != null) {
			userRepresentation = userContactCO.userName + " [ " + userCode + " ]";
		}
		return userRepresentation;
	}

	public Intent getResultIntent() {
		// The extras mark a notification click, name the contact list as the screen to forward to,
		// and carry this contact's code.
		Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		resultIntent.putExtra("IS_NOTIF_CLICK", true);
		resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_CONTACT_LIST);
		resultIntent.putExtra("CODE", code);
		return resultIntent;
	}

	public String getShareText() {
		// The argument order sets what each placeholder in the share text resource receives: user
		// code, user name, app name, then the store listing address.
		Object[] arguments = { userCode, userName, AppUtilities.getMessage(R.string.app_name, null),
				"https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en" };
		return AppUtilities.getMessage(R.string.user_contact_share_text, arguments);
	}
	
	public String getRepresentationText() {
		Object[] arguments = {userName, userCode};
		return AppUtilities.getMessage(R.string.user_contact_representation_text, arguments);
	}

	public UserContactCO() {

	}

	/**
	 * Returns a {@link ContentValues} object with the calling instance's data
	 * added in it
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("user_code", userCode);
		cv.put("user_name", userName);
		cv.put("relation", relation);
		cv.put("status", status);
		cv.put("reminder", reminder);
		cv.put("image_path", imagePath);
		cv.put("file_code", fileCode);
		return cv;
	}

	/**
	 * Creates and updates a UserContactCO based on the given cursor
	 * 
	 * @param cursor
	 *            {@link Cursor} object containing the UserContactCO details to
	 *            be added in the calling instance
	 */
	public UserContactCO(Cursor cursor) {
		this.code = cursor.getString(cursor.getColumnIndex("code"));
		this.userCode = cursor.getString(cursor.getColumnIndex("user_code"));
		this.userName = cursor.getString(cursor.getColumnIndex("user_name"));
		this.relation = cursor.getString(cursor.getColumnIndex("relation"));
		this.reminder = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("reminder")));
		this.status = cursor.getString(cursor.getColumnIndex("status"));
		this.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
		this.fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
	}

	public FileInfoCO getFileInfoCO() {
		// With no linked file, the code builds a record pointing at imagePath and takes its new
		// row id as fileCode. It then saves this contact so the stored row refers to that record,
		// and reloads the record from the database.
		if (AppValidate.isEmpty(fileCode)) {
			fileInfoCO = new FileInfoCO();
			fileInfoCO.remotePath = imagePath;
			fileInfoCO.isDownloaded = false;
			fileCode = Long.toString(fileInfoCO.saveInDB());
			saveInDB();
			fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
		} else if (fileInfoCO == null) {
			// The record is loaded once and cached, and later calls return the same object.
			fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
		}
		return fileInfoCO;
	}

	/**
	 * Saves or updates UserContactCO object in the database
	 */
	public void saveInDB() {
		AppDbUtilities.saveUserContactCO(getContentValue());
	}

	public void removeFromDB() {
		// Group memberships are looked up by userCode, not code, and each is removed before the
		// contact row.
		ArrayList<GroupContactCO> groupContactCOList = AppDbUtilities.getGroupContactCOByContactCode(userCode);
		for (GroupContactCO groupContactCO : groupContactCOList) {
			groupContactCO.removeFromDB();
		}
		// getFileInfoCO first creates and saves a file record when fileCode is empty, so that
		// record is what gets removed here.
		getFileInfoCO().remove();
		AppDbUtilities.deleteUserContactCO(code);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof UserContactCO))
			return false;
		UserContactCO that = (UserContactCO) other;
		// code must be non-null here and in hashCode. Equality and hash depend only on code, so
		// two objects with the same code match in sets and maps even if their other fields differ.
		return code.equals(that.code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	public UserContactCO(Parcel in) {
		code = in.readString();
		userCode = in.readString();
		userName = in.readString();
		relation = in.readString();
		// reminder travels as text, and Boolean.valueOf turns anything other than "true" (ignoring
		// case) into false.
		reminder = Boolean.valueOf(in.readString());
		status = in.readString();
		imagePath = in.readString();
		fileCode = in.readString();
		fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public UserContactCO createFromParcel(Parcel source) {
			return new UserContactCO(source);
		}

		@Override
		public UserContactCO[] newArray(int size) {
			return new UserContactCO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(userCode);
		dest.writeString(userName);
		dest.writeString(relation);
		// reminder must be non-null because toString is called on it. The write order must match
		// the Parcel constructor's read order.
		dest.writeString(reminder.toString());
		dest.writeString(status);
		dest.writeString(imagePath);
		dest.writeString(fileCode);
		dest.writeParcelable(fileInfoCO, flags);
	}
}
