/*
 * Models a place record stored by code, with text fields for location, contact details, ordering
 * and change times. Database rows, ContentValues and the Parcel form all carry the same fifteen
 * string fields in the same order. fromDistance is carried by none of them and must be set before
 * distanceComparator compares it. saveInDB adjusts the timestamps first and then writes the row,
 * and mergeRemoteWithLocal copies the stored modifiedOnApp onto this object. Helpers turn a place
 * into a LocationCO, a SimpleListItem, share text and a search string.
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
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ImpPlaceCO implements Parcelable {
    public String code;
    public String name;
    public String description;
    public String address;
    public String latitude;
    public String longitude;
    public String phone;
    public String impPerson;
    public String typeCode;
    public String sequence;
    public String orgCode;
    public String imageCount;
    public String modifiedOn;
    public String modifiedOnApp;
    public String imagesModifiedOnApp;
    /**
     * Assigned nowhere in this class and neither saved nor parceled, so it is null after loading
     * from a cursor or unparceling.
     */
    public Double fromDistance;

    public ImpPlaceCO() {

    }


    public static ImpPlaceCO getImpPlaceCOByCode(String code) {
        return AppDbUtilities.getImpPlaceCOByCode(code);
    }

    /**
     * Copies the place's type, text and coordinates into a LocationCO and tags it with the type
     * "IMP_PLACE" and this code, so the location carries a reference back to this record.
     */
    public LocationCO getLocationCO() {
        LocationCO locationCO = new LocationCO();
        locationCO.type = typeCode;
        locationCO.name = name;
        locationCO.description = description;
        locationCO.latitude = latitude;
        locationCO.longitude = longitude;
        locationCO.locationType = "IMP_PLACE";
        locationCO.locationTypeCode = code;
        return locationCO;
    }

    /**
     * Formats the name, description, address, app name and a fixed link into the share message;
     * null fields go to the formatter unchanged.
     */
    public String getShareText() {
        Object[] arguments = {name, description, address, AppUtilities.getMessage(R.string.app_name, null), "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        return AppUtilities.getMessage(R.string.imp_place_share_text, arguments);
    }

    public SimpleListItem getSimpleListItem() {
        return new SimpleListItem(code, name, description, name, "");
    }

    /**
     * Returns an empty list, never null, when the input fails the isEmpty check; the items keep
     * the input's order.
     */
    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<ImpPlaceCO> impPlaceCOList) {
        ArrayList<SimpleListItem> simpleItemNotifList = new ArrayList<>();
        if (!AppValidate.isEmpty(impPlaceCOList)) {
            for (ImpPlaceCO impPlaceCO : impPlaceCOList) {
                simpleItemNotifList.add(impPlaceCO.getSimpleListItem());
            }
        }
        return simpleItemNotifList;
    }


    /**
     * Joins the place's own fields with its type's category, name and description, each passed
     * through getNotNullSearchText. The type is looked up by typeCode on every call and its fields
     * are read without a null check, so a type record for typeCode must exist.
     */
    public String getSearchText() {
        ImpPlaceTypeCO impPlaceTypeCO = ImpPlaceTypeCO.getImpPlaceTypeCOByCode(typeCode);
        return Utilities.getNotNullSearchText(name) + Utilities.getNotNullSearchText(description) +
                Utilities.getNotNullSearchText(address) + Utilities.getNotNullSearchText(impPerson) +
                Utilities.getNotNullSearchText(impPlaceTypeCO.categoryName) +
                Utilities.getNotNullSearchText(impPlaceTypeCO.name) +
                Utilities.getNotNullSearchText(impPlaceTypeCO.description) +
                Utilities.getNotNullSearchText(phone);
    }

    /**
     * When a stored record with the same code exists, its modifiedOnApp replaces this object's
     * value, so the stored timestamp survives the next save. With no stored record, this object's
     * own value stays.
     */
    public void mergeRemoteWithLocal() {
        ImpPlaceCO impPlaceCOLocalObject = ImpPlaceCO.getImpPlaceCOByCode(code);
        if (impPlaceCOLocalObject != null) {
            modifiedOnApp = impPlaceCOLocalObject.modifiedOnApp;
        }
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("name", name);
        cv.put("description", description);
        cv.put("address", address);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("phone", phone);
        cv.put("imp_person", impPerson);
        cv.put("type_code", typeCode);
        cv.put("sequence", sequence);
        cv.put("org_code", orgCode);
        cv.put("image_count", imageCount);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        cv.put("images_modified_on_app", imagesModifiedOnApp);
        return cv;
    }

    public ImpPlaceCO(Cursor cursor) {

        code = cursor.getString(cursor.getColumnIndex("code"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        phone = cursor.getString(cursor.getColumnIndex("phone"));
        impPerson = cursor.getString(cursor.getColumnIndex("imp_person"));
        typeCode = cursor.getString(cursor.getColumnIndex("type_code"));
        sequence = cursor.getString(cursor.getColumnIndex("sequence"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        imageCount = cursor.getString(cursor.getColumnIndex("image_count"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
        imagesModifiedOnApp = cursor.getString(cursor.getColumnIndex("images_modified_on_app"));
    }

    /**
     * @param isFromServer stamps modifiedOnApp with the current time when true
     * @param isNoModifiedUpdation keeps the stored modifiedOn value when true
     */
    public void saveInDB(boolean isFromServer, boolean isNoModifiedUpdation) {
        // Stamps the current time as milliseconds since the epoch in decimal text. This is done
        // before getContentValue runs, so the stamp is written with the row.
        if (isFromServer) {
            modifiedOnApp = Long.toString(new Date().getTime());
        }
        if (isNoModifiedUpdation) {
            // Reads the stored row before it is overwritten so its modifiedOn is kept; with no
            // stored row, this object's own modifiedOn is saved.
            ImpPlaceCO oldImpPlaceCO = ImpPlaceCO.getImpPlaceCOByCode(code);
            if (oldImpPlaceCO != null) {
                modifiedOn = oldImpPlaceCO.modifiedOn;
            }
        }
        AppDbUtilities.saveImpPlace(getContentValue());
    }

    public void removeFromDB() {
        // Deletes only the place row, by code.
        AppDbUtilities.deleteImpPlace(code);
    }

    /**
     * From most Nearer to User to Most Far Location
     */
    public static Comparator<ImpPlaceCO> distanceComparator = new Comparator<ImpPlaceCO>() {
        public int compare(ImpPlaceCO impPlaceCO1, ImpPlaceCO impPlaceCO2) {
            // Ascending by fromDistance, nearest first. Both values must be non-null, because
            // compareTo is called on the first value and unboxes the second.
            return impPlaceCO1.fromDistance.compareTo(impPlaceCO2.fromDistance);
        }
    };

    /**
     * Places with an org code come first, then those with images, then those with a phone;
     * places alike in all three are ordered by sequence.
     */
    public static Comparator<ImpPlaceCO> sequenceComparator = new Comparator<ImpPlaceCO>() {
        public int compare(ImpPlaceCO impPlaceCO1, ImpPlaceCO impPlaceCO2) {
            // Each step breaks the tie of the one before it; false sorts before true.
            int compare = Boolean.compare(!AppValidate.isNotEmpty(impPlaceCO1.orgCode), !AppValidate.isNotEmpty(impPlaceCO2.orgCode));
            if (compare == 0) {
                // imageCount is parsed with Integer.valueOf, so it must be a numeric string. A
                // count of 0 or less ranks with places that have no images, so "3" sorts before
                // "0".
                compare = Boolean.compare(Integer.valueOf(impPlaceCO1.imageCount) <= 0, Integer.valueOf(impPlaceCO2.imageCount) <= 0);
            }
            if (compare == 0) {
                compare = Boolean.compare(!AppValidate.isNotEmpty(impPlaceCO1.phone), !AppValidate.isNotEmpty(impPlaceCO2.phone));
            }
            if (compare == 0) {
                // sequence is compared as a number, so "9" sorts before "10", unlike string order;
                // a non-numeric value throws NumberFormatException.
                compare = Integer.valueOf(impPlaceCO1.sequence).compareTo(Integer.valueOf(impPlaceCO2.sequence));
            }
            return compare;
        }
    };


    /**
     * Parcelable methods
     **/
    public ImpPlaceCO(Parcel in) {
        // Reads the fifteen fields in the order writeToParcel writes them; fromDistance is not
        // restored.
        code = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        phone = in.readString();
        impPerson = in.readString();
        typeCode = in.readString();
        sequence = in.readString();
        orgCode = in.readString();
        imageCount = in.readString();
        modifiedOn = in.readString();
        modifiedOnApp = in.readString();
        imagesModifiedOnApp = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(name);
        out.writeString(description);
        out.writeString(address);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(phone);
        out.writeString(impPerson);
        out.writeString(typeCode);
        out.writeString(sequence);
        out.writeString(orgCode);
        out.writeString(imageCount);
        out.writeString(modifiedOn);
        out.writeString(modifiedOnApp);
        out.writeString(imagesModifiedOnApp);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ImpPlaceCO createFromParcel(Parcel in) {
            return new ImpPlaceCO(in);
        }

        public ImpPlaceCO[] newArray(int size) {
            return new ImpPlaceCO[size];
        }
    };
}
