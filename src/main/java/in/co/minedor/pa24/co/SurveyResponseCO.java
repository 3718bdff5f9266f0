/*
 * Converts this user's response between ContentValues for AppDbUtilities.saveSurveyResponse, a
 * survey_response row read through the Cursor constructor, and a Parcel, which SurveyCO writes as
 * its surveyResponse field.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * This user's response to a survey, linked to it by surveyCode: the code of the option chosen.
 */
public class SurveyResponseCO implements Parcelable {

	public String code;
	/**
	 * SurveyCO.saveInDB sets this to the survey's code just before the response is saved.
	 */
	public String surveyCode;
	public String surveyOptionCode;

	public SurveyResponseCO() {

	}

	public void saveInDB() {
		AppDbUtilities.saveSurveyResponse(getContentValue());
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		// code is the primary key of survey_response, so saving a response whose code is already
		// stored replaces that row.
		cv.put("code", code);
		cv.put("survey_code", surveyCode);
		cv.put("survey_option_code", surveyOptionCode);

		return cv;
	}

	public SurveyResponseCO(Cursor cursor) {
		code = cursor.getString(cursor.getColumnIndex("code"));
		surveyCode = cursor.getString(cursor.getColumnIndex("survey_code"));
		surveyOptionCode = cursor.getString(cursor.getColumnIndex("survey_option_code"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(code);
		dest.writeString(surveyCode);
		dest.writeString(surveyOptionCode);
	}

	public SurveyResponseCO(Parcel in) {
		code = in.readString();
		surveyCode = in.readString();
		surveyOptionCode = in.readString();
	}

	/**
	 * SurveyCO's readParcelable finds this field by name through the class loader it passes, so it
	 * must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public SurveyResponseCO createFromParcel(final Parcel in) {
			return new SurveyResponseCO(in);
		}

		@Override
		public SurveyResponseCO[] newArray(final int size) {
			return new SurveyResponseCO[size];
		}
	};
}
