package in.co.minedor.pa24.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;

/**
 * Gets the device's location from the LocationManager and hands latitude and longitude to the
 * listener once, then closes. The last known fix of the GPS or network provider is used when there
 * is one; otherwise the dialog waits for the first fix. Without an enabled provider or the location
 * permission, the user is told and the dialog closes without calling the listener.
 */
public class GetLocationDialog extends AbstractDialogFragment implements LocationListener {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private OnDialogFragmentListener mListener;
    private LocationManager locationManager;
    private boolean isLocationDelivered;

    public GetLocationDialog() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.get_location);
        progressDialog.setMessage(getString(R.string.waiting_for_location));
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLocationDelivered) {
            return;
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location lastKnownLocation = null;
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newer of the two fixes wins.
                if (location != null && (lastKnownLocation == null || location.getTime() > lastKnownLocation.getTime())) {
                    lastKnownLocation = location;
                }
            }
            if (lastKnownLocation != null) {
                onLocationChanged(lastKnownLocation);
            } else {
                boolean isRequested = false;
                for (String provider : PROVIDERS) {
                    if (locationManager.isProviderEnabled(provider)) {
                        locationManager.requestLocationUpdates(provider, 0, 0, this);
                        isRequested = true;
                    }
                }
                if (!isRequested) {
                    AppUtilities.showUserMessage(R.string.location_unavailable);
                    dismiss();
                }
            }
        } catch (SecurityException ex) {
            // The location permission was not granted.
            AppUtilities.showUserMessage(R.string.location_unavailable);
            dismiss();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!isLocationDelivered) {
            isLocationDelivered = true;
            locationManager.removeUpdates(this);
            mListener.onLocationReceived(location.getLatitude(), location.getLongitude());
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops listening also when the user cancels the wait.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    public interface OnDialogFragmentListener {
        void onLocationReceived(double latitude, double longitude);
    }
}
