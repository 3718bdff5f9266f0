/*
 * Holds one list row's display text (id, name, optional sub-name, icon, description, footer,
 * section flag) and passes it between Android components as a Parcelable. The constructors route
 * each text argument through Utilities.getNotNullValue. The Parcel constructor copies the seven
 * strings exactly as writeToParcel wrote them, so both must keep the same slot order.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.Utilities;

public class SimpleListItem implements Parcelable {
    public final String id;
    public final String name;
    public final String subName;
    public final String icon;
    public final String description;
    public final String footer;
    public final Boolean isSection;

    /**
     * Leaves subName empty and isSection false; description comes before icon here, the reverse of
     * the parcel layout.
     */
    public SimpleListItem(String id, String name, String description, String icon, String footer) {
        this.id = Utilities.getNotNullValue(id);
        this.name = Utilities.getNotNullValue(name);
        this.subName = "";
        this.description = Utilities.getNotNullValue(description);
        this.icon = Utilities.getNotNullValue(icon);
        this.footer = Utilities.getNotNullValue(footer);
        this.isSection = false;
    }

    public SimpleListItem(String id, String name, String subName, String description, String icon, String footer) {
        this.id = Utilities.getNotNullValue(id);
        this.name = Utilities.getNotNullValue(name);
        this.subName = Utilities.getNotNullValue(subName);
        this.description = Utilities.getNotNullValue(description);
        this.icon = Utilities.getNotNullValue(icon);
        this.footer = Utilities.getNotNullValue(footer);
        this.isSection = false;
    }

    /**
     * The only constructor that sets isSection; writeToParcel later turns it into text with
     * toString.
     */
    public SimpleListItem(String id, String name, String description, String icon, String footer, Boolean isSection) {
        this.id = Utilities.getNotNullValue(id);
        this.name = Utilities.getNotNullValue(name);
        this.subName = "";
        this.description = Utilities.getNotNullValue(description);
        this.icon = Utilities.getNotNullValue(icon);
        this.footer = Utilities.getNotNullValue(footer);
        this.isSection = isSection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order is id, name, subName, icon, description, footer, section flag, and the Parcel
        // constructor reads the same indices.
        dest.writeStringArray(new String[]{id, name,
                subName, icon, description, footer, isSection.toString()});
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public SimpleListItem createFromParcel(Parcel in) {
            return new SimpleListItem(in);
        }

        public SimpleListItem[] newArray(int size) {
            return new SimpleListItem[size];
        }
    };

    public SimpleListItem(Parcel in) {
        // Sized seven to match the written array, since readStringArray needs a destination of
        // equal length.
        String[] data = new String[7];

        in.readStringArray(data);
        // the order needs to be the same as in
        // writeToParcel() method

        this.id = data[0];
        this.name = data[1];
        this.subName = data[2];
        this.icon = data[3];
        this.description = data[4];
        this.footer = data[5];
        // Boolean.valueOf gives true only for the text "true", ignoring case; anything else gives
        // false.
        this.isSection = Boolean.valueOf(data[6]);
    }

    public String toString() {
        return this.name;
    }
}
