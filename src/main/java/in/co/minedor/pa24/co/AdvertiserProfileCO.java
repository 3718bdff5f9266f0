/*
 * Advertiser profile stored locally, linked to an ad by appAdCode and to an image file record by
 * fileCode. When a copy comes from the server, saveInDB(true) first compares it with the stored
 * copy. An unchanged image path keeps the known file record, and a changed one removes it.
 * getFileInfoCO creates the file record on first use and caches it.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

public class AdvertiserProfileCO {
    public String code;

    public String appAdCode;

    public String businessName;
    public String shortDesc;
    public String description;
    public String imagePath;
    public String website;
    public String mobileNo;
    public String watsAppNo;
    public String landLine;
    public String email;
    public String address;
    public String facebookLink;
    public String inAppLink;
    /**
     * Cache only; just fileCode is stored as a column.
     */
    private FileInfoCO fileInfoCO;
    public String fileCode;
    public String orgCode;

    static public AdvertiserProfileCO getAdvertiserProfileCOByCode(String code) {
        return AppDbUtilities.getAdvertiserProfileCOByCode(code);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("app_ad_code", appAdCode);
        cv.put("business_name", businessName);
        cv.put("short_desc", shortDesc);
        cv.put("description", description);
        cv.put("image_path", imagePath);
        cv.put("website", website);
        cv.put("mobile_no", mobileNo);
        cv.put("watsapp_no", watsAppNo);
        cv.put("land_line", landLine);
        cv.put("email_id", email);
        cv.put("address", address);
        cv.put("facebook_link", facebookLink);
        cv.put("in_app_link", inAppLink);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);

        return cv;
    }

    public AdvertiserProfileCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        appAdCode = cursor.getString(cursor.getColumnIndex("app_ad_code"));
        businessName = cursor.getString(cursor.getColumnIndex("business_name"));
        shortDesc = cursor.getString(cursor.getColumnIndex("short_desc"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        website = cursor.getString(cursor.getColumnIndex("website"));
        mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
        watsAppNo = cursor.getString(cursor.getColumnIndex("watsapp_no"));
        landLine = cursor.getString(cursor.getColumnIndex("land_line"));
        email = cursor.getString(cursor.getColumnIndex("email_id"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        facebookLink = cursor.getString(cursor.getColumnIndex("facebook_link"));
        inAppLink = cursor.getString(cursor.getColumnIndex("in_app_link"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
    }

    public FileInfoCO getFileInfoCO() {
        // With no record yet, one is created for imagePath, marked not downloaded. The id its save
        // returns becomes fileCode, and this profile is saved again without merging so the link
        // persists. The record is then reloaded.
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

    public void mergeRemoteWithLocal() {
        AdvertiserProfileCO advertiserProfileCOLocalObject = AdvertiserProfileCO.getAdvertiserProfileCOByCode(code);
        // With no stored copy, or one without an image path, nothing changes and this object's own
        // fileCode stays.
        if (advertiserProfileCOLocalObject != null && AppValidate.isNotEmpty(advertiserProfileCOLocalObject.imagePath)) {
            if (advertiserProfileCOLocalObject.imagePath.equals(imagePath)) {
                // Same image as before, so the stored file record and its download state are
                // reused.
                fileCode = advertiserProfileCOLocalObject.fileCode;
            } else {
                // The image changed, so the old copy's file record is removed. If the old copy had
                // no fileCode, getFileInfoCO creates a record just before it is removed.
                advertiserProfileCOLocalObject.getFileInfoCO().remove();
            }
        }
    }

    public void saveInDB(boolean isFromServer) {
        if (isFromServer) {
            // Merge runs before getContentValue because it can change fileCode.
            mergeRemoteWithLocal();
        }

        AppDbUtilities.saveAdvertiserProfile(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteAdvertiserProfile(this.code);
    }
}
