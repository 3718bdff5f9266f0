/*
 * Holds one family news item and moves it between a database cursor, local storage through
 * AppDbUtilities, and Android Parcels. The member, family and file objects linked to the item are
 * looked up by their codes only when first asked for, then kept in private fields. saveInDB also
 * saves whichever of those linked objects are already held. The Parcel constructor must read
 * values in the same order that writeToParcel writes them, so the two change together.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.Comparator;

public class FamilyNewsCO implements Parcelable {

    /**
     * Orders items by newsDate parsed as a long, so a null or non-numeric date makes Long.valueOf
     * throw NumberFormatException during a sort.
     */
    public static Comparator<FamilyNewsCO> timeComparator = new Comparator<FamilyNewsCO>() {
        @Override
        public int compare(FamilyNewsCO newsCO1, FamilyNewsCO newsCO2) {
            return Utilities.compareLongTime(Long.valueOf(newsCO1.newsDate), Long.valueOf(newsCO2.newsDate));
        }
    };

    public static final Creator CREATOR = new Creator() {
        @Override
        public FamilyNewsCO createFromParcel(Parcel in) {
            return new FamilyNewsCO(in);
        }

        @Override
        public FamilyNewsCO[] newArray(int size) {
            return new FamilyNewsCO[size];
        }
    };

    public String code, title, description, imagePath, newsDate, addedByMemberCode, familyCode, fileCode, orgCode;

    /**
     * The false initializer applies only to read, so sponsored starts as null.
     */
    public Boolean sponsored, read = false;

    private FamilyMemberCO addedByMemberCO;

    private FamilyCO familyCO;

    private FileInfoCO fileInfoCO;

    public FamilyNewsCO() {
    }

    /**
     * The column names match the keys written by getContentValue. The two flag columns are read as
     * text and converted by Utilities.getBooleanFromString.
     */
    public FamilyNewsCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.description = cursor.getString(cursor.getColumnIndex("desc"));
        this.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        this.newsDate = cursor.getString(cursor.getColumnIndex("news_date"));
        this.addedByMemberCode = cursor.getString(cursor.getColumnIndex("added_by_member_code"));
        this.familyCode = cursor.getString(cursor.getColumnIndex("family_code"));
        this.fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        this.sponsored = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("sponsored")));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    public FamilyNewsCO(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.imagePath = in.readString();
        this.newsDate = in.readString();
        this.addedByMemberCode = in.readString();
        this.familyCode = in.readString();
        this.fileCode = in.readString();
        this.orgCode = in.readString();
        // Boolean.valueOf turns the string "null" into false, so a sponsored value that was null
        // comes back false after one Parcel round trip.
        this.sponsored = Boolean.valueOf(in.readString());
        this.read = Boolean.valueOf(in.readString());
        // The three nested objects follow the eleven strings, mirroring writeToParcel, and any of
        // them may come back null.
        this.addedByMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
        this.familyCO = in.readParcelable(FamilyCO.class.getClassLoader());
        this.fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    public static FamilyNewsCO getFamilyNewsCOByCode(String code){
        return AppDbUtilities.getFamilyNewsCOByCode(code);
    }

    /**
     * Targets the home activity, not the news screen. The extras mark the intent as a notification
     * click and ask the home screen to forward to the family-news view for this item's org and
     * code.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_FAMILY_NEWS);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    public void mergeRemoteWithLocal(){
        // Uses the field, not getFamilyCO: only a family delivered with this copy is merged, as
        // merging the stored one with itself would delete its guardians.
        if(familyCO != null){
            familyCO.mergeRemoteWithLocal();
        }
    }

    public ContentValues getContentValue(){
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("title", title);
        cv.put("desc", description);
        cv.put("image_path", imagePath);
        cv.put("news_date", newsDate);
        cv.put("added_by_member_code", addedByMemberCode);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("family_code", familyCode);
        cv.put("sponsored", sponsored);
        cv.put("read", read);
        return cv;
    }

    public FamilyMemberCO getAddedByMemberCO() {
        // The lookup runs only while nothing is cached and a code is set. If the lookup returns
        // null, it runs again on the next call.
        if(addedByMemberCO == null && AppValidate.isNotEmpty(addedByMemberCode)){
            addedByMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(addedByMemberCode);
        }
        return addedByMemberCO;
    }

    public FamilyCO getFamilyCO() {
        if (familyCO == null && AppValidate.isNotEmpty(familyCode)) {
            familyCO = FamilyCO.getFamilyCOByCode(familyCode);
        }
        return familyCO;
    }

    public FileInfoCO getFileInfoCO() {
        // With no file code, this builds a file record from imagePath and saves it. The returned
        // row id becomes fileCode, and the news row is saved again so it stores that code. The
        // record is then reloaded from the database.
        if(AppValidate.isEmpty(fileCode)){
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            fileCode = Long.toString(fileInfoCO.saveInDB());
            // Besides the news row, this also merges and saves any held family and saves any held
            // member.
            saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }else if(fileInfoCO == null){
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }
        return fileInfoCO;
    }

    /**
     * Writes the news row first, then the family and the member that are already held. Relations
     * that were never loaded are left untouched.
     */
    public void saveInDB(){
        AppDbUtilities.saveFamilyNewsCO(getContentValue());
        if(familyCO != null){
            familyCO.mergeRemoteWithLocal();
            familyCO.saveInDB();
        }
        if(addedByMemberCO != null){
            addedByMemberCO.saveInDB();
        }
    }

    public void removeFromDB(){
        // Goes through getFileInfoCO, so an item without a file code first creates and saves a
        // file record, and only then removes it.
        getFileInfoCO().remove();
        AppDbUtilities.deleteFamilyNewsCO(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(imagePath);
        parcel.writeString(newsDate);
        parcel.writeString(addedByMemberCode);
        parcel.writeString(familyCode);
        parcel.writeString(fileCode);
        parcel.writeString(orgCode);
        // sponsored starts null in the no-argument constructor, so it is written with String.valueOf;
        // read defaults to false.
        parcel.writeString(String.valueOf(sponsored));
        parcel.writeString(read.toString());
        // These three writes must keep the order that the Parcel constructor reads back.
        parcel.writeParcelable(addedByMemberCO, i);
        parcel.writeParcelable(familyCO, i);
        parcel.writeParcelable(fileInfoCO, i);
    }
}
