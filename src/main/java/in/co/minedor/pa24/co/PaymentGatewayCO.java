/*
 * A Parcelable holding two strings, key and salt. It has only the Parcel constructor, so each
 * instance is built from a Parcel, as CREATOR does.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentGatewayCO implements Parcelable {
    public String key;

    public String salt;

    /* Declaring the "CREATOR" field to regenerate the Parcalable Class.*/
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PaymentGatewayCO createFromParcel(Parcel in) {
            return new PaymentGatewayCO(in);
        }

        @Override
        public PaymentGatewayCO[] newArray(int size) {
            return new PaymentGatewayCO[size];
        }
    };

    // Parcelling part
    public PaymentGatewayCO(Parcel in) {
        // Reads key first and then salt, matching the order in writeToParcel.
        this.key = in.readString();
        this.salt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.salt);
    }
}
