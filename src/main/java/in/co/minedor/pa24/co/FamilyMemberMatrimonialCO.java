/*
 * Holds the matrimonial profile linked to a family member through memberCode and converts it
 * between a SQLite cursor, ContentValues, a Parcel, search and share text, and a notification
 * Intent. manglik and jointFamily are Boolean objects that are unboxed or turned to text in
 * several places, so they must be set before those calls. Saving goes through
 * saveInDB(isFromServer): an incoming copy is first merged with the stored row of the same code,
 * then written, and then any member object that arrived through a Parcel is saved too. As with
 * FamilyMemberCO, getFileInfoCO lazily creates the image file record and saves its id in fileCode.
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

public class FamilyMemberMatrimonialCO implements Parcelable {
    public String code;
    public String memberCode;
    public String nameByZodiac;
    public String birthPlace;
    public String birthTime;
    public String height;
    public String weight;
    public String complexion;
    public Boolean manglik;
    public Boolean jointFamily;
    public String description;
    public String monthlyIncome;
    public String habits;
    public String hobbies;
    public String familyOrigin;
    public String requirement;
    public String imagePath;
    public String fileCode;
    public String orgCode;
    public String createdBy;
    public String modifiedOn;
    public String modifiedOnApp;

    /**
     * Filled lazily by getFileInfoCO and carried through the Parcel; it is not a database column.
     */
    private FileInfoCO fileInfoCO;
    /**
     * Set only by the Parcel constructor in this class; getMemberCO falls back to a database
     * lookup when it is null.
     */
    private FamilyMemberCO memberCO;

    public static FamilyMemberMatrimonialCO getFamilyMemberMatrimonialCOByCode(String code){
        return AppDbUtilities.getFamilyMemberMatrimonialCOByCode(code);
    }

    /**
     * Looks up by the linked member's code rather than by this profile's own code.
     */
    public static FamilyMemberMatrimonialCO getFamilyMemberMatrimonialCOByMemberCode(String memberCode){
        return AppDbUtilities.getFamilyMemberMatrimonialCOByMemberCode(memberCode);
    }

    /**
     * Builds the same notification Intent as the member class, but forwards to the matrimonial
     * view for this orgCode and code.
     */
    public Intent getResultIntent(){
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_MEMBER_MATRIMONIAL);
        resultIntent.putExtra("ORG_ID", orgCode);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    public String getSearchText(){
        // Starts from nameByZodiac, appended as is, and adds each other text field through
        // getNotNullSearchText.
        String searchText =  nameByZodiac + Utilities.getNotNullSearchText(birthPlace) + Utilities.getNotNullSearchText(complexion)
                + Utilities.getNotNullSearchText(description) + Utilities.getNotNullSearchText(monthlyIncome)
                + Utilities.getNotNullSearchText(habits) + Utilities.getNotNullSearchText(hobbies)
                + Utilities.getNotNullSearchText(familyOrigin) + Utilities.getNotNullSearchText(requirement);
        // Appends the literal word manglik when the flag is true so it can be searched; manglik is
        // unboxed here, so it must not be null.
        if(manglik){
            searchText += "manglik";
        }
        return searchText;
    }

    public String getShareText(){
        // Positional arguments for the matrimonial share message. Text fields are null-guarded
        // with getNotNullValue, the two flags go through getBooleanStringRepresentation, and the
        // order fixes which slot each value fills.
        Object[] arguments = {Utilities.getNotNullValue(nameByZodiac), Utilities.getNotNullValue(birthPlace), Utilities.getNotNullValue(birthTime),
                Utilities.getNotNullValue(height), Utilities.getNotNullValue(weight), Utilities.getNotNullValue(complexion),
                Utilities.getNotNullValue(monthlyIncome),AppUtilities.getBooleanStringRepresentation(jointFamily),
                Utilities.getNotNullValue(familyOrigin), Utilities.getNotNullValue(habits), Utilities.getNotNullValue(hobbies),
                AppUtilities.getBooleanStringRepresentation(manglik), Utilities.getNotNullValue(description),
                Utilities.getNotNullValue(requirement)};
        String shareText = AppUtilities.getMessage(R.string.family_member_matrimonial_share_text, arguments);
        // Appends the linked member's own share text, so a member must resolve through getMemberCO
        // for this call to work.
        shareText += getMemberCO().getShareText();
        return shareText;
    }

    /**
     * Only called from saveInDB(true). It keeps the stored row's modifiedOnApp, and it either
     * reuses the stored fileCode when the image path is unchanged or removes the stored file
     * record when the path differs. It writes nothing itself.
     */
    private void mergeRemoteWithLocal(){
        FamilyMemberMatrimonialCO familyMemberMatrimonialCOLocalObject = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByCode(code);
        if(familyMemberMatrimonialCOLocalObject != null){
            modifiedOnApp = familyMemberMatrimonialCOLocalObject.modifiedOnApp;
            if(AppValidate.isNotEmpty(familyMemberMatrimonialCOLocalObject.imagePath)){
                if(familyMemberMatrimonialCOLocalObject.imagePath.equals(imagePath)){
                    fileCode = familyMemberMatrimonialCOLocalObject.fileCode;
                } else{
                    // When the stored row has no fileCode, getFileInfoCO first creates and saves a
                    // record for it, which is then removed.
                    familyMemberMatrimonialCOLocalObject.getFileInfoCO().remove();
                }
            }
        }
    }

    /**
     * Column keys must match those the Cursor constructor reads; manglik and jointFamily go in as
     * Boolean values.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("member_code", memberCode);
        cv.put("name_by_zodiac", nameByZodiac);
        cv.put("birth_place", birthPlace);
        cv.put("birth_time", birthTime);
        cv.put("height", height);
        cv.put("weight", weight);
        cv.put("complexion", complexion);
        cv.put("manglik", manglik);
        cv.put("joint_family", jointFamily);
        cv.put("description", description);
        cv.put("monthly_income", monthlyIncome);
        cv.put("habits", habits);
        cv.put("hobbies", hobbies);
        cv.put("family_origin", familyOrigin);
        cv.put("requirement", requirement);
        cv.put("image_path", imagePath);
        cv.put("file_code", fileCode);
        cv.put("org_code", orgCode);
        cv.put("created_by", createdBy);
        cv.put("modified_on", modifiedOn);
        cv.put("modified_on_app", modifiedOnApp);
        return cv;
    }

    /**
     * Expects the cursor on a row with all these columns. The two flags are read as text and
     * turned into Boolean by Utilities.getBooleanFromString, while memberCO and fileInfoCO stay
     * null.
     */
    public FamilyMemberMatrimonialCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        memberCode = cursor.getString(cursor.getColumnIndex("member_code"));
        nameByZodiac = cursor.getString(cursor.getColumnIndex("name_by_zodiac"));
        birthPlace = cursor.getString(cursor.getColumnIndex("birth_place"));
        birthTime = cursor.getString(cursor.getColumnIndex("birth_time"));
        height = cursor.getString(cursor.getColumnIndex("height"));
        weight = cursor.getString(cursor.getColumnIndex("weight"));
        complexion = cursor.getString(cursor.getColumnIndex("complexion"));
        manglik = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("manglik")));
        jointFamily = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("joint_family")));
        description = cursor.getString(cursor.getColumnIndex("description"));
        monthlyIncome = cursor.getString(cursor.getColumnIndex("monthly_income"));
        habits = cursor.getString(cursor.getColumnIndex("habits"));
        hobbies = cursor.getString(cursor.getColumnIndex("hobbies"));
        familyOrigin = cursor.getString(cursor.getColumnIndex("family_origin"));
        requirement = cursor.getString(cursor.getColumnIndex("requirement"));
        imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        createdBy = cursor.getString(cursor.getColumnIndex("created_by"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * Returns memberCO when it is set. Otherwise, if memberCode is non-empty, it queries the
     * database on every call without caching the result, so saveInDB still sees memberCO as null.
     * When both are empty it returns null.
     */
    public FamilyMemberCO getMemberCO(){
        return (memberCO == null && AppValidate.isNotEmpty(memberCode)) ?
                FamilyMemberCO.getFamilyMemberCOByCode(memberCode) : memberCO;
    }

    /**
     * With no fileCode, it creates an undownloaded file record for imagePath, stores its id in
     * fileCode, saves the profile and reloads the record. Otherwise it loads and caches the record
     * once.
     */
    public FileInfoCO getFileInfoCO(){
        if(AppValidate.isEmpty(fileCode)){
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            fileCode = Long.toString(fileInfoCO.saveInDB());
            // Passing false skips mergeRemoteWithLocal, which could replace the fileCode just
            // assigned with the stored row's value.
            saveInDB(false);
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        } else{
            if(fileInfoCO == null) {
                fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
            }
        }
        return fileInfoCO;
    }


    /**
     * When isFromServer is true, the profile is first merged with the stored row so the local
     * modifiedOnApp and a reusable fileCode survive. The profile row is written before a
     * parcel-delivered member is saved.
     */
    public void saveInDB(boolean isFromServer){
        if(isFromServer) {
            mergeRemoteWithLocal();
        }
        AppDbUtilities.saveCommunityMemberMatrimonial(getContentValue());
        if(memberCO != null) {
            memberCO.saveInDB();
        }
    }

    public void removeFromDB(){
        // Removes the image record, creating one first if fileCode is empty, then deletes the
        // profile row by code; the linked member row is left in place.
        getFileInfoCO().remove();
        AppDbUtilities.deleteCommunityMemberMatrimonial(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FamilyMemberMatrimonialCO createFromParcel(Parcel in) {
            return new FamilyMemberMatrimonialCO(in);
        }

        public FamilyMemberMatrimonialCO[] newArray(int size) {
            return new FamilyMemberMatrimonialCO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor's read order exactly. The flags are
        // written as text via toString, so they must be non-null, and memberCO is written after
        // fileInfoCO.
        out.writeString(code);
        out.writeString(memberCode);
        out.writeString(nameByZodiac);
        out.writeString(birthPlace);
        out.writeString(birthTime);
        out.writeString(height);
        out.writeString(weight);
        out.writeString(complexion);
        out.writeString(manglik.toString());
        out.writeString(jointFamily.toString());
        out.writeString(description);
        out.writeString(monthlyIncome);
        out.writeString(habits);
        out.writeString(hobbies);
        out.writeString(familyOrigin);
        out.writeString(requirement);
        out.writeString(imagePath);
        out.writeString(fileCode);
        out.writeString(orgCode);
        out.writeString(createdBy);
        out.writeString(modifiedOn);
        out.writeString(modifiedOnApp);
        out.writeParcelable(fileInfoCO, flags);
        out.writeParcelable(memberCO, flags);
    }

    public FamilyMemberMatrimonialCO(Parcel in) {
        code = in.readString();
        memberCode = in.readString();
        nameByZodiac = in.readString();
        birthPlace = in.readString();
        birthTime = in.readString();
        height = in.readString();
        weight = in.readString();
        complexion = in.readString();
        // Boolean.valueOf on text gives true only for "true", ignoring case, so any other text
        // reads back as false.
        manglik = Boolean.valueOf(in.readString());
        jointFamily = Boolean.valueOf(in.readString());
        description = in.readString();
        monthlyIncome = in.readString();
        habits = in.readString();
        hobbies = in.readString();
        familyOrigin = in.readString();
        requirement = in.readString();
        imagePath = in.readString();
        fileCode = in.readString();
        orgCode = in.readString();
        createdBy = in.readString();
        modifiedOn = in.readString();
        modifiedOnApp = in.readString();
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
        // Restores a member that was written together with the profile, which saveInDB then saves
        // as well.
        memberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
    }

    /**
     * Leaves every field null, including the two Boolean flags that the search, share and parcel
     * code unbox.
     */
    public FamilyMemberMatrimonialCO() {
    }
}
