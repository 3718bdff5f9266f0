/*
 * Holds one organization news item and moves it between the database, Parcels and SimpleListItem
 * rows for lists. Both the cursor constructor and getContentValue compare orgId with "24", and
 * when it differs they pass a "100013_Cross_Org" AppException to AppUtilities.processException.
 * getFileInfoCO links the item to a FileInfoCO record on first use and saves both. It caches that
 * record in fileInfoCO, which is never written to a Parcel.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrgNewsCO implements Parcelable {

    public String code;
    public String title;
    public String description;
    public String priority;
    public String createdOn;
    public String orgId;
    public String image;
    /**
     * Starts false; the cursor and Parcel constructors overwrite it.
     */
    public Boolean read = false;
    public String fileCode;

    /**
     * Cache for getFileInfoCO. It is not parceled, so a rebuilt instance loads it again on demand.
     */
    private FileInfoCO fileInfoCO;

    /**
     * Parses createdOn as a long on both sides and lets Utilities.compareLongTime decide the
     * order. A non-numeric createdOn throws NumberFormatException.
     */
    public static Comparator<OrgNewsCO> timeComparator = new Comparator<OrgNewsCO>() {

        public int compare(OrgNewsCO orgNewsCO1, OrgNewsCO orgNewsCO2) {
            return Utilities.compareLongTime(Long.valueOf(orgNewsCO1.createdOn), Long.valueOf(orgNewsCO2.createdOn));
        }
    };

    public OrgNewsCO(){

    }

    public OrgNewsCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        // The database column named type holds the priority field; getContentValue writes it back
        // under the same name.
        priority = cursor.getString(cursor.getColumnIndex("type"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        image = cursor.getString(cursor.getColumnIndex("image"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        // read is stored as a string and turned back into a Boolean by
        // Utilities.getBooleanFromString.
        read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));

        if(!orgId.equals("24")){
            AppUtilities.processException(new AppException("100013_Cross_Org"), "UserOrganization (Cursor cursor)", null, this);
        }
    }

    /**
     * Returns a new list in every case. When AppValidate.isEmpty reports the input empty, the list
     * stays empty.
     */
    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<OrgNewsCO> orgNewsCOList) {
        ArrayList<SimpleListItem> simpleItemSurveyList = new ArrayList<>();
        if (!AppValidate.isEmpty(orgNewsCOList)) {
            for (OrgNewsCO orgNewsCO : orgNewsCOList) {
                simpleItemSurveyList.add(orgNewsCO.getSimpleListItem());
            }
        }
        return simpleItemSurveyList;
    }

    public SimpleListItem getSimpleListItem() {
        // The icon comes from priority, and the date string from createdOn parsed as milliseconds.
        return new SimpleListItem(code, title, description, AppUtilities.getNewsIconByType(priority), Utilities.getDateString(Long.valueOf(createdOn)));
    }

    /**
     * Builds the same item straight from the cursor columns without creating an OrgNewsCO, so the
     * orgId check in the cursor constructor does not run here.
     */
    public static SimpleListItem getSimpleListItem(Cursor cursor) {
        return new SimpleListItem(cursor.getString(cursor.getColumnIndex("code")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("description")), AppUtilities.getNewsIconByType(cursor.getString(cursor.getColumnIndex("type"))), Utilities.getDateString(Long.valueOf(cursor.getString(cursor.getColumnIndex("created_on")))));
    }

    public FileInfoCO getFileInfoCO(){
        // First use with no fileCode: create a FileInfoCO record that points at image and is not
        // yet downloaded, and take the id its saveInDB returns as fileCode. Then save this news
        // item so the link persists, and reload the record from the database by that code.
        if(AppValidate.isEmpty(fileCode)){
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = image;
            fileInfoCO.isDownloaded = false;
            fileCode = Long.toString(fileInfoCO.saveInDB());
            saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        } else if(fileInfoCO == null){  //fileCode != null
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }
        return fileInfoCO;
    }

    public void saveInDB() {
        AppDbUtilities.saveOrgNews(getContentValue());
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("title", title);
        cv.put("description", description);
        cv.put("type", priority);
        cv.put("created_on", createdOn);
        cv.put("org_id", orgId);
        cv.put("image", image);
        // read goes into the database as a Boolean, while the cursor constructor reads it back as
        // a string.
        cv.put("read", read);
        cv.put("file_code", fileCode);
        if (!orgId.equals("24")) {
            AppUtilities.processException(new AppException("100013_Cross_Org"), "OrgNewsCO getContentValue", null, this);
        }
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(priority);
        dest.writeString(createdOn);
        dest.writeString(orgId);
        dest.writeString(image);
        dest.writeString(fileCode);
        // read travels as its string form, "true" or "false", and Boolean.valueOf turns it back.
        // Any other text would read as false.
        dest.writeString(read.toString());
    }

    public OrgNewsCO(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.priority = in.readString();
        this.createdOn = in.readString();
        this.orgId = in.readString();
        this.image = in.readString();
        this.fileCode = in.readString();
        this.read = Boolean.valueOf(in.readString());
    }

    public static final Creator CREATOR = new Creator() {
        public OrgNewsCO createFromParcel(Parcel in) {
            return new OrgNewsCO(in);
        }

        public OrgNewsCO[] newArray(int size) {
            return new OrgNewsCO[size];
        }
    };
}
