/*
 * Holds an organization's shop preference row, its tax and its order message. It copies the row to
 * and from the database through ContentValues and a Cursor, and lookups, saves and deletes go to
 * AppDbUtilities by code. It does not implement Parcelable.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.Date;

public class OrgShpPreferenceCO {

    public String code;
    public String orgCode;
    public String tax;
    public String orderMsg;
    public String modifiedOn;
    public String modifiedOnApp;

    public OrgShpPreferenceCO() {
    }

    public static OrgShpPreferenceCO getOrgShpPreferenceCOByCode(String code) {
        return AppDbUtilities.getOrgShpPreferenceCOByCode(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        // tax is kept as a string, both here and when the cursor constructor reads it back.
        cv.put("tax", tax);
        cv.put("order_msg", orderMsg);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }


    public OrgShpPreferenceCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        tax = cursor.getString(cursor.getColumnIndex("tax"));
        orderMsg = cursor.getString(cursor.getColumnIndex("order_msg"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * When the row came from the server, modifiedOnApp is set to now in milliseconds as a string.
     * Otherwise the held value is saved unchanged.
     */
    public void saveInDB(boolean isFromServer) {
        if(isFromServer){
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        AppDbUtilities.saveOrgShpPreferenceCO(getContentValue());
    }

    public void removeFromDB(){
        AppDbUtilities.deleteOrgShpPreferenceCO(code);
    }
}
