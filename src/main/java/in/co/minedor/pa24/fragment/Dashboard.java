/*
 * Builds the home screen: a header, an ad slot, a clickable location image and a horizontal row of
 * three count tiles, then asks for storage and location permissions. The tiles are filled from
 * database counts, and each tile position opens a fixed list fragment through loadFragment, while
 * the location image opens a tutorial page. The permission check runs last in initializeUIValues,
 * so it repeats each time the view is set up, and it only asks for permissions not yet granted.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.TabIconCountCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.impl.TabIconCountRVAdapter;

import java.util.ArrayList;

public class Dashboard extends AbstractAppHeaderFragment {

    private String TAG = Dashboard.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_dashboard;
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
        initializeHeader(view, R.id.dh_iv_dashboard, R.id.dh_view_dashboard_tab_indicator, R.id.dashboard_complete_layout1);
        setAdView("DASHBOARD", (RelativeLayout) view.findViewById(R.id.mwad_dashboard_container));
        view.findViewById(R.id.dashboard_iv_location_image).setOnClickListener(this);
        setTabRV(view);
        // Runs after the tiles are built, so any dialog or system prompt appears over the finished
        // dashboard.
        getAllPermissions();
    }

    /**
     * Each tile carries its position as an id, an icon resource id and a count, all converted to
     * strings. The counts are read from the database only here, so they show the values at the
     * moment the view was built.
     */
    private void setTabRV(View view) {
        ArrayList<TabIconCountCO> tabIconCountCOList = new ArrayList<>();

        tabIconCountCOList.add(new TabIconCountCO(Integer.toString(0), Integer.toString(R.drawable.ic_custom_locations), "Important Places", Long.toString(AppDbUtilities.getImpPlaceCount())));
        tabIconCountCOList.add(new TabIconCountCO(Integer.toString(1), Integer.toString(R.drawable.ic_custom_organization_2), "Organizations", Long.toString(AppDbUtilities.getOrgListCount())));
        tabIconCountCOList.add(new TabIconCountCO(Integer.toString(2), Integer.toString(R.drawable.ic_custom_news_2), "Unread News", Long.toString(AppDbUtilities.getUnReadRssFeedItemCOCount())));

        RecyclerView tabRV = (RecyclerView) view.findViewById(R.id.dashboard_rv_tab_list);

        // Horizontal and not reversed, so the tiles read left to right in the order they were
        // added.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tabRV.setLayoutManager(llm);

        final TabIconCountRVAdapter tabIconCountRVAdapter = new TabIconCountRVAdapter(tabIconCountCOList, true);
        tabIconCountRVAdapter.setLayoutRes(R.layout.c_icon_tab_count_tab_grid_item_1);
        tabRV.setAdapter(tabIconCountRVAdapter);
        tabRV.setHasFixedSize(true);

        tabIconCountRVAdapter.setOnItemClickListener(new TabIconCountRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the order the tiles were added above: 0 is important places, 1
                // organizations, 2 unread news. Reordering the list without changing this switch
                // sends a tap to the wrong screen.
                switch (position) {
                    case 0:
                        loadFragment(new ImpPlacesTypeList(), ImpPlacesTypeList.class.getName());
                        break;
                    case 1:
                        loadFragment(new OrgSubTypeList(), OrgSubTypeList.class.getName());
                        break;
                    case 2:
                        loadFragment(new NewsPaperList(), NewsPaperList.class.getName());
                        break;
                }
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dashboard_iv_location_image:
                // The tutorial layout id travels in the argument bundle under the key LAYOUT_NAME.
                Bundle bundle = new Bundle();
                bundle.putInt("LAYOUT_NAME", R.layout.c_location_introduction_tutorial);
                loadFragment(new ShowPage(), ShowPage.class.getName(), bundle);
                break;
            default:
                // Any other view id, such as the header views, falls through to the base class
                // handler.
                super.onViewClick(view);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    /**
     * Collects every permission of the three that is not yet granted and requests them together
     * with request code 1. For example, if storage is granted but both location permissions are
     * missing, the list holds two entries and the flag is true, so the explanation dialog appears
     * first. If all three are granted nothing happens; if none are, the system prompt is shown
     * directly without the dialog.
     */
    private void getAllPermissions() {
        ArrayList<String> permissionNeededList = new ArrayList<>();
        boolean somePermissionsGranted = false; //True when at least one of the permissions is already granted.

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            somePermissionsGranted = true;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            somePermissionsGranted = true;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            somePermissionsGranted = true;
        }

        // Only asks when something is missing; the list is copied into an array because
        // requestPermissions takes a String array.
        if (permissionNeededList.size() > 0) {
            String[] permissionArray = new String[permissionNeededList.size()];
            permissionArray = permissionNeededList.toArray(permissionArray);
            // The anonymous dialog listener can only capture a final variable, hence this copy.
            final String[] permissionArrayFinal = permissionArray;
            // A user who already granted some permissions gets a message about granting the rest
            // before the system prompt opens again.
            if (somePermissionsGranted) {
                showConfirmDialog(R.string.give_all_permissions_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions(permissionArrayFinal, 1);
                    }
                });
            } else {
                requestPermissions(permissionArrayFinal, 1);
            }
        }
    }
}
