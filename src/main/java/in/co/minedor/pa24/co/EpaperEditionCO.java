/*
 * Holds one e-paper edition row (code, channel code, edition name) and moves it to and from the
 * database as ContentValues and cursors, and between components as a Parcelable. saveInDB and
 * removeFromDB delegate to AppDbUtilities, with removal keyed by code.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

public class EpaperEditionCO implements Parcelable {

    public String code;
    public String channelCode;
    public String editionName;

    /**
     * EpaperInstanceCO.getReadableName calls this to turn an instance's editionCode into the
     * edition name.
     */
    public static EpaperEditionCO getEpaperEditionCOByCode(String code) {
        return AppDbUtilities.getEpaperEditionCOByCode(code);
    }

    public EpaperEditionCO() {

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("channel_code", channelCode);
        cv.put("edition_name", editionName);

        return cv;
    }

    /**
     * Column names match getContentValue's keys, and the cursor must already sit on an edition
     * row.
     */
    public EpaperEditionCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        channelCode = cursor.getString(cursor.getColumnIndex("channel_code"));
        editionName = cursor.getString(cursor.getColumnIndex("edition_name"));
    }

    public void saveInDB() {
        AppDbUtilities.saveEpaperEditionCO(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteEpaperEditionCO(this.code);
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public EpaperEditionCO(Parcel in) {
        code = in.readString();
        channelCode = in.readString();
        editionName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(channelCode);
        dest.writeString(editionName);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EpaperEditionCO createFromParcel(Parcel in) {
            return new EpaperEditionCO(in);
        }

        @Override
        public EpaperEditionCO[] newArray(int size) {
            return new EpaperEditionCO[size];
        }
    };
}
