/*
 * Shows one exam subject's batch result, read from the local store with the "CODE" argument, which
 * must be present. All values are set once in initializeUIValues, with Utilities.getNotNullValue
 * wrapped around each optional field. The pie chart reuses ExamResult.setBandPieChartData. The
 * fragment sends no requests and registers no click listeners, so both callbacks are empty.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ExamSubjectResultCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

/**
 * Batch-wide result of one subject of an exam, looked up by the "CODE" argument (the exam subject
 * code) in the local DB. Shows the paper details, the totals, the averages and the same band pie
 * chart as ExamResult.
 */
public class ExamSubjectResult extends AbstractFragment {

    private String TAG = ExamSubjectResult.class.getSimpleName();
    /**
     * Read once in initializeUIValues; no other method uses it.
     */
    private ExamSubjectResultCO examSubjectResultCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_exam_subject_result;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        examSubjectResultCO = ExamSubjectResultCO.getExamSubjectResultCOByCode(getArguments().getString("CODE"));

        ((TextView) view.findViewById(R.id.esr_tv_subject_name)).setText(examSubjectResultCO.subjectName);
        ((TextView) view.findViewById(R.id.esr_tv_exam_time)).setText("Exam Time : " + Utilities.getNotNullValue(examSubjectResultCO.examTime)
                + ", Duration : " + Utilities.getNotNullValue(examSubjectResultCO.examDuration));
        ((TextView) view.findViewById(R.id.esr_tv_venue)).setText("Venue : " + Utilities.getNotNullValue(examSubjectResultCO.venue));
        ((TextView) view.findViewById(R.id.esr_tv_marks)).setText("Total Marks : " + Utilities.getNotNullValue(examSubjectResultCO.totalMarks)
                + ", Passing Marks : " + Utilities.getNotNullValue(examSubjectResultCO.passingMarks));
        ((TextView) view.findViewById(R.id.esr_tv_students)).setText("Total Students : " + Utilities.getNotNullValue(examSubjectResultCO.totalStudents)
                + ", Present Students : " + Utilities.getNotNullValue(examSubjectResultCO.totalPresentStu));
        ((TextView) view.findViewById(R.id.esr_tv_avg_result)).setText(IConstants.REPORT_EXAM_AVG_RESULT_LABEL + " : " + Utilities.getNotNullValue(examSubjectResultCO.avgResult));
        ((TextView) view.findViewById(R.id.esr_tv_avg_score)).setText(IConstants.REPORT_EXAM_AVG_SCORE_LABEL + " : " + Utilities.getNotNullValue(examSubjectResultCO.avgScore));

        // The values must follow ExamResult.BAND_LABELS, from 90-100 down to 0-10, or slices would
        // carry the wrong labels. Empty and zero bands are dropped by the helper.
        ExamResult.setBandPieChartData((PieChart) view.findViewById(R.id.esr_chart_result_bands), getColorListForCharts(), new String[]{
                examSubjectResultCO.bet90_100, examSubjectResultCO.bet80_90, examSubjectResultCO.bet70_80, examSubjectResultCO.bet60_70,
                examSubjectResultCO.bet50_60, examSubjectResultCO.bet40_50, examSubjectResultCO.bet30_40, examSubjectResultCO.bet20_30,
                examSubjectResultCO.bet10_20, examSubjectResultCO.bet00_10});
    }

    /**
     * No request is sent, so this callback has nothing to handle.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    /**
     * No view in this fragment registers a click listener.
     */
    @Override
    protected void onViewClick(View view) {

    }
}
