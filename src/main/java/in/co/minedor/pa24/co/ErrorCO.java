/*
 * Stores error reports in the local database, each with a type, identifier, stack trace, related
 * content, organisation id and creation time. Reports are written one at a time with saveInDB,
 * read back together with getAll and cleared together with deleteAll, all through AppDbUtilities.
 * There is no key field, so a single report cannot be looked up or removed.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.ArrayList;

public class ErrorCO implements Parcelable {

    public String type;
    public String identifier;
    public String stackTrace;
    public String relevantContent;
    public String orgId;
    public String createdOn;

    public ErrorCO() {

    }

    /**
     * Keys are the column names the Cursor constructor reads back, so change both together.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("type", type);
        cv.put("identifier", identifier);
        cv.put("stack_trace", stackTrace);
        cv.put("relevant_content", relevantContent);
        cv.put("org_id", orgId);
        cv.put("created_on", createdOn);

        return cv;
    }

    public ErrorCO(Cursor cursor) {
        type = cursor.getString(cursor.getColumnIndex("type"));
        identifier = cursor.getString(cursor.getColumnIndex("identifier"));
        stackTrace = cursor.getString(cursor.getColumnIndex("stack_trace"));
        relevantContent = cursor.getString(cursor.getColumnIndex("relevant_content"));
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    public void saveInDB() {
        AppDbUtilities.saveErrorReport(getContentValue());
    }

    /**
     * Loads the stored reports through AppDbUtilities.getErrorCOList.
     */
    public static ArrayList<ErrorCO> getAll() {
        return AppDbUtilities.getErrorCOList();
    }

    public static void deleteAll() {
        AppDbUtilities.deleteAllErrors();
    }

    /**
     * Field order matches writeToParcel; a mismatch would put values into the wrong fields.
     */
    public ErrorCO(Parcel in) {
        type = in.readString();
        identifier = in.readString();
        stackTrace = in.readString();
        relevantContent = in.readString();
        orgId = in.readString();
        createdOn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(identifier);
        dest.writeString(stackTrace);
        dest.writeString(relevantContent);
        dest.writeString(orgId);
        dest.writeString(createdOn);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ErrorCO createFromParcel(Parcel in) {
            return new ErrorCO(in);
        }

        @Override
        public ErrorCO[] newArray(int size) {
            return new ErrorCO[size];
        }
    };
}
