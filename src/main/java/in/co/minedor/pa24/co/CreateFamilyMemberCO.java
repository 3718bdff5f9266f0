/*
 * Bundles five text values, an action, a family code, a child type, a family member code and an
 * org code, so they can be passed between Android components as a Parcelable.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateFamilyMemberCO implements Parcelable {

    public String action;
    public String familyCode;
    public String childType;
    public String familyMemberCode;
    public String orgCode;

    public CreateFamilyMemberCO() {
        //keep it empty
    }

    /**
     * Reads in the same order writeToParcel writes; because all five fields are strings, swapping
     * two lines would silently exchange their values rather than fail.
     */
    public CreateFamilyMemberCO(Parcel in) {
        action = in.readString();
        familyCode = in.readString();
        childType = in.readString();
        familyMemberCode = in.readString();
        orgCode = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public CreateFamilyMemberCO createFromParcel(Parcel in) {
            return new CreateFamilyMemberCO(in);
        }

        @Override
        public CreateFamilyMemberCO[] newArray(int size) {
            return new CreateFamilyMemberCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(familyCode);
        dest.writeString(childType);
        dest.writeString(familyMemberCode);
        dest.writeString(orgCode);
    }

}
