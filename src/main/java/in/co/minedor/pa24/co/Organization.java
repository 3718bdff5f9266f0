/*
 * Represents an organization's contact and display fields and moves them between database rows,
 * ContentValues, Android Parcels and SimpleListItem list rows. Both the database read and the
 * database write compare orgId with "24". When it differs, they report an AppException through
 * AppUtilities.processException and still carry on. saveDefaultOrganization builds a fixed default
 * record, saves it, and then saves the default user-organization link. Reading and writing a
 * Parcel both rely on the same twelve-field order.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;

@SuppressWarnings("all")
public class Organization implements Parcelable {
    public String orgId;
    public String orgCode;
    public String orgName;
    public String type;
    public String pincode;
    public String icon;
    public String description;
    public String email;
    public String website;
    public String mobile;
    public String address;
    public String headerTitle;

    /**
     * Builds a list row titled "name [code]": orgName "Alpha" with orgCode "A1" gives "Alpha
     * [A1]". The icon is always the fixed custom organization drawable id as a string, and the
     * last text is the uppercased type name in brackets, followed by the website.
     */
    public SimpleListItem getSimpleListItem() {
        return new SimpleListItem(orgId, orgName + " [" + orgCode + "]",
                description, String.valueOf(R.drawable.ic_custom_organization_2), "[" +
                AppUtilities.getOrgTypeNameByType(type).toUpperCase() + "] " + website);
    }

    /**
     * Builds the same row shape straight from a cursor without creating an Organization or running
     * the orgId check. Unlike the instance version, it picks the drawable by type through
     * AppUtilities.getOrganizationDrawableByType.
     */
    public static SimpleListItem getSimpleListItem(Cursor cursor) {
        return new SimpleListItem(cursor.getString(cursor.getColumnIndex("org_id")),
                cursor.getString(cursor.getColumnIndex("org_name")) + " [" + cursor.getString(cursor.getColumnIndex("org_code")) + "]",
                cursor.getString(cursor.getColumnIndex("description")),
                String.valueOf(AppUtilities.getOrganizationDrawableByType(cursor.getString(cursor.getColumnIndex("type")))),
                "[" + AppUtilities.getOrgTypeNameByType(cursor.getString(cursor.getColumnIndex("type"))).toUpperCase() + "] " +
                        cursor.getString(cursor.getColumnIndex("website")));
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("org_id", orgId);
        cv.put("org_code", orgCode);
        cv.put("org_name", orgName);
        cv.put("type", type);
        cv.put("pincode", pincode);
        cv.put("icon", icon);
        cv.put("description", description);
        cv.put("email", email);
        cv.put("website", website);
        cv.put("mobile", mobile);
        cv.put("address", address);
        cv.put("header_title", headerTitle);
        // orgId must be non-null here because equals is called on it. For any id other than "24",
        // the exception is reported and the values are still returned.
        if (!orgId.equals("24")) {
            AppUtilities.processException(new AppException("100013_Cross_Org"), "Organization getContentValue", null, this);
        }
        return cv;
    }

    public Organization(Cursor cursor) {
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        orgName = cursor.getString(cursor.getColumnIndex("org_name"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        pincode = cursor.getString(cursor.getColumnIndex("pincode"));
        icon = cursor.getString(cursor.getColumnIndex("icon"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        email = cursor.getString(cursor.getColumnIndex("email"));
        website = cursor.getString(cursor.getColumnIndex("website"));
        mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        headerTitle = cursor.getString(cursor.getColumnIndex("header_title"));
        // The same check runs on read. The object is fully built before the report, and a null
        // org_id column makes equals throw.
        if (!orgId.equals("24")) {
            AppUtilities.processException(new AppException("100013_Cross_Org"), "Organization(Cursor cursor)", null, this);
        }
    }

    public Organization() {

    }

    /**
     * orgCode and pincode stay null. The organization row is saved before
     * UserOrganization.saveDefaultUserOrganization runs. With orgId "1", the check in
     * getContentValue takes the reporting branch during this save.
     */
    public static void saveDefaultOrganization() {
        Organization organization = new Organization();
        organization.orgId = "1";
        organization.orgName = AppUtilities.getMessage(R.string.app_name, null);
        organization.type = "1";
        organization.icon = "";
        organization.email = "support@mail.example";
        organization.website = "www.app-site.example";
        organization.mobile = "5550100000";
        organization.address = "Main Road, Sample City";
        organization.description = AppUtilities.getMessage(R.string.default_app_tag_line, null);
        organization.headerTitle = AppUtilities.getMessage(R.string.app_name, null);
        organization.saveInDB();
        UserOrganization.saveDefaultUserOrganization();
    }

    public void saveInDB() {
        AppDbUtilities.saveOrganization(getContentValue());
    }

    // Parcelling part
    public Organization(Parcel in) {
        // The array length must equal the twelve entries written by writeToParcel, and each index
        // follows that same order.
        String[] data = new String[12];

        in.readStringArray(data);
        this.orgId = data[0];
        this.orgCode = data[1];
        this.orgName = data[2];
        this.type = data[3];
        this.pincode = data[4];
        this.icon = data[5];
        this.description = data[6];
        this.email = data[7];
        this.website = data[8];
        this.mobile = data[9];
        this.address = data[10];
        this.headerTitle = data[11];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the indexes that the Parcel constructor reads back, so adding a field
        // means changing both places and the array size.
        dest.writeStringArray(new String[]{this.orgId,
                this.orgCode,
                this.orgName,
                this.type,
                this.pincode,
                this.icon,
                this.description,
                this.email,
                this.website,
                this.mobile,
                this.address,
                this.headerTitle});
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
}
