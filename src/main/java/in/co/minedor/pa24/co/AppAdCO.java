/*
 * Advertisement kept in the local database, with a lazily created image file record and an
 * optional advertiser profile. Saving writes the ad row, then the attached profile with the same
 * server flag. Removing deletes the profile stored under this ad's code, the image record, then
 * the ad row. Server copies merge with the stored copy as the profile class does, keeping the file
 * record while imagePath is unchanged. A Parcel carries only the string fields.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

public class AppAdCO implements Parcelable {
    public String code;

    public String adType;
    public String adFor;
    public String title;
    public String description;
    public String marqueeText;
    public String imagePath;
    public String param1;
    public String param2;
    public String effectiveFrom;
    public String endOn;
    public String fileCode;
    public String createdOn;
    /**
     * Cache filled by getFileInfoCO; not stored or parcelled.
     */
    private FileInfoCO fileInfoCO;

    /**
     * Set by the caller so saveInDB also saves the profile; neither loaded from the database nor
     * parcelled.
     */
    public AdvertiserProfileCO advertiserProfileCO;

    static public AppAdCO getAppAdCOByCode(String code) {
        return AppDbUtilities.getAppAdByCode(code);
    }

    public AdvertiserProfileCO getAdvertiserProfileCO() {
        // Reads the stored profile whose appAdCode equals this ad's code, not the field above.
        return AppDbUtilities.getAdvertiserProfileCOByAppAdCode(this.code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("ad_type", adType);
        cv.put("ad_for", adFor);
        cv.put("title", title);
        cv.put("description", description);
        cv.put("marquee_text", marqueeText);
        cv.put("image_path", imagePath);
        cv.put("param1", param1);
        cv.put("param2", param2);
        cv.put("effective_from", effectiveFrom);
        cv.put("end_on", endOn);
        cv.put("file_code", fileCode);
        cv.put("created_on", createdOn);

        return cv;
    }

    public AppAdCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        adType = cursor.getString(cursor.getColumnIndex("ad_type"));
        adFor = cursor.getString(cursor.getColumnIndex("ad_for"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        marqueeText = cursor.getString(cursor.getColumnIndex("marquee_text"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        param1 = cursor.getString(cursor.getColumnIndex("param1"));
        param2 = cursor.getString(cursor.getColumnIndex("param2"));
        effectiveFrom = cursor.getString(cursor.getColumnIndex("effective_from"));
        endOn = cursor.getString(cursor.getColumnIndex("end_on"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    public FileInfoCO getFileInfoCO() {
        // With no record yet, a new not-downloaded one is created for imagePath. Its returned id
        // is saved back as fileCode, and then it is reloaded.
        if (AppValidate.isEmpty(fileCode)) {
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;

            fileCode = Long.toString(fileInfoCO.saveInDB());
            saveInDB(false);
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        } else if (fileInfoCO == null) {
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }

        return fileInfoCO;
    }

    private void mergeRemoteWithLocal() {
        AppAdCO appAdCOLocalObject = AppAdCO.getAppAdCOByCode(code);
        if (appAdCOLocalObject != null && AppValidate.isNotEmpty(appAdCOLocalObject.imagePath)) {
            // Equal paths reuse the stored fileCode; a different path removes the stored copy's
            // file record.
            if(appAdCOLocalObject.imagePath.equals(imagePath)) {
                fileCode = appAdCOLocalObject.fileCode;
            } else  {
                appAdCOLocalObject.getFileInfoCO().remove();
            }
        }
    }

    public void saveInDB(boolean isFromServer) {
        if(isFromServer) {
            mergeRemoteWithLocal();
        }

        // The ad row is saved first, then the profile with the server flag passed on, so the
        // profile merges with its own stored copy.
        AppDbUtilities.saveAppAd(getContentValue());
        if (advertiserProfileCO != null) {
            advertiserProfileCO.saveInDB(isFromServer);
        }
    }

    public void removeFromDB() {
        // Null here means no profile is stored for this ad.
        if (getAdvertiserProfileCO() != null) {
            getAdvertiserProfileCO().removeFromDB();
        }
        // If fileCode is empty, a record is created here and then removed.
        getFileInfoCO().remove();
        AppDbUtilities.deleteAppAd(this.code);
    }


    public static final Creator<AppAdCO> CREATOR = new Creator<AppAdCO>() {
        @Override
        public AppAdCO createFromParcel(Parcel in) {
            return new AppAdCO(in);
        }

        @Override
        public AppAdCO[] newArray(int size) {
            return new AppAdCO[size];
        }
    };

    public AppAdCO() {
    }

    /**
     * Follows writeToParcel's order exactly, with createdOn before fileCode in both.
     */
    public AppAdCO(Parcel in) {
        code = in.readString();
        adType = in.readString();
        adFor = in.readString();
        title = in.readString();
        description = in.readString();
        marqueeText = in.readString();
        imagePath = in.readString();
        param1 = in.readString();
        param2 = in.readString();
        effectiveFrom = in.readString();
        endOn = in.readString();
        createdOn = in.readString();
        fileCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(adType);
        dest.writeString(adFor);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(marqueeText);
        dest.writeString(imagePath);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(effectiveFrom);
        dest.writeString(endOn);
        dest.writeString(createdOn);
        dest.writeString(fileCode);
    }
}
