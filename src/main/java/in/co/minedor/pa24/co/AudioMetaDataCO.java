/*
 * Holds facts about one audio clip: its length in milliseconds, whether it was recorded or picked
 * from the device, and its file details. It can be passed between Android components as a
 * Parcelable, so writeToParcel and the Parcel constructor must keep the same field order.
 * getReadableMetaData turns the fields into a multi-line label.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

public class AudioMetaDataCO implements Parcelable {
    public Long durationMS = 0L;
    public Boolean isRecorded = false;
    public FileInfoCO fileInfoCO;

    /**
     * Starts with an empty FileInfoCO so getReadableMetaData can read fileSize and localPath
     * without hitting a null object.
     */
    public AudioMetaDataCO() {
        this.fileInfoCO = new FileInfoCO();
    }

    public AudioMetaDataCO(Parcel in) {
        durationMS = in.readLong();
        // isRecorded travels as the text "true" or "false"; Boolean.valueOf turns null or any
        // other text into false.
        isRecorded = Boolean.valueOf(in.readString());
        fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public AudioMetaDataCO createFromParcel(Parcel in) {
            return new AudioMetaDataCO(in);
        }

        @Override
        public AudioMetaDataCO[] newArray(int size) {
            return new AudioMetaDataCO[size];
        }
    };

    public String getReadableMetaData() {
        String ret = "";

        // Unboxes isRecorded, so it must be non-null here; the label then opens with either the
        // recorded or the device-selected wording.
        if (isRecorded) {
            ret = "Recorded voice, ";
        } else {
            ret = "Selected from device, ";
        }

        ret += IConstants.SYSTEM_LINE_SEPARATOR +
                "Duration : " + Utilities.getMinutesSecondsFromMilliSeconds(durationMS) + ", " +
                IConstants.SYSTEM_LINE_SEPARATOR +
                "Size : " + Utilities.getReadableFileSize(Long.valueOf(fileInfoCO.fileSize)) + ", " +
                IConstants.SYSTEM_LINE_SEPARATOR +
                "Location : " + fileInfoCO.localPath;

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(durationMS);
        dest.writeString(isRecorded.toString());
        dest.writeParcelable(fileInfoCO, flags);
    }
}
