/*
 * Represents a block or tehsil row together with its gram panchayats, moving between the local
 * database through ContentValues and Cursor, and between components as a Parcelable. Objects built
 * from a cursor have no child list until populateGramPanchayatList loads it by this code. saveInDB
 * writes this row first and then asks each child to save itself.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class BlockTehsilCO implements Parcelable {
    public String code;
    public String cityCode;
    public String name;
    public String noOfPanchayats;
    public List<GramPanchayatCO> gramPanchayatCOList;

    public BlockTehsilCO() {
    }

    public static BlockTehsilCO getBlockTehsilCO(String code) {
        return AppDbUtilities.getBlockTehsilCO(code);
    }

    /**
     * Keys are the table's column names, and the Cursor constructor reads back the same four
     * names, so a rename must change both.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("city_code", cityCode);
        cv.put("name", name);
        cv.put("panchayat_no", noOfPanchayats);

        return cv;
    }

    /**
     * getColumnIndex returns -1 for a column the query did not select, so the cursor must include
     * all four columns and be positioned on a row.
     */
    public BlockTehsilCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.noOfPanchayats = cursor.getString(cursor.getColumnIndex("panchayat_no"));
    }

    public void populateGramPanchayatList() {
        this.gramPanchayatCOList = AppDbUtilities.getGramPanchayatCOList(this.code);
    }

    /**
     * Children are saved only when the list holds entries, so an object loaded from a cursor
     * without calling populateGramPanchayatList saves only its own row.
     */
    public void saveInDB() {
        AppDbUtilities.saveBlockTehsil(getContentValue());

        if (AppValidate.isNotEmpty(this.gramPanchayatCOList)) {
            for (GramPanchayatCO gramPanchayatCO : this.gramPanchayatCOList) {
                gramPanchayatCO.saveInDB();
            }
        }
    }

    public BlockTehsilCO(Parcel in) {
        code = in.readString();
        cityCode = in.readString();
        name = in.readString();
        noOfPanchayats = in.readString();
        // readTypedList fills an existing list, so it is created first; a null list written by
        // writeToParcel arrives here as an empty list, not null.
        gramPanchayatCOList = new ArrayList<GramPanchayatCO>();
        in.readTypedList(gramPanchayatCOList, GramPanchayatCO.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public BlockTehsilCO createFromParcel(Parcel in) {
            return new BlockTehsilCO(in);
        }

        @Override
        public BlockTehsilCO[] newArray(int size) {
            return new BlockTehsilCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(cityCode);
        dest.writeString(name);
        dest.writeString(noOfPanchayats);
        dest.writeTypedList(gramPanchayatCOList);
    }
}
