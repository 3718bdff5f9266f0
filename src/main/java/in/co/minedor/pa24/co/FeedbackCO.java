/*
 * Carries one feedback entry (who, for which item, rating and comment) and lets Android pass it
 * between components as a Parcelable.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackCO implements Parcelable {

    public String userCode;
    public String orgCode;
    public String forType;
    public String forTypeId;
    public String rating;
    public String comment;
    public String createdOn;


    public FeedbackCO(){

    }

    /**
     * Fields are read in the same order writeToParcel writes them, where rating and comment come
     * before forType. Changing one order without the other shifts values into the wrong fields.
     */
    public FeedbackCO(Parcel in) {
        userCode = in.readString();
        orgCode = in.readString();
        rating = in.readString();
        comment = in.readString();
        forType = in.readString();
        forTypeId = in.readString();
        createdOn = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userCode);
        dest.writeString(orgCode);
        dest.writeString(rating);
        dest.writeString(comment);
        dest.writeString(forType);
        dest.writeString(forTypeId);
        dest.writeString(createdOn);
    }

    /**
     * Android uses this creator to rebuild FeedbackCO objects, and arrays of them, from a Parcel.
     */
    public static final Creator<FeedbackCO> CREATOR = new Creator<FeedbackCO>() {
        @Override
        public FeedbackCO createFromParcel(Parcel in) {
            return new FeedbackCO(in);
        }

        @Override
        public FeedbackCO[] newArray(int size) {
            return new FeedbackCO[size];
        }
    };

}
