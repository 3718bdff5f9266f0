/*
 * Holds one organization's user-facing configuration: feature flags, header texts, logo, and
 * modification stamps. A row is read from a cursor into the fields and written back through
 * getContentValue. Lookup, save and delete are delegated to AppDbUtilities, keyed by code.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.Utilities;

import java.util.Date;

@SuppressWarnings("all")
public class OrgUserConfigCO {
    /**
     * The key that removeFromDB and the static lookup use.
     */
    public String code;
    public String orgCode;
    /**
     * The seven flags are boxed Booleans, so each can be null; a null flag is put as a null value
     * in getContentValue.
     */
    public Boolean surveys;
    public Boolean queries;
    public Boolean news;
    public Boolean information;
    public Boolean document;
    public Boolean logo;
    public Boolean background;
    public String appHeaderTitle;
    public String headerTagLine;
    public String appLogo;
    public String modifiedOn;
    public String modifiedOnApp;

    public static OrgUserConfigCO getOrgUserConfigCOByCode(String code) {
        return AppDbUtilities.getOrgUserConfigCOByCode(code);
    }

    /**
     * Columns are keyed by name, so putting them in a different order than the fields are declared
     * has no effect on the saved row.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        cv.put("surveys", surveys);
        cv.put("queries", queries);
        cv.put("news", news);
        cv.put("information", information);
        cv.put("document", document);
        cv.put("app_header_title", appHeaderTitle);
        cv.put("header_tag_line", headerTagLine);
        cv.put("app_logo", appLogo);
        cv.put("logo", logo);
        cv.put("background", background);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }

    /**
     * Reads and writes use different forms for the flags: writes put Boolean objects, while reads
     * fetch each column as a string and convert it with Utilities.getBooleanFromString.
     */
    public OrgUserConfigCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        surveys = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("surveys")));
        queries = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("queries")));
        news = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("news")));
        information = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("information")));
        document = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("document")));
        logo = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("logo")));
        background = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("background")));
        appHeaderTitle = cursor.getString(cursor.getColumnIndex("app_header_title"));
        headerTagLine = cursor.getString(cursor.getColumnIndex("header_tag_line"));
        appLogo = cursor.getString(cursor.getColumnIndex("app_logo"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    public OrgUserConfigCO() {

    }

    /**
     * Only when isFromServer is true is modifiedOnApp replaced by the current milliseconds; the
     * save then uses every other field as it stands.
     */
    public void saveInDB(boolean isFromServer) {
        if (isFromServer) {
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        AppDbUtilities.saveOrgUserConfigCO(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteOrgUserConfigCO(code);
    }

}
