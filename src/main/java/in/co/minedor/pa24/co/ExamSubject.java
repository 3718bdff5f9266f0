/*
 * Carries an exam subject's id and name between Android components through a Parcel. The Parcel
 * constructor reads the two strings in the same order that writeToParcel writes them, so the two
 * methods must change together.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamSubject implements Parcelable {
    public String examSubjectId, name;
    public ExamSubject(Parcel in) {
        examSubjectId = in.readString();
        name = in.readString();
    }


    public ExamSubject() {

    }
    /**
     * Used by the Android Parcelable machinery to rebuild single objects and typed arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ExamSubject createFromParcel(Parcel in) {
            return new ExamSubject(in);
        }

        @Override
        public ExamSubject[] newArray(int size) {
            return new ExamSubject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examSubjectId);
        dest.writeString(name);
    }



}
