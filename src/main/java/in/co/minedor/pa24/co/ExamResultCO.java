/*
 * Holds one exam's overall result as plain strings and copies it to and from a database row.
 * getContentValue and the Cursor constructor use the same column names, so a row that is saved can
 * be read back into the same fields. saveInDB first stores any attached per-subject results, then
 * stores this row. Lookup by code and delete by code are handed to AppDbUtilities.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.List;

public class ExamResultCO {

    /**
     * Row key. removeFromDB deletes by this value.
     */
    public String code;
    public String examCode;
    public String orgCode;
    public String examName;
    public String courseCode;
    public String batchCode;
    public String batchName;
    public String startDate;
    public String totalStudents;
    public String totalPresentStu;
    public String avgResult;
    public String avgScore;
    /**
     * The ten band fields map one-to-one to the stu_bet_* columns, from 90_100 down to 00_10. Like
     * the other counts and averages, they are kept as the strings that are stored, with no
     * parsing.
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
    /**
     * Not written by getContentValue and not read by the Cursor constructor, so it does not pass
     * through the database.
     */
    public String status;

    /**
     * Child subject results. These are not part of this row, and only saveInDB uses them.
     */
    public List<ExamSubjectResultCO> examSubResList;

    public static ExamResultCO getExamResultCOByCode(String code){
        return AppDbUtilities.getExamResultCOByCode(code);
    }

    public String getExamName(){
        // startDate must hold a number that Long.valueOf can parse. A null or non-numeric value
        // throws NumberFormatException before any text is built. The result has the form "name [
        // formatted date ]".
        return examName + " [ " + Utilities.getDateString(Long.valueOf(startDate)) + " ]";
    }

    public ContentValues getContentValue() {
        // Column names here must stay in step with the Cursor constructor. A renamed key on one
        // side leaves that field null after a round trip.
        ContentValues cv = new ContentValues();
        cv.put("code",code);
        cv.put("exam_name",examName);
        cv.put("exam_code",examCode);
        cv.put("org_code",orgCode);
        cv.put("course_code",courseCode);
        cv.put("batch_code",batchCode);
        cv.put("batch_name",batchName);
        cv.put("start_date",startDate);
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
     * Reads the row the cursor currently points at. The caller must move the cursor onto a row
     * first, and the query must return every column named below, or getColumnIndex gives -1.
     */
    public ExamResultCO(Cursor cursor){
        code = cursor.getString(cursor.getColumnIndex("code"));
        examCode = cursor.getString(cursor.getColumnIndex("exam_code"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        examName = cursor.getString(cursor.getColumnIndex("exam_name"));
        courseCode = cursor.getString(cursor.getColumnIndex("course_code"));
        batchCode = cursor.getString(cursor.getColumnIndex("batch_code"));
        batchName = cursor.getString(cursor.getColumnIndex("batch_name"));
        startDate = cursor.getString(cursor.getColumnIndex("start_date"));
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
        // Subject results are saved before the parent row. A null or empty list, as judged by
        // AppValidate.isNotEmpty, skips this step.
        if(AppValidate.isNotEmpty(examSubResList)){
            for (ExamSubjectResultCO examSubjectResultCO : examSubResList) {
                examSubjectResultCO.saveInDB();
            }
        }
        AppDbUtilities.saveExamResultCO(getContentValue());
    }
    public void removeFromDB(){
        // Removes only this row by code. Attached subject results are left in place.
        AppDbUtilities.deleteExamResultCO(this.code);
    }
}
