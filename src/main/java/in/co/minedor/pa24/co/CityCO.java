/*
 * Holds a city row with its ward and block lists, mapping it to and from the local database and
 * across components as a Parcelable. The two lists are null on cursor-built objects until
 * populateWardNoList and populateBlockTehsilCOList fill them using this city's code. saveInDB
 * writes the city row, then each ward, then each block, and each block in turn writes its own gram
 * panchayats, so one call stores the whole loaded tree.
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

public class CityCO implements Parcelable {

    public String code;
    public String stateCode;
    public String name;
    public String noOfWards;
    public String noOfBlocks;
    public List<WardNoCO> wardNoCOList;
    public List<BlockTehsilCO> blockTehsilCOList;

    public CityCO() {
        super();
    }

    public static CityCO getCityCO(String cityCode) {
        return AppDbUtilities.getCityCO(cityCode);
    }

    /**
     * Column names here must match those read in the Cursor constructor: code, state_code, name,
     * ward_no and block_no.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("state_code", stateCode);
        cv.put("name", name);
        cv.put("ward_no", noOfWards);
        cv.put("block_no", noOfBlocks);

        return cv;
    }

    /**
     * Needs a cursor positioned on a row that selects all five columns, since a missing column
     * yields index -1.
     */
    public CityCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.stateCode = cursor.getString(cursor.getColumnIndex("state_code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.noOfWards = cursor.getString(cursor.getColumnIndex("ward_no"));
        this.noOfBlocks = cursor.getString(cursor.getColumnIndex("block_no"));
    }

    public void populateWardNoList() {
        this.wardNoCOList = AppDbUtilities.getWardNoCOList(this.code);
    }

    /**
     * Loads blocks without their gram panchayats; each block needs its own
     * populateGramPanchayatList call before a cascading save includes them.
     */
    public void populateBlockTehsilCOList() {
        this.blockTehsilCOList = AppDbUtilities.getBlockTehsilCOList(this.code);
    }

    /**
     * Each list is skipped when AppValidate reports it empty, so wards and blocks that were never
     * loaded are left untouched in the database.
     */
    public void saveInDB() {
        AppDbUtilities.saveCity(getContentValue());

        if (AppValidate.isNotEmpty(this.wardNoCOList)) {
            for (WardNoCO wardNoCO : this.wardNoCOList) {
                wardNoCO.saveInDB();
            }
        }

        if (AppValidate.isNotEmpty(this.blockTehsilCOList)) {
            for (BlockTehsilCO blockTehsilCO : this.blockTehsilCOList) {
                blockTehsilCO.saveInDB();
            }
        }
    }

    public CityCO(Parcel in) {
        code = in.readString();
        stateCode = in.readString();
        name = in.readString();
        noOfWards = in.readString();
        noOfBlocks = in.readString();
        // Lists are read in the order written, wards then blocks, and each block carries its own
        // panchayat list; a null list on the writing side arrives as an empty list.
        wardNoCOList = new ArrayList<WardNoCO>();
        in.readTypedList(wardNoCOList, WardNoCO.CREATOR);
        blockTehsilCOList = new ArrayList<BlockTehsilCO>();
        in.readTypedList(blockTehsilCOList, BlockTehsilCO.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public CityCO createFromParcel(Parcel in) {
            return new CityCO(in);
        }

        @Override
        public CityCO[] newArray(int size) {
            return new CityCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(stateCode);
        dest.writeString(name);
        dest.writeString(noOfWards);
        dest.writeString(noOfBlocks);
        dest.writeTypedList(wardNoCOList);
        dest.writeTypedList(blockTehsilCOList);
    }
}
