/*
 * Holds the outcome of a test (counts of correct and incorrect answers, marks obtained,
 * percentage, rank and a result text) and passes it between components as a Parcel.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class OLTResult implements Parcelable {
    /**
     * The counts and marks default to zero, but percentage and rank do not, so both must be set
     * before writeToParcel unboxes them.
     */
    public Integer questionCorrect = 0;
    public Integer questionInCorrect = 0;
    public Long obtainedMarks = 0L;
    public Float percentage;
    public Long rank;
    public String result;

    public OLTResult(){}

    /**
     * Creator for Parcelable.
     */
    public static final Parcelable.Creator<OLTResult> CREATOR = new
            Parcelable.Creator<OLTResult>() {
                public OLTResult createFromParcel(Parcel parcel) {
                    return new OLTResult(parcel);
                }

                public OLTResult[] newArray(int i) {
                    return new OLTResult[i];
                }
            };

    /**
     * Describe the kinds of special objects contained in a parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Object serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionCorrect);
        dest.writeInt(this.questionInCorrect);
        // percentage, rank and obtainedMarks are written in this order, which differs from the
        // field declaration order. The Parcel constructor reads them in the same order, so the two
        // must change together.
        dest.writeFloat(this.percentage);
        dest.writeLong(this.rank);
        dest.writeLong(this.obtainedMarks);
        dest.writeString(this.result);
    }

    // Parcelling part
    public OLTResult(Parcel parcel) {
        this.questionCorrect = parcel.readInt();
        this.questionInCorrect = parcel.readInt();
        this.percentage = parcel.readFloat();
        this.rank = parcel.readLong();
        this.obtainedMarks = parcel.readLong();
        this.result = parcel.readString();
    }
}
