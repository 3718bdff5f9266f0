/*
 * Models one family record with its guardian and child links, and moves it between the local
 * database, Android parcels and user-facing text. Rows are read through the Cursor constructor and
 * written through getContentValue, which use the same column names. The two guardians, the
 * children list and the file record are loaded lazily by code on the first getter call and cached
 * in private fields. saveInDB writes the family row and then only the related objects already held
 * in memory. mergeRemoteWithLocal runs on an incoming copy, looks up the stored row with the same
 * code, carries over local state and deletes stored related rows the copy replaces.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyCO implements Parcelable {
	
	public String code;
	public String name;
	public String description;
	public String imagePath;
	public String maleMemberCode;
	public String femaleMemberCode;
	public String anniversary;
	public String gotra;
	public String address;
	public String fileCode;
	public String orgCode;
	/**
	 * Counts held as numeric strings; the family-size comparator parses them with Integer.valueOf.
	 */
	public String sons, daughters;
	public String modifiedOn;
	public String modifiedOnApp;
	/**
	 * mergeRemoteWithLocal sets this true whenever a stored row with the same code exists.
	 */
	public Boolean read = false;
	
	/**
	 * Cached related objects, filled by the getters or the parcel constructor; saveInDB persists
	 * only what is cached here.
	 */
	private FamilyMemberCO maleMemberCO, femaleMemberCO;
	/**
	 * Child links, filled lazily by getFamilyChildCOList; an empty list counts as not loaded.
	 */
	private List<FamilyChildCO> familyChildCOList;
    /**
     * File record for the image, resolved from fileCode by getFileInfoCO.
     */
    private FileInfoCO fileInfoCO;

    public static Comparator<FamilyCO> alphabeticNameComparator = new Comparator<FamilyCO>(){

        @Override
        public int compare(FamilyCO first, FamilyCO second) {
            return first.name.compareTo(second.name);
        }
    };

    public static Comparator<FamilyCO> alphabeticGotraComparator = new Comparator<FamilyCO>(){

        @Override
        public int compare(FamilyCO first, FamilyCO second) {
            // A null gotra is compared as an empty string, so families without one sort first.
            return (first.gotra == null ? "" : first.gotra).compareTo(second.gotra == null ? "" : second.gotra);
        }
    };

    public static Comparator<FamilyCO> alphabeticFamilySizeDescendingComparator = new Comparator<FamilyCO>(){

        @Override
        public int compare(FamilyCO first, FamilyCO second) {
            // Sorts by sons plus daughters, largest family first: totals of 3 (2+1) and 2 (1+1)
            // give 2.compareTo(3), a negative result, so the family of 3 comes first.
            Integer firstTotal = Integer.valueOf(first.sons) + Integer.valueOf(first.daughters);
            Integer secondTotal = Integer.valueOf(second.sons) + Integer.valueOf(second.daughters);
            return secondTotal.compareTo(firstTotal);
        }
    };

    /**
     * Anniversaries are numeric strings compared as longs, earliest first. Empty ones sort after
     * set ones and count as equal to each other.
     */
    public static Comparator<FamilyCO> anniversaryComparator = new Comparator<FamilyCO>(){

        @Override
        public int compare(FamilyCO first, FamilyCO second) {
            if (AppValidate.isNotEmpty(first.anniversary) && AppValidate.isNotEmpty(second.anniversary))
                return Long.valueOf(first.anniversary).compareTo(Long.valueOf(second.anniversary));
            // Reached when at least one is empty; Boolean false sorts below true, so a set value
            // (isEmpty false) returns -1 against an empty one, and two empty ones return 0.
            return Boolean.valueOf(AppValidate.isEmpty(first.anniversary)).compareTo(Boolean.valueOf(AppValidate.isEmpty(second.anniversary)));
        }
    };

	public static final Parcelable.Creator CREATOR  = new Parcelable.Creator<FamilyCO>() {
		public FamilyCO createFromParcel(Parcel in) {
			return new FamilyCO(in);
		}

		public FamilyCO[] newArray(int size) {
			return new FamilyCO[size];
		}
	};
	   		
	public FamilyCO() { }

    public FamilyCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        this.maleMemberCode = cursor.getString(cursor.getColumnIndex("male_member_code"));
        this.femaleMemberCode = cursor.getString(cursor.getColumnIndex("female_member_code"));
        this.anniversary = cursor.getString(cursor.getColumnIndex("anniversary"));
        this.gotra = cursor.getString(cursor.getColumnIndex("gotra"));
        this.address = cursor.getString(cursor.getColumnIndex("address"));
        this.fileCode = cursor.getString(cursor.getColumnIndex("file_code"));
        this.orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        this.sons = cursor.getString(cursor.getColumnIndex("sons"));
        this.daughters = cursor.getString(cursor.getColumnIndex("daughters"));
        this.modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
        this.modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

	/**
	 * Reads fields in exactly the order writeToParcel writes them; any change to one must be
	 * mirrored in the other. The read flag travels as its string form and is parsed back with
	 * Boolean.valueOf.
	 */
	public FamilyCO(Parcel in) {
		this.code = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.imagePath = in.readString();
		this.maleMemberCode = in.readString();
		this.femaleMemberCode = in.readString();
		this.anniversary = in.readString();
		this.gotra = in.readString();
		this.address = in.readString();
		this.fileCode = in.readString();
		this.orgCode = in.readString();
		this.sons = in.readString();
		this.daughters = in.readString();
		this.modifiedOn = in.readString();
		this.modifiedOnApp = in.readString();
		this.read = Boolean.valueOf(in.readString());
		this.maleMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
		this.femaleMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
		this.fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
		// The list is always non-null after unparceling, even when the parcel held no children.
		this.familyChildCOList = new ArrayList<FamilyChildCO>();
		in.readTypedList(this.familyChildCOList, FamilyChildCO.CREATOR);
	}

	@Override
	public int describeContents() {
		 return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.imagePath);
		dest.writeString(this.maleMemberCode);
		dest.writeString(this.femaleMemberCode);
		dest.writeString(this.anniversary);
		dest.writeString(this.gotra);
		dest.writeString(this.address);
		dest.writeString(this.fileCode);
		dest.writeString(this.orgCode);
		dest.writeString(this.sons);
		dest.writeString(this.daughters);
		dest.writeString(this.modifiedOn);
		dest.writeString(this.modifiedOnApp);
		dest.writeString(this.read.toString());
		dest.writeParcelable(this.maleMemberCO, flags);
        dest.writeParcelable(this.femaleMemberCO, flags);
        dest.writeParcelable(fileInfoCO, flags);
        // Nested objects go in as parcelables, so a null guardian or file info comes back as null
        // and is reloaded lazily by its getter.
        dest.writeTypedList(this.familyChildCOList);
	}

    /**
     * Builds a shareable message from the string resource family_share_text, filling its
     * placeholders in positional order from the arguments array below; a missing guardian becomes
     * an empty name.
     */
    public String getShareText() {
        String maleMemberName = "";
        if (getMaleMemberCO() != null) maleMemberName = getMaleMemberCO().name;

        String femaleMemberName = "";
        if (getFemaleMemberCO() != null) femaleMemberName = getFemaleMemberCO().name;

        String childrenDetails = "";
        if (AppValidate.isNotEmpty(getFamilyChildCOList())) {
            // Sorts the cached list in place, so later callers of getFamilyChildCOList also see
            // children ordered by date of birth, undated ones last.
            Collections.sort(getFamilyChildCOList(), FamilyChildCO.dobComparator);
            for (int i = 0; i < getFamilyChildCOList().size(); i++) {
                FamilyChildCO familyChildCO = getFamilyChildCOList().get(i);
                // Each child goes on its own line, numbered from 1: two children give "1) " plus
                // the first name, then "2) " plus the second.
                childrenDetails += IConstants.SYSTEM_LINE_SEPARATOR + Integer.toString((i + 1)) + ") " + familyChildCO.getFamilyMemberCO().name;
            }
        }

        // Each value's position must match the placeholder index it fills in family_share_text;
        // reordering this array changes the message. The last two values are the app name and a
        // fixed store link.
        Object[] arguments= {code, name, description, gotra, maleMemberName, femaleMemberName, address, sons, daughters,
                childrenDetails, AppUtilities.getMessage(R.string.app_name, null),
                "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        return AppUtilities.getMessage(R.string.family_share_text, arguments);
    }

    /**
     * Builds an intent for the home screen whose extras mark the launch as a notification click
     * and ask it to forward to this family's view, identified by org code and family code.
     */
    public Intent getResultIntent() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_FAMILY);
        resultIntent.putExtra("ORG_ID", this.orgCode);
        resultIntent.putExtra("CODE", this.code);

        return resultIntent;
    }

	public static FamilyCO getFamilyCOByCode(String code) {
		FamilyCO familyCO = AppDbUtilities.getFamilyCOByCode(code);
		return familyCO;
	}
	
	/**
	 * Finds the family in which the given member is a guardian: a gender of exactly "M" searches
	 * by male member code, any other value by female member code. Returns null for a null member.
	 */
	public static FamilyCO getSelfFamilyByFamilyMemberCO(FamilyMemberCO familyMemberCO) {
		if (familyMemberCO == null) return null;
		if (familyMemberCO.gender.equals("M"))
			return FamilyCO.getFamilyCOByMaleMemberCode(familyMemberCO.code);
		else
			return FamilyCO.getFamilyCOByFemaleMemberCode(familyMemberCO.code);
	}

	public static FamilyCO getFamilyCOByMaleMemberCode(String maleMemberCode) {
		FamilyCO familyCO = AppDbUtilities.getFamilyCOByMaleMemberCode(maleMemberCode);
		return familyCO;
	}

	public static FamilyCO getFamilyCOByFemaleMemberCode(String femaleMemberCode) {
		FamilyCO familyCO = AppDbUtilities.getFamilyCOByFemaleMemberCode(femaleMemberCode);
		return familyCO;
	}

    /**
     * Concatenates the searchable text of the name, gotra, address, both guardians and every
     * child's member, loading any related object not yet cached.
     */
    public String getSearchText() {
        StringBuilder sb = new StringBuilder(this.name);
        sb.append(Utilities.getNotNullSearchText(this.gotra))
                .append(Utilities.getNotNullSearchText(this.address));


        if (getMaleMemberCO() != null) sb.append(getMaleMemberCO().getSearchText());
        if (getFemaleMemberCO() != null) sb.append(getFemaleMemberCO().getSearchText());

        if (AppValidate.isNotEmpty(getFamilyChildCOList())) {
            for (FamilyChildCO familyChildCO : getFamilyChildCOList()) {
                sb.append(familyChildCO.getFamilyMemberCO().getSearchText());
            }
        }
        return sb.toString();
    }

    /**
     * Runs on an incoming copy before it is stored. When a row with the same code exists, local
     * state the copy lacks is carried over, and stored related rows the copy replaces are deleted.
     * It does not write this object itself; saveInDB does that.
     */
    public void mergeRemoteWithLocal() {
        FamilyCO familyCOLocalObject = getFamilyCOByCode(this.code);
        if (familyCOLocalObject != null) {
            this.read = true;
            // Keeps the app-side modification time from the stored row instead of the incoming
            // value.
            this.modifiedOnApp = familyCOLocalObject.modifiedOnApp;
            if (AppValidate.isNotEmpty(familyCOLocalObject.imagePath)) {
                // The same image path keeps the existing file record and its download state; a
                // changed path removes the old record.
                if (familyCOLocalObject.imagePath.equals(this.imagePath))
                    this.fileCode = familyCOLocalObject.fileCode;
                else
                    familyCOLocalObject.getFileInfoCO().remove();
            }
            // With no guardian codes in the copy, the stored codes are kept; if the copy names any
            // guardian, the stored guardian member rows are deleted before the copy is saved.
            if (AppValidate.isEmpty(this.maleMemberCode) && AppValidate.isEmpty(this.femaleMemberCode)) {
                this.maleMemberCode = familyCOLocalObject.maleMemberCode;
                this.femaleMemberCode = familyCOLocalObject.femaleMemberCode;
            }
            else {
                familyCOLocalObject.removeGuardiansFromDB();
            }
            // Stored child links are deleted only when the copy brings its own children. This
            // check reads the field directly, so it does not trigger a database load.
            if (AppValidate.isNotEmpty(this.familyChildCOList))
                familyCOLocalObject.removeChildrenFromDB();
        }
    }

    /**
     * Column keys here must match those read by the Cursor constructor.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", this.code);
        cv.put("name", this.name);
        cv.put("description", this.description);
        cv.put("image_path", this.imagePath);
        cv.put("male_member_code", this.maleMemberCode);
        cv.put("female_member_code", this.femaleMemberCode);
        cv.put("anniversary", this.anniversary);
        cv.put("address", this.address);
        cv.put("gotra", this.gotra);
        cv.put("file_code", this.fileCode);
        cv.put("org_code", this.orgCode);
        cv.put("sons", this.sons);
        cv.put("daughters", this.daughters);
        cv.put("modified_on", this.modifiedOn);
        cv.put("modified_on_app", this.modifiedOnApp);
        cv.put("read", this.read);

        return cv;
    }

	/**
	 * Loads children by family code whenever the cached list is null or empty, so a family with no
	 * children queries again on every call.
	 */
	public List<FamilyChildCO> getFamilyChildCOList() {
		if (AppValidate.isEmpty(familyChildCOList)) {
			familyChildCOList = AppDbUtilities.getFamilyChildListByFamily(this.code);
		}
		return familyChildCOList;
	}

	/**
	 * Loads the guardian by code on the first call and caches it; returns null while
	 * maleMemberCode is empty.
	 */
	public FamilyMemberCO getMaleMemberCO() {
		if (maleMemberCO == null && AppValidate.isNotEmpty(maleMemberCode)) {
			maleMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(maleMemberCode);
		}
		return maleMemberCO;
	}

	/**
	 * Same lazy load and cache as getMaleMemberCO, keyed by femaleMemberCode.
	 */
	public FamilyMemberCO getFemaleMemberCO() {
		if (femaleMemberCO == null && AppValidate.isNotEmpty(femaleMemberCode)) {
			femaleMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(femaleMemberCode);
		}
		return femaleMemberCO;
	}

    public void setFemaleMemberCO(FamilyMemberCO femaleMemberCO) {
        this.femaleMemberCO = femaleMemberCO;
    }

    public void setMaleMemberCO(FamilyMemberCO maleMemberCO) {
        this.maleMemberCO = maleMemberCO;
    }

    /**
     * Not a plain getter. With no fileCode it creates a not-yet-downloaded file record for
     * imagePath, stores the returned id as fileCode, and saves this family (and any cached related
     * objects) so the link persists. It then reloads the record by that code. With a fileCode it
     * loads once and caches.
     */
    public FileInfoCO getFileInfoCO() {
        if (AppValidate.isEmpty(fileCode)) {
            fileInfoCO = new FileInfoCO();
            fileInfoCO.remotePath = imagePath;
            fileInfoCO.isDownloaded = false;
            this.fileCode = Long.toString(fileInfoCO.saveInDB());
            saveInDB();
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        }
        else if (fileInfoCO == null)
            fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
        return fileInfoCO;
    }

    /**
     * Writes the family row first, then only related objects already held in fields; it reads the
     * fields, not the getters, so no related data is loaded just to be saved.
     */
    public void saveInDB() {
        AppDbUtilities.saveFamilyCO(getContentValue());
        if (AppValidate.isNotEmpty(familyChildCOList)) {
            for (FamilyChildCO familyChildCO : familyChildCOList) {
                familyChildCO.saveInDB();
            }
        }
        if (maleMemberCO != null) maleMemberCO.saveInDB();
        if (femaleMemberCO != null) femaleMemberCO.saveInDB();
    }

    /**
     * Removes the file record before the family row; through getFileInfoCO this may first create
     * one when fileCode is empty. Child and guardian rows are left in place.
     */
    public void removeFromDB() {
        getFileInfoCO().remove();
        AppDbUtilities.deleteFamilyCO(this.code);
    }

    /**
     * Uses the getters, so guardians not yet cached are loaded by code before being deleted.
     */
    public void removeGuardiansFromDB() {
        if (getMaleMemberCO() != null) getMaleMemberCO().removeFromDB();
        if (getFemaleMemberCO() != null) getFemaleMemberCO().removeFromDB();
    }

    public void removeChildrenFromDB() {
        // Drops the cached list so the loop below deletes the rows stored in the database rather
        // than whatever list this object held in memory.
        familyChildCOList = null;
        if (AppValidate.isNotEmpty(getFamilyChildCOList())) {
            for (FamilyChildCO familyChildCO : getFamilyChildCOList()) {
                familyChildCO.removeFromDB();
            }
        }

    }
}
