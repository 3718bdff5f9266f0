/*
 * Describes one page file of an e-paper issue: the instance it belongs to, its page number, size
 * and remote path. Besides the ContentValues, cursor and parcel conversions, it links a FileInfoCO
 * record through fileCode, creating that record on first request. sequenceComparator orders pages
 * across issues by loading both EpaperInstanceCO rows by instanceCode, so sorting depends on those
 * instances already being saved.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.Comparator;

public class EpaperResourceCO implements Parcelable {

    public String code;
    public String instanceCode;
    public String title;
    public String pageNo;
    public String fileSize;
    public String resourcePath;
    public String createdOn;

    /**
     * Key of the linked FileInfoCO row; it is empty until getFileInfoCO first creates one.
     */
    public String fileCode;

    public static EpaperResourceCO getEpaperResourceCOByCode(String code) {
        return AppDbUtilities.getEpaperResourceCOByCode(code);
    }

    // Orders by instance date, then edition code, then page number
    public static Comparator<EpaperResourceCO> sequenceComparator = new Comparator<EpaperResourceCO>() {

        @Override
        public int compare(EpaperResourceCO ePaperResourceCO1, EpaperResourceCO ePaperResourceCO2) {

            // Each comparison reads two instances from the database, so a sort repeats these
            // lookups on every compare call rather than once per item.
            EpaperInstanceCO epaperInstanceCO1 = EpaperInstanceCO.getEpaperInstanceCOByCode(ePaperResourceCO1.instanceCode);
            EpaperInstanceCO epaperInstanceCO2 = EpaperInstanceCO.getEpaperInstanceCOByCode(ePaperResourceCO2.instanceCode);

            // Dates are tested for equality as strings but ordered as Long values, and edition
            // codes are ordered as Integer values.
            if (epaperInstanceCO1.date.equals(epaperInstanceCO2.date)) {
                if (epaperInstanceCO1.editionCode.equals(epaperInstanceCO2.editionCode)) {
                    // Page numbers compare numerically: "2" sorts before "10", where plain string
                    // order would put "10" first.
                    return Long.valueOf(ePaperResourceCO1.pageNo).compareTo(Long.valueOf(ePaperResourceCO2.pageNo));
                } else {
                    return Integer.valueOf(epaperInstanceCO1.editionCode).compareTo(Integer.valueOf(epaperInstanceCO2.editionCode));
                }
            } else {
                return Long.valueOf(epaperInstanceCO1.date).compareTo(Long.valueOf(epaperInstanceCO2.date));
            }
        }
    };

    public EpaperResourceCO() {

    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("instance_code", instanceCode);
        cv.put("title", title);
        cv.put("page_no", pageNo);
        cv.put("file_size", fileSize);
        cv.put("resource_path", resourcePath);
        cv.put("created_on", createdOn);
        cv.put("file_code", fileCode);

        return cv;
    }

    public EpaperResourceCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        instanceCode = cursor.getString(cursor.getColumnIndex("instance_code"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        pageNo = cursor.getString(cursor.getColumnIndex("page_no"));
        fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
        resourcePath = cursor.getString(cursor.getColumnIndex("resource_path"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
    }

    /**
     * Cache for getFileInfoCO. It is not saved as a column and not written to the parcel, so an
     * unparcelled copy loads it again by fileCode.
     */
    private FileInfoCO fileInfoCO;
    public FileInfoCO getFileInfoCO() {
        if(AppValidate.isEmpty(this.fileCode)) {
            // No file record yet: create one for the resource and link it to this page
            this.fileInfoCO = new FileInfoCO();
            this.fileInfoCO.remotePath = this.resourcePath;
            this.fileInfoCO.isDownloaded = false;
            // The new file row's id becomes fileCode, and saveInDB then writes this resource with
            // the link before the record is reloaded by that id.
            this.fileCode = Long.toString(this.fileInfoCO.saveInDB());
            this.saveInDB();
            this.fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);

        } else if(this.fileInfoCO == null) {
            this.fileInfoCO = FileInfoCO.getFileInfoCO(this.fileCode);
        }

        return this.fileInfoCO;
    }

    public void saveInDB() {
        AppDbUtilities.saveEpaperResourceCO(getContentValue());
    }

    public void removeFromDB() {
        AppDbUtilities.deleteEpaperResourceCO(this.code);
    }

    /**
     * Mirrors writeToParcel's order field for field.
     */
    public EpaperResourceCO(Parcel in) {
        code = in.readString();
        instanceCode = in.readString();
        title = in.readString();
        pageNo = in.readString();
        fileSize = in.readString();
        resourcePath = in.readString();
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
        dest.writeString(instanceCode);
        dest.writeString(title);
        dest.writeString(pageNo);
        dest.writeString(fileSize);
        dest.writeString(resourcePath);
        dest.writeString(createdOn);
        dest.writeString(fileCode);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EpaperResourceCO createFromParcel(Parcel in) {
            return new EpaperResourceCO(in);
        }

        @Override
        public EpaperResourceCO[] newArray(int size) {
            return new EpaperResourceCO[size];
        }
    };
}
