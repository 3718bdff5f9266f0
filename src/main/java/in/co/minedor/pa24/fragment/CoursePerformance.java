/*
 * Shows one student's result in one course batch, taken from the "STU_JSON_STRING" and
 * "BATCH_CODE" arguments rather than the network. initializeUIValues parses the student JSON,
 * picks the batch whose batchCode matches, and keeps its coursePerformance as a
 * StuCoursePerformanceCO field. The pie chart, the per-subject table and the summary text views
 * all read that field, so it must be set before any of them runs. When no batch matches, the chart
 * and table are hidden and a message is shown instead.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Typeface;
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
import in.co.minedor.pa24.co.StuCoursePerformanceCO;
import in.co.minedor.pa24.co.StuSubjectPerformanceCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;

public class CoursePerformance extends AbstractFragment {
	
	private String TAG = CoursePerformance.class.getSimpleName();
	
	/**
	 * Set once in initializeUIValues; null means the batch list was empty or held no matching
	 * batch.
	 */
	private StuCoursePerformanceCO stuCoursePerformanceCO;
	
	@Override
	protected int getViewResource() {
		return R.layout.f_course_performance;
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
	protected void initializeUIValues(View rootView) {
		
		// getArguments() is used without a null check, so the fragment must be given a bundle;
		// batchCode must also be non-null whenever the batch list has entries, because equals is
		// called on it.
		String stuJSON = getArguments().getString("STU_JSON_STRING");
		String batchCode = getArguments().getString("BATCH_CODE");
		
		stuCoursePerformanceCO = getStuCoursePerformanceCO(stuJSON, batchCode);
		
		// An empty batch list shows two messages in turn: the empty-batch message from
		// getStuCoursePerformanceCO and then this one.
		if(stuCoursePerformanceCO == null) {
			showUserMessage(R.string.nothing_to_show);
			rootView.findViewById(R.id.chart_cperf_sub_perf).setVisibility(View.GONE);
			rootView.findViewById(R.id.tableLayout_cperf_exam_sub_result).setVisibility(View.GONE);
			rootView.findViewById(R.id.chart_cperf_sub_perf).setVisibility(View.GONE);
		} else {
			setPieChartData((PieChart)rootView.findViewById(R.id.chart_cperf_sub_perf));
			populateSubResultTable(((TableLayout)rootView.findViewById(R.id.tableLayout_cperf_exam_sub_result)));
			populatePerformance(rootView);
		}
	}
	
	/**
	 * this method will return stuCoursePerformanceCO by matching student batch list with selected batch.
	 * It returns null in case batch list not found or selected batch not found in batch list
	 */
	private StuCoursePerformanceCO getStuCoursePerformanceCO(String JSON, String batchCode) {
		// The whole student JSON is parsed into a generic map; only the matching batch's
		// "coursePerformance" map is serialised again and bound to the typed class.
		LinkedTreeMap stuMap = AppController.gson.fromJson(JSON, LinkedTreeMap.class);
		ArrayList<LinkedTreeMap> batchList = (ArrayList<LinkedTreeMap>) stuMap.get("studentBatchList");
		if (AppValidate.isEmpty(batchList)) {
			showUserMessage(R.string.empty_batch_list_message);
			return null;
		} else {
			for (LinkedTreeMap batchMap : batchList) {
				// The first batch whose batchCode equals the argument wins; a batch with no
				// "batchCode" key gives null and simply fails to match.
				if (batchCode.equals(batchMap.get("batchCode"))) {
					stuMap = (LinkedTreeMap) batchMap.get("coursePerformance");
					JSON = AppController.gson.toJson(stuMap);
					return AppController.gson.fromJson(JSON, StuCoursePerformanceCO.class);
				} 
			}
			return null;
		}
	}
	
	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}
	
	private void setPieChartData(PieChart pieChart) {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xLabels = new ArrayList<String>();
		
		int count = 0;
		StuSubjectPerformanceCO stuSubjectPerformanceCO;
		for(count=0;count<stuCoursePerformanceCO.subjectPerformanceList.size();count++) {
			stuSubjectPerformanceCO = stuCoursePerformanceCO.subjectPerformanceList.get(count);
			// A percentage string parses as a float, e.g. "72.5" gives 72.5f; a missing one counts
			// as 0. The entry's x-index is the subject's list position, which keeps it paired with
			// the label at the same index in xLabels.
			String percentage = stuSubjectPerformanceCO.percentage;
			// Text that is not a number, such as "N/A", makes Float.valueOf throw
			// NumberFormatException.
			Entry entry = new Entry((percentage == null || percentage.trim().isEmpty()) ? 0f : Float.valueOf(percentage), count);
			yVals.add(entry);
			xLabels.add(stuSubjectPerformanceCO.subjectName);
		}
		
		PieDataSet pieDataSet = new PieDataSet(yVals, "");
		// Colours come from the base class's list and are applied to the slices in entry order.
		pieDataSet.setColors(getColorListForCharts());
		
		PieData pieData = new PieData(xLabels, pieDataSet);
		pieChart.setData(pieData);
		pieChart.setDescription("Subject wise overall performance description.");
		pieChart.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
		pieChart.setNoDataTextDescription("Nothing to show.");
		pieChart.setDescriptionTextSize(50f);
		// invalidate makes the chart redraw with the data just set.
		pieChart.invalidate();
	}
	
	/**
	 * Fields are joined into text as they are, so a null one shows as "null", e.g. a null rank
	 * gives "Rank : null", unlike the table cells, which pass through Utilities.getNotNullValue.
	 */
	private void populatePerformance(View rootView) {
		((TextView)rootView.findViewById(R.id.textview_cperf_total_marks)).setText("Total Marks : " + stuCoursePerformanceCO.totalMarks);
		((TextView)rootView.findViewById(R.id.textview_cperf_passing_marks)).setText("Passing Marks : " + stuCoursePerformanceCO.passingMarks);
		((TextView)rootView.findViewById(R.id.textview_cperf_obtained_marks)).setText("Obtained Marks : " + stuCoursePerformanceCO.obtainedMarks);
		((TextView)rootView.findViewById(R.id.textview_cperf_percentage)).setText("Percentage : " + stuCoursePerformanceCO.percentage + " %");
		((TextView)rootView.findViewById(R.id.textview_cperf_rank)).setText("Rank : " + stuCoursePerformanceCO.rank);
		((TextView)rootView.findViewById(R.id.textview_cperf_result)).setText("Result : " + stuCoursePerformanceCO.result);
		((TextView)rootView.findViewById(R.id.textview_cperf_exam_count)).setText("Exam Count : " + stuCoursePerformanceCO.examCount);
	}

	/**
	 * Adds one row per subject, in list order, after any rows the layout already holds; the call
	 * order below fixes the columns as name, total, passing, obtained, percentage, rank, result,
	 * exam count.
	 */
	private void populateSubResultTable(TableLayout subResultTable) {
		TableRow tableRow;
		for (StuSubjectPerformanceCO stuSubjectPerformanceCO : stuCoursePerformanceCO.subjectPerformanceList) {
			tableRow = new TableRow(getActivity());
			setAndAddData(tableRow, stuSubjectPerformanceCO.subjectName);
			setAndAddData(tableRow, stuSubjectPerformanceCO.totalMarks);
			setAndAddData(tableRow, stuSubjectPerformanceCO.passingMarks);
			setAndAddData(tableRow, stuSubjectPerformanceCO.obtainedMarks);
			setAndAddData(tableRow, stuSubjectPerformanceCO.percentage);
			setAndAddData(tableRow, stuSubjectPerformanceCO.rank);
			setAndAddData(tableRow, stuSubjectPerformanceCO.result);
			setAndAddData(tableRow, stuSubjectPerformanceCO.examCount);
			
			subResultTable.addView(tableRow);
		}
	}
	
	/**
	 * Every cell is a new bold TextView appended to the row, so cells appear left to right in call
	 * order.
	 */
	private void setAndAddData(TableRow tableRow, String data) {
		TextView textView = new TextView(getActivity());
		textView.setText(Utilities.getNotNullValue(data));
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		tableRow.addView(textView);
	}

	@Override
	protected void onViewClick(View view) {
	}
}
