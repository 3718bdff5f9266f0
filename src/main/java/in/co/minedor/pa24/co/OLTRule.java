/*
 * Holds one test rule with an id, text, sequence and a single-character importance, sorts rules by
 * sequence, and passes them as a Parcel.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class OLTRule implements Parcelable, Comparable {
    public String ruleID;
    public String description;
    public Integer sequence;
    public Character importance;

    public OLTRule(){}

    @Override
    public int compareTo(Object another) {
        // The sign of the difference orders rules: sequence 3 against 1 gives 2, so the later rule
        // sorts after.
        return this.sequence - ((OLTRule)another).sequence;
    }

    /**
     * Creator for Parcelable.
     */
    public static final Parcelable.Creator<OLTRule> CREATOR = new
            Parcelable.Creator<OLTRule>() {
                public OLTRule createFromParcel(Parcel parcel) {
                    return new OLTRule(parcel);
                }

                public OLTRule[] newArray(int i) {
                    return new OLTRule[i];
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
        dest.writeString(this.ruleID);
        dest.writeString(this.description);
        // sequence is unboxed by writeInt, so it must be set before parcelling.
        dest.writeInt(this.sequence);
        // writeValue accepts a boxed value or null, so a null importance comes back as null from
        // readValue, and the cast to Character then passes.
        dest.writeValue(this.importance);
    }

    // Parcelling part
    public OLTRule(Parcel parcel) {
        this.ruleID = parcel.readString();
        this.description = parcel.readString();
        this.sequence = parcel.readInt();
        this.importance = (Character) parcel.readValue(Character.class.getClassLoader());
    }
}
