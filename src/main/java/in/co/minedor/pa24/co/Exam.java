/*
 * Parcelable holder for an exam's id, name and list of ExamSubject entries, written and read in
 * that order.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Exam implements Parcelable {
    public String examID;
    public String name;

    public List<ExamSubject> examSubjectList;

    public Exam(Parcel in) {
        examID = in.readString();
        name = in.readString();
        // readTypedList fills an existing list, so the list is created here before the subjects
        // are read with ExamSubject.CREATOR.
        examSubjectList = new ArrayList<>();
        in.readTypedList(examSubjectList, ExamSubject.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    public Exam() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examID);
        dest.writeString(name);
        dest.writeTypedList(examSubjectList);
    }
}
