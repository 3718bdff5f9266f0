/*
 * Carries one gram panchayat row and, optionally, the villages that belong to it. The Cursor
 * constructor does not read the village list. populatePanchayatVillageList fills it by the
 * panchayat code, and saveInDB writes the panchayat row first and then each village. The Parcel
 * form carries the list as a typed list after the four strings.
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

public class GramPanchayatCO implements Parcelable {
    public String code;
    public String blockCode;
    public String name;
    /**
     * Stored as text in the village_no column; nothing here ties it to the size of
     * panchayatVillageList.
     */
    public String noOfVillages;
    public List<PanchayatVillageCO> panchayatVillageList;


    public GramPanchayatCO() {

    }


    public static GramPanchayatCO getGramPanchayatCO(String code) {
        return AppDbUtilities.getGramPanchayatCO(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("block_code", blockCode);
        cv.put("name", name);
        cv.put("village_no", noOfVillages);
        return cv;
    }

    public GramPanchayatCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        blockCode = cursor.getString(cursor.getColumnIndex("block_code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        noOfVillages = cursor.getString(cursor.getColumnIndex("village_no"));
    }

    /**
     * Requires code to be set; it replaces any list already held.
     */
    public void populatePanchayatVillageList() {
        panchayatVillageList = AppDbUtilities.getPanchayatVillageCOList(code);
    }

    public void saveInDB() {
        AppDbUtilities.saveGramPanchayat(getContentValue());
        // Villages are saved only when the list passes the isNotEmpty check, and always after the
        // panchayat row.
        if (AppValidate.isNotEmpty(panchayatVillageList)) {
            for (PanchayatVillageCO panchayatVillageCO : panchayatVillageList) {
                panchayatVillageCO.saveInDB();
            }
        }
    }

    /**
     * Parcelable methods
     **/
    public GramPanchayatCO(Parcel in) {
        code = in.readString();
        blockCode = in.readString();
        name = in.readString();
        noOfVillages = in.readString();
        // The list is created before readTypedList fills it, so an unparceled object always holds
        // a non-null list.
        panchayatVillageList = new ArrayList<>();
        in.readTypedList(panchayatVillageList, PanchayatVillageCO.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(blockCode);
        out.writeString(name);
        out.writeString(noOfVillages);
        // Written last so the reading constructor can read it after the four strings.
        out.writeTypedList(panchayatVillageList);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GramPanchayatCO createFromParcel(Parcel in) {
            return new GramPanchayatCO(in);
        }

        public GramPanchayatCO[] newArray(int size) {
            return new GramPanchayatCO[size];
        }
    };
}
