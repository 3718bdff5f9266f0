/*
 * Holds one organization list row as strings and moves it between the local database
 * (ContentValues out, a Cursor in), Android Parcels and sorted lists. saveInDB and removeFromDB
 * pass the work to AppDbUtilities, keyed by code. getLocationCO and getResultIntent build objects
 * for other screens. fromDistance is set only in memory and goes through neither the database nor
 * a Parcel, so it must be filled in again before distanceComparator is used.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.Comparator;
import java.util.Date;

public class OrgListCO implements Parcelable {

    /**
     * Orders by users, highest first, and breaks ties by rating, highest first. Both strings are
     * parsed, so a non-numeric value throws NumberFormatException. For example, users "5" sorts
     * before "3"; with users "5" on both sides, rating "4.2" sorts before "3.9".
     */
    public static Comparator<OrgListCO> ratingComparator = new Comparator<OrgListCO>() {

        public int compare(OrgListCO orgListCO1, OrgListCO orgListCO2) {
            if (Long.valueOf(orgListCO2.users).equals(Long.valueOf(orgListCO1.users))) {
                return Float.valueOf(orgListCO2.rating).compareTo(Float.valueOf(orgListCO1.rating));
            } else {
                return Long.valueOf(orgListCO2.users).compareTo(Long.valueOf(orgListCO1.users));
            }
        }
    };

    /**
     * Orders by fromDistance, nearest first. A null fromDistance on either side throws
     * NullPointerException, so every item in the list needs a distance before sorting.
     */
    public static Comparator<OrgListCO> distanceComparator = new Comparator<OrgListCO>() {

        public int compare(OrgListCO orgListCO1, OrgListCO orgListCO2) {
            return orgListCO1.fromDistance.compareTo(orgListCO2.fromDistance);
        }
    };

    public String code;
    public String orgCode;
    public String orgName;
    public String type;
    public String subTypeCode;
    public String address;
    public String rating;
    public String users;
    public String latitude;
    public String longitude;
    public String modifiedOn;
    public String modifiedOnApp;

    public Double fromDistance;  //non-persistent

    public OrgListCO(){
    }

    public static OrgListCO getOrgListCOByCode(String code) {
        return AppDbUtilities.getOrgListCOByCode(code);
    }

    /**
     * Builds an Intent from the application context to whatever class Utilities.getHomeClass
     * returns. It carries IS_NOTIF_CLICK set to true and FORWARD_TO set to VIEW_ORG_SUB_TYPE_LIST.
     */
    public static Intent getResultIntent(){
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ORG_SUB_TYPE_LIST);
        return resultIntent;
    }

    /**
     * Copies only the name, address and coordinates; the coordinates stay as the strings stored
     * here.
     */
    public LocationCO getLocationCO(){
        LocationCO locationCO = new LocationCO();
        locationCO.name = orgName;
        locationCO.address = address;
        locationCO.latitude = latitude;
        locationCO.longitude = longitude;
        return locationCO;
    }

    /**
     * Keys here must match the column names the Cursor constructor reads back. fromDistance is
     * left out, so it is never stored.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("org_code", orgCode);
        cv.put("org_name", orgName);
        cv.put("type", type);
        cv.put("sub_type_code", subTypeCode);
        cv.put("address", address);
        cv.put("rating", rating);
        cv.put("users", users);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }


    /**
     * The cursor must sit on a row that holds every column named here. Each value is read as a
     * string, whatever its stored type.
     */
    public OrgListCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        orgName = cursor.getString(cursor.getColumnIndex("org_name"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        subTypeCode = cursor.getString(cursor.getColumnIndex("sub_type_code"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        rating = cursor.getString(cursor.getColumnIndex("rating"));
        users = cursor.getString(cursor.getColumnIndex("users"));
        latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * When the data came from the server, modifiedOnApp is stamped with the current time in
     * milliseconds since the epoch as a decimal string before saving. Local saves keep the value
     * already held.
     */
    public void saveInDB(boolean isFromServer) {
        if(isFromServer){
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        AppDbUtilities.saveOrgListCO(getContentValue());
    }

    public void removeFromDB(){
        AppDbUtilities.deleteOrgListCO(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(orgCode);
        dest.writeString(orgName);
        dest.writeString(type);
        dest.writeString(subTypeCode);
        dest.writeString(address);
        dest.writeString(rating);
        dest.writeString(users);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
    }

    public OrgListCO(Parcel in) {
        this.code = in.readString();
        this.orgCode = in.readString();
        this.orgName = in.readString();
        this.type = in.readString();
        this.subTypeCode = in.readString();
        this.address = in.readString();
        this.rating = in.readString();
        this.users = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.modifiedOn = in.readString();
        this.modifiedOnApp = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public OrgListCO createFromParcel(Parcel in) {
            return new OrgListCO(in);
        }

        public OrgListCO[] newArray(int size) {
            return new OrgListCO[size];
        }
    };
}
