/*
 * Shows three performance buttons for a student, of which only overall performance does real work.
 * That button builds the student's course list from the "STU_JSON_STRING" argument. It opens
 * CoursePerformance directly when there is exactly one course, or through a picker dialog whose
 * choice goes to onCourseListClick when there are several. The exam and subject buttons only show
 * a feature-not-available message.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

public class StuPerformanceMenu extends AbstractFragment {

    private String TAG = StuPerformanceMenu.class.getSimpleName();
    private String stuJson;

    @Override
    protected int getViewResource() {
        return R.layout.f_stu_performance_menu;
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
        // The student JSON is kept so the overall performance button can build the course list on
        // each click.
        stuJson = getArguments().getString("STU_JSON_STRING");

        view.findViewById(R.id.button_pam_overall_performance).setOnClickListener(this);
        view.findViewById(R.id.button_pam_exam_performance).setOnClickListener(this);
        view.findViewById(R.id.button_pam_subject_performance).setOnClickListener(this);

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_pam_overall_performance:
                // The course list is rebuilt from the student JSON on every click rather than
                // cached.
                ArrayList<SimpleListItem> courseItemList = AppUtilities.getCourseListItemForStudent(stuJson);
                // A null or empty course list means the click does nothing.
                if(AppValidate.isNotEmpty(courseItemList)) {
                    // More than one course opens a picker dialog; choosing a course is forwarded
                    // to onCourseListClick.
                    if(courseItemList.size() > 1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", courseItemList);
                        bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_STUDENT_COURSE_LIST_FOR_PERFORMANCE);
                        bundle.putString("DIALOG_TITLE", "Select Course");
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        AppListDialog courseListDialog = new AppListDialog();
                        courseListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                            @Override
                            public void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog appListDialog) {
                                onCourseListClick(item);
                            }
                        });
                        courseListDialog.setArguments(bundle);
                        courseListDialog.show(fragmentManager, "COURSE_SIMPLE_LIST_ITEMS");

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("STU_JSON_STRING", stuJson);
                        // With a single course, its item id becomes the BATCH_CODE, skipping the
                        // dialog.
                        bundle.putString("BATCH_CODE", courseItemList.get(0).id);
                        loadFragment(new CoursePerformance(), CoursePerformance.class.getName(), bundle);
                    }
                }
                break;
            case R.id.button_pam_exam_performance:
                AppUtilities.showUserMessage(R.string.feature_not_available);
                break;
            case R.id.button_pam_subject_performance:
                AppUtilities.showUserMessage(R.string.feature_not_available);
                break;
            default:
                break;
        }
    }

    /**
     * Opens CoursePerformance for the chosen course, passing the item's id as BATCH_CODE along
     * with the student JSON read again from the arguments, which holds the same value as stuJson.
     */
    public void onCourseListClick(SimpleListItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("STU_JSON_STRING", getArguments().getString("STU_JSON_STRING"));
        bundle.putString("BATCH_CODE", item.id);
        loadFragment(new CoursePerformance(), CoursePerformance.class.getName(), bundle);
    }


}
