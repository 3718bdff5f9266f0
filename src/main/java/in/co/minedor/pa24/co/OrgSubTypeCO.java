/*
 * Holds one organization sub type row with its name, sequence and count, copies it to and from the
 * database, and turns it into TabIconCountCO tab entries. Before saving, mergeAndSave reads any
 * stored row with the same code, so the stored modifiedOn survives a refresh. seqComparator sorts
 * entries by typeCount.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class OrgSubTypeCO {

    public String code;
    public String orgType;
    public String typeName;
    public String typeSeq;
    public String typeCount;
    public String modifiedOn;
    public String modifiedOnApp;

    public OrgSubTypeCO() {
    }

    public static OrgSubTypeCO getOrgSubTypeCOByCode(String code) {
        return AppDbUtilities.getOrgSubTypeCOByCode(code);
    }

    public static ArrayList<TabIconCountCO> getTabIconCountCOList(ArrayList<OrgSubTypeCO> orgSubTypeCOList) {
        ArrayList<TabIconCountCO> tabIconCountCOList = new ArrayList<>();
        for (OrgSubTypeCO orgSubTypeCO : orgSubTypeCOList) {
            tabIconCountCOList.add(orgSubTypeCO.getTabIconCountCO());
        }
        return tabIconCountCOList;
    }

    public TabIconCountCO getTabIconCountCO(){
        TabIconCountCO tabIconCountCO = new TabIconCountCO();
        tabIconCountCO.name = typeName;
        tabIconCountCO.code = code;
        // Unlike product categories, the tab count comes from this row's typeCount.
        tabIconCountCO.count = typeCount;
        return tabIconCountCO;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_type", orgType);
        cv.put("type_name", typeName);
        cv.put("type_seq", typeSeq);
        cv.put("type_count", typeCount);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }


    public OrgSubTypeCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgType = cursor.getString(cursor.getColumnIndex("org_type"));
        typeName = cursor.getString(cursor.getColumnIndex("type_name"));
        typeSeq = cursor.getString(cursor.getColumnIndex("type_seq"));
        typeCount = cursor.getString(cursor.getColumnIndex("type_count"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * The incoming modifiedOn is always replaced: with the stored row's value when one exists, or
     * with "0" for a new code. For example, a copy with modifiedOn "9" saved over a stored row
     * holding "4" is written with "4".
     */
    public void mergeAndSave(boolean isFromServer) {
        OrgSubTypeCO orgSubTypeCOOld = getOrgSubTypeCOByCode(code);
        if (orgSubTypeCOOld == null) {
            modifiedOn = "0";
        } else {
            modifiedOn = orgSubTypeCOOld.modifiedOn;
        }
        saveInDB(isFromServer);
    }

    public void saveInDB(boolean isFromServer) {
        // Server data gets modifiedOnApp set to the current time in milliseconds as a string.
        // Local saves keep the held value.
        if(isFromServer){
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        AppDbUtilities.saveOrgSubTypeCO(getContentValue());
    }

    public void removeFromDB(){
        AppDbUtilities.deleteOrgSubTypeCO(code);
    }

    /**
     * Orders by typeCount parsed as an integer, largest first, so counts "12" and "3" sort as 12
     * then 3. A non-numeric count throws NumberFormatException.
     */
    public static Comparator<OrgSubTypeCO> seqComparator = new Comparator<OrgSubTypeCO>() {

        public int compare(OrgSubTypeCO orgSubTypeCO1, OrgSubTypeCO orgSubTypeCO2) {
            return Integer.valueOf(orgSubTypeCO2.typeCount).compareTo(Integer.valueOf(orgSubTypeCO1.typeCount));
        }
    };
}
