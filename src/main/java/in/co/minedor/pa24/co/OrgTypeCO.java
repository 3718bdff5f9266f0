/*
 * Maps an org type record between a database cursor, ContentValues for saving, and its public
 * fields, while lookup, save and delete are delegated to AppDbUtilities keyed by code.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.Date;

public class OrgTypeCO {
    public String code;
    public String name;
    public String modifiedOn;
    public String modifiedOnApp;

    public static OrgTypeCO getOrgSubTypeCOByCode(String code) {
        return AppDbUtilities.getOrgTypeCOByCode(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }

    /**
     * The cursor must already be positioned on a row holding all four columns; a missing column
     * gives index -1, and getString then fails.
     */
    public OrgTypeCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    public OrgTypeCO() {

    }

    /**
     * A record from the server has modifiedOnApp stamped with the current time in milliseconds as
     * a decimal string before saving; a local save keeps whatever value the field already holds.
     */
    public void saveInDB(boolean isFromServer) {
        if (isFromServer) {
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        AppDbUtilities.saveOrgTypeCO(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteOrgTypeCO(code);
    }
}
