/*
 * Links a family to one of its children, whose details live in a member record referenced by
 * familyMemberCode. It moves that link between the database, parcels and the family's share and
 * search text. The member record is loaded lazily and cached. saveInDB writes the member only when
 * it is cached, and removeFromDB deletes only the link row.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.Comparator;

public class FamilyChildCO implements Parcelable {
	
	public String code;
	public String familyCode;
	public String childType;
	public String familyMemberCode;
	private FamilyMemberCO familyMemberCO;

    /**
     * Orders children by date of birth, held as a numeric string and compared as a long, earliest
     * first. A child with no dob sorts after any dated one, and two undated children are equal.
     * For example, dobs "200" and "" give -1, so the dated child comes first. Each call may load
     * member records through getFamilyMemberCO.
     */
    public static Comparator<FamilyChildCO> dobComparator = new Comparator<FamilyChildCO>(){

        @Override
        public int compare(FamilyChildCO first, FamilyChildCO second) {
            if (AppValidate.isNotEmpty(second.getFamilyMemberCO().dob)  && AppValidate.isNotEmpty(first.getFamilyMemberCO().dob))
                return Long.valueOf(first.getFamilyMemberCO().dob).compareTo(Long.valueOf(second.getFamilyMemberCO().dob));
            else if (AppValidate.isNotEmpty(first.getFamilyMemberCO().dob))
                return -1;
            else if (AppValidate.isNotEmpty(second.getFamilyMemberCO().dob))
                return 1;
            else
                return 0;
        }
    };

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<FamilyChildCO>() {
		public FamilyChildCO createFromParcel(Parcel in) {
			return new FamilyChildCO(in);
		}

		public FamilyChildCO[] newArray(int size) {
			return new FamilyChildCO[size];
		}
	};
	   		
	public FamilyChildCO() {
	}

	/**
	 * Must read fields in the same order writeToParcel writes them.
	 */
	public FamilyChildCO(Parcel in) {
		this.code = in.readString();
		this.familyCode = in.readString();
		this.childType = in.readString();
		this.familyMemberCode = in.readString();
		this.familyMemberCO = in.readParcelable(FamilyMemberCO.class.getClassLoader());
	}

	public static FamilyChildCO getFamilyChildCOByCode(String code) {
		FamilyChildCO familyChildCO = AppDbUtilities.getFamilyChildCOByCode(code);
		return familyChildCO;
	}

	public static FamilyChildCO getFamilyChildCOByMemberCode(String familyMemberCode) {
		FamilyChildCO familyChildCO = AppDbUtilities.getFamilyChildCOByMemberCode(familyMemberCode);
		return familyChildCO;
	}

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", this.code);
        cv.put("family_code", this.familyCode);
        cv.put("child_type", this.childType);
        cv.put("family_member_code", this.familyMemberCode);

        return cv;
    }

    public FamilyChildCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.familyCode = cursor.getString(cursor.getColumnIndex("family_code"));
        this.childType = cursor.getString(cursor.getColumnIndex("child_type"));
        this.familyMemberCode = cursor.getString(cursor.getColumnIndex("family_member_code"));
    }

    /**
     * Loads the member by code on the first call and caches it, so later calls and comparisons
     * reuse it.
     */
    public FamilyMemberCO getFamilyMemberCO() {
		if (familyMemberCO == null) {
			familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(familyMemberCode);
		}
		return familyMemberCO;
	}

    public void saveInDB() {
        AppDbUtilities.saveFamilyChildCO(getContentValue());
        // The member row is written only when already loaded, so saving a link never fetches the
        // member just to rewrite it.
        if (familyMemberCO != null) familyMemberCO.saveInDB();
    }

    /**
     * Deletes only the link row; the member record itself stays.
     */
    public void removeFromDB() {
        AppDbUtilities.deleteFamilyChildCO(this.code);
    }

	@Override
	public int describeContents() {
		 return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.familyCode);
		dest.writeString(this.childType);
		dest.writeString(this.familyMemberCode);
		dest.writeParcelable(this.familyMemberCO, flags);
	}

}
