/*
 * Tracks a modification record for each organization and data type, holding modifiedOn and
 * modifiedOnApp. Records can be looked up by code or by the orgCode/dataType pair, and the class
 * supports Parcels. Unlike the other records here, saving takes back the id that AppDbUtilities
 * returns and stores it in code.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

public class OrgModifiedOnCO implements Parcelable {

    public String code;
    public String orgCode;
    public String dataType;
    public String modifiedOn;
    public String modifiedOnApp;

    public OrgModifiedOnCO() {
    }

    public static OrgModifiedOnCO getOrgModifiedOnCOByCode(String code) {
        return AppDbUtilities.getOrgModifiedOnCOByCode(code);
    }

    /**
     * Looks up the record for one organization and data type pair through AppDbUtilities rather
     * than by code.
     */
    public static OrgModifiedOnCO getOrgModifiedOnCOByType(String orgCode, String dataType){
        return AppDbUtilities.getOrgModifiedOnCOByType(orgCode, dataType);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        cv.put("data_type", dataType);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }


    public OrgModifiedOnCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        dataType = cursor.getString(cursor.getColumnIndex("data_type"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * The returned id replaces code, so after saving this object carries its database key, and
     * removeFromDB deletes that row.
     */
    public void saveInDB() {
        long id = AppDbUtilities.saveOrgModifiedOnCO(getContentValue());
        code = Long.toString(id);
    }

    public void removeFromDB(){
        AppDbUtilities.deleteOrgModifiedOnCO(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(orgCode);
        dest.writeString(dataType);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
    }

    public OrgModifiedOnCO(Parcel in) {
        this.code = in.readString();
        this.orgCode = in.readString();
        this.dataType = in.readString();
        this.modifiedOn = in.readString();
        this.modifiedOnApp = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public OrgModifiedOnCO createFromParcel(Parcel in) {
            return new OrgModifiedOnCO(in);
        }

        public OrgModifiedOnCO[] newArray(int size) {
            return new OrgModifiedOnCO[size];
        }
    };
}
