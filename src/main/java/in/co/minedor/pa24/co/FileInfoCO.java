/*
 * Tracks one file by code, with its remote path, local copy, download flag, size and creation
 * time. Rows are read from a database cursor and written back through ContentValues via
 * AppDbUtilities. The object can also be passed between Android components as a Parcelable.
 * Deleting local data clears the in-memory path and flag; remove() also deletes the database row.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.io.File;
import java.util.Date;

public class FileInfoCO implements Parcelable {

    public String code;
    public String localPath;
    public String remotePath;
    public Boolean isDownloaded=false;
    public String fileSize;
    public String createdOn;

    public FileInfoCO() {
    }

    /**
     * Column names here must match those written by getContentValue, since saved rows are read
     * back through this constructor.
     */
    public FileInfoCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        remotePath = cursor.getString(cursor.getColumnIndex("remote_path"));
        // is_downloaded is read back as a string and converted with
        // Utilities.getBooleanFromString.
        isDownloaded = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_downloaded")));
        fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    public FileInfoCO(Parcel in) {
        code = in.readString();
        localPath = in.readString();
        remotePath = in.readString();
        // Boolean.valueOf gives true only for the text "true", ignoring case; anything else,
        // including null, becomes false, which matches the toString written in writeToParcel.
        isDownloaded = Boolean.valueOf(in.readString());
        fileSize = in.readString();
        createdOn = in.readString();
    }

    public static FileInfoCO getFileInfoCO(String id) {
        return AppDbUtilities.getFileInfoCOById(id);
    }

    /**
     * Returns true only when the file is marked downloaded and the file at localPath still exists,
     * so a file deleted outside the app reads as absent.
     */
    public boolean isLocalFilePresent(){
        boolean isLocalFilePresent = false;
        if(isDownloaded){
            File file = new File(localPath);
            if(file.exists()){
                isLocalFilePresent = true;
            } else {
                isLocalFilePresent = false;
            }
        }
        return isLocalFilePresent;
    }

    public ContentValues getContentValue(){
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("local_path", localPath);
        cv.put("remote_path", remotePath);
        cv.put("is_downloaded", isDownloaded);
        cv.put("file_size", fileSize);
        cv.put("created_on", createdOn);
        return cv;
    }

    /**
     * Fills createdOn with the current time in epoch milliseconds as a string, only when it is
     * unset, then returns what AppDbUtilities.saveFileInfo returns.
     */
    public long saveInDB(){
        if (createdOn == null) {
            createdOn = Long.toString(new Date().getTime());
        }
        return AppDbUtilities.saveFileInfo(getContentValue());
    }

    /**
     * Clears the local copy first, then deletes the database row by code.
     */
    public void remove(){
        removeLocalFile();
        AppDbUtilities.deleteFileInfo(code);
    }

    /**
     * Errors from deleting the file are ignored, and the path and flag are cleared regardless.
     * These changes stay in memory until saveInDB is called.
     */
    public void removeLocalFile(){
        try {
            if(AppValidate.isNotEmpty(localPath))
                Utilities.deleteFileByFileName(localPath);
        } catch (Exception e) {
        }
        localPath = null;
        isDownloaded = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, and the Boolean travels as its string
        // form.
        dest.writeString(code);
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeString(isDownloaded.toString());
        dest.writeString(fileSize);
        dest.writeString(createdOn);
    }

    public static final Creator<FileInfoCO> CREATOR = new Creator<FileInfoCO>() {
        @Override
        public FileInfoCO createFromParcel(Parcel in) {
            return new FileInfoCO(in);
        }

        @Override
        public FileInfoCO[] newArray(int size) {
            return new FileInfoCO[size];
        }
    };
}
