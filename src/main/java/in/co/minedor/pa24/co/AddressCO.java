/*
 * Stored address record that moves between three forms. As database columns, getContentValue and
 * the Cursor constructor use the same names. As a Parcel, fields are written and read in one fixed
 * order. As display text, it has a short, a share and a semicolon form. Static helpers reach
 * addresses through AppDbUtilities; getAddressWithLocation returns the first address with a
 * latitude, trying the default, then the latest, then the full list.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;

public class AddressCO implements Parcelable {
    public String code;

    public String name;

    public String phone;
    public String emailID;
    public String pincode;
    public String firstLine;
    public String secondLine;
    public String longitude;
    /**
     * Coordinates are kept as text; only a non-empty latitude counts as having a location.
     */
    public String latitude;
    public String addrName;
    public Boolean isDefault;
    public String city;

    public AddressCO() {
    }

    public LocationCO getLocationCO() {
        LocationCO locationCO = new LocationCO();
        locationCO.name = this.name;
        locationCO.latitude = this.latitude;
        locationCO.longitude = this.longitude;

        return locationCO;
    }

    /**
     * No null checks, so an address with no addrName and name "Office" gives "null, Office".
     */
    public String getSmallText() {
        return addrName + ", " + name;
    }

    /**
     * One "Label : value" line per non-empty field, in fixed order; an address with only name and
     * city yields two lines.
     */
    public String getShareText() {
        StringBuilder shareText = new StringBuilder("");

        if (AppValidate.isNotEmpty(name)) {
            shareText.append("Name : ").append(name).append("\n");
        }

        if (AppValidate.isNotEmpty(phone)) {
            shareText.append("Phone : ").append(phone).append("\n");
        }

        if (AppValidate.isNotEmpty(emailID)) {
            shareText.append("Email ID : ").append(emailID).append("\n");
        }

        if (AppValidate.isNotEmpty(pincode)) {
            shareText.append("Pincode : ").append(pincode).append("\n");
        }

        if (AppValidate.isNotEmpty(firstLine)) {
            shareText.append("First Line : ").append(firstLine).append("\n");
        }

        if (AppValidate.isNotEmpty(secondLine)) {
            shareText.append("Second Line : ").append(secondLine).append("\n");
        }

        if (AppValidate.isNotEmpty(city)) {
            shareText.append("City : ").append(city).append("\n");
        }

        return shareText.toString();
    }

    /**
     * Joins non-empty fields with "; ", then turns every comma into a semicolon. First line "12,
     * Main Rd" and city "Pune" become "12; Main Rd; Pune; ", trailing separator included.
     */
    @Override
    public String toString() {
        StringBuilder shareText = new StringBuilder("");

        if (AppValidate.isNotEmpty(name)) {
            shareText.append(name).append("; ");
        }

        if (AppValidate.isNotEmpty(phone)) {
            shareText.append(phone).append("; ");
        }

        if (AppValidate.isNotEmpty(emailID)) {
            shareText.append(emailID).append("; ");
        }

        if (AppValidate.isNotEmpty(pincode)) {
            shareText.append(pincode).append("; ");
        }

        if (AppValidate.isNotEmpty(firstLine)) {
            shareText.append(firstLine).append("; ");
        }

        if (AppValidate.isNotEmpty(secondLine)) {
            shareText.append(secondLine).append("; ");
        }

        if (AppValidate.isNotEmpty(city)) {
            shareText.append(city).append("; ");
        }

        String addressString = shareText.toString();
        addressString = addressString.replace(",", ";");

        return addressString;
    }

    static public AddressCO getAddress(String addressCode) {
        return AppDbUtilities.getAddress(addressCode);
    }

    /**
     * Each step is taken only if its latitude is non-empty: the default, then the latest, then the
     * first such address in list order. It returns null when none has one, including an empty
     * list.
     */
    static public AddressCO getAddressWithLocation() {
        AddressCO addressCO = AppDbUtilities.getDefaultAddress();

        if (addressCO == null || !AppValidate.isNotEmpty(addressCO.latitude)) {
            addressCO = AppDbUtilities.getLatestAddress();
            if (addressCO == null || !AppValidate.isNotEmpty(addressCO.latitude)) {
                ArrayList<AddressCO> addressCOList = AppDbUtilities.getAddressList();
                for (AddressCO addressCOCursor : addressCOList) {
                    if (AppValidate.isNotEmpty(addressCOCursor.latitude)) {
                        addressCO = addressCOCursor;
                        return addressCO;
                    }
                }
                return null;
            }

        }

        return addressCO;
    }

    /**
     * The row is written from getContentValue; removeFromDB deletes by code alone.
     */
    public void saveInDB() {
        AppDbUtilities.saveAddress(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteAddress(this.code);
    }

    /**
     * These keys are the column names the Cursor constructor reads back; renaming one side alone
     * loses that field on reload.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("phone", phone);
        cv.put("email_id", emailID);
        cv.put("pincode", pincode);
        cv.put("first_line", firstLine);
        cv.put("second_line", secondLine);
        cv.put("longitude", longitude);
        cv.put("latitude", latitude);
        cv.put("addr_name", addrName);
        cv.put("is_default", isDefault);
        cv.put("city", city);

        return cv;
    }

    public AddressCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        phone = cursor.getString(cursor.getColumnIndex("phone"));
        emailID = cursor.getString(cursor.getColumnIndex("email_id"));
        pincode = cursor.getString(cursor.getColumnIndex("pincode"));
        firstLine = cursor.getString(cursor.getColumnIndex("first_line"));
        secondLine = cursor.getString(cursor.getColumnIndex("second_line"));
        longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        addrName = cursor.getString(cursor.getColumnIndex("addr_name"));
        isDefault = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_default")));
        city = cursor.getString(cursor.getColumnIndex("city"));
    }

    /**
     * Reads in exactly the order writeToParcel writes, since Parcel fields are positional.
     */
    public AddressCO(Parcel in) {
        code = in.readString();
        name = in.readString();
        phone = in.readString();
        emailID = in.readString();
        pincode = in.readString();
        firstLine = in.readString();
        secondLine = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        addrName = in.readString();
        // isDefault travels as text; a null is written as "null" and reads back as false, because
        // Boolean.valueOf is true only for "true" in any case.
        isDefault = Boolean.valueOf(in.readString());
        city = in.readString();
    }

    public static final Creator<AddressCO> CREATOR = new Creator<AddressCO>() {
        @Override
        public AddressCO createFromParcel(Parcel in) {
            return new AddressCO(in);
        }

        @Override
        public AddressCO[] newArray(int size) {
            return new AddressCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(emailID);
        dest.writeString(pincode);
        dest.writeString(firstLine);
        dest.writeString(secondLine);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(addrName);
        dest.writeString(String.valueOf(isDefault));
        dest.writeString(city);
    }
}
