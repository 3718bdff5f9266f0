/*
 * Turns the payments found in the fragment arguments into display rows once, when the view is
 * built, and shows them in a RecyclerView with a vertical linear layout. The only state is the
 * argument list; network responses and view clicks do nothing.
 */
package in.co.minedor.pa24.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.BatchFeesTrackerItem;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * Fees tab page that lists the batch fee payments handed in under "DISPLAY_LIST_ITEMS" (a list of
 * BatchFeesTrackerItem, built by FeesTab). Nothing is fetched.
 */
public class BatchFeeTrackerList extends AbstractFragment {

    private String TAG = BatchFeeTrackerList.class.getSimpleName();
    /**
     * Read from the arguments in initializeUIValues and passed through Utilities.getNotNullList
     * before it is iterated.
     */
    private ArrayList<BatchFeesTrackerItem> batchFeesTrackerList;

    @Override
    protected int getViewResource() {
        return R.layout.f_batch_fee_tracker_list;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        // A pager page: true would add one more Refresh item to the shared menu.
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        batchFeesTrackerList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.bftl_recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convertToSimpleList reads batchFeesTrackerList, so this must run after the arguments are
        // read above.
        recyclerView.setAdapter(new SimpleListItemRVAdapter(convertToSimpleList(), R.layout.c_recycler_view_item_9));
    }

    /**
     * One row per payment, in the order handed in.
     */
    private ArrayList<SimpleListItem> convertToSimpleList() {
        ArrayList<SimpleListItem> feeList = new ArrayList<>();
        for (BatchFeesTrackerItem batchFeesTrackerItem : Utilities.getNotNullList(batchFeesTrackerList)) {
            // The receipt number is the first argument and is repeated after the payment date in
            // the last text; for example paidAmount 500 and penaltyAmount 50 give the text "Paid :
            // 500, Penalty : 50".
            feeList.add(new SimpleListItem(batchFeesTrackerItem.receiptNo,
                    "Paid : " + batchFeesTrackerItem.paidAmount + ", Penalty : " + batchFeesTrackerItem.penaltyAmount,
                    "Paid by : " + batchFeesTrackerItem.paidBy + ", Received by : " + batchFeesTrackerItem.receivedBy,
                    "",
                    batchFeesTrackerItem.paymentDate + " [ Receipt : " + batchFeesTrackerItem.receiptNo + " ]"));
        }
        return feeList;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
