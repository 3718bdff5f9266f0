/*
 * Holds one image row of a place: its fields map to the columns "code", "place_code",
 * "description", "sequence", "img_path", "file_code" and "modified_on", and it is loaded from a
 * Cursor, written through ContentValues and passed between Android components as a Parcelable. The
 * image file's record is reached through fileCode, which getFileInfoCO creates on first use when
 * it is empty and then caches in fileInfoCO.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.Comparator;

public class ImpPlaceImgCO implements Parcelable {
    public String code;
    public String placeCode;
    public String description;
    public String sequence;
    public String imgPath;
    public String fileCode;
    public String modifiedOn;

    /**
     * Cache of the linked file record, filled by getFileInfoCO and also carried through the
     * Parcel.
     */
    private FileInfoCO fileInfoCO;
    public static Comparator<ImpPlaceImgCO> sequenceComparator = new Comparator<ImpPlaceImgCO>() {
        @Override
        public int compare(ImpPlaceImgCO lhs, ImpPlaceImgCO rhs) {
            // Sequence is parsed as an integer, so "9" sorts before "10", unlike a string compare;
            // a null or non-numeric sequence throws NumberFormatException.
            return Integer.valueOf(lhs.sequence).compareTo(Integer.valueOf(rhs.sequence));
        }
    };

    public ImpPlaceImgCO(){}

    public static ImpPlaceImgCO getImpPlaceImgCOByCode(String code){
        return AppDbUtilities.getImpPlaceImgCOByCode(code);
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", code);
        contentValues.put("place_code", placeCode);
        contentValues.put("description", description);
        contentValues.put("sequence", sequence);
        contentValues.put("img_path", imgPath);
        contentValues.put("file_code", fileCode);
        contentValues.put("modified_on", modifiedOn);

        return contentValues;
    }

    public ImpPlaceImgCO(Cursor cursor){
        code= cursor.getString(cursor.getColumnIndex("code"));
        placeCode= cursor.getString(cursor.getColumnIndex("place_code"));
        description= cursor.getString(cursor.getColumnIndex("description"));
        sequence= cursor.getString(cursor.getColumnIndex("sequence"));
        imgPath= cursor.getString(cursor.getColumnIndex("img_path"));
        fileCode= cursor.getString(cursor.getColumnIndex("file_code"));
        modifiedOn= cursor.getString(cursor.getColumnIndex("modified_on"));
    }

    public FileInfoCO getFileInfoCO(){
        // With no linked file yet, a record is built from imgPath and marked not downloaded. Its
        // saveInDB returns the new id, which becomes fileCode. This row is then saved again so the
        // link persists, and the record is reloaded by that id.
        if(AppValidate.isEmpty(fileCode)) {
            fileInfoCO= new FileInfoCO();
            fileInfoCO.remotePath= imgPath;
            fileInfoCO.isDownloaded= false;

            fileCode= Long.toString(fileInfoCO.saveInDB());
            saveInDB();

            fileInfoCO= FileInfoCO.getFileInfoCO(fileCode);

        }else if(fileInfoCO==null) {
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }

        return fileInfoCO;
    }

    public void saveInDB(){
        AppDbUtilities.saveImpPlaceImgCO(getContentValue());
    }

    public void removeFromDB(){
        // The linked file record is removed before the image row itself is deleted.
        getFileInfoCO().remove();
        AppDbUtilities.deleteImpPlaceImgCO(code);
    }

    //Parcelable related
    public ImpPlaceImgCO(Parcel in) {
        code= in.readString();
        placeCode= in.readString();
        description= in.readString();
        sequence= in.readString();
        imgPath= in.readString();
        fileCode= in.readString();
        modifiedOn= in.readString();

        // Reads back the nested file record written last by writeToParcel. Fields must be read in
        // the same order they were written.
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(placeCode);
        dest.writeString(description);
        dest.writeString(sequence);
        dest.writeString(imgPath);
        dest.writeString(fileCode);
        dest.writeString(modifiedOn);

        dest.writeParcelable(fileInfoCO, flags);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ImpPlaceImgCO createFromParcel(Parcel in) {
            return new ImpPlaceImgCO(in);
        }

        @Override
        public ImpPlaceImgCO[] newArray(int size) {
            return new ImpPlaceImgCO[size];
        }
    };

}
