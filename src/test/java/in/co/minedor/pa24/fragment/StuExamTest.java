/*
 * Robolectric tests log in, open the school dashboard and tap the student exam tile, 101, then
 * check stored results, pie-chart slices and table rows. The first test follows the stored final
 * result into the exam performance screen, then into the batch-wide exam result, then into a
 * subject result picked from a list dialog. The second test opens course performance from the
 * performance menu page, with no request. text and slice read a TextView's text and one slice
 * value of a pie chart's data set.
 */
package in.co.minedor.pa24.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student's exam results, the exam performance pie chart, the exam and subject results, and the course performance. */
@RunWith(RobolectricTestRunner.class)
public class StuExamTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the y-value of entry i in the chart's data set, in the order the slices were added.
     */
    private static float slice(PieData data, int i) {
        return data.getDataSet().getYVals().get(i).getVal();
    }

    @Test
    public void examResultsAreFetchedStoredAndShownAsPieCharts() throws Exception {
        Home home = Screens.login();
        EduFlows.openSchoolDashboard(home);

        // One student: the exam tile opens his tabs directly; the results list asks the server.
        Screens.clickTile(home, 101);
        StuExamViewTab tabs = (StuExamViewTab) Screens.top(home);
        StuExamFinalResultList results = EduFlows.page(tabs, StuExamFinalResultList.class);
        // First waits for student S1's single result to be stored, then for the list adapter to
        // show it.
        AppTestSupport.waitFor(() -> AppDbUtilities.getStudentFinalResultCOListByStuCode("S1").size() == 1);
        RecyclerView rv = results.getView().findViewById(R.id.sefrl_rv_list);
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // The result opens the exam performance: one slice per subject, labelled by subject.
        Screens.row(rv, 0).findViewById(R.id.relativelayout_listitem_rect).performClick();
        StuExamPerformance perf = (StuExamPerformance) Screens.top(home);
        View v = perf.getView();
        assertTrue(text(v, R.id.seperf_tv_exam_name).startsWith("Half yearly"));
        assertEquals("Percentage : 80 %", text(v, R.id.textview_seperf_percentage));
        assertEquals("Rank : 3", text(v, R.id.textview_seperf_rank));
        // The subject marks 85 and 75 average to the 80 % shown above.
        PieData pie = ((PieChart) v.findViewById(R.id.chart_seperf_sub_perf)).getData();
        assertEquals(Arrays.asList("Maths", "Science"), pie.getXVals());
        assertEquals(85f, slice(pie, 0), 0f);
        assertEquals(75f, slice(pie, 1), 0f);
        TableLayout table = v.findViewById(R.id.tableLayout_seperf_exam_sub_result);
        // a header row names the columns, then one row per subject
        assertEquals(3, table.getChildCount());
        assertEquals("Science", ((TextView) ((android.widget.TableRow) table.getChildAt(2)).getChildAt(0)).getText().toString());

        // The exam's batch-wide result: one slice per band that holds students (7 of 10).
        v.findViewById(R.id.button_seperf_exam_result).performClick();
        View er = Screens.top(home).getView();
        assertEquals("Total Students : 30", text(er, R.id.er_tv_total_students));
        PieData bands = ((PieChart) er.findViewById(R.id.er_chart_result_bands)).getData();
        // Seven labels from 90-100 down to 30-40 are the bands holding students.
        assertEquals(Arrays.asList("90-100", "80-90", "70-80", "60-70", "50-60", "40-50", "30-40"), bands.getXVals());
        // Index 2 is the 70-80 band, which holds 8 of the 30 students.
        assertEquals(8f, slice(bands, 2), 0f);

        // Back to the performance; a subject is picked from the list dialog.
        home.getSupportFragmentManager().popBackStackImmediate();
        Screens.top(home).getView().findViewById(R.id.button_seperf_subject_result).performClick();
        Screens.top(home);
        // The subject picker is found by its fragment tag "SUBJECT_LIST" and lists the student's
        // two subjects.
        AppListDialog pick = (AppListDialog) home.getSupportFragmentManager().findFragmentByTag("SUBJECT_LIST");
        AbsListView list = pick.getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second subject, Science. The click needs no item view.
        list.performItemClick(null, 1, 1);
        ExamSubjectResult subject = (ExamSubjectResult) Screens.top(home);
        assertEquals("Science", text(subject.getView(), R.id.esr_tv_subject_name));
        assertEquals("Venue : Room 5", text(subject.getView(), R.id.esr_tv_venue));
    }

    @Test
    public void coursePerformanceIsReadFromTheStoredStudentList() throws Exception {
        Home home = Screens.login();
        EduFlows.openSchoolDashboard(home);
        Screens.clickTile(home, 101);
        // EduFlows.page returns the StuPerformanceMenu page from the exam tabs.
        StuPerformanceMenu menu = EduFlows.page((StuExamViewTab) Screens.top(home), StuPerformanceMenu.class);

        // One course: its performance opens directly, without any request.
        menu.getView().findViewById(R.id.button_pam_overall_performance).performClick();
        CoursePerformance course = (CoursePerformance) Screens.top(home);
        View v = course.getView();
        // The student has one result, so the course shows that exam's 80 % and an exam count of 1.
        assertEquals("Percentage : 80 %", text(v, R.id.textview_cperf_percentage));
        assertEquals("Exam Count : 1", text(v, R.id.textview_cperf_exam_count));
        PieData pie = ((PieChart) v.findViewById(R.id.chart_cperf_sub_perf)).getData();
        assertEquals(Arrays.asList("Maths", "Science"), pie.getXVals());
        assertEquals(85f, slice(pie, 0), 0f);
    }
}
