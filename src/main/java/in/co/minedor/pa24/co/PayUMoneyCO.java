/*
 * Carries payment transaction details between Android components as a Parcel. It holds no database
 * or network code, only nine string fields that are written and read in one fixed order.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class PayUMoneyCO implements Parcelable {
    public String txnId;
    public String amount;
    public String firstName;
    public String email;
    public String phone;
    public String productInfo;
    /**
     * An object built with the no-arg constructor starts with this fixed provider string. The
     * Parcel constructor overwrites it with whatever was written, including null.
     */
    public String serviceProvider = "payu_paisa";
    public String payType;
    public String payObjectCode;
    public PayUMoneyCO() {
    }

    // Parcelling part
    public PayUMoneyCO(Parcel in) {
        // Must read in exactly the order writeToParcel writes. A Parcel carries no field names, so
        // a mismatch quietly puts values into the wrong fields.
        this.txnId = in.readString();
        this.amount = in.readString();
        this.firstName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.productInfo = in.readString();
        this.serviceProvider = in.readString();
        this.payType = in.readString();
        this.payObjectCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.txnId);
        dest.writeString(this.amount);
        dest.writeString(this.firstName);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.productInfo);
        dest.writeString(this.serviceProvider);
        dest.writeString(this.payType);
        dest.writeString(this.payObjectCode);
    }

    /**
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PayUMoneyCO createFromParcel(Parcel in) {
            return new PayUMoneyCO(in);
        }

        public PayUMoneyCO[] newArray(int size) {
            return new PayUMoneyCO[size];
        }
    };
}
