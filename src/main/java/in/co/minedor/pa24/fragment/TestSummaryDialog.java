/*
 * Shows a dialog summarising one online test attempt: timing, question counts and a three-slice
 * pie chart, all read from the OnlineTestCO passed in the fragment arguments under "ONLINE_TEST".
 * onCreateView reads that object first and then fills the text views and the chart from it, so the
 * arguments must be set before the dialog is shown. The subjects button opens an AppListDialog of
 * the exam's subjects. Picking one dismisses that list and opens a TestSubjectSummaryDialog for
 * the matching per-subject summary, while the cancel button simply closes this dialog.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ExamSubjectResultSummary;
import in.co.minedor.pa24.co.OnlineTestCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;

public class TestSummaryDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned only in onCreateView and then shared by the fill methods and both click paths.
     */
    private OnlineTestCO onlineTestCO;

    public TestSummaryDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.f_online_test_summary, container, false);
        // This must run before setUIData and setSummaryPieChartData, since both read this field.
        onlineTestCO = getArguments().getParcelable("ONLINE_TEST");
        getDialog().setTitle("Test Summary");

        setUIData(view);
        setSummaryPieChartData(view);

        view.findViewById(R.id.ots_button_subjects).setOnClickListener(this);
        view.findViewById(R.id.ots_button_cancel).setOnClickListener(this);
        return view;
    }

    /**
     * Time values are milliseconds from timeCounter, and elapsed time is derived as actualDuration
     * minus timeRemaining. For example, 3,600,000 total and 600,000 remaining gives 3,000,000
     * elapsed before Utilities formats it.
     */
    private void setUIData(View view) {
        ((TextView)view.findViewById(R.id.ots_tv_total_time_value)).setText(Utilities.getTimeFromMilliSeconds(onlineTestCO.timeCounter.actualDuration));
        ((TextView)view.findViewById(R.id.ots_tv_elapsed_time_value)).setText(Utilities.getTimeFromMilliSeconds(onlineTestCO.timeCounter.actualDuration - onlineTestCO.timeCounter.timeRemaining));
        ((TextView)view.findViewById(R.id.ots_tv_remaining_time_value)).setText(Utilities.getTimeFromMilliSeconds(onlineTestCO.timeCounter.timeRemaining));
        ((TextView)view.findViewById(R.id.ots_tv_total_value)).setText(onlineTestCO.totalQuestions.toString());
        ((TextView)view.findViewById(R.id.ots_tv_answered_value)).setText(onlineTestCO.questionsAnswered.toString());
        // The visited count includes answered questions, so subtracting leaves those opened
        // without an answer; 30 visited and 20 answered shows 10.
        int visitedButUnanswered = onlineTestCO.questionsVisited - onlineTestCO.questionsAnswered;
        ((TextView)view.findViewById(R.id.ots_tv_visited_value)).setText(Integer.toString(visitedButUnanswered));
        // This counts every unanswered question, visited or not, so 50 total and 20 answered shows
        // 30. The chart's Remaining slice instead subtracts visited questions.
        int totalRemaining = onlineTestCO.totalQuestions - onlineTestCO.questionsAnswered;
        ((TextView)view.findViewById(R.id.ots_tv_total_remaining_value)).setText(Integer.toString(totalRemaining));
    }

    /**
     * Builds three slices whose x-index matches the label at the same position in xVals: answered,
     * visited but unanswered, and never visited. With 50 total, 30 visited and 20 answered, the
     * slices are 20, 10 and 20, which sum to the total.
     */
    private void setSummaryPieChartData(View view) {
        PieChart mChart = (PieChart) view.findViewById(R.id.ots_piechart_exam_summary);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        yVals1.add(new Entry(new Float(onlineTestCO.questionsAnswered), 0));
        xVals.add("Answered");

        yVals1.add(new Entry(new Float(onlineTestCO.questionsVisited - onlineTestCO.questionsAnswered), 1));
        xVals.add("Attempted but Unanswered");

        yVals1.add(new Entry(new Float(onlineTestCO.totalQuestions - onlineTestCO.questionsVisited), 2));
        xVals.add("Remaining");

        // The empty label leaves the data set unnamed, and slice colours come from the shared
        // chart palette.
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setColors(AppUtilities.getColorListForCharts());
        PieData data = new PieData(xVals, dataSet);
        mChart.setData(data);
        mChart.setDescription("Test attempt summary.");
        mChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        mChart.setNoDataTextDescription("Nothing to show.");
        mChart.setDescriptionTextSize(40);

        // Forces a redraw so the data set above is drawn.
        mChart.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ots_button_subjects:
                // The chosen item's id is later matched against each summary's examSubjectId in
                // loadSubjectTestSummary.
                ArrayList<SimpleListItem> examSubjectList = AppUtilities.getSubjectListFromOnlineTest(onlineTestCO.exam.examSubjectList);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", examSubjectList);
                bundle.putInt("CLICKED_FOR", 0);
                bundle.putString("DIALOG_TITLE", "Select Subject");
                FragmentManager fm =  getActivity().getSupportFragmentManager();
                AppListDialog subjectListDialog = new AppListDialog();
                subjectListDialog.setArguments(bundle);
                subjectListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                    @Override
                    public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog appListDialog) {
                        // Closes the subject list first, then opens the summary for the picked
                        // subject id.
                        appListDialog.dismiss();
                        loadSubjectTestSummary(item.id);
                    }
                });
                subjectListDialog.show(fm, "SUBJECT_LIST");
                break;
            case R.id.ots_button_cancel:
                dismiss();
                break;
        }
    }

    private void loadSubjectTestSummary(String examSubjectId) {
        Bundle bundle = new Bundle();
        // Takes the first summary whose subject id equals the selected one. If none matches, the
        // bundle stays empty and the subject dialog still opens with no
        // EXAM_SUBJECT_RESULT_SUMMARY argument.
        for (ExamSubjectResultSummary examSubjectResultSummary : onlineTestCO.examSubjectResultSummaryList) {
            if (examSubjectResultSummary.examSubject.examSubjectId.equals(examSubjectId)) {
                bundle.putParcelable("EXAM_SUBJECT_RESULT_SUMMARY", examSubjectResultSummary);
                break;
            }
        }
        FragmentManager fm =  getActivity().getSupportFragmentManager();
        TestSubjectSummaryDialog testSubjectSummaryDialog = new TestSubjectSummaryDialog();
        testSubjectSummaryDialog.setArguments(bundle);
        testSubjectSummaryDialog.show(fm, "SUBJECT_TEST_SUMMARY");
    }
}
