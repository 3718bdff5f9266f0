/*
 * Shows a LocationCO passed as a Parcelable under "OBJECT", with its name and address. The map,
 * distance and share behaviour comes from AbstractLocationFragment. This class supplies the share
 * text and the id of the distance view, and it forwards network responses and clicks unchanged.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;

public class ViewLocation extends AbstractLocationFragment {
    private String TAG = ViewLocation.class.getSimpleName();
    private LocationCO locationCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_location;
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
        //Receive Parameters
        locationCO = getArguments().getParcelable("OBJECT");

        //UI
        initializeLocation(view,locationCO);
        ((TextView)view.findViewById(R.id.vl_tv_name)).setText(locationCO.name);
        ((TextView)view.findViewById(R.id.vl_tv_address)).setText(locationCO.address);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
        super.onNetworkSuccessResponse(result);
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult result) {
        super.onVolleyNetworkSuccessResponse(result);
    }

    @Override
    protected String shareAddressText() {
        // The text shared by the base class comes from the location object itself.
        return locationCO.getShareText();
    }

    @Override
    protected int getDistanceFromAddressRes() {
        // Names the view where the base class writes the distance; ViewImpPlace returns the same
        // id.
        return R.id.vl_tv_distance_from_address;
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
        }
        // The switch has no cases, so every click is handled by the base class.
        super.onViewClick(view);
    }
}
