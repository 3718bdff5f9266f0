/*
 * Holds one image row tied to a query and converts it between ContentValues, a database Cursor and
 * a Parcel. Its file record is created lazily. The first getFileInfoCO call on an image with no
 * fileCode saves a new file record, stores the returned id as fileCode, and saves this row again
 * so the link is kept.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

/**
 * This is QueryImageCO class.
 */
public class QueryImageCO implements Parcelable {

    public String queryCode;
    public String code;
    public String imagePath;
    public String qiFor;
    public String qiForId;
    public String fileCode;

    /**
     * Cached file record, filled by getFileInfoCO or read from a Parcel. It is never put in the
     * image row's ContentValues, which keep only fileCode.
     */
    private FileInfoCO fileInfoCO;

    /*-------------Constructor------------*/
    public QueryImageCO(){
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("code",code);
        values.put("query_code",queryCode);
        values.put("image_path",imagePath);
        values.put("qi_for",qiFor);
        values.put("qi_for_id",qiForId);
        values.put("file_code",fileCode);
        return values;
    }

    public QueryImageCO(Cursor cursor){
        code = cursor.getString(cursor.getColumnIndex("code"));
        queryCode = cursor.getString(cursor.getColumnIndex("query_code"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        qiFor = cursor.getString(cursor.getColumnIndex("qi_for"));
        qiForId = cursor.getString(cursor.getColumnIndex("qi_for_id"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
    }

    /* Creates and stores a file record for the image on first access */
    public FileInfoCO getFileInfoCO() {
        if(AppValidate.isEmpty(fileCode)) {
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            // The long returned by the file record's saveInDB becomes fileCode. This row is then
            // saved again straight away so the stored row points at the new file record.
            fileCode = Long.toString(fileInfoCO.saveInDB());
            this.saveInDB();
            // Reloaded by code, so the cached object comes from the stored record rather than the
            // unsaved instance built above.
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }
        else if(fileInfoCO == null){
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }

       return fileInfoCO;
    }

    /*-------------DB Functions------------*/
    public void saveInDB(){
        AppDbUtilities.saveQueryImage(this.getContentValue());
    }

    public void removeFromDB(){
        // If fileCode is empty, getFileInfoCO first creates and saves a file record and saves this
        // row again. Both are then removed.
        this.getFileInfoCO().remove();
        AppDbUtilities.deleteQueryImage(code);
    }

    /*-------------Parcelable Impl------------*/
    public QueryImageCO(Parcel in) {
        code = in.readString();
        queryCode = in.readString();
        imagePath = in.readString();
        qiFor = in.readString();
        qiForId = in.readString();
        fileCode = in.readString();
        // fileInfoCO may be null, and writeParcelable and readParcelable carry null through. Reads
        // follow the same order as writeToParcel.
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(queryCode);
        dest.writeString(imagePath);
        dest.writeString(qiFor);
        dest.writeString(qiForId);
        dest.writeString(fileCode);
        dest.writeParcelable(fileInfoCO, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QueryImageCO> CREATOR = new Creator<QueryImageCO>() {
        @Override
        public QueryImageCO createFromParcel(Parcel in) {
            return new QueryImageCO(in);
        }

        @Override
        public QueryImageCO[] newArray(int size) {
            return new QueryImageCO[size];
        }
    };
}
