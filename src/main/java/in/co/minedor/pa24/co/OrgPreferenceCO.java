/*
 * Holds one organization preference row, mainly its join message, and copies it to and from the
 * database through ContentValues and a Cursor. Lookups, saves and deletes go to AppDbUtilities by
 * code.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.Date;

public class OrgPreferenceCO {

    public String code;
    public String orgCode;
    public String joinUsMsg;
    public String modifiedOn;
    public String modifiedOnApp;

    public OrgPreferenceCO() {
    }

    public static OrgPreferenceCO getOrgPreferenceCOByCode(String code) {
        return AppDbUtilities.getOrgPreferenceCOByCode(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        // The joinUsMsg field maps to the column join_msg, which the cursor constructor reads
        // back.
        cv.put("join_msg", joinUsMsg);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }


    public OrgPreferenceCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        joinUsMsg = cursor.getString(cursor.getColumnIndex("join_msg"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * Server data gets modifiedOnApp set to the current time in milliseconds as a string. Local
     * saves keep the value already held.
     */
    public void saveInDB(boolean isFromServer) {
        if(isFromServer){
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        AppDbUtilities.saveOrgPreferenceCO(getContentValue());
    }

    public void removeFromDB(){
        AppDbUtilities.deleteOrgPreferenceCO(code);
    }
}
