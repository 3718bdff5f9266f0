/*
 * Hosts two tabs for a student's exams in a ViewPager: a results list and a performance menu. The
 * "STU_JSON_STRING" and "ORG_ID" arguments are copied into one bundle per tab. The performance
 * bundle is built during initialisation. The results bundle is built the first time its tab is
 * requested, adding the student code read from the JSON.
 */
package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.constants.IConstants;

public class StuExamViewTab extends AbstractFragment {

    private String TAG = StuExamViewTab.class.getSimpleName();
    /**
     * One argument bundle per tab; examListBundle stays null until populateExamListBundle first
     * runs.
     */
    private Bundle perfAnalysisBundle,examListBundle;
    private String stuJson, orgId;
    private ViewPager mViewPager;

    @Override
    protected int getViewResource() {
        return R.layout.c_app_tabbed_view;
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
        stuJson = getArguments().getString("STU_JSON_STRING");
        orgId =  getArguments().getString("ORG_ID");
        perfAnalysisBundle = new Bundle();
        perfAnalysisBundle.putString("STU_JSON_STRING",stuJson);
        perfAnalysisBundle.putString("ORG_ID",orgId);
        mViewPager = (ViewPager) getView().findViewById(R.id.app_view_pager);
        // The child fragment manager keeps the tab fragments nested inside this fragment.
        mViewPager.setAdapter(new StuExamPagerAdapter(getActivity(), getChildFragmentManager()));
    }

    /**
     * Builds the results tab's arguments only once and reuses them afterwards; "stuCode" from the
     * student JSON becomes the CODE that StuExamFinalResultList uses for its lookups.
     */
    private void populateExamListBundle() {
        if( examListBundle == null ) {
            LinkedTreeMap stuMap = AppController.gson.fromJson(stuJson, LinkedTreeMap.class);
            examListBundle = new Bundle();
            examListBundle.putString("CODE",(String) stuMap.get("stuCode"));
            examListBundle.putString("STU_JSON_STRING",stuJson);
            examListBundle.putString("ORG_ID",orgId);
        }

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View view) {

    }

    public class StuExamPagerAdapter extends AbstractFragmentPagerAdapter {

        public StuExamPagerAdapter(Context mContext, FragmentManager mFragmentManager) {
            super(mContext, mFragmentManager);
        }

        @Override
        public int getCount() {
            // Must equal the number of positions getItem handles, since any other position throws.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case IConstants.STU_EXAM_RESULTS_TAB:
                    populateExamListBundle();
                    // Fragment.instantiate creates the fragment from its class name and sets the
                    // bundle as its arguments.
                    fragment = Fragment.instantiate(mContext, StuExamFinalResultList.class.getName(), examListBundle);
                    break;
                case IConstants.STU_PERFORMANCE_TAB:
                    fragment = Fragment.instantiate(mContext, StuPerformanceMenu.class.getName(), perfAnalysisBundle);
                    break;
                default:
                    // Unlike getPageTitle, which falls back to placeholder text, an unknown
                    // position here throws.
                    throw new UnsupportedOperationException("Invalid position");
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String charSequence;
            switch (position) {
                case IConstants.STU_EXAM_RESULTS_TAB:
                    charSequence = getResources().getString(R.string.stu_exam_results_tab);
                    break;
                case IConstants.STU_PERFORMANCE_TAB:
                    charSequence = getResources().getString(R.string.stu_performance_tab);
                    break;
                default:
                    charSequence = "UnIdentified Tab";
            }
            return charSequence;
        }
    }
}
