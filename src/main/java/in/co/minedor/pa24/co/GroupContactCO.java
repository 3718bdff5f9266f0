/*
 * Links one group to one contact through a membership record that has its own code. The record can
 * be loaded by that code or by the pair of group and contact codes, read from a Cursor, and saved
 * from its ContentValues. It is deleted by its own code and passed as a Parcel in the order code,
 * group, contact.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

public class GroupContactCO implements Parcelable {
    public String code;
    public String groupCode;
    public String contactCode;

    public GroupContactCO() {

    }

    public static GroupContactCO getGroupContactCOByCode(String code) {
        return AppDbUtilities.getGroupContactCOByCode(code);
    }

    /**
     * Finds the membership by the group code and contact code pair instead of by the record's own
     * code.
     */
    public static GroupContactCO getGroupContactCOByGroupAndUser(String groupCode, String contactCode) {
        return AppDbUtilities.getGroupContactCOByGroupAndUser(groupCode, contactCode);
    }


    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("group_code", groupCode);
        cv.put("contact_code", contactCode);
        return cv;
    }

    /**
     * Looks columns up by name; the query must select code, group_code and contact_code.
     */
    public GroupContactCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        groupCode = cursor.getString(cursor.getColumnIndex("group_code"));
        contactCode = cursor.getString(cursor.getColumnIndex("contact_code"));
    }

    public void saveInDB() {
        AppDbUtilities.saveGroupContactCO(getContentValue());
    }

    public void removeFromDB() {
        // Deletes by the record's own code, so code must be set even when groupCode and
        // contactCode are known.
        AppDbUtilities.deleteGroupContactCO(code);
    }

    /**
     * Parcelable methods
     **/
    public GroupContactCO(Parcel in) {
        code = in.readString();
        groupCode = in.readString();
        contactCode = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(groupCode);
        out.writeString(contactCode);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GroupContactCO createFromParcel(Parcel in) {
            return new GroupContactCO(in);
        }

        public GroupContactCO[] newArray(int size) {
            return new GroupContactCO[size];
        }
    };
}
