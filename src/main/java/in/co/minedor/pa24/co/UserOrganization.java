/*
 * Holds one organization's preference flags as nullable Booleans and moves them between a database
 * row, ContentValues and a Parcel. The Cursor constructor and getContentValue both compare orgId
 * with "24". When it differs, they pass an AppException to AppUtilities.processException. A
 * missing daily activity flag is treated as true on read and on write. saveDefaultUserOrganization
 * stores a row with every preference switched on.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

public class UserOrganization implements Parcelable {

	public String orgId;

	public Boolean emails;

	public Boolean sms;

	public Boolean appNotifs;

	public Boolean birthNotifs;

	public Boolean festNotifs;

	public Boolean offers;

	public Boolean queries;

	public Boolean surveys;

	public Boolean news;

	/**
	 * This is the only flag with an initial value; the others start null after the no-arg
	 * constructor.
	 */
	public Boolean dailyActivityNotif = true;

	public UserOrganization() {

	}

	public UserOrganization(Cursor cursor) {
		orgId = cursor.getString(cursor.getColumnIndex("org_id"));
		emails = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("emails")));
		sms = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("sms")));
		appNotifs = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("app_notifs")));
		birthNotifs = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("birth_notifs")));
		festNotifs = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("fest_notifs")));
		offers = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("offers")));
		queries = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("queries")));
		surveys = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("surveys")));
		news = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("news")));

		// An empty stored value becomes true instead of going through getBooleanFromString.
		if (AppValidate.isEmpty(cursor.getString(cursor.getColumnIndex("daily_activity_notifs")))) {
			dailyActivityNotif = true;
		} else {
			dailyActivityNotif = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("daily_activity_notifs")));
		}

		// orgId must be non-null for this check. A mismatch is reported through processException
		// and is not thrown from this constructor.
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "UserOrganization (Cursor cursor)", null, this);
		}
	}

	public UserOrganization(Parcel in) {
		orgId = in.readString();
		emails = Boolean.valueOf(in.readString());
		sms = Boolean.valueOf(in.readString());
		appNotifs = Boolean.valueOf(in.readString());
		birthNotifs = Boolean.valueOf(in.readString());
		festNotifs = Boolean.valueOf(in.readString());
		offers = Boolean.valueOf(in.readString());
		queries = Boolean.valueOf(in.readString());
		surveys = Boolean.valueOf(in.readString());
		news = Boolean.valueOf(in.readString());
		// A null dailyActivityNotif is written as "null", and Boolean.valueOf reads that back as
		// false rather than true.
		dailyActivityNotif = Boolean.valueOf(in.readString());
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("org_id", orgId);
		cv.put("emails", emails);
		cv.put("sms", sms);
		cv.put("app_notifs", appNotifs);
		cv.put("birth_notifs", birthNotifs);
		cv.put("fest_notifs", festNotifs);
		cv.put("offers", offers);
		cv.put("queries", queries);
		cv.put("surveys", surveys);
		cv.put("news", news);

		// A null flag is set to true on this instance too, not only in the returned values.
		if (dailyActivityNotif == null) {
			dailyActivityNotif = true;
		}

		cv.put("daily_activity_notifs", dailyActivityNotif);

		// The orgId check runs after the values are built and does not change what is returned.
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "UserOrganization getContentValue", null, this);
		}
		return cv;
	}

	public static void saveDefaultUserOrganization() {
		UserOrganization userOrganization = new UserOrganization();
		// Every preference, dailyActivityNotif included, is set to true before the row is saved.
		userOrganization.orgId = "1";
		userOrganization.appNotifs = Boolean.valueOf(true);
		userOrganization.birthNotifs = Boolean.valueOf(true);
		userOrganization.dailyActivityNotif = true;
		userOrganization.emails = Boolean.valueOf(true);
		userOrganization.festNotifs = Boolean.valueOf(true);
		userOrganization.news = Boolean.valueOf(true);
		userOrganization.offers = Boolean.valueOf(true);
		userOrganization.queries = Boolean.valueOf(true);
		userOrganization.sms = Boolean.valueOf(true);
		userOrganization.surveys = Boolean.valueOf(true);
		userOrganization.saveInDB();
	}

	/**
	 * Saves or updates UserOrganization object in the database
	 */
	public void saveInDB() {
		AppDbUtilities.saveUserOrgData(getContentValue());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public UserOrganization createFromParcel(Parcel in) {
			return new UserOrganization(in);
		}

		public UserOrganization[] newArray(int size) {
			return new UserOrganization[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written one by one in the order the Parcel constructor reads them
		dest.writeString(orgId);
		// Each of these flags must be non-null because toString is called on it.
		// dailyActivityNotif below uses String.valueOf, so a null there is written as "null".
		dest.writeString(emails.toString());
		dest.writeString(sms.toString());
		dest.writeString(appNotifs.toString());
		dest.writeString(birthNotifs.toString());
		dest.writeString(festNotifs.toString());
		dest.writeString(offers.toString());
		dest.writeString(queries.toString());
		dest.writeString(surveys.toString());
		dest.writeString(news.toString());
		dest.writeString(String.valueOf(dailyActivityNotif));
	}
}
