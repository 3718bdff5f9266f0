/*
 * Represents a named contact group stored by code, with a lazily loaded list of its membership
 * records. getGroupContactCOList loads the memberships from the database, and getUserContactCOList
 * turns the loaded memberships into contacts. removeFromDB deletes the memberships before the
 * group row. Only code and groupName are saved and parceled, so the membership list is reloaded
 * after unparceling.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.ArrayList;

public class GroupCO implements Parcelable {
    public String code;
    public String groupName;
    /**
     * Cache of this group's membership rows; it is neither saved nor parceled.
     */
    private ArrayList<GroupContactCO> groupContactCOList;

    public String getRepresentationText() {
        Object[] arguments = {groupName};
        return AppUtilities.getMessage(R.string.group_representation_text, arguments);
    }

    /**
     * Reloads from the database when the cache fails the isEmpty check or isRefresh is true;
     * otherwise it returns the cached list unchanged.
     */
    public ArrayList<GroupContactCO> getGroupContactCOList(boolean isRefresh) {
        if (AppValidate.isEmpty(groupContactCOList) || isRefresh) {
            groupContactCOList = AppDbUtilities.getGroupContactCOListByGroupCode(code);
        }
        return groupContactCOList;
    }

    /**
     * Walks the cached membership list, so getGroupContactCOList must be called first. Memberships
     * whose contact lookup returns null are left out of the result.
     */
    public ArrayList<UserContactCO> getUserContactCOList() {
        ArrayList<UserContactCO> userContactCOList = new ArrayList<>();
        for (GroupContactCO groupContactCO : groupContactCOList) {
            UserContactCO userContactCO = UserContactCO.getUserContactCOByCode(groupContactCO.contactCode);
            if (userContactCO != null) {
                userContactCOList.add(userContactCO);
            }
        }
        return userContactCOList;
    }


    public GroupCO() {

    }

    public static GroupCO getGroupCOByCode(String code) {
        return AppDbUtilities.getGroupCOByCode(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("group_name", groupName);
        return cv;
    }

    public GroupCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        groupName = cursor.getString(cursor.getColumnIndex("group_name"));
    }

    public void saveInDB() {
        AppDbUtilities.saveGroupCO(getContentValue());
    }

    public void removeFromDB() {
        // Forces a refresh so that memberships added since the last load are deleted too; the
        // group row is removed only after them.
        ArrayList<GroupContactCO> groupContactCOList = getGroupContactCOList(true);
        for (GroupContactCO groupContactCO : groupContactCOList) {
            groupContactCO.removeFromDB();
        }
        AppDbUtilities.deleteGroupCO(code);
    }

    /**
     * Parcelable methods
     **/
    public GroupCO(Parcel in) {
        code = in.readString();
        groupName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(groupName);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GroupCO createFromParcel(Parcel in) {
            return new GroupCO(in);
        }

        public GroupCO[] newArray(int size) {
            return new GroupCO[size];
        }
    };
}
