/*
 * Holds one "need" record and moves it between a SQLite row (through ContentValues and a Cursor),
 * an Android Parcel, and the share text and Intent built from it. Persistence goes through
 * AppDbUtilities, and saveInDB replaces code with the number that call returns. getFileInfoCO
 * loads the linked file record lazily. When no file code exists yet, it first creates and saves a
 * file record pointing at imagePath and then saves this need again. removeFromDB uses the same
 * getter, so removing a need that has no file record creates one before deleting it.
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

public class NeedCO implements Parcelable {
    public String code;
    public String receiverName;
    public String itemName;
    public String description;
    public String needType;
    public String needFor;
    public String contactDetails;
    public String donationCode;
    /**
     * Stored in the row as a Boolean and read back by converting the column string. It must be
     * non-null before writeToParcel, which calls toString on it.
     */
    public Boolean selfCollect;
    public String altMobileNo;
    public String longitude;
    public String latitude;
    public String status;
    public String comment;
    public String needyOrgCode;
    public String imagePath;
    public String fileCode;
    public String orgCode;
    public String createdBy;
    public String createdOn;
    /**
     * Stored, read back and parcelled the same way as selfCollect, and also must be non-null
     * before parcelling.
     */
    public Boolean read;

    /**
     * Cached file record, filled on demand by getFileInfoCO and carried through the parcel, where
     * it may be null.
     */
    private FileInfoCO fileInfoCO;

    public NeedCO(){
    }

    public static NeedCO getNeedCOByCode(String needCode){
        return AppDbUtilities.getNeedCOByCode(needCode);
    }

    /**
     * Creator for Parcelable.
     */
    public static final Parcelable.Creator<NeedCO> CREATOR = new
            Parcelable.Creator<NeedCO>() {
                public NeedCO createFromParcel(Parcel parcel) {
                    return new NeedCO(parcel);
                }

                public NeedCO[] newArray(int i) {
                    return new NeedCO[i];
                }
            };

    /**
     * Builds the Intent that a notification tap opens. It targets the home activity class and
     * carries the click flag, the view-need destination, the organization code and this need's
     * code.
     */
    public Intent getResultIntent() {
        Intent notificationIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        notificationIntent.putExtra("IS_NOTIF_CLICK", true);
        notificationIntent.putExtra("FORWARD_TO", IConstants.VIEW_NEED);
        notificationIntent.putExtra("ORG_ID", orgCode);
        notificationIntent.putExtra("CODE", this.code);
        return notificationIntent;
    }

    public String getShareText() {
        // The order of this array fixes the positional placeholders in the need_share_text
        // resource: receiver, item, code, type, for, description, app name, then the store page
        // address. Reordering it changes the shared text.
        Object[] objects = new Object[]{receiverName, itemName, code,
                needType, needFor, description, AppUtilities.getMessage(R.string.app_name, null),
                "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        String textString =
                AppUtilities.getMessage(R.string.need_share_text, objects);
        return textString;
    }

    public ContentValues getContentValue() {
        // Column names here must match the ones the Cursor constructor reads; a null field is
        // stored as SQL NULL.
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("receiver_name", receiverName);
        cv.put("item_name", itemName);
        cv.put("need_type", needType);
        cv.put("need_for", needFor);
        cv.put("contact_details", contactDetails);
        cv.put("donation_code", donationCode);
        cv.put("self_collect", selfCollect);
        cv.put("alt_mobile_no", altMobileNo);
        cv.put("description", description);
        cv.put("longitude", longitude);
        cv.put("latitude", latitude);
        cv.put("status", status);
        cv.put("comment", comment);
        cv.put("needy_org_code", needyOrgCode);
        cv.put("image_path", imagePath);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("created_by", createdBy);
        cv.put("created_on", createdOn);
        cv.put("read", read);
        return cv;
    }

    /**
     * Expects a cursor already positioned on a row that holds every column named below. A missing
     * column gives index -1, which getString does not accept.
     */
    public NeedCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.receiverName = cursor.getString(cursor.getColumnIndex("receiver_name"));
        this.itemName = cursor.getString(cursor.getColumnIndex("item_name"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.needType = cursor.getString(cursor.getColumnIndex("need_type"));
        this.needFor = cursor.getString(cursor.getColumnIndex("need_for"));
        this.contactDetails = cursor.getString(cursor.getColumnIndex("contact_details"));
        this.donationCode = cursor.getString(cursor.getColumnIndex("donation_code"));
        this.selfCollect = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("self_collect")));
        this.altMobileNo = cursor.getString(cursor.getColumnIndex("alt_mobile_no"));
        this.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
        this.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        this.comment = cursor.getString(cursor.getColumnIndex("comment"));
        this.needyOrgCode = cursor.getString(cursor.getColumnIndex("needy_org_code"));
        this.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        this.fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        this.createdBy = cursor.getString(cursor.getColumnIndex("created_by"));
        this.createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    /**
     * Handles three cases. With no file code yet, it creates and saves a file record for
     * imagePath, stores the returned id as fileCode, saves this need so the row keeps that id,
     * then reloads the record by code. With a file code but nothing cached, it loads the record
     * once. Otherwise it returns the cached record.
     */
    public FileInfoCO getFileInfoCO() {
        if(AppValidate.isEmpty(fileCode)) {
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = this.imagePath;
            fileInfoCO.isDownloaded = false;
            this.fileCode = Long.toString(fileInfoCO.saveInDB());
            // Must run after fileCode is set, so the saved row carries the new file id.
            this.saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);
        } else if(fileInfoCO == null) {
            fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);
        }
        return this.fileInfoCO;
    }

    public void saveInDB() {
        // code becomes the string form of whatever saveNeedCO returns, so callers must read code
        // after this call, not before.
        this.code = Long.toString(AppDbUtilities.saveNeedCO(this.getContentValue()));
    }

    public void removeFromDB() {
        // Goes through the getter so the file record is loaded, or created, before it is removed;
        // the need row is then deleted by its code.
        this.getFileInfoCO().remove();
        AppDbUtilities.deleteNeedCO(this.code);
    }

    /**
     * Describe the kinds of special objects contained in a parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Object serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, field for field.
        // Boolean fields travel as "true" or "false" strings.
        dest.writeString(code);
        dest.writeString(receiverName);
        dest.writeString(itemName);
        dest.writeString(description);
        dest.writeString(needType);
        dest.writeString(needFor);
        dest.writeString(contactDetails);
        dest.writeString(donationCode);
        dest.writeString(selfCollect.toString());
        dest.writeString(altMobileNo);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(status);
        dest.writeString(comment);
        dest.writeString(needyOrgCode);
        dest.writeString(imagePath);
        dest.writeString(fileCode);
        dest.writeString(orgCode);
        dest.writeString(createdBy);
        dest.writeString(createdOn);
        dest.writeString(read.toString());
        dest.writeParcelable(fileInfoCO, flags);
    }

    // Parcelling part
    public NeedCO(Parcel parcel) {
        this.code = parcel.readString();
        this.receiverName = parcel.readString();
        this.itemName = parcel.readString();
        this.description = parcel.readString();
        this.needType = parcel.readString();
        this.needFor = parcel.readString();
        this.contactDetails = parcel.readString();
        this.donationCode = parcel.readString();
        // Boolean.valueOf gives true only for the text "true" in any letter case, so any other
        // text, including null, becomes false.
        this.selfCollect = Boolean.valueOf(parcel.readString());
        this.altMobileNo = parcel.readString();
        this.longitude = parcel.readString();
        this.latitude = parcel.readString();
        this.status = parcel.readString();
        this.comment = parcel.readString();
        this.needyOrgCode = parcel.readString();
        this.imagePath = parcel.readString();
        this.fileCode = parcel.readString();
        this.orgCode = parcel.readString();
        this.createdBy = parcel.readString();
        this.createdOn = parcel.readString();
        this.read = Boolean.valueOf(parcel.readString());
        // The FileInfoCO class loader is passed so the nested Parcelable can be rebuilt; a null
        // written by writeParcelable reads back as null.
        this.fileInfoCO = parcel.readParcelable(FileInfoCO.class.getClassLoader());
    }


}
