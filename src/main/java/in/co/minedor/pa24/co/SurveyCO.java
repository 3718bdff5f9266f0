package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;

/**
 * A survey of an organisation with its options and this user's response. status "C" means the
 * survey is completed. surveyResponse is null while this user has not responded.
 */
public class SurveyCO implements Parcelable {

	public String code;
	public String orgId;
	public String name;
	public String status;
	public String activateOn;
	public Boolean read = false;

	public SurveyResponseCO surveyResponse;
	/**
	 * Not read by the Cursor constructor; AppDbUtilities.populateSurveyOptionList fills it.
	 */
	public ArrayList<SurveyOptionCO> surveyOptionList;

	public SurveyCO() {

	}

	public static SurveyCO getSurveyCO(String code) {
		return AppDbUtilities.getSurveyCOByCode(code);
	}

	/**
	 * Loads this user's stored response into surveyResponse, or null when there is none.
	 */
	public void populateSurveyResponse() {
		surveyResponse = AppDbUtilities.getSurveyResponseCOBySurveyCode(code);
	}

	/**
	 * True while the survey is open and this user has no stored response.
	 */
	public boolean canVoteInSurvey() {
		populateSurveyResponse();
		return !"C".equals(status) && surveyResponse == null;
	}

	/**
	 * Saves the survey row, then its options and the response when present, each under this
	 * survey's code.
	 */
	public void saveInDB() {
		AppDbUtilities.saveSurvey(getContentValue());
		if (AppValidate.isNotEmpty(surveyOptionList)) {
			for (SurveyOptionCO surveyOptionCO : surveyOptionList) {
				surveyOptionCO.surveyCode = code;
				surveyOptionCO.saveInDB();
			}
		}
		if (surveyResponse != null) {
			surveyResponse.surveyCode = code;
			surveyResponse.saveInDB();
		}
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("org_id", orgId);
		cv.put("name", name);
		cv.put("status", status);
		cv.put("activate_on", activateOn);
		// read is put as a Boolean; the Cursor constructor converts it back from the stored text.
		cv.put("read", read);

		return cv;
	}

	public SurveyCO(Cursor cursor) {
		code = cursor.getString(cursor.getColumnIndex("code"));
		orgId = cursor.getString(cursor.getColumnIndex("org_id"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		status = cursor.getString(cursor.getColumnIndex("status"));
		activateOn = cursor.getString(cursor.getColumnIndex("activate_on"));
		read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(code);
		dest.writeString(orgId);
		dest.writeString(name);
		dest.writeString(status);
		dest.writeString(activateOn);
		dest.writeString(read.toString());
		dest.writeParcelable(surveyResponse, flags);
		// A null list is written as absent and comes back as an empty list.
		dest.writeTypedList(surveyOptionList);
	}

	public SurveyCO(Parcel in) {
		code = in.readString();
		orgId = in.readString();
		name = in.readString();
		status = in.readString();
		activateOn = in.readString();
		read = Boolean.valueOf(in.readString());
		surveyResponse = in.readParcelable(SurveyResponseCO.class.getClassLoader());
		surveyOptionList = new ArrayList<SurveyOptionCO>();
		in.readTypedList(surveyOptionList, SurveyOptionCO.CREATOR);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public SurveyCO createFromParcel(final Parcel in) {
			return new SurveyCO(in);
		}

		@Override
		public SurveyCO[] newArray(final int size) {
			return new SurveyCO[size];
		}
	};
}
