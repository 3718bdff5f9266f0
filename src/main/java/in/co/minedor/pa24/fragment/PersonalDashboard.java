/*
 * Shows a one-column list of dashboard tiles and routes a tapped tile by its code.
 * initializeUIValues builds three tiles, wraps them with Utilities.getLinearGrid2List for the
 * adapter and attaches a click listener. It then starts a background task that may rebuild the
 * list. Only the alarm tile opens a screen, the reminder list, and the other two show a
 * feature-not-available message.
 */
package in.co.minedor.pa24.fragment;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GridItem;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.ISysCodes;
import in.co.minedor.pa24.impl.LinearGrid2RVAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalDashboard extends AbstractFragment {

    private LinearGrid2RVAdapter linearGrid2RVAdapter;
    private String TAG = PersonalDashboard.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_recycler_view_list;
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
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        linearGrid2RVAdapter = new LinearGrid2RVAdapter(Utilities.getLinearGrid2List(getDashboardGridItems()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(linearGrid2RVAdapter);

        linearGrid2RVAdapter.setOnItemClickListener(new LinearGrid2RVAdapter.OnItemClickListener() {
            @Override
            public void onGridItemClick(GridItem item) {
                // Tiles are matched by their numeric code rather than by position or label.
                processGridItemClick(item.code);
            }
        });

        new BackgroundTask().execute();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    /**
     * Any exception while switching screens is reported with the clicked code and replaced by a
     * generic error message, so a failed click does not crash the fragment. Codes with no case are
     * ignored.
     */
    private void processGridItemClick(Integer itemCode) {
        try {
            switch (itemCode) {
                case ISysCodes.PERSONAL_DASHBOARD_GRID_ITEM_ALARM:
                    loadFragment(new ReminderList(), ReminderList.class.getName());
                    break;
                case ISysCodes.PERSONAL_DASHBOARD_GRID_ITEM_FUN_STUDY:
                    showUserMessage(R.string.feature_not_available);
                    break;
                case ISysCodes.PERSONAL_DASHBOARD_GRID_ITEM_MEDICAL:
                    showUserMessage(R.string.feature_not_available);
                    break;
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "processGridItemClick", null, "Clicked : " + itemCode);
            showUserMessage(R.string.unexpected_error_send_error_report);
        }
    }

    /**
     * Each tile pairs a label, a dispatch code matching a case in processGridItemClick, an icon
     * and a zero long value. The list is rebuilt on each call.
     */
    private List<GridItem> getDashboardGridItems() {

        Resources resources = getResources();
        List<GridItem> items = new ArrayList<GridItem>();
        items.add(new GridItem(resources.getString(R.string.remind_them), ISysCodes.PERSONAL_DASHBOARD_GRID_ITEM_ALARM, R.drawable.ic_custom_add_alarm, 0l));
        items.add(new GridItem(resources.getString(R.string.fun_study), ISysCodes.PERSONAL_DASHBOARD_GRID_ITEM_FUN_STUDY, R.drawable.ic_custom_fun_study, 0l));
        items.add(new GridItem(resources.getString(R.string.medical), ISysCodes.PERSONAL_DASHBOARD_GRID_ITEM_MEDICAL, R.drawable.ic_custom_medical, 0l));
        return items;
    }



    /**
     * doInBackground currently always returns false, so onPostExecute never refreshes the adapter.
     * Returning true would rebuild the same three tiles on the main thread.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean refreshRequired = false;
            return refreshRequired;
        }

        @Override
        protected void onPostExecute(Boolean refreshRequired) {
          if (refreshRequired) {
                linearGrid2RVAdapter.refresh(Utilities.getLinearGrid2List(getDashboardGridItems()));
            }
        }
    }
}
