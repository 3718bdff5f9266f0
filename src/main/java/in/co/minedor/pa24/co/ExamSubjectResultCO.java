/*
 * Holds one subject's result within an exam instance as plain strings and maps it to a database
 * row. getContentValue and the Cursor constructor share the same column names, so a stored row
 * reads back into the same fields. saveInDB and removeFromDB affect only this row, keyed by code,
 * through AppDbUtilities.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

public class ExamSubjectResultCO  {

    /**
     * Row key used by removeFromDB.
     */
    public String code;
    /**
     * Stored in the exam_inst_code column and links this subject row to an exam instance.
     */
    public String examInstCode;
    public String subjectCode;
    public String subjectName;
    public String examTime;
    /**
     * Stored under the column name exam_venue, not venue.
     */
    public String venue;
    public String totalMarks;
    public String passingMarks;
    public String examDuration;
    public String totalStudents;
    public String totalPresentStu;
    public String avgResult;
    public String avgScore;
    /**
     * The ten band fields map one-to-one to the stu_bet_* columns, kept as stored strings. They
     * mirror the band fields of ExamResultCO.
     */
    public String bet90_100;
    public String bet80_90;
    public String bet70_80;
    public String bet60_70;
    public String bet50_60;
    public String bet40_50;
    public String bet30_40;
    public String bet20_30;
    public String bet10_20;
    public String bet00_10;

    public static ExamSubjectResultCO getExamSubjectResultCOByCode(String code){
        return AppDbUtilities.getExamSubjectResultCOByCode(code);
    }

    public ContentValues getContentValue() {
        // Each key must match the name the Cursor constructor reads. A mismatch silently leaves
        // that field null when read back.
        ContentValues cv = new ContentValues();
        cv.put("code",code);
        cv.put("sub_code",subjectCode);
        cv.put("exam_inst_code",examInstCode);
        cv.put("sub_name",subjectName);
        cv.put("exam_time",examTime);
        cv.put("exam_venue",venue);
        cv.put("total_marks",totalMarks);
        cv.put("passing_marks",passingMarks);
        cv.put("exam_duration",examDuration);
        cv.put("total_stu",totalStudents);
        cv.put("total_present_stu",totalPresentStu);
        cv.put("avg_result",avgResult);
        cv.put("avg_score",avgScore);
        cv.put("stu_bet_90_100",bet90_100);
        cv.put("stu_bet_80_90",bet80_90);
        cv.put("stu_bet_70_80",bet70_80);
        cv.put("stu_bet_60_70",bet60_70);
        cv.put("stu_bet_50_60",bet50_60);
        cv.put("stu_bet_40_50",bet40_50);
        cv.put("stu_bet_30_40",bet30_40);
        cv.put("stu_bet_20_30",bet20_30);
        cv.put("stu_bet_10_20",bet10_20);
        cv.put("stu_bet_00_10",bet00_10);
        return cv;
    }

    /**
     * The cursor must already sit on a row whose query includes every column below. A missing
     * column makes getColumnIndex return -1.
     */
    public ExamSubjectResultCO(Cursor cursor){
        code = cursor.getString(cursor.getColumnIndex("code"));
        subjectCode = cursor.getString(cursor.getColumnIndex("sub_code"));
        examInstCode = cursor.getString(cursor.getColumnIndex("exam_inst_code"));
        subjectName = cursor.getString(cursor.getColumnIndex("sub_name"));
        examTime = cursor.getString(cursor.getColumnIndex("exam_time"));
        venue = cursor.getString(cursor.getColumnIndex("exam_venue"));
        totalMarks = cursor.getString(cursor.getColumnIndex("total_marks"));
        passingMarks = cursor.getString(cursor.getColumnIndex("passing_marks"));
        examDuration = cursor.getString(cursor.getColumnIndex("exam_duration"));
        totalStudents = cursor.getString(cursor.getColumnIndex("total_stu"));
        totalPresentStu = cursor.getString(cursor.getColumnIndex("total_present_stu"));
        avgResult = cursor.getString(cursor.getColumnIndex("avg_result"));
        avgScore = cursor.getString(cursor.getColumnIndex("avg_score"));
        bet90_100 = cursor.getString(cursor.getColumnIndex("stu_bet_90_100"));
        bet80_90 = cursor.getString(cursor.getColumnIndex("stu_bet_80_90"));
        bet70_80 = cursor.getString(cursor.getColumnIndex("stu_bet_70_80"));
        bet60_70 = cursor.getString(cursor.getColumnIndex("stu_bet_60_70"));
        bet50_60 = cursor.getString(cursor.getColumnIndex("stu_bet_50_60"));
        bet40_50 = cursor.getString(cursor.getColumnIndex("stu_bet_40_50"));
        bet30_40 = cursor.getString(cursor.getColumnIndex("stu_bet_30_40"));
        bet20_30 = cursor.getString(cursor.getColumnIndex("stu_bet_20_30"));
        bet10_20 = cursor.getString(cursor.getColumnIndex("stu_bet_10_20"));
        bet00_10 = cursor.getString(cursor.getColumnIndex("stu_bet_00_10"));
    }

    public void saveInDB(){
        // Writes only this subject's row. ExamResultCO.saveInDB calls this for each entry of its
        // list.
        AppDbUtilities.saveExamSubjectResultCO(getContentValue());
    }
    public void removeFromDB(){
        AppDbUtilities.deleteExamSubjectResultCO(this.code);
    }


}
