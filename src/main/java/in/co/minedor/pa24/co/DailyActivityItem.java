/*
 * Records one lecture entry for a student in a batch: subject, presence, teacher, timing, topic,
 * completion, comments and date. It maps that entry to and from a database row and a Parcel.
 * Instances come only from a Cursor row or a Parcel, as no other constructor exists. Both booleans
 * are stored as "true" or "false" text in either form, and compareTo orders entries with the
 * newest date first.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DailyActivityItem implements Comparable<DailyActivityItem>, Parcelable {

    public String code;
    public String batchCode;
    public String stuUserCode;
    public String subjectName;
    public Boolean isPresent;
    public String teacherName;
    public String timing;
    public String duration;
    public String lectureTitle;
    public String completed;
    public String lectureDescription;
    public String teacherComments;
    public String absentComments;
    public String date;
    public Boolean isNewDate;

    /**
     * Parses both dates as longs, so date must hold digits only; null or any other text throws
     * NumberFormatException. The operands are reversed to get a descending order. For example,
     * with this.date "100" and another.date "200", 200 compared with 100 gives 1, so this entry
     * sorts after the newer one.
     */
    @Override
    public int compareTo(DailyActivityItem another) {
        return Long.valueOf(another.date).compareTo(Long.valueOf(this.date));
    }

    /**
     * isPresent and isNewDate must be non-null here because toString is called on them; each is
     * stored as the text "true" or "false".
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("code", code);
        cv.put("batch_code", batchCode);
        cv.put("stu_user_code", stuUserCode);
        cv.put("subject_name", subjectName);
        cv.put("present", isPresent.toString());
        cv.put("teacher_name", teacherName);
        cv.put("timing", timing);
        cv.put("duration", duration);
        cv.put("topic", lectureTitle);
        cv.put("completed", completed);
        cv.put("description", lectureDescription);
        cv.put("comment", teacherComments);
        cv.put("absent_comment", absentComments);
        cv.put("date", date);
        cv.put("is_new_date", isNewDate.toString());

        return cv;
    }

    public DailyActivityItem(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        batchCode = cursor.getString(cursor.getColumnIndex("batch_code"));
        stuUserCode = cursor.getString(cursor.getColumnIndex("stu_user_code"));
        subjectName = cursor.getString(cursor.getColumnIndex("subject_name"));
        // Boolean.valueOf gives true only for "true", ignoring case, so null or any other stored
        // text becomes false; the same holds for is_new_date.
        isPresent = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("present")));
        teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
        timing = cursor.getString(cursor.getColumnIndex("timing"));
        duration = cursor.getString(cursor.getColumnIndex("duration"));
        lectureTitle = cursor.getString(cursor.getColumnIndex("topic"));
        completed = cursor.getString(cursor.getColumnIndex("completed"));
        lectureDescription = cursor.getString(cursor.getColumnIndex("description"));
        teacherComments = cursor.getString(cursor.getColumnIndex("comment"));
        absentComments = cursor.getString(cursor.getColumnIndex("absent_comment"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        isNewDate = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_new_date")));
    }

    /**
     * The field order differs from the declarations, with stuUserCode before batchCode and
     * isNewDate before date. It must stay in step with writeToParcel, or the string values land in
     * the wrong fields.
     */
    public DailyActivityItem(Parcel in) {
        code = in.readString();
        stuUserCode = in.readString();
        batchCode = in.readString();
        subjectName = in.readString();
        isPresent = Boolean.valueOf(in.readString());
        teacherName = in.readString();
        timing = in.readString();
        duration = in.readString();
        lectureTitle = in.readString();
        completed = in.readString();
        lectureDescription = in.readString();
        teacherComments = in.readString();
        absentComments = in.readString();
        isNewDate = Boolean.valueOf(in.readString());
        date = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(stuUserCode);
        dest.writeString(batchCode);
        dest.writeString(subjectName);
        // Throws if isPresent or isNewDate is null, so both must be set before the item is
        // parcelled.
        dest.writeString(isPresent.toString());
        dest.writeString(teacherName);
        dest.writeString(timing);
        dest.writeString(duration);
        dest.writeString(lectureTitle);
        dest.writeString(completed);
        dest.writeString(lectureDescription);
        dest.writeString(teacherComments);
        dest.writeString(absentComments);
        dest.writeString(isNewDate.toString());
        dest.writeString(date);
    }

    public static final Creator<DailyActivityItem> CREATOR = new Creator<DailyActivityItem>() {
        @Override
        public DailyActivityItem createFromParcel(Parcel in) {
            return new DailyActivityItem(in);
        }

        @Override
        public DailyActivityItem[] newArray(int size) {
            return new DailyActivityItem[size];
        }
    };

}
