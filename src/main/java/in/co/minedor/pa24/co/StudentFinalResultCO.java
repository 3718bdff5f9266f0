/*
 * Represents one student's overall result in an exam and moves it between a database table, list
 * rows and a notification intent. The Cursor constructor and getContentValue use the same column
 * names, so a saved row reads back into the same fields. The exam result and subject results are
 * loaded lazily through AppDbUtilities and cached in public fields. saveInDB writes the exam
 * first, then subject rows, then course performance, and its own row last.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * StudentFinalResultCO instance represents result of a student in an exam.
 */
public class StudentFinalResultCO {
    /**
     * Unique id of this object
     */
    public String code;
    /**
     * Exam Final Result Instance Code
     */
    public String examInstId;
    /**
     * Student Code
     */
    public String stuCode;
    /**
     * Course Roll Number of Student being used in this Exam
     */
    public String rollNumber;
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
     * Stored in the stu_user_code column and used by saveInDB to find the student in the cached
     * student list.
     */
    public String stuUserCode;

    /**
     * Not part of the table row; saveInDB stores it in preferences only when it is non-null.
     */
    public StuCoursePerformanceCO stuCoursePerformanceCO;

    public static StudentFinalResultCO getStudentFinalResultCOByCode(String code) {
        return AppDbUtilities.getStudentFinalResultCOByCode(code);
    }

    public Intent getResultIntent() {
        Intent resultIntent;

        resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_STUDENT_EXAM_RESULT);
        resultIntent.putExtra("CODE", code);
        return resultIntent;
    }

    public SimpleListItem getSimpleListItem() {
        // Title is the exam name plus its start date, which must be a numeric string for
        // Long.valueOf; the icon is the drawable id as decimal text. Only the first of the three
        // getExamResultInstance calls can query the database.
        return new
                SimpleListItem(code,
                getExamResultInstance().examName + "  [ Date: " + Utilities.getDateString(Long.valueOf(getExamResultInstance().startDate)) + " ]",
                "Batch: " + getExamResultInstance().batchName + ", Percentage: " + percentage + ", Rank: " + stuRank,
                Integer.toString(R.drawable.ic_custom_exam),
                "Exam Code : " + examInstId);
    }

    /**
     * Keeps the input order; gives a new empty list when AppValidate reports the input empty.
     */
    public static ArrayList<SimpleListItem> convertToSimpleItemList(List<StudentFinalResultCO> studentFinalResultCOList) {
        ArrayList<SimpleListItem> simpleItemStudentBatchCOList = new ArrayList<>();
        if (!AppValidate.isEmpty(studentFinalResultCOList)) {
            for (StudentFinalResultCO studentBatchCO : studentFinalResultCOList) {
                simpleItemStudentBatchCOList.add(studentBatchCO.getSimpleListItem());
            }
        }
        return simpleItemStudentBatchCOList;
    }

    /**
     * Reads the row at the cursor's current position; the related objects stay null until their
     * getters load them.
     */
    public StudentFinalResultCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        examInstId = cursor.getString(cursor.getColumnIndex("exam_inst_id"));
        stuCode = cursor.getString(cursor.getColumnIndex("stu_id"));
        stuUserCode = cursor.getString(cursor.getColumnIndex("stu_user_code"));
        rollNumber = cursor.getString(cursor.getColumnIndex("roll_no"));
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
        cv.put("exam_inst_id", this.examInstId);
        cv.put("stu_id", this.stuCode);
        cv.put("stu_user_code", this.stuUserCode);
        cv.put("roll_no", this.rollNumber);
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
     * If set before saveInDB it is saved too; otherwise getExamResultInstance fills it by
     * examInstId.
     */
    public ExamResultCO examResultInstance;

    public void saveInDB() {
        if (examResultInstance != null) {
            examResultInstance.saveInDB();
        }

        // Subject rows are replaced only when a new list is present: old rows for this exam and
        // student are deleted first so stale subjects do not remain. An empty list leaves the
        // stored rows untouched.
        if (AppValidate.isNotEmpty(stuSubResultList)) {
            ArrayList<StudentSubjectResultCO> oldStuSubjectResultCOList = AppDbUtilities.getStudentSubjectResultCOListByExamNStuCode(examInstId, stuCode);

            for (StudentSubjectResultCO studentSubjectResultCO : oldStuSubjectResultCOList) {
                studentSubjectResultCO.removeFromDB();
            }

            for (StudentSubjectResultCO studentSubjectResultCO : stuSubResultList) {
                studentSubjectResultCO.saveInDB();
            }
        }

        if(stuCoursePerformanceCO != null) {
            stuCoursePerformanceCO.saveInDB(getExamResultInstance().orgCode, stuUserCode);
        }

        AppDbUtilities.saveStudentFinalResultCO(getContentValue());
    }

    public void removeFromDB() {
        // Deletes only this row; the subject results and the exam record stay.
        AppDbUtilities.deleteStudentFinalResultCO(code);
    }

    public ExamResultCO getExamResultInstance() {
        if (examResultInstance == null) {
            examResultInstance = ExamResultCO.getExamResultCOByCode(examInstId);
        }
        return examResultInstance;
    }

    public List<StudentSubjectResultCO> stuSubResultList;

    public List<StudentSubjectResultCO> getStuSubResultList() {
        // Reloads whenever the cache is empty, so a student with no subject rows queries on every
        // call.
        if (AppValidate.isEmpty(stuSubResultList)) {
            stuSubResultList = AppDbUtilities.getStudentSubjectResultCOListByExamNStuCode(examInstId, stuCode);
        }
        return stuSubResultList;
    }
}
