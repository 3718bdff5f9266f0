package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * StudentSubjectResultCO instance represents result of a student in single subject of an exam.
 */
public class StudentSubjectResultCO {
    /**
     * Unique id of this object.
     */
    public String code;
    /**
     * Exam Final Result Instance Code
     */
    public String examInstId;
    /**
     * Exam Subject Result code... It represent the Exam that was held for a particular Subject of attached Exam Code
     */
    public String examSubCode;
    /**
     * Student Code who is relevant to this object
     */
    public String stuCode;
    /**
     * Subject code who is relevant to this object
     */
    public String subjectCode;
    /**
     * Total marks of the exam
     */
    public String totalMarks;
    /**
     * Student's Marks to qualify the exam
     */
    public String passingMarks;
    /**
     * Student total scored marks
     */
    public String obtainedMarks;
    /**
     * This is percentage covered by Student
     */
    public String percentage;
    /**
     * Number of presence in this exam by this student
     */
    public String stuPresence;
    /**
     * Grade of student in this exam
     */
    public String stuGrade;
    /**
     * Rank of student in this exam
     */
    public String stuRank;
    /**
     * Result of student in this exam
     */
    public String examResult;

    /**
     * Lookup by this row's own code, not by exam or student.
     */
    public static StudentSubjectResultCO getStudentSubjectResultCOByCode(String code) {
        return AppDbUtilities.getStudentSubjectResultCOByCode(code);
    }

    /**
     * The exam subject row for examSubCode must exist, since its subjectName is read without a
     * null check. The footer is always empty.
     */
    public SimpleListItem getSimpleListItem() {
        return new
                SimpleListItem(code,
                getExamSubjectResultCO().subjectName,
                "%: " + percentage + ", Rank: " + stuRank + ", Result: " + examResult,
                Integer.toString(R.drawable.ic_subject),
                "");
    }

    /**
     * A null or empty input gives an empty list, never null.
     */
    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<StudentSubjectResultCO> studentSubjectResultCOList) {
        ArrayList<SimpleListItem> simpleItemStudentBatchCOList = new ArrayList<>();
        if (!AppValidate.isEmpty(studentSubjectResultCOList)) {
            for (StudentSubjectResultCO studentSubjectResultCO : studentSubjectResultCOList) {
                simpleItemStudentBatchCOList.add(studentSubjectResultCO.getSimpleListItem());
            }
        }
        return simpleItemStudentBatchCOList;
    }

    /**
     * This table uses exam_inst_code and stu_code, unlike exam_inst_id and stu_id in the final
     * result table. The names must match getContentValue().
     */
    public StudentSubjectResultCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        examInstId = cursor.getString(cursor.getColumnIndex("exam_inst_code"));
        examSubCode = cursor.getString(cursor.getColumnIndex("exam_sub_code"));
        stuCode = cursor.getString(cursor.getColumnIndex("stu_code"));
        subjectCode = cursor.getString(cursor.getColumnIndex("sub_code"));
        totalMarks = cursor.getString(cursor.getColumnIndex("total_marks"));
        passingMarks = cursor.getString(cursor.getColumnIndex("passing_marks"));
        obtainedMarks = cursor.getString(cursor.getColumnIndex("obtained_marks"));
        percentage = cursor.getString(cursor.getColumnIndex("percentage"));
        stuPresence = cursor.getString(cursor.getColumnIndex("presence"));
        stuGrade = cursor.getString(cursor.getColumnIndex("grade"));
        stuRank = cursor.getString(cursor.getColumnIndex("rank"));
        examResult = cursor.getString(cursor.getColumnIndex("result"));
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", this.code);
        cv.put("exam_inst_code", this.examInstId);
        cv.put("exam_sub_code", this.examSubCode);
        cv.put("stu_code", this.stuCode);
        cv.put("sub_code", this.subjectCode);
        cv.put("total_marks", this.totalMarks);
        cv.put("passing_marks", this.passingMarks);
        cv.put("obtained_marks", this.obtainedMarks);
        cv.put("percentage", this.percentage);
        cv.put("presence", this.stuPresence);
        cv.put("grade", this.stuGrade);
        cv.put("rank", this.stuRank);
        cv.put("result", this.examResult);
        return cv;
    }

    /**
     * Writes only this row. The linked ExamSubjectResultCO is not saved.
     */
    public void saveInDB() {
        AppDbUtilities.saveStudentSubjectResultCO(getContentValue());
    }

    /**
     * Deletes by code alone. Other rows for the same exam and student remain.
     */
    public void removeFromDB() {
        AppDbUtilities.deleteStudentSubjectResultCO(code);
    }

    public ExamSubjectResultCO examSubjectResultCO;

    /**
     * Loaded once and cached. A later change to examSubCode does not reload it.
     */
    public ExamSubjectResultCO getExamSubjectResultCO() {
        if (examSubjectResultCO == null) {
            examSubjectResultCO = ExamSubjectResultCO.getExamSubjectResultCOByCode(examSubCode);
        }
        return examSubjectResultCO;
    }
}
