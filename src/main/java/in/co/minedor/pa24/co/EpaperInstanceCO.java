/*
 * Models one dated e-paper issue of an edition, with its title, page count and creation time,
 * stored through AppDbUtilities and passed around as a Parcelable. getReadableName combines the
 * stored date with the edition name looked up by editionCode. EpaperResourceCO's comparator also
 * loads instances by code to order pages.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.Utilities;

public class EpaperInstanceCO implements Parcelable {

    public String code;
    public String title;
    /**
     * Kept as a numeric string: getReadableName parses it as a date and the resource comparator
     * compares it as a Long. Its column is i_date, not date.
     */
    public String date;
    public String editionCode;
    public String pages;
    public String createdOn;

    public static EpaperInstanceCO getEpaperInstanceCOByCode(String code) {
        return AppDbUtilities.getEpaperInstanceCOByCode(code);
    }

    public EpaperInstanceCO() {

    }

    /**
     * Builds a label from the edition name, a comma and a space, then the week-date text for this
     * date. For an edition named City that gives "City, " followed by the date text. Each call
     * reads the edition from the database.
     */
    public String getReadableName() {
        String nDate = Utilities.getDateWeekString(Utilities.getDateFromNumericString(this.date).getTime());
        EpaperEditionCO epaperEditionCO = EpaperEditionCO.getEpaperEditionCOByCode(this.editionCode);

        return epaperEditionCO.editionName + ", " + nDate;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("title", title);
        cv.put("i_date", date);
        cv.put("edition_code", editionCode);
        cv.put("pages", pages);
        cv.put("created_on", createdOn);

        return cv;
    }

    public EpaperInstanceCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        date = cursor.getString(cursor.getColumnIndex("i_date"));
        editionCode = cursor.getString(cursor.getColumnIndex("edition_code"));
        pages = cursor.getString(cursor.getColumnIndex("pages"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    public void saveInDB() {
        AppDbUtilities.saveEpaperInstanceCO(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteEpaperInstanceCO(this.code);
    }

    /**
     * Reads fields in writeToParcel's order, so keep both in step.
     */
    public EpaperInstanceCO(Parcel in) {
        code = in.readString();
        title = in.readString();
        date = in.readString();
        editionCode = in.readString();
        pages = in.readString();
        createdOn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(editionCode);
        dest.writeString(pages);
        dest.writeString(createdOn);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EpaperInstanceCO createFromParcel(Parcel in) {
            return new EpaperInstanceCO(in);
        }

        @Override
        public EpaperInstanceCO[] newArray(int size) {
            return new EpaperInstanceCO[size];
        }
    };
}
