/*
 * Holds a named place with string coordinates, address and type. It builds share text from these
 * fields and passes between components as a Parcelable. LandmarkCO also builds these objects to
 * feed distance calculations.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppUtilities;

public class LocationCO implements Parcelable {
    public String type;
    public String name;
    public String description;
    public String address;
    public String latitude;
    public String longitude;
    public String locationType;
    public String locationTypeCode;

    public LocationCO(){}

    public String getShareText(){
        // The message parameters, in order, are name, description, address, the app name and a
        // store link. The location_share_text resource must use them in this order.
        Object[] msgParams= new Object[]{name, description, address, AppUtilities.getMessage(R.string.app_name, null), "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        return AppUtilities.getMessage(R.string.location_share_text, msgParams);
    }

    //Parcelable related
    public LocationCO(Parcel in) {
        // Reads the eight strings in the same order writeToParcel writes them. Changing either
        // order alone would put values in the wrong fields.
        type= in.readString();
        name= in.readString();
        description= in.readString();
        address= in.readString();
        latitude= in.readString();
        longitude= in.readString();
        locationType= in.readString();
        locationTypeCode= in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(locationType);
        dest.writeString(locationTypeCode);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public LocationCO createFromParcel(Parcel in) {
            return new LocationCO(in);
        }

        @Override
        public LocationCO[] newArray(int size) {
            return new LocationCO[size];
        }
    };


}
