/*
 * Holds one family member's details as strings and moves them between a SQLite cursor,
 * ContentValues for saving, a Parcel, search and share text, and a notification Intent. Dates of
 * birth and death are kept as strings and parsed to long milliseconds when age or share text is
 * built. The member owns one file-info record for its image: getFileInfoCO creates it on first
 * use, stores its id in fileCode and writes the member again, and removeFromDB deletes both.
 * mergeRemoteWithLocal works on an incoming copy, taking values from the stored row with the same
 * code; it writes nothing, so saveInDB must follow it.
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

import java.util.Comparator;
import java.util.Date;

public class FamilyMemberCO implements Parcelable{
	public String code;
	public String name;
	public String dob;
	public String dod;
	public String age;
	public String qualification;
	public String gender;
	public String maritalStatus;
	public String bloodGroup;
	public String imagePath;
	public String occupation;
	public String mobileNo;
	public String emailID;
	public String fileCode;
	public String userCode;
	public String orgCode;
	public String modifiedOn;
	public String modifiedOnApp;

    // Members with a date of birth come first, ordered by it; the rest keep their order.
    public static Comparator<FamilyMemberCO> dobComparator = new Comparator<FamilyMemberCO>() {
        @Override
        public int compare(FamilyMemberCO familyMemberCO, FamilyMemberCO compareFamilyMemberCO) {
            // Both dobs are parsed with Long.valueOf, so a non-numeric value throws
            // NumberFormatException. For example, dob "500" against "200" gives 1, "500" against
            // an empty dob gives -1, and two empty dobs give 0.
            return (AppValidate.isNotEmpty(familyMemberCO.dob) && AppValidate.isNotEmpty(compareFamilyMemberCO.dob)) ? Long.valueOf(familyMemberCO.dob).compareTo(Long.valueOf(compareFamilyMemberCO.dob)) :
                    (AppValidate.isNotEmpty(familyMemberCO.dob) ? -1 :
                            (AppValidate.isNotEmpty(compareFamilyMemberCO.dob) ? 1 : 0));
        }
    };

    /**
     * Cached image file record, filled lazily by getFileInfoCO and carried through the Parcel; it
     * is not one of the database columns.
     */
    private FileInfoCO fileInfoCO;

    /**
     * Builds an Intent for the home screen that flags itself as a notification click and asks to
     * forward to the family-member view for this orgCode and code.
     */
    public Intent getResultIntent(){
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_FAMILY_MEMBER);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    public static FamilyMemberCO getFamilyMemberCOByCode(String code){
        return AppDbUtilities.getFamilyMemberCOByCode(code);
    }

    public String getSearchText(){
        // Name is appended as is, while qualification and occupation go through
        // getNotNullSearchText, so only those two are guarded against null.
        return name + Utilities.getNotNullSearchText(qualification) + Utilities.getNotNullSearchText(occupation);
    }

    public String getShareText(){
        String dobString = "";
        // An empty dob leaves the date slot as an empty string instead of being parsed.
        if(AppValidate.isNotEmpty(dob)){
            dobString = Utilities.getDateString(Long.valueOf(dob));
        }
        // Positional arguments for the family_member_share_text message, ending with the app name
        // and a download address. Their order fixes which value fills each slot, and age comes
        // from getAge rather than the stored age field.
        Object[] arguments = {code, name, dobString, getAge(), gender, maritalStatus, qualification, occupation, mobileNo, emailID, AppUtilities.getMessage(R.string.app_name, null),
                "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        String shareText = AppUtilities.getMessage(R.string.family_member_share_text, arguments);
        return shareText;
    }

	public FamilyMemberCO() {
	}

    /**
     * Returns whole years as text. With no dod it counts to today through Utilities.getAge;
     * otherwise it counts between dob and dod through getDiffYears. An empty dob gives an empty
     * string.
     */
    public String getAge(){
        String ageString = "";
        if(!AppValidate.isEmpty(dob)){
            if(AppValidate.isEmpty(dod)){
                ageString = Integer.toString(Utilities.getAge(new Date(Long.valueOf(dob))));
            } else{
                ageString = Integer.toString(Utilities.getDiffYears(new Date(Long.valueOf(dob)),new Date(Long.valueOf(dod))));
            }
        }
        return ageString;
    }

    /**
     * Looks up the stored row with the same code and, if found, keeps its modifiedOnApp. When the
     * stored image path equals this one, the stored fileCode is reused so the existing file record
     * is kept. Otherwise the stored file record is removed and this copy keeps its own fileCode.
     */
    public void mergeRemoteWithLocal(){
        FamilyMemberCO familyMemberCOLocalObject = FamilyMemberCO.getFamilyMemberCOByCode(code);
        if(familyMemberCOLocalObject != null){
            modifiedOnApp = familyMemberCOLocalObject.modifiedOnApp;
            if(AppValidate.isNotEmpty(familyMemberCOLocalObject.imagePath)){
                if(familyMemberCOLocalObject.imagePath.equals(imagePath)){
                    fileCode = familyMemberCOLocalObject.fileCode;
                } else{
                    // If the stored row has no fileCode, getFileInfoCO first creates and saves a
                    // file record for it, which is then removed.
                    familyMemberCOLocalObject.getFileInfoCO().remove();
                }
            }
        }
    }

	/**
	 * Column keys here must match the ones the Cursor constructor reads, or a saved field will not
	 * load back.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code",code);
		cv.put("name",name);
		cv.put("dob",dob);
		cv.put("dod", dod);
		cv.put("age",age);
		cv.put("qualification",qualification);
		cv.put("gender",gender);
		cv.put("marital_status",maritalStatus);
		cv.put("blood_group",bloodGroup);
		cv.put("image_path",imagePath);
		cv.put("occupation",occupation);
		cv.put("mobile_no",mobileNo);
		cv.put("email_id",emailID);
		cv.put("file_code",fileCode);
		cv.put("org_code",orgCode);
		cv.put("user_code",userCode);
		cv.put("modified_on",modifiedOn);
		cv.put("modified_on_app",modifiedOnApp);
		return cv;
	}

	/**
	 * Expects the cursor positioned on a row holding every column named below; fileInfoCO stays
	 * null until getFileInfoCO loads it.
	 */
	public FamilyMemberCO(Cursor cursor) {
		code = cursor.getString(cursor.getColumnIndex("code"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		dob = cursor.getString(cursor.getColumnIndex("dob"));
		dod = cursor.getString(cursor.getColumnIndex("dod"));
		age = cursor.getString(cursor.getColumnIndex("age"));
		qualification = cursor.getString(cursor.getColumnIndex("qualification"));
		gender = cursor.getString(cursor.getColumnIndex("gender"));
		maritalStatus = cursor.getString(cursor.getColumnIndex("marital_status"));
		bloodGroup = cursor.getString(cursor.getColumnIndex("blood_group"));
		imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
		occupation = cursor.getString(cursor.getColumnIndex("occupation"));
		mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
		emailID = cursor.getString(cursor.getColumnIndex("email_id"));
		fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
		userCode = cursor.getString(cursor.getColumnIndex("user_code"));
		orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
		modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
		modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
	}

    /**
     * With no fileCode, it creates a not-yet-downloaded file record for imagePath, even a null
     * one, and stores its database id as fileCode. It then saves this member so the row keeps that
     * id and reloads the record by id. Otherwise it loads the record once and caches it, so this
     * getter can write to the database.
     */
    public FileInfoCO getFileInfoCO(){
        if(AppValidate.isEmpty(fileCode)){
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            fileCode = Long.toString(fileInfoCO.saveInDB());
            saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        } else{
            if(fileInfoCO == null) {
                fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
            }
        }
        return fileInfoCO;
    }

    public void saveInDB(){
        AppDbUtilities.saveCommunityMember(getContentValue());
    }

    public void removeFromDB(){
        // The file record goes before the member row. Because getFileInfoCO runs first, a member
        // without a fileCode gets a record created and saved just before it is removed.
        getFileInfoCO().remove();
        AppDbUtilities.deleteCommunityMember(code);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back in the same
		// order; adding or moving a field needs the same change in both.
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(dob);
		dest.writeString(dod);
		dest.writeString(age);
		dest.writeString(qualification);
		dest.writeString(gender);
		dest.writeString(maritalStatus);
		dest.writeString(bloodGroup);
		dest.writeString(imagePath);
		dest.writeString(occupation);
		dest.writeString(mobileNo);
		dest.writeString(emailID);
		dest.writeString(fileCode);
		dest.writeString(userCode);
		dest.writeString(orgCode);
		dest.writeString(modifiedOn);
		dest.writeString(modifiedOnApp);
		dest.writeParcelable(fileInfoCO, flags);
	}

	public FamilyMemberCO(Parcel in) {
		code = in.readString();
		name = in.readString();
		dob = in.readString();
		dod = in.readString();
		age = in.readString();
		qualification = in.readString();
		gender = in.readString();
		maritalStatus = in.readString();
		bloodGroup = in.readString();
		imagePath = in.readString();
		occupation = in.readString();
		mobileNo = in.readString();
		emailID = in.readString();
		fileCode = in.readString();
		userCode = in.readString();
		orgCode = in.readString();
		modifiedOn = in.readString();
		modifiedOnApp = in.readString();
		// The FileInfoCO class loader is needed to rebuild the nested parcelable; a null written
		// by writeParcelable reads back as null.
		fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
	}

	/**
	 * Lets Android recreate instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public FamilyMemberCO createFromParcel(Parcel in) {
			return new FamilyMemberCO(in);
		}

		public FamilyMemberCO[] newArray(int size) {
			return new FamilyMemberCO[size];
		}
	};

}
