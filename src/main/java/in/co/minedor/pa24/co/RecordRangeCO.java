/*
 * Carries the current and next record ranges, the total record count and the chunk size between
 * Android components as a Parcel. It has no database mapping.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is RecordRangeCO class.
 */
public class RecordRangeCO implements Parcelable {

    public Long currStartRange;
    public Long currEndRange;
    public Long nextStartRange;
    public Long nextEndRange;

    public Long totalRecords;
    public Integer recordChunkSize;

    /*-------------Constructor------------*/
    public RecordRangeCO() {
    }

    /*-------------Parcelable Impl------------*/

    public RecordRangeCO(Parcel in) {
        // Values are read in the same order writeToParcel writes them, and each comes back as a
        // non-null boxed value.
        currStartRange = in.readLong();
        currEndRange = in.readLong();
        nextStartRange = in.readLong();
        nextEndRange = in.readLong();
        totalRecords = in.readLong();
        recordChunkSize = in.readInt();
    }

    public static final Creator<RecordRangeCO> CREATOR = new Creator<RecordRangeCO>() {
        @Override
        public RecordRangeCO createFromParcel(Parcel in) {
            return new RecordRangeCO(in);
        }

        @Override
        public RecordRangeCO[] newArray(int size) {
            return new RecordRangeCO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed field is unboxed here, so every field must be set before the object is
        // written, or a NullPointerException is thrown.
        dest.writeLong(currStartRange);
        dest.writeLong(currEndRange);
        dest.writeLong(nextStartRange);
        dest.writeLong(nextEndRange);
        dest.writeLong(totalRecords);
        dest.writeInt(recordChunkSize);
    }
}
