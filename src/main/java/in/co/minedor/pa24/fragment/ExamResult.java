/*
 * Reads one exam's batch result from the local store, using the code passed in the arguments, and
 * fills the text views and a pie chart in initializeUIValues. The static setBandPieChartData turns
 * ten band counts into chart slices. ExamSubjectResult also calls it, with BAND_LABELS deciding
 * the order of the counts. The fragment makes no network calls. Its only click, on the feedback
 * button, opens Feedback for this exam and its organisation.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ExamResultCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

/**
 * Batch-wide result of one exam, looked up by the "CODE" argument (the exam instance code) in the
 * local DB, where it was stored with the student's final result. Shows the totals, the averages and
 * a pie chart of how many students fall in each 10 % band.
 */
public class ExamResult extends AbstractFragment {

    private String TAG = ExamResult.class.getSimpleName();
    /**
     * Loaded in initializeUIValues and kept for onViewClick, which needs its code and orgCode for
     * the feedback bundle.
     */
    private ExamResultCO examResultCO;

    /**
     * Band labels, in the order of the band values handed to setBandPieChartData.
     */
    static final String[] BAND_LABELS = new String[]{"90-100", "80-90", "70-80", "60-70", "50-60",
            "40-50", "30-40", "20-30", "10-20", "0-10"};

    @Override
    protected int getViewResource() {
        return R.layout.f_exam_result;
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
        // The fragment must be created with a "CODE" argument.
        examResultCO = ExamResultCO.getExamResultCOByCode(getArguments().getString("CODE"));

        ((TextView) view.findViewById(R.id.er_tv_exam_name)).setText(examResultCO.getExamName());
        ((TextView) view.findViewById(R.id.er_tv_batch_name)).setText("Batch : " + Utilities.getNotNullValue(examResultCO.batchName));
        ((TextView) view.findViewById(R.id.er_tv_total_students)).setText("Total Students : " + Utilities.getNotNullValue(examResultCO.totalStudents));
        ((TextView) view.findViewById(R.id.er_tv_present_students)).setText("Present Students : " + Utilities.getNotNullValue(examResultCO.totalPresentStu));
        ((TextView) view.findViewById(R.id.er_tv_avg_result)).setText(IConstants.REPORT_EXAM_AVG_RESULT_LABEL + " : " + Utilities.getNotNullValue(examResultCO.avgResult));
        ((TextView) view.findViewById(R.id.er_tv_avg_score)).setText(IConstants.REPORT_EXAM_AVG_SCORE_LABEL + " : " + Utilities.getNotNullValue(examResultCO.avgScore));

        // The band values are listed from 90-100 down to 0-10, in the same order as BAND_LABELS;
        // both arrays must keep that order.
        setBandPieChartData((PieChart) view.findViewById(R.id.er_chart_result_bands), getColorListForCharts(), new String[]{
                examResultCO.bet90_100, examResultCO.bet80_90, examResultCO.bet70_80, examResultCO.bet60_70, examResultCO.bet50_60,
                examResultCO.bet40_50, examResultCO.bet30_40, examResultCO.bet20_30, examResultCO.bet10_20, examResultCO.bet00_10});

        view.findViewById(R.id.er_button_feedback).setOnClickListener(this);
    }

    /**
     * One slice per band that holds students; bands that are empty or zero are left out, and the
     * labels stay paired with their slices. Shared with ExamSubjectResult.
     */
    static void setBandPieChartData(PieChart pieChart, int[] colors, String[] bandValues) {
        // Each entry's x index is xLabels.size() at the moment it is added, so slices and labels
        // stay paired even when bands are skipped. Example: only 80-90 = "5" and 50-60 = "3" give
        // entries (5, 0) and (3, 1) with labels ["80-90", "50-60"].
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String> xLabels = new ArrayList<String>();
        for (int i = 0; i < bandValues.length; i++) {
            // Because of short-circuiting, Float.valueOf only parses values that passed
            // isNotEmpty. A non-numeric value still throws NumberFormatException, and bandValues
            // must not be longer than BAND_LABELS.
            if (AppValidate.isNotEmpty(bandValues[i]) && Float.valueOf(bandValues[i]) > 0) {
                yValues.add(new Entry(Float.valueOf(bandValues[i]), xLabels.size()));
                xLabels.add(BAND_LABELS[i]);
            }
        }
        // The data set label is empty, so only the band labels name the slices.
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(xLabels, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Students by result range (%).");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50);
        // Redraws the chart with the data just set.
        pieChart.invalidate();
    }

    /**
     * Nothing is requested from the network here, so there is no response to handle.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.er_button_feedback:
                // Feedback is tied to this exam's code; the organisation code is added separately
                // under ORG_ID.
                Bundle bundle = AppUtilities.getFeedbackBundle(IConstants.FEEDBACK_FOR_EXAM, examResultCO.code, null, null);
                bundle.putString("ORG_ID", examResultCO.orgCode);
                loadFragment(new Feedback(), Feedback.class.getName(), bundle);
                break;
            default:
                break;
        }
    }
}
