/*
 * Holds one subject's result summary for an exam attempt and passes it between Android components
 * through a Parcel. Field defaults give zero counts and marks, and -1 for timeTaken. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding or reordering
 * a field needs the same change in both places.
 */
package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamSubjectResultSummary implements Parcelable {

    public ExamSubject examSubject;
    public Integer totalQuestions = 0;
    public Long totalMarks = Long.valueOf(0);
    public Integer questionsAnswered = 0;
    public Integer questionsVisited = 0;
    public Integer questionsRemaining = 0;
    /**
     * Starts at -1 rather than 0 when no time has been recorded.
     */
    public Long timeTaken = Long.valueOf(-1);
    public Integer questionCorrect = 0;
    public Integer questionInCorrect = 0;
    /**
     * percentage and rank have no default. writeFloat and writeLong unbox them, so both must be
     * set before writeToParcel.
     */
    public Float percentage;
    public Long rank;
    public Long obtainedMarks = Long.valueOf(0);
    public ExamSubjectResultSummary(Parcel in) {
        // writeParcelable records a null marker for a null examSubject, so this may read back
        // null. The class loader lets the ExamSubject class be found.
        examSubject = in.readParcelable(ExamSubject.class.getClassLoader());
        totalQuestions = in.readInt();
        totalMarks = in.readLong();
        questionsAnswered = in.readInt();
        questionsVisited = in.readInt();
        questionsRemaining = in.readInt();
        timeTaken = in.readLong();
        questionCorrect = in.readInt();
        questionInCorrect = in.readInt();
        percentage = in.readFloat();
        rank = in.readLong();
        obtainedMarks = in.readLong();
    }

    public ExamSubjectResultSummary() {

    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ExamSubjectResultSummary createFromParcel(Parcel in) {
            return new ExamSubjectResultSummary(in);
        }

        @Override
        public ExamSubjectResultSummary[] newArray(int size) {
            return new ExamSubjectResultSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: subject, then ints and longs, percentage, rank and obtainedMarks. It must
        // match the read order in the Parcel constructor.
        dest.writeParcelable(examSubject, flags);
        dest.writeInt(totalQuestions);
        dest.writeLong(totalMarks);
        dest.writeInt(questionsAnswered);
        dest.writeInt(questionsVisited);
        dest.writeInt(questionsRemaining);
        dest.writeLong(timeTaken);
        dest.writeInt(questionCorrect);
        dest.writeInt(questionInCorrect);
        dest.writeFloat(percentage);
        dest.writeLong(rank);
        dest.writeLong(obtainedMarks);
    }
}
