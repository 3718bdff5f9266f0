/*
 * Carries one donation record between the local database, Android intents and parcels. Rows come
 * in through the Cursor constructor and go out through getContentValue, and saveInDB and
 * removeFromDB hand them to AppDbUtilities. getFileInfoCO links an image file record lazily: it
 * creates and saves the record the first time, then caches it in fileInfoCO. writeToParcel and the
 * Parcel constructor move the same fields in one fixed order, with the flags as text and the
 * cached file record last.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

public class DonationsCO implements Parcelable {

    /**
     * Row key: saveInDB replaces it with the id the database layer returns, and getResultIntent,
     * getShareText and removeFromDB all use it.
     */
    public String code;
    public String donorName;
    public String itemName;
    public String description;
    public String donationType;
    /**
     * These four flags are Boolean objects, so they can be null; ContentValues stores them as
     * booleans, while the Cursor constructor reads them back as strings through
     * Utilities.getBooleanFromString.
     */
    public Boolean perishable;
    public Boolean packed;
    public Boolean washed;
    public String usableFor;
    public String contactDetails;
    public String needCode;
    public Boolean hideMe;
    public String altMobileNo;
    public String status;
    public String comment;
    public String quantity;
    public String longitude;
    public String latitude;
    public String imagePath;
    public String fileCode;
    public String orgCode;
    public String createdBy;
    public String createdOn;
    public Boolean read;

    public static DonationsCO getDonationsCOByCode(String code) {
        return AppDbUtilities.getDonationsCOByCode(code);
    }

    /**
     * Builds the intent a donation notification opens: it targets the home screen class and
     * carries a click marker, the view-donation destination, orgCode and code as extras.
     */
    public Intent getResultIntent() {
        Intent i = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        i.putExtra("IS_NOTIF_CLICK", true);
        i.putExtra("FORWARD_TO", IConstants.VIEW_DONATION);
        i.putExtra("ORG_ID", orgCode);
        i.putExtra("CODE", code);

        return i;
    }

    public String getShareText() {
        // The array order fixes which value fills which slot of the donation_share_text message:
        // donor, app name, code, item, type, usable-for, description, then the store listing
        // address. Reordering the array changes the text.
        Object[] arguments = {this.donorName,
                AppUtilities.getMessage(R.string.app_name, null),
                this.code,
                this.itemName,
                donationType,
                usableFor,
                description,
                "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        return AppUtilities.getMessage(R.string.donation_share_text, arguments);
    }

    /**
     * Cached file record, filled by getFileInfoCO or the parcel; only its key fileCode is stored
     * as a column.
     */
    private FileInfoCO fileInfoCO;

    public DonationsCO() {

    }

    /**
     * Keys are the table's column names, and the Cursor constructor reads the same names, so a
     * rename must change both places.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("donor_name", donorName);
        cv.put("item_name", itemName);
        cv.put("donation_type", donationType);
        cv.put("perishable", perishable);
        cv.put("packed", packed);
        cv.put("washed", washed);
        cv.put("usable_for", usableFor);
        cv.put("contact_details", contactDetails);
        cv.put("need_code", needCode);
        cv.put("hide_me", hideMe);
        cv.put("alt_mobile_no", altMobileNo);
        cv.put("description", description);
        cv.put("status", status);
        cv.put("comment", comment);
        cv.put("quantity", quantity);
        cv.put("longitude", longitude);
        cv.put("latitude", latitude);
        cv.put("image_path", imagePath);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("created_by", createdBy);
        cv.put("created_on", createdOn);
        cv.put("read", read);

        return cv;
    }

    /**
     * Expects a cursor already positioned on a donation row that has every column named here.
     */
    public DonationsCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        donorName = cursor.getString(cursor.getColumnIndex("donor_name"));
        itemName = cursor.getString(cursor.getColumnIndex("item_name"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        donationType = cursor.getString(cursor.getColumnIndex("donation_type"));
        perishable = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("perishable")));
        packed = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("packed")));
        washed = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("washed")));
        usableFor = cursor.getString(cursor.getColumnIndex("usable_for"));
        contactDetails = cursor.getString(cursor.getColumnIndex("contact_details"));
        needCode = cursor.getString(cursor.getColumnIndex("need_code"));
        hideMe = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("hide_me")));
        altMobileNo = cursor.getString(cursor.getColumnIndex("alt_mobile_no"));
        status = cursor.getString(cursor.getColumnIndex("status"));
        comment = cursor.getString(cursor.getColumnIndex("comment"));
        quantity = cursor.getString(cursor.getColumnIndex("quantity"));
        longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        createdBy = cursor.getString(cursor.getColumnIndex("created_by"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    public FileInfoCO getFileInfoCO() {
        // In the first branch the file row is saved first, so its id can become fileCode before
        // this donation is saved with the link. The record is then reloaded from the database by
        // that id.
        if (AppValidate.isEmpty(this.fileCode)) {
            // No file record yet: create one for the image and link it to this donation
            this.fileInfoCO = new FileInfoCO();
            this.fileInfoCO.remotePath = this.imagePath;
            this.fileInfoCO.isDownloaded = false;
            this.fileCode = Long.toString(this.fileInfoCO.saveInDB());
            // This also reassigns code, because saveInDB stores the id returned for the donation
            // row.
            this.saveInDB();
            this.fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);

        } else if (this.fileInfoCO == null) {
            this.fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);
        }

        return this.fileInfoCO;
    }

    public void saveInDB() {
        // The returned long becomes the new code as text, for example 42 becomes "42".
        this.code = Long.toString(AppDbUtilities.saveDonationCO(getContentValue()));
    }

    public void removeFromDB() {
        // The file record is resolved through getFileInfoCO, which creates one first if fileCode
        // is empty. That record is removed before the donation row is deleted by code.
        getFileInfoCO().remove();

        AppDbUtilities.deleteDonationCO(this.code);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to either method
     * must be mirrored in the other.
     */
    public DonationsCO(Parcel in) {
        code = in.readString();
        donorName = in.readString();
        itemName = in.readString();
        description = in.readString();
        donationType = in.readString();
        // Flags travel as text: true and false round-trip, while a null flag is written as "null"
        // and Boolean.valueOf turns that into false.
        perishable = Boolean.valueOf(in.readString());
        packed = Boolean.valueOf(in.readString());
        washed = Boolean.valueOf(in.readString());
        usableFor = in.readString();
        contactDetails = in.readString();
        needCode = in.readString();
        hideMe = Boolean.valueOf(in.readString());
        altMobileNo = in.readString();
        status = in.readString();
        comment = in.readString();
        quantity = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        imagePath = in.readString();
        fileCode = in.readString();
        orgCode = in.readString();
        createdBy = in.readString();
        createdOn = in.readString();
        read = Boolean.valueOf(in.readString());
        // The cached file record comes last and is read with FileInfoCO's class loader; a null
        // written by writeParcelable reads back as null.
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(donorName);
        dest.writeString(itemName);
        dest.writeString(description);
        dest.writeString(donationType);
        dest.writeString(String.valueOf(perishable));
        dest.writeString(String.valueOf(packed));
        dest.writeString(String.valueOf(washed));
        dest.writeString(usableFor);
        dest.writeString(contactDetails);
        dest.writeString(needCode);
        dest.writeString(String.valueOf(hideMe));
        dest.writeString(altMobileNo);
        dest.writeString(status);
        dest.writeString(comment);
        dest.writeString(quantity);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(imagePath);
        dest.writeString(fileCode);
        dest.writeString(orgCode);
        dest.writeString(createdBy);
        dest.writeString(createdOn);
        dest.writeString(String.valueOf(read));
        dest.writeParcelable(fileInfoCO, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public DonationsCO createFromParcel(Parcel in) {
            return new DonationsCO(in);
        }

        @Override
        public DonationsCO[] newArray(int size) {
            return new DonationsCO[size];
        }
    };
}
