/*
 * Reads two LocationCO arguments, fills three text views with their names and the
 * AppUtilities.distanceFrom text, and then asks a child SupportMapFragment for its map
 * asynchronously. All plotting waits for onMapReady, which relies on both locations having been
 * read in initializeUIValues first. Each point goes through addLocationToMap, which draws a marker
 * and also feeds one shared bounds builder, and the camera is moved to those bounds once the map
 * has loaded. Errors while plotting are shown to the user and passed to
 * AppUtilities.processException along with a dump of the arguments.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

/**
 * Map screen with the way from an origin ("OBJECT", the user's address location) to a
 * destination ("OBJECT2"), both LocationCO. The origin is marked green and the destination red,
 * the camera fits both, and the straight-line distance is shown above the map.
 */
public class GoogleMapDirectionFromOriginToDest extends AbstractFragment implements OnMapReadyCallback {
    /**
     * Passed to onCreateExtra and put in front of the argument dump in exception reports.
     */
    private String TAG = GoogleMapDirectionFromOriginToDest.class.getSimpleName();

    /**
     * Assigned at the start of onMapReady; addLocationToMap draws on it, so it must not run before
     * the map is ready.
     */
    private GoogleMap mMap;
    private LocationCO originLocation;
    private LocationCO destinationLocation;

    @Override
    protected int getViewResource() {
        return R.layout.f_google_map_direction_from_origin_to_dest;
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
        // Neither key is checked; the name lookups below read both objects straight away.
        originLocation = getArguments().getParcelable("OBJECT");
        destinationLocation = getArguments().getParcelable("OBJECT2");

        ((TextView) view.findViewById(R.id.gmdod_tv_origin)).setText(originLocation.name);
        ((TextView) view.findViewById(R.id.gmdod_tv_destination)).setText(destinationLocation.name);
        ((TextView) view.findViewById(R.id.gmdod_tv_distance)).setText(AppUtilities.distanceFrom(originLocation, destinationLocation));

        // As in ShowGoogleMapLocations: the map fragment goes into the map container and drawing
        // waits for onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmdod_map_layout);
        // Looking the fragment up by container id first means a map fragment the child manager
        // already holds is reused, not stacked under a second one.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.gmdod_map_layout, mapFragment).commit();
        }
        // The callback arrives later in onMapReady; nothing is drawn before then.
        mapFragment.getMapAsync(this);
        // The message is shown while the map loads in the background.
        showQuickUserMessage("Getting Map");
    }

    /**
     * A location without latitude is not plotted.
     */
    private boolean addLocationToMap(LocationCO locationCO, float hue, LatLngBounds.Builder latLngBounds) {
        // Only latitude is checked. Once it is present, both latitude and longitude are parsed
        // with Double.valueOf, and any parse exception ends up in onMapReady's catch.
        if (AppValidate.isEmpty(locationCO.latitude)) {
            return false;
        }
        LatLng latLan = new LatLng(Double.valueOf(locationCO.latitude), Double.valueOf(locationCO.longitude));
        mMap.addMarker(new MarkerOptions().position(latLan).title(locationCO.name).icon(BitmapDescriptorFactory.defaultMarker(hue)));
        // Only plotted points enter the bounds, so the camera frames just the markers that were
        // drawn.
        latLngBounds.include(latLan);
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            // Both locations are always attempted, so a missing origin still leaves the
            // destination on the map, and the reverse.
            boolean isOriginShown = addLocationToMap(originLocation, BitmapDescriptorFactory.HUE_GREEN, latLngBounds);
            boolean isDestinationShown = addLocationToMap(destinationLocation, BitmapDescriptorFactory.HUE_RED, latLngBounds);
            // LatLngBounds.Builder.build() throws when no point was included, so the camera is
            // only set up when at least one marker exists.
            if (isOriginShown || isDestinationShown) {
                // Offset from the edges of the map layout in pixels.
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 50);
                // A bounds-based camera update needs the map to have a size, so it is applied from
                // the loaded callback rather than right away.
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.moveCamera(cu);
                        mMap.animateCamera(cu);
                    }
                });
            } else {
                // Neither location had a latitude, so the map keeps its default view.
                showUserMessage(R.string.location_unavailable);
            }
        } catch (Exception ex) {
            showUserMessage(R.string.unexpected_error_send_error_report);
            // The arguments are dumped so the report shows which locations were being drawn.
            AppUtilities.processException(ex, "onMapReady", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {
    }
}
