/*
 * Holds one test question with its options, the user's chosen options, and per-question tracking
 * of time spent, visits, correctness and whether it was answered. Questions sort by sequence. The
 * whole object, including both option lists and its exam subject, travels through a Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OLTQuestion implements Parcelable, Comparable {
    public String questionID;
    public Integer sequence;
    public String question;
    public Integer marks;
    public String subjectiveAnswer;
    /**
     * Counters start at zero and flags at false, so a fresh question is unvisited and unanswered.
     * isObjective and isSingleChoice have no default and must be set before parcelling, since
     * toString is called on them.
     */
    public Long timeSpent = 0L;
    public Integer noOfVisits = 0;
    public Boolean isCorrect = false;
    public Boolean isObjective;
    public Boolean isSingleChoice;
    public Boolean isAnswered = false;
    public ExamSubject examSubjectID;
    public List<OLTOption> optionList;
    /**
     * Starts empty rather than null, so selections can be added straight away.
     */
    public List<OLTOption> userSelectedOptionList = new ArrayList<>();

    public OLTQuestion(){}

    @Override
    public int compareTo(Object another) {
        // Same subtraction ordering as the options: sequence 1 against 4 gives -3, placing the
        // first question earlier.
        return this.sequence - ((OLTQuestion) another).sequence;
    }

    /**
     * Creator for Parcelable.
     */
    public static final Parcelable.Creator<OLTQuestion> CREATOR = new
            Parcelable.Creator<OLTQuestion>() {
                public OLTQuestion createFromParcel(Parcel parcel) {
                    return new OLTQuestion(parcel);
                }

                public OLTQuestion[] newArray(int i) {
                    return new OLTQuestion[i];
                }
            };

    /**
     * Describe the kinds of special objects contained in a parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Object serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionID);
        // sequence and marks are unboxed by writeInt, so both must be non-null here.
        dest.writeInt(this.sequence);
        dest.writeString(this.question);
        dest.writeInt(this.marks);
        dest.writeString(this.subjectiveAnswer);
        dest.writeLong(this.timeSpent);
        dest.writeInt(this.noOfVisits);
        dest.writeString(this.isCorrect.toString());
        dest.writeString(this.isObjective.toString());
        dest.writeString(this.isSingleChoice.toString());
        dest.writeString(this.isAnswered.toString());
        // The subject is a nested Parcelable and is rebuilt with its own class loader on reading.
        dest.writeParcelable(this.examSubjectID, flags);
        dest.writeTypedList(optionList);
        dest.writeTypedList(userSelectedOptionList);
    }

    // Parcelling part
    public OLTQuestion(Parcel parcel) {
        this.questionID = parcel.readString();
        this.sequence = parcel.readInt();
        this.question = parcel.readString();
        this.marks = parcel.readInt();
        this.subjectiveAnswer = parcel.readString();
        this.timeSpent = parcel.readLong();
        this.noOfVisits = parcel.readInt();
        this.isCorrect = Boolean.valueOf(parcel.readString());
        this.isObjective = Boolean.valueOf(parcel.readString());
        this.isSingleChoice = Boolean.valueOf(parcel.readString());
        this.isAnswered = Boolean.valueOf(parcel.readString());
        this.examSubjectID = parcel.readParcelable(ExamSubject.class.getClassLoader());
        // readTypedList fills an existing list, so each list is created first; this also replaces
        // the default empty selection list.
        this.optionList = new ArrayList<>();
        parcel.readTypedList(this.optionList, OLTOption.CREATOR);
        this.userSelectedOptionList = new ArrayList<>();
        parcel.readTypedList(this.userSelectedOptionList, OLTOption.CREATOR);
    }
}
