/*
 * Shows one student's final result for an exam: summary text fields, a table with one row per
 * subject and a pie chart of subject percentages. All three are built from one
 * StudentFinalResultCO looked up by the "CODE" argument. The buttons open either the whole exam's
 * result or a subject result, with a picker dialog when the exam has more than one subject.
 * Sharing writes the chart bitmap to a temporary image and sends it with a message made from the
 * student's name and marks, read from a student JSON captured during initialisation.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.StudentFinalResultCO;
import in.co.minedor.pa24.co.StudentSubjectResultCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

public class StuExamPerformance extends AbstractFragment {

    private String TAG = StuExamPerformance.class.getSimpleName();
    /**
     * The result record loaded in initializeUIValues; every populate, click and share method reads
     * it.
     */
    private StudentFinalResultCO studentFinalResultCO;
    private PieChart pieChart;
    /**
     * stuJson holds the student's map serialised to JSON so processShare can later read the
     * student's name from it.
     */
    private String orgCode,stuJson;

    @Override
    protected int getViewResource() {
        return R.layout.f_stu_exam_performance;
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
        orgCode = getArguments().getString("ORG_ID");
        // The record is found by the "CODE" argument, which StuExamFinalResultList sets from a
        // list item id or a freshly saved record's code.
        studentFinalResultCO = StudentFinalResultCO.getStudentFinalResultCOByCode(getArguments().getString("CODE"));
        // The student's entry is found in the organisation's student list by the record's
        // stuUserCode and stored as a JSON string for sharing.
        stuJson = AppController.gson.toJson(AppUtilities.getStudentMapFromStuList(orgCode,studentFinalResultCO.stuUserCode));

        view.findViewById(R.id.button_seperf_exam_result).setOnClickListener(this);
        view.findViewById(R.id.button_seperf_subject_result).setOnClickListener(this);
        // pieChart must be assigned before setPieChartData, which writes into it, and before
        // processShare, which takes its bitmap.
        pieChart = (PieChart) view.findViewById(R.id.chart_seperf_sub_perf);

        setPieChartData();

        populateSubResultTable((TableLayout) view.findViewById(R.id.tableLayout_seperf_exam_sub_result));

        populateExamResult(view);

    }

    /**
     * This screen sends no requests, so there is nothing to handle here.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    private void populateExamResult(View view) {
        ((TextView) view.findViewById(R.id.seperf_tv_exam_name))
                .setText(studentFinalResultCO.getExamResultInstance().getExamName());
        ((TextView) view.findViewById(R.id.seperf_tv_exam_code))
                .setText("[ "+studentFinalResultCO.examInstId+" ]");
        ((TextView) view.findViewById(R.id.textview_seperf_total_marks))
                .setText("Total Marks : " + studentFinalResultCO.totalMarks);
        ((TextView) view.findViewById(R.id.textview_seperf_passing_marks))
                .setText("Passing Marks : " + studentFinalResultCO.passingMarks);
        ((TextView) view.findViewById(R.id.textview_seperf_obtained_marks))
                .setText("Obtained Marks : " + studentFinalResultCO.obtainedMarks);
        ((TextView) view.findViewById(R.id.textview_seperf_percentage))
                .setText("Percentage : " + studentFinalResultCO.percentage + " %");
        ((TextView) view.findViewById(R.id.textview_seperf_grade))
                .setText("Grade : " + studentFinalResultCO.stuGrade);
        ((TextView) view.findViewById(R.id.textview_seperf_rank))
                .setText("Rank : " + studentFinalResultCO.stuRank);
        ((TextView) view.findViewById(R.id.textview_seperf_result))
                .setText("Result : " + studentFinalResultCO.examResult);
    }

    /**
     * Adds one row per subject with eight bold cells, in this order: subject name, total, passing,
     * obtained, percentage, grade, rank, result.
     */
    private void populateSubResultTable(TableLayout subResultTable) {
        for(StudentSubjectResultCO studentSubjectResultCO : studentFinalResultCO.getStuSubResultList()) {
            TableRow tableRow = new TableRow(getActivity());
            setAndAddData(tableRow,studentSubjectResultCO.getExamSubjectResultCO().subjectName);
            setAndAddData(tableRow,studentSubjectResultCO.totalMarks);
            setAndAddData(tableRow,studentSubjectResultCO.passingMarks);
            setAndAddData(tableRow,studentSubjectResultCO.obtainedMarks);
            setAndAddData(tableRow,studentSubjectResultCO.percentage);
            setAndAddData(tableRow,studentSubjectResultCO.stuGrade);
            setAndAddData(tableRow,studentSubjectResultCO.stuRank);
            setAndAddData(tableRow,studentSubjectResultCO.examResult);
            subResultTable.addView(tableRow);
        }
    }

    /**
     * Creates a single bold table cell; the value passes through Utilities.getNotNullValue before
     * display.
     */
    private void setAndAddData(TableRow tableRow, String value) {
        TextView columnData = new TextView(getActivity());
        columnData.setText(Utilities.getNotNullValue(value));
        columnData.setTypeface(Typeface.DEFAULT_BOLD);
        tableRow.addView(columnData);
    }

    /**
     * Builds one pie slice per subject, keeping xLabels parallel to yValues so label i names slice
     * i.
     */
    private void setPieChartData() {
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String> xLabels = new ArrayList<String>();
        // The list getter is called on every pass and again inside the loop; the loop index also
        // becomes the Entry x index.
        for(int i=0;i<studentFinalResultCO.getStuSubResultList().size();i++) {
            StudentSubjectResultCO studentSubjectResultCO = studentFinalResultCO.getStuSubResultList().get(i);
            String percentage = studentSubjectResultCO.percentage;
            // A null or blank percentage becomes a 0 slice; anything else is parsed with
            // Float.valueOf, so "72.5" gives 72.5f and non-numeric text throws
            // NumberFormatException.
            yValues.add(new Entry((percentage == null || percentage.trim().isEmpty()) ? 0f : Float.valueOf(percentage),i));
            xLabels.add(studentSubjectResultCO.getExamSubjectResultCO().subjectName);
        }
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setColors(getColorListForCharts());
        // This MPAndroidChart constructor pairs the label list with the data set's entries by
        // index.
        PieData pieData = new PieData(xLabels, pieDataSet);
        pieChart.setData(pieData);
        pieChart.setDescription("Subject wise Overall Performance Description.");
        pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setNoDataTextDescription("Nothing to show.");
        pieChart.setDescriptionTextSize(50);
        // invalidate makes the chart redraw with the new data.
        pieChart.invalidate();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_seperf_exam_result:
                Bundle bundle = new Bundle();
                // The exam result screen is keyed by the exam instance id, not by this student's
                // record code.
                bundle.putString("CODE",studentFinalResultCO.examInstId);
                loadFragment(new ExamResult(),ExamResult.class.getName(),bundle);
                break;
            case R.id.button_seperf_subject_result:
                // With more than one subject a picker dialog opens; otherwise the first subject's
                // result opens directly.
                if(studentFinalResultCO.getStuSubResultList().size() > 1) {
                    ArrayList<SimpleListItem> subjectList = StudentSubjectResultCO.convertToSimpleItemList(studentFinalResultCO.getStuSubResultList());
                    bundle = new Bundle();
                    // The subjects are converted to SimpleListItem so AppListDialog can show them
                    // and return the chosen item's id.
                    bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", subjectList);
                    bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_EXAM_SUBJECT_LIST);
                    bundle.putString("DIALOG_TITLE", "Select Subject");
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    AppListDialog orgListDialog = new AppListDialog();
                    orgListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                        @Override
                        public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog appListDialog) {
                            // The chosen item's id is used to look up the StudentSubjectResultCO,
                            // and the dialog is dismissed after the subject screen is loaded.
                            loadExamSubjectResult(StudentSubjectResultCO.getStudentSubjectResultCOByCode(item.id));
                            appListDialog.dismiss();
                        }
                    });
                    orgListDialog.setArguments(bundle);
                    orgListDialog.show(fragmentManager, "SUBJECT_LIST");
                } else {
                    loadExamSubjectResult((StudentSubjectResultCO)studentFinalResultCO.getStuSubResultList().get(0));
                }
                break;
            default:
                break;
        }
    }

    private void loadExamSubjectResult(StudentSubjectResultCO studentSubjectResultCO) {
        Bundle bundle = new Bundle();
        // ExamSubjectResult is keyed by the exam subject result's code, reached through the
        // student's subject record.
        bundle.putString("CODE", studentSubjectResultCO.getExamSubjectResultCO().code);
        loadFragment(new ExamSubjectResult(), ExamSubjectResult.class.getName(), bundle);
    }

    @Override
    protected boolean isSharable() {
        // Returning true marks this screen as shareable, so processShare can be invoked.
        return true;
    }

    @Override
    protected void processShare() {
        // The student JSON saved at initialisation is parsed back into a map to read "stuName".
        LinkedTreeMap stuMap = AppController.gson.fromJson(stuJson,LinkedTreeMap.class);
        // Positional arguments for the share message in this order: student name, exam name,
        // obtained marks, percentage, rank.
        Object[] descArgs = new Object[]{stuMap.get("stuName"),
                studentFinalResultCO.getExamResultInstance().examName,
                studentFinalResultCO.obtainedMarks,
                studentFinalResultCO.percentage,
                studentFinalResultCO.stuRank};
        String descMsg = AppUtilities.getMessage(R.string.stu_perf_share_msg_description,descArgs);
        // The current chart bitmap is written to a temporary file, and the returned path is parsed
        // into the Uri that is shared with the text.
        String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(),pieChart.getChartBitmap());
        shareImageWithTextOnWhatsApp(Uri.parse(imagePath), "I am using Sample Community Android App :-) ...",descMsg);
    }
}
