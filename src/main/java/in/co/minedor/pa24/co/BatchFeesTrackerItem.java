/*
 * Holds one fee payment record with every field kept as text, and passes it between Android
 * components as a Parcelable by packing all six fields into a single string array.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchFeesTrackerItem implements Parcelable {

    public String paymentDate;
    public String paidBy;
    public String receivedBy;
    public String paidAmount;
    public String penaltyAmount;
    public String receiptNo;

    public BatchFeesTrackerItem() {
    }

    public BatchFeesTrackerItem(Parcel in) {
        // The array must have exactly six slots, because Parcel.readStringArray fills a
        // caller-supplied array and throws when the written length differs. Indexes 0 to 5 must
        // also follow the order used in writeToParcel.
        String[] data = new String[6];

        in.readStringArray(data);
        this.paymentDate = data[0];
        this.paidBy = data[1];
        this.receivedBy = data[2];
        this.paidAmount = data[3];
        this.penaltyAmount = data[4];
        this.receiptNo = data[5];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{
                this.paymentDate,
                this.paidBy,
                this.receivedBy,
                this.paidAmount,
                this.penaltyAmount,
                this.receiptNo
        });
    }

    public static final Creator CREATOR = new Creator() {
        public BatchFeesTrackerItem createFromParcel(Parcel in) {
            return new BatchFeesTrackerItem(in);
        }

        public BatchFeesTrackerItem[] newArray(int size) {
            return new BatchFeesTrackerItem[size];
        }
    };
}
