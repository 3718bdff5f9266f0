/*
 * Holds one answer option of a question, orders options by sequence, and passes them between
 * Android components as a Parcel.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class OLTOption implements Parcelable, Comparable {
    public Integer sequence;
    public String description;
    public Boolean isAnswer;

    public OLTOption(){}

    @Override
    public int compareTo(Object another) {
        // The subtraction gives the ordering sign: sequence 2 against 5 returns -3, so lower
        // sequences sort first. Both sequences must be non-null.
        return this.sequence - ((OLTOption) another).sequence;
    }

    /**
     * Creator for Parcelable.
     */
    public static final Parcelable.Creator<OLTOption> CREATOR = new
            Parcelable.Creator<OLTOption>() {
                public OLTOption createFromParcel(Parcel parcel) {
                    return new OLTOption(parcel);
                }

                public OLTOption[] newArray(int i) {
                    return new OLTOption[i];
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
        // sequence and isAnswer must be set before writing, since writeInt unboxes one and
        // toString is called on the other. The flag travels as "true" or "false", and
        // Boolean.valueOf turns anything but "true" into false.
        dest.writeInt(this.sequence);
        dest.writeString(this.description);
        dest.writeString(this.isAnswer.toString());
    }

    // Parcelling part
    public OLTOption(Parcel parcel) {
        this.sequence = parcel.readInt();
        this.description = parcel.readString();
        this.isAnswer = Boolean.valueOf(parcel.readString());
    }
}
