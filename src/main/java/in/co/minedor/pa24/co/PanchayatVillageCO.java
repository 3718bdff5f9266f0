/*
 * Describes a village entry tied to a panchayat by panchayatCode. It is built from a cursor row,
 * turned into ContentValues for saving through AppDbUtilities, and passed between components as a
 * Parcel of three strings.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

public class PanchayatVillageCO implements Parcelable {
    public String code;
    public String panchayatCode;
    public String name;
    /**
     * The lookup by village code is delegated to AppDbUtilities.
     */
    public static PanchayatVillageCO getPanchayatVillageCO(String code) {
        return AppDbUtilities.getPanchayatVillageCO(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("panchayat_code", panchayatCode);
        cv.put("name", name);
        return cv;
    }

    /**
     * The cursor must be on a row that has the code, panchayat_code and name columns.
     */
    public PanchayatVillageCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        panchayatCode = cursor.getString(cursor.getColumnIndex("panchayat_code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
    }

    public PanchayatVillageCO() {

    }
    public void saveInDB() {
        AppDbUtilities.savePanchayatVillage(getContentValue());
    }

    // Parcelling part
    public PanchayatVillageCO(Parcel in) {
        // Reads in the same order writeToParcel writes: code, panchayatCode, name. Reordering
        // either side swaps field values without any error.
        this.code = in.readString();
        this.panchayatCode = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.panchayatCode);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PanchayatVillageCO createFromParcel(Parcel in) {
            return new PanchayatVillageCO(in);
        }

        public PanchayatVillageCO[] newArray(int size) {
            return new PanchayatVillageCO[size];
        }
    };
}
