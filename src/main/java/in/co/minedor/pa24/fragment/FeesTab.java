/*
 * Shows fee information as a four-page swipeable tab view. initializeUIValues first builds an
 * arguments bundle holding a list of fee-tracker items, then attaches FeesPagerAdapter to the
 * ViewPager. The adapter is an inner class, so its getItem reads that bundle directly, which means
 * the bundle must exist before the pager asks for pages. getItem and getPageTitle both map a pager
 * position to one of the IConstants tab codes. The fragment does not refresh, and it ignores view
 * clicks and network results.
 */
package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.BatchFeesTrackerItem;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

public class FeesTab extends AbstractFragment {

    // Developer
    private String TAG = FeesTab.class.getSimpleName();
    //UI Variables
    private ViewPager mViewPager;
    //Dynamic Variables
    private Bundle batchFeeTrackerListBundle;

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
    protected void initializeUIValues(View rootView) {

        // Built before the adapter is attached so the tracker-list page receives a non-null
        // bundle. putParcelableArrayList accepts the list only because the item type is
        // Parcelable.
        batchFeeTrackerListBundle = new Bundle();
        batchFeeTrackerListBundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", fetchDailyActivityList());

        mViewPager = (ViewPager) getView().findViewById(R.id.app_view_pager);
        // getChildFragmentManager nests the page fragments under this fragment rather than under
        // the activity.
        mViewPager.setAdapter(new FeesPagerAdapter(getActivity(), getChildFragmentManager()));
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    /**
     * Returns three items whose fields all hold the same fixed text. The tracker-list page
     * receives this list under the DISPLAY_LIST_ITEMS key.
     */
    private ArrayList<BatchFeesTrackerItem> fetchDailyActivityList() {
        ArrayList<BatchFeesTrackerItem> batchFeesTrackerList = new ArrayList<>();
        //1
        BatchFeesTrackerItem batchFeesTrackerItem1 = new BatchFeesTrackerItem();
        batchFeesTrackerItem1.paymentDate = "24 July 2015";
        batchFeesTrackerItem1.paidBy = "Mr Amit Verma";
        batchFeesTrackerItem1.receivedBy = "Mr Karan Mehta";
        batchFeesTrackerItem1.paidAmount = "1000 INR";
        batchFeesTrackerItem1.penaltyAmount = "50 INR";
        batchFeesTrackerItem1.receiptNo = "RC14874514";
        //2
        BatchFeesTrackerItem batchFeesTrackerItem2 = new BatchFeesTrackerItem();
        batchFeesTrackerItem2.paymentDate = "24 July 2015";
        batchFeesTrackerItem2.paidBy = "Mr Amit Verma";
        batchFeesTrackerItem2.receivedBy = "Mr Karan Mehta";
        batchFeesTrackerItem2.paidAmount = "1000 INR";
        batchFeesTrackerItem2.penaltyAmount = "50 INR";
        batchFeesTrackerItem2.receiptNo = "RC14874514";
        //3
        BatchFeesTrackerItem batchFeesTrackerItem3 = new BatchFeesTrackerItem();
        batchFeesTrackerItem3.paymentDate = "24 July 2015";
        batchFeesTrackerItem3.paidBy = "Mr Amit Verma";
        batchFeesTrackerItem3.receivedBy = "Mr Karan Mehta";
        batchFeesTrackerItem3.paidAmount = "1000 INR";
        batchFeesTrackerItem3.penaltyAmount = "50 INR";
        batchFeesTrackerItem3.receiptNo = "RC14874514";

        batchFeesTrackerList.add(batchFeesTrackerItem1);
        batchFeesTrackerList.add(batchFeesTrackerItem2);
        batchFeesTrackerList.add(batchFeesTrackerItem3);

        return batchFeesTrackerList;
    }


    /**
     * Non-static inner class, so getItem can read the outer batchFeeTrackerListBundle and
     * getPageTitle can call the fragment's getResources().
     */
    public class FeesPagerAdapter extends AbstractFragmentPagerAdapter {

        public FeesPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public int getCount() {
            // Fixed page count: the pager asks only for positions 0 to 3. Each of those must match
            // a case in getItem, otherwise that call throws.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Each page is created with Fragment.instantiate by class name, so every page class
            // needs a public no-argument constructor. Only the tracker-list page gets arguments.
            switch (position) {
                //1 Batch Fees Details
                case IConstants.BATCH_FEE_DETAIL_TAB:
                    fragment = Fragment.instantiate(mContext, BatchFeesDetail.class.getName(), null);
                    break;
                //2 Batch Fees Tracker List
                case IConstants.BATCH_FEES_LIST_TAB:
                    fragment = Fragment.instantiate(mContext, BatchFeeTrackerList.class.getName(), batchFeeTrackerListBundle);
                    break;
                //3 Adhoc Fees Details
                case IConstants.ADHOC_FEE_DETAIL_TAB:
                    fragment = Fragment.instantiate(mContext, AdhocFeesDetail.class.getName(), null);
                    break;
                case IConstants.ADHOC_FEE_LIST_TAB:
                    fragment = Fragment.instantiate(mContext, AdhocFeesDetail.class.getName(), null);
                    break;
                default:
                    // An unmatched position fails here with an exception, whereas getPageTitle
                    // falls back to a fixed label for the same case.
                    throw new UnsupportedOperationException("Invalid position");
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle;
            // Titles come from string resources keyed by the same tab constants as getItem, so a
            // new tab needs a case in both switches and a higher getCount.
            switch (position) {
                case IConstants.BATCH_FEE_DETAIL_TAB:
                    pageTitle = getResources().getString(R.string.batch_fee_detail_tab);
                    break;
                case IConstants.BATCH_FEES_LIST_TAB:
                    pageTitle = getResources().getString(R.string.batch_fee_list_tab);
                    break;
                case IConstants.ADHOC_FEE_DETAIL_TAB:
                    pageTitle = getResources().getString(R.string.adhoc_fee_detail_tab);
                    break;
                case IConstants.ADHOC_FEE_LIST_TAB:
                    pageTitle = getResources().getString(R.string.adhoc_fee_list_tab);
                    break;
                default:
                    pageTitle = "UnIdentified Tab";
                    break;
            }
            return pageTitle;
        }

    }

}
