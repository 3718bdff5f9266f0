/*
 * Pairs two GridItem objects, such as one row of a two-column grid, and passes them between
 * components as a Parcelable.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class LinearGrid2 implements Parcelable {
    public GridItem firstGridItem;
    public GridItem secondGridItem;

    public LinearGrid2() {

    }

    //Parcelable related
    public LinearGrid2(Parcel in) {
        // Items are read in the order writeToParcel writes them, first then second. Either may be
        // null, since writeParcelable also writes a null marker.
        firstGridItem = in.readParcelable(GridItem.class.getClassLoader());
        secondGridItem = in.readParcelable(GridItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(firstGridItem, flags);
        dest.writeParcelable(secondGridItem, flags);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public LinearGrid2 createFromParcel(Parcel in) {
            return new LinearGrid2(in);
        }

        @Override
        public LinearGrid2[] newArray(int size) {
            return new LinearGrid2[size];
        }
    };

}
