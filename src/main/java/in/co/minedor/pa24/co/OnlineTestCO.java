package in.co.minedor.pa24.co;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An online test in progress: the exam, its questions, the question on screen, the answer
 * counters, the time counter and the per-subject summaries. It travels in a Bundle under
 * "ONLINE_TEST". Write order and read order must match field for field.
 */
public class OnlineTestCO implements Parcelable {

    public Exam exam;
    public List<OLTQuestion> questionList;
    public int currentQuestionIndex = 0;
    public Integer totalQuestions = 0;
    public Integer questionsAnswered = 0;
    public Integer questionsVisited = 0;
    public TimeCounter timeCounter = new TimeCounter();
    public List<ExamSubjectResultSummary> examSubjectResultSummaryList;

    public OnlineTestCO() {

    }

    public OnlineTestCO(Parcel in) {
        exam = in.readParcelable(Exam.class.getClassLoader());
        // readTypedList fills an existing list, so a fresh list is created before each read.
        questionList = new ArrayList<>();
        in.readTypedList(questionList, OLTQuestion.CREATOR);
        currentQuestionIndex = in.readInt();
        totalQuestions = in.readInt();
        questionsAnswered = in.readInt();
        questionsVisited = in.readInt();
        timeCounter = in.readParcelable(TimeCounter.class.getClassLoader());
        examSubjectResultSummaryList = new ArrayList<>();
        in.readTypedList(examSubjectResultSummaryList, ExamSubjectResultSummary.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three counters are unboxed, so they must be non-null.
        dest.writeParcelable(exam, flags);
        dest.writeTypedList(questionList);
        dest.writeInt(currentQuestionIndex);
        dest.writeInt(totalQuestions);
        dest.writeInt(questionsAnswered);
        dest.writeInt(questionsVisited);
        dest.writeParcelable(timeCounter, flags);
        dest.writeTypedList(examSubjectResultSummaryList);
    }

    public static final Parcelable.Creator<OnlineTestCO> CREATOR = new Parcelable.Creator<OnlineTestCO>() {
        @Override
        public OnlineTestCO createFromParcel(Parcel in) {
            return new OnlineTestCO(in);
        }

        @Override
        public OnlineTestCO[] newArray(int size) {
            return new OnlineTestCO[size];
        }
    };

    /**
     * The test's time: its whole duration and the time still left, both in milliseconds.
     */
    public static class TimeCounter implements Parcelable {
        public long actualDuration;
        public long timeRemaining;

        public TimeCounter() {

        }

        public TimeCounter(Parcel in) {
            actualDuration = in.readLong();
            timeRemaining = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(actualDuration);
            dest.writeLong(timeRemaining);
        }

        public static final Parcelable.Creator<TimeCounter> CREATOR = new Parcelable.Creator<TimeCounter>() {
            @Override
            public TimeCounter createFromParcel(Parcel in) {
                return new TimeCounter(in);
            }

            @Override
            public TimeCounter[] newArray(int size) {
                return new TimeCounter[size];
            }
        };
    }
}
