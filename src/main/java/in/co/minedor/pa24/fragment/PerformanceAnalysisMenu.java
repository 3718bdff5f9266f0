/*
 * Shows a menu of three performance buttons, each handled in one click listener. The student JSON
 * string is read from the fragment arguments when the fragment is created.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppUtilities;

public class PerformanceAnalysisMenu extends Fragment implements View.OnClickListener {

    private String stuJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; the string is kept only in this field.
        stuJson = getArguments().getString("STU_JSON_STRING");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_stu_performance_menu, container, false);
        view.findViewById(R.id.button_pam_overall_performance).setOnClickListener(this);
        view.findViewById(R.id.button_pam_exam_performance).setOnClickListener(this);
        view.findViewById(R.id.button_pam_subject_performance).setOnClickListener(this);
        return view;
    }    

    /**
     * Overall performance has no action yet, and exam and subject performance only show a
     * feature-not-available message.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_pam_overall_performance:
                break;
            case R.id.button_pam_exam_performance:
                AppUtilities.showUserMessage(R.string.feature_not_available);
                break;
            case R.id.button_pam_subject_performance:
                AppUtilities.showUserMessage(R.string.feature_not_available);
                break;
        }
    }

}
