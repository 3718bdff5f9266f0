/*
 * Holds one frequency setting as four string fields and moves it between a database row,
 * ContentValues, a Parcel and a display message. Rows are read through the Cursor constructor and
 * written by passing getContentValue's map to the save helper, so the column names in both must
 * match. Deletion goes by code alone. The Parcel read order must mirror writeToParcel exactly.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

public class FrequencyCO implements Parcelable {
    /**
     * Frequency value that selects the singular message instead of the formatted count; it is
     * compared as a string, so "01" takes the formatted branch.
     */
    private static final String ONE_FREQUENCY = "1";
    public String code;
    public String fType;
    public String frequency;
    public String startFrom;

    public FrequencyCO() {
    }

    public static FrequencyCO getFrequencyCO(String code) {
        return AppDbUtilities.getFrequencyCO(code);
    }

    /**
     * Picks a message by fType, then by frequency: an empty field gives the nothing-selected text,
     * and "D" or "M" with "1" gives the single-period text. Any other count is formatted into that
     * type's message, e.g. fType "M" with frequency "3" passes {"3"}. Any fType other than "D" or
     * "M" returns the empty string.
     */
    public String getFrequencyRepresentation() {
        String freqDesc = "";
        if (AppValidate.isEmpty(fType) || AppValidate.isEmpty(frequency)) {
            freqDesc = AppUtilities.getMessage(R.string.nothing_selected, null);
        } else if (fType.equals("D")) {
            if (frequency.equals(ONE_FREQUENCY)) {
                freqDesc = AppUtilities.getMessage(R.string.each_day_string, null);
            } else {
                freqDesc = AppUtilities.getMessage(R.string.daily_freq_desc_representation_msg, new Object[]{frequency});
            }
        } else if (fType.equals("M")) {
            if (frequency.equals(ONE_FREQUENCY)) {
                freqDesc = AppUtilities.getMessage(R.string.each_month_string, null);
            } else {
                freqDesc = AppUtilities.getMessage(R.string.monthly_freq_desc_representation_msg, new Object[]{frequency});
            }
        }
        return freqDesc;
    }

    public void saveInDB() {
        AppDbUtilities.saveFrequencyCO(getContentValue());
    }

    public void removeFromDB() {
        // Only code is used here, so it must be set; the other fields are ignored.
        AppDbUtilities.deleteFrequencyCO(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("f_type", fType);
        cv.put("frequency", frequency);
        cv.put("start_from", startFrom);
        return cv;
    }

    /**
     * Looks columns up by name, so the query behind the cursor must select all four columns.
     */
    public FrequencyCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        fType = cursor.getString(cursor.getColumnIndex("f_type"));
        frequency = cursor.getString(cursor.getColumnIndex("frequency"));
        startFrom = cursor.getString(cursor.getColumnIndex("start_from"));

    }

    /**
     * Parcelable methods
     **/
    public FrequencyCO(Parcel in) {
        // Fields are read in the same order writeToParcel writes them.
        code = in.readString();
        fType = in.readString();
        frequency = in.readString();
        startFrom = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(fType);
        out.writeString(frequency);
        out.writeString(startFrom);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FrequencyCO createFromParcel(Parcel in) {
            return new FrequencyCO(in);
        }

        public FrequencyCO[] newArray(int size) {
            return new FrequencyCO[size];
        }
    };
}
