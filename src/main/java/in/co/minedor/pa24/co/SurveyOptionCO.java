/*
 * Converts one option between three forms: ContentValues for AppDbUtilities.saveSurveyOption, a
 * survey_option row read through the Cursor constructor, and a Parcel written by writeToParcel and
 * read back through CREATOR when SurveyCO rebuilds its option list. Every field stays text in all
 * three forms.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * One option of a survey, linked to it by surveyCode and ordered by sequence. votes is the count
 * of votes the server reports for it.
 */
public class SurveyOptionCO implements Parcelable {

	public String code;
	/**
	 * SurveyCO.saveInDB sets this to the survey's own code before saving, so options saved along
	 * with a survey carry that code whatever they held before.
	 */
	public String surveyCode;
	/**
	 * Text here, but the survey_option column is INTEGER, so numeric text such as "10" is stored
	 * as a number and sorts after 9; getString hands it back as text.
	 */
	public String sequence;
	public String description;
	public String votes;

	public SurveyOptionCO() {

	}

	public void saveInDB() {
		AppDbUtilities.saveSurveyOption(getContentValue());
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("survey_code", surveyCode);
		cv.put("sequence", sequence);
		cv.put("description", description);
		cv.put("votes", votes);

		return cv;
	}

	public SurveyOptionCO(Cursor cursor) {
		code = cursor.getString(cursor.getColumnIndex("code"));
		surveyCode = cursor.getString(cursor.getColumnIndex("survey_code"));
		sequence = cursor.getString(cursor.getColumnIndex("sequence"));
		description = cursor.getString(cursor.getColumnIndex("description"));
		votes = cursor.getString(cursor.getColumnIndex("votes"));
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
		dest.writeString(sequence);
		dest.writeString(description);
		dest.writeString(votes);
	}

	public SurveyOptionCO(Parcel in) {
		code = in.readString();
		surveyCode = in.readString();
		sequence = in.readString();
		description = in.readString();
		votes = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public SurveyOptionCO createFromParcel(final Parcel in) {
			return new SurveyOptionCO(in);
		}

		@Override
		public SurveyOptionCO[] newArray(final int size) {
			return new SurveyOptionCO[size];
		}
	};
}
