package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ExamSubjectResultSummary;
import in.co.minedor.pa24.common.Utilities;

/**
 * Dialog with the summary of one subject of an online test. TestSummaryDialog opens it with the
 * matching "EXAM_SUBJECT_RESULT_SUMMARY", or without one when no subject matched; then it only
 * says there is nothing to show.
 */
public class TestSubjectSummaryDialog extends DialogFragment implements View.OnClickListener {

    private ExamSubjectResultSummary examSubjectResultSummary;

    public TestSubjectSummaryDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_test_subject_summary, container, false);
        examSubjectResultSummary = getArguments().getParcelable("EXAM_SUBJECT_RESULT_SUMMARY");
        getDialog().setTitle("Subject Summary");

        if (examSubjectResultSummary == null) {
            ((TextView) view.findViewById(R.id.tss_tv_subject_value)).setText(R.string.nothing_to_show);
        } else {
            setUIData(view);
        }

        view.findViewById(R.id.tss_button_close).setOnClickListener(this);
        return view;
    }

    private void setUIData(View view) {
        ExamSubjectResultSummary summary = examSubjectResultSummary;
        setText(view, R.id.tss_tv_subject_value, summary.examSubject.name);
        setText(view, R.id.tss_tv_total_value, summary.totalQuestions);
        setText(view, R.id.tss_tv_total_marks_value, summary.totalMarks);
        setText(view, R.id.tss_tv_answered_value, summary.questionsAnswered);
        setText(view, R.id.tss_tv_visited_value, summary.questionsVisited);
        setText(view, R.id.tss_tv_remaining_value, summary.questionsRemaining);
        // timeTaken stays -1 while the subject has not been timed.
        if (summary.timeTaken >= 0) {
            setText(view, R.id.tss_tv_time_taken_value, Utilities.getTimeFromMilliSeconds(summary.timeTaken));
        }
        setText(view, R.id.tss_tv_correct_value, summary.questionCorrect);
        setText(view, R.id.tss_tv_incorrect_value, summary.questionInCorrect);
        setText(view, R.id.tss_tv_percentage_value, summary.percentage);
        setText(view, R.id.tss_tv_rank_value, summary.rank);
        setText(view, R.id.tss_tv_obtained_marks_value, summary.obtainedMarks);
    }

    /**
     * percentage and rank have no default, so a missing value shows as an empty field.
     */
    private void setText(View view, int textViewId, Object value) {
        ((TextView) view.findViewById(textViewId)).setText(value == null ? "" : value.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tss_button_close:
                dismiss();
                break;
        }
    }
}
