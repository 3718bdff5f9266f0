/*
 * Joins a donation code to a need code, together with who delivered it, an image, an org and a
 * read flag, and stores that link in the local database. The image is tracked through a FileInfoCO
 * that getFileInfoCO creates and saves on first use when no fileCode exists, so the link to the
 * file persists. getShareText reads the linked DonationsCO and NeedCO by code to fill a string
 * resource. getResultIntent builds an intent whose extras identify this record.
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

public class DonationNeedCO implements Parcelable {

    public String code;
    public String donationCode;
    public String needCode;
    public String deliveredByName;
    public String deliveredByCode;
    public String imagePath;
    public String fileCode;
    public String orgCode;
    public String createdOn;
    public Boolean read;

    /**
     * Cached lazily by getFileInfoCO and carried in parcels, but never written as a database
     * column; only fileCode is.
     */
    private FileInfoCO fileInfoCO;

    public DonationNeedCO() {
        super();
    }

    public static DonationNeedCO getDonationNeedCOByCode(String code) {
        return AppDbUtilities.getDonationNeedCOByCode(code);
    }

    /**
     * Targets whatever class Utilities.getHomeClass returns. It marks the intent as a notification
     * click and adds IConstants.VIEW_DONATION_NEED, orgCode and code as extras for the receiver to
     * route on.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());

        resultIntent.putExtra("IS_NOTIF_CLICK", true);

        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_DONATION_NEED);
        resultIntent.putExtra("ORG_ID", this.orgCode);
        resultIntent.putExtra("CODE", this.code);

        return resultIntent;
    }

    /**
     * Both lookups read from the local database by code. The ten arguments are positional and must
     * match the placeholders in R.string.donation_need_share_text, so reordering the array changes
     * the rendered text.
     */
    public String getShareText() {
        DonationsCO donationsCO = DonationsCO.getDonationsCOByCode(this.donationCode);
        NeedCO needCO = NeedCO.getNeedCOByCode(this.needCode);

        Object[] arguments = new Object[]{
            this.deliveredByName,
            donationsCO.itemName,
            AppUtilities.getMessage(R.string.app_name, null),
            needCO.receiverName,
            donationsCO.donorName,
            donationsCO.code, //donation id
            donationsCO.donationType,
            donationsCO.usableFor,
            donationsCO.description,
            "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"
        };

        return AppUtilities.getMessage(R.string.donation_need_share_text, arguments);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("donation_code", donationCode);
        cv.put("need_code", needCode);
        cv.put("delivered_by_name", deliveredByName);
        cv.put("delivered_by_code", deliveredByCode);
        cv.put("image_path", imagePath);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("created_on", createdOn);
        // read goes in as a Boolean; the Cursor constructor turns the stored value back through
        // Utilities.getBooleanFromString.
        cv.put("read", read);

        return cv;
    }

    public DonationNeedCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.donationCode = cursor.getString(cursor.getColumnIndex("donation_code"));
        this.needCode = cursor.getString(cursor.getColumnIndex("need_code"));
        this.deliveredByName = cursor.getString(cursor.getColumnIndex("delivered_by_name"));
        this.deliveredByCode = cursor.getString(cursor.getColumnIndex("delivered_by_code"));
        this.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        this.fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        this.createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    public FileInfoCO getFileInfoCO() {
        // With no fileCode, the method creates a file record pointing at imagePath, saves it and
        // uses the returned row id as fileCode. It then saves this record so the new code is
        // stored alongside it.
        if (AppValidate.isEmpty(this.fileCode)) {
            this.fileInfoCO = new FileInfoCO();
            this.fileInfoCO.remotePath = this.imagePath;
            this.fileInfoCO.isDownloaded = false;

            this.fileCode = Long.toString(this.fileInfoCO.saveInDB());

            //now code has been attached. Update its details in DB
            this.saveInDB();

            // Reloads from the database so the cached object holds the stored values rather than
            // the unsaved one built above.
            this.fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);
        } else if (this.fileInfoCO == null) { //Code is already there, but fileInfoCO object is not there, create it
            this.fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);
        }

        return this.fileInfoCO;
    }

    public void saveInDB() {
        // Replaces code with the id returned by the save, held as text.
        this.code = Long.toString(AppDbUtilities.saveDonationNeedCO(getContentValue()));
    }

    public void removeFromDB() {
        // Goes through getFileInfoCO, so when fileCode is empty a file record is first created and
        // saved and then removed, before this record is deleted by code.
        this.getFileInfoCO().remove();
        AppDbUtilities.deleteDonationNeedCO(this.code);
    }

    public DonationNeedCO(Parcel in) {
        code = in.readString();
        donationCode = in.readString();
        needCode = in.readString();
        deliveredByName = in.readString();
        deliveredByCode = in.readString();
        imagePath = in.readString();
        fileCode = in.readString();
        orgCode = in.readString();
        createdOn = in.readString();
        read = Boolean.valueOf(in.readString());

        // Read last, after read, matching writeToParcel; a null fileInfoCO written there comes
        // back as null.
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DonationNeedCO createFromParcel(Parcel in) {
            return new DonationNeedCO(in);
        }

        @Override
        public DonationNeedCO[] newArray(int size) {
            return new DonationNeedCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(donationCode);
        dest.writeString(needCode);
        dest.writeString(deliveredByName);
        dest.writeString(deliveredByCode);
        dest.writeString(imagePath);
        dest.writeString(fileCode);
        dest.writeString(orgCode);
        dest.writeString(createdOn);
        dest.writeString(read.toString());
        dest.writeParcelable(fileInfoCO, flags);
    }
}
