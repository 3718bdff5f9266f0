/*
 * Holds one grid cell's label, code, image resource id and count, and lets that cell pass between
 * components as a Parcel.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class GridItem implements Parcelable {
    public String name;
    public Integer code;
    public Integer imageResource;
    public Long count;

    public GridItem(String name, Integer code, Integer imageResource, Long count) {
        this.code = code;
        this.name = name;
        this.imageResource = imageResource;
        this.count = count;
    }

    /**
     * Parcelable methods
     **/
    public GridItem(Parcel in) {
        // Fields are read in the same order writeToParcel writes them.
        name = in.readString();
        code = in.readInt();
        imageResource = in.readInt();
        count = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        // Unboxes code, imageResource and count, so all three must be non-null before the object
        // is written to a Parcel.
        out.writeInt(code);
        out.writeInt(imageResource);
        out.writeLong(count);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GridItem createFromParcel(Parcel in) {
            return new GridItem(in);
        }

        public GridItem[] newArray(int size) {
            return new GridItem[size];
        }
    };
}
