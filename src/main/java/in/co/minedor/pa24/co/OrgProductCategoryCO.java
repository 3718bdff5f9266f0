/*
 * Holds one product category of an organization. It converts the category to database
 * ContentValues, from a Cursor, to and from a Parcel, and into TabIconCountCO tab entries.
 * Lookups, saves and deletes go to AppDbUtilities keyed by code, and nameComparator sorts
 * categories by name.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.ArrayList;
import java.util.Comparator;

public class OrgProductCategoryCO implements Parcelable {

    public String code;
    public String orgCode;
    public String categoryName;
    public String modifiedOn;
    public String modifiedOnApp;

    public OrgProductCategoryCO() {
    }

    public static OrgProductCategoryCO getOrgProductCategoryCOByCode(String code) {
        return AppDbUtilities.getOrgProductCategoryCOByCode(code);
    }

    /**
     * Builds one tab entry per category, in input order. The list passed in must not be null.
     */
    public static ArrayList<TabIconCountCO> getTabIconCountCOList(ArrayList<OrgProductCategoryCO> orgProductCategoryCOList) {
        ArrayList<TabIconCountCO> tabIconCountCOList = new ArrayList<>();
        for (OrgProductCategoryCO orgProductCategoryCO : orgProductCategoryCOList) {
            tabIconCountCOList.add(orgProductCategoryCO.getTabIconCountCO());
        }
        return tabIconCountCOList;
    }

    public TabIconCountCO getTabIconCountCO(){
        TabIconCountCO tabIconCountCO = new TabIconCountCO();
        tabIconCountCO.name = categoryName;
        tabIconCountCO.code = code;
        // Categories carry no count of their own, so each tab starts at "0".
        tabIconCountCO.count = "0";
        return tabIconCountCO;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        // categoryName is stored in the column cat_name, which the cursor constructor reads back.
        cv.put("cat_name", categoryName);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }


    public OrgProductCategoryCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        categoryName = cursor.getString(cursor.getColumnIndex("cat_name"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    public void saveInDB() {
        AppDbUtilities.saveOrgProductCategoryCO(getContentValue());
    }

    public void removeFromDB(){
        AppDbUtilities.deleteOrgProductCategoryCO(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(orgCode);
        dest.writeString(categoryName);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
    }

    public OrgProductCategoryCO(Parcel in) {
        this.code = in.readString();
        this.orgCode = in.readString();
        this.categoryName = in.readString();
        this.modifiedOn = in.readString();
        this.modifiedOnApp = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public OrgProductCategoryCO createFromParcel(Parcel in) {
            return new OrgProductCategoryCO(in);
        }

        public OrgProductCategoryCO[] newArray(int size) {
            return new OrgProductCategoryCO[size];
        }
    };

    /**
     * Compares names with String.compareTo, so the order is case-sensitive: "Zinc" sorts before
     * "apple" because uppercase letters come first. A null categoryName throws
     * NullPointerException.
     */
    public static Comparator<OrgProductCategoryCO> nameComparator = new Comparator<OrgProductCategoryCO>() {

        public int compare(OrgProductCategoryCO orgProductCategoryCO1, OrgProductCategoryCO orgProductCategoryCO2) {
            return orgProductCategoryCO1.categoryName.compareTo(orgProductCategoryCO2.categoryName);
        }
    };
}
