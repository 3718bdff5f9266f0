/*
 * Tracks, for one organisation keyed by orgId, which kinds of data have been refreshed, as one
 * boolean flag per kind that defaults to false on a new object. It is loaded and saved through the
 * Cursor constructor, getContentValue and AppDbUtilities, and can be passed between components as
 * a Parcel. Reading a row and building ContentValues both report any orgId other than "24" through
 * AppUtilities.processException without stopping.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;

public class OrgDataRefreshCO implements Parcelable {
	public String orgId;
	public Boolean refreshedSurvey = false;
	public Boolean refreshedSentQueries = false;
	public Boolean refreshedNews = false;
	public Boolean refreshedOrgCsvInfo = false;
	public Boolean refreshedOrgFiles = false;
	public Boolean refreshedOrders = false;
	public Boolean refreshedScheduledOrders = false;
	public Boolean refreshedFamilies = false;
	public Boolean refreshedFamilyNews = false;
	public Boolean refreshedMatrimonials = false;

	public OrgDataRefreshCO() {

	}

	/**
	 * Keys must match the columns the Cursor constructor reads; refreshedMatrimonials is stored
	 * under refreshed_family_matrimonials rather than a name built from the field. orgId must be
	 * non-null for the check below.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("org_id", this.orgId);
		cv.put("refreshed_survey", this.refreshedSurvey);
		cv.put("refreshed_sent_queries", this.refreshedSentQueries);
		cv.put("refreshed_news", this.refreshedNews);
		cv.put("refreshed_org_csv_info", this.refreshedOrgCsvInfo);
		cv.put("refreshed_org_files", this.refreshedOrgFiles);
		cv.put("refreshed_orders", this.refreshedOrders);
		cv.put("refreshed_scheduled_orders", this.refreshedScheduledOrders);
		cv.put("refreshed_families", this.refreshedFamilies);
		cv.put("refreshed_family_news", this.refreshedFamilyNews);
		cv.put("refreshed_family_matrimonials", this.refreshedMatrimonials);
		// Report records that belong to another organisation
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgDataRefreshCO getContentValue", null, this);
		}
		return cv;
	}

	/**
	 * The query must select all eleven columns; each flag is read as a string and converted by
	 * Utilities.getBooleanFromString.
	 */
	public OrgDataRefreshCO(Cursor cursor) {
		this.orgId = cursor.getString(cursor.getColumnIndex("org_id"));
		this.refreshedSurvey = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_survey")));
		this.refreshedSentQueries = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_sent_queries")));
		this.refreshedNews = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_news")));
		this.refreshedOrgCsvInfo = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_org_csv_info")));
		this.refreshedOrgFiles = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_org_files")));
		this.refreshedOrders = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_orders")));
		this.refreshedScheduledOrders = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_scheduled_orders")));
		this.refreshedFamilies = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_families")));
		this.refreshedFamilyNews = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_family_news")));
		this.refreshedMatrimonials = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshed_family_matrimonials")));
		// Report records that belong to another organisation
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgDataRefreshCO (Cursor cursor)", null, this);
		}
	}

	/**
	 * Delegates to AppDbUtilities to load the stored flags of one organisation.
	 */
	public static OrgDataRefreshCO findByOrgId(String orgId) {
		return AppDbUtilities.findByOrgId(orgId);
	}

	public void saveInDB() {
		AppDbUtilities.saveOrgDataRefresh(getContentValue());
	}

	/**
	 * Reads values in the order writeToParcel writes them; a flag reads true only when its string
	 * is "true", ignoring case.
	 */
	public OrgDataRefreshCO(Parcel in) {
		this.orgId = in.readString();
		this.refreshedSurvey = Boolean.valueOf(in.readString());
		this.refreshedSentQueries = Boolean.valueOf(in.readString());
		this.refreshedNews = Boolean.valueOf(in.readString());
		this.refreshedOrgCsvInfo = Boolean.valueOf(in.readString());
		this.refreshedOrgFiles = Boolean.valueOf(in.readString());
		this.refreshedOrders = Boolean.valueOf(in.readString());
		this.refreshedScheduledOrders = Boolean.valueOf(in.readString());
		this.refreshedFamilies = Boolean.valueOf(in.readString());
		this.refreshedFamilyNews = Boolean.valueOf(in.readString());
		this.refreshedMatrimonials = Boolean.valueOf(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each flag is written with toString, so none may be null when parceling; this order must stay
	 * in step with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orgId);
		dest.writeString(this.refreshedSurvey.toString());
		dest.writeString(this.refreshedSentQueries.toString());
		dest.writeString(this.refreshedNews.toString());
		dest.writeString(this.refreshedOrgCsvInfo.toString());
		dest.writeString(this.refreshedOrgFiles.toString());
		dest.writeString(this.refreshedOrders.toString());
		dest.writeString(this.refreshedScheduledOrders.toString());
		dest.writeString(this.refreshedFamilies.toString());
		dest.writeString(this.refreshedFamilyNews.toString());
		dest.writeString(this.refreshedMatrimonials.toString());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public OrgDataRefreshCO createFromParcel(Parcel in) {
			return new OrgDataRefreshCO(in);
		}

		@Override
		public OrgDataRefreshCO[] newArray(int size) {
			return new OrgDataRefreshCO[size];
		}
	};

}
