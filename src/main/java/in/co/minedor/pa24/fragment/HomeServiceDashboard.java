/*
 * Shows a fixed menu of home-service categories in a RecyclerView. getDashboardGridItems builds
 * the category items from string and drawable resources, Utilities.getLinearGrid2List reshapes
 * them for LinearGrid2RVAdapter, and tapping a grid item passes its code to processGridItemClick.
 * After setup a BackgroundTask runs, and its result decides whether the adapter is rebuilt from a
 * fresh item list on the UI thread. The fragment does not refresh through the base class, and it
 * ignores view clicks and network results.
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

public class HomeServiceDashboard extends AbstractFragment {

    //Developer
    private String TAG = HomeServiceDashboard.class.getSimpleName();
    //Dynamic Variables
    private LinearGrid2RVAdapter linearGrid2RVAdapter;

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
    protected void initializeUIValues(View rootView) {

        //Dashboard
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.app_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The flat item list passes through Utilities.getLinearGrid2List before it reaches the
        // adapter. The refresh in BackgroundTask does the same, so the two paths must stay in
        // step.
        linearGrid2RVAdapter = new LinearGrid2RVAdapter(Utilities.getLinearGrid2List(getDashboardGridItems()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(linearGrid2RVAdapter);
        linearGrid2RVAdapter.setOnItemClickListener(new LinearGrid2RVAdapter.OnItemClickListener() {
            @Override
            public void onGridItemClick(GridItem gridItem) {
                processGridItemClick(gridItem.code);
            }
        });

        // Refresh
        new BackgroundTask().execute();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }


    private void processGridItemClick(Integer itemCode) {
        try {
            // The switch has only a default branch, so every code currently shows the
            // feature-not-available message. A null itemCode is unboxed by the switch and throws
            // NullPointerException. The catch below reports that failure with the text "Clicked :
            // null" and then shows the error-report message.
            switch (itemCode) {
                default:
                    showUserMessage(R.string.feature_not_available);
                    break;
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "processGridItemClick", null, "Clicked : " + itemCode);
            showUserMessage(R.string.unexpected_error_send_error_report);
        }
    }

    /**
     * The order of the adds is the display order. There are fourteen categories, each with a
     * localized label, the ISysCodes code that processGridItemClick receives on a tap, an icon and
     * a trailing 0L. The method calls getResources, so the fragment must be attached, including
     * when the method is called from onPostExecute.
     */
    private List<GridItem> getDashboardGridItems() {

        Resources resources = getResources();
        List<GridItem> dashboardViewListGridItems;
        dashboardViewListGridItems = new ArrayList<>();

        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.electrician), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_ELECTRICIAN, R.drawable.ic_custom_electrician,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.plumber), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_PLUMBER, R.drawable.ic_custom_plumber,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.carpenter), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_CARPENTER, R.drawable.ic_custom_carpenter,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.computer_repairing), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_COMPUTER_REPAIRING, R.drawable.ic_custom_computer_repairing,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.dhobi), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_DHOBI, R.drawable.ic_custom_dhobi,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.bike_mechanic), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_BIKE_MECHANIC, R.drawable.ic_custom_bike_mechanic,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.car_mechanic), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_CAR_MECHANIC, R.drawable.ic_custom_car_mechanic,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.gardening), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_GARDENING, R.drawable.ic_custom_gardening,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.home_repairing), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_HOME_REPAIRING, R.drawable.ic_custom_home_repairs,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.mobile_repairing), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_MOBILE_REPAIRING, R.drawable.ic_custom_mobile_repairing,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.painter), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_PAINTER, R.drawable.ic_custom_painter,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.photographer), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_PHOTOGRAPHER, R.drawable.ic_custom_photographer,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.pest_control), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_PEST_CONTROL, R.drawable.ic_custom_pest_control,0L));
        dashboardViewListGridItems.add(new GridItem(resources.getString(R.string.water_proofing), ISysCodes.HOME_SERVICE_DASHBOARD_GRID_ITEM_WATER_PROOFING, R.drawable.ic_custom_waterproofing,0L));

        return dashboardViewListGridItems;
    }

    private class BackgroundTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(final Void... params) {
            // Always false as written, so onPostExecute skips the rebuild.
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
