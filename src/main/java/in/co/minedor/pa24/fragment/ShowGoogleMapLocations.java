/*
 * Shows a list of locations, plus an optional base location, as markers on a hybrid Google map,
 * and opens a detail screen when certain markers are tapped. initializeUIValues reads the list,
 * the base location and the custom-icon flag from the fragment arguments, then requests the map
 * asynchronously. onMapReady stores the map, calls drawLocations and registers the marker click
 * listener. drawLocations calls addLocationToMap once for each location that has a latitude; each
 * call adds a marker and widens the shared LatLngBounds builder, and the camera is then framed
 * around the markers. Marker snippets carry the location type and code, which the click listener
 * splits and passes to processMarkerClick.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;

public class ShowGoogleMapLocations extends AbstractFragment implements OnMapReadyCallback {
    /**
     * Passed to onCreateExtra of the base class, and used as the prefix of the exception report
     * written by onMapReady.
     */
    private String TAG = ShowGoogleMapLocations.class.getSimpleName();

    // Global Objects
    private GoogleMap mMap;
    /**
     * Recreated at the start of each drawLocations call. addLocationToMap includes every plotted
     * point in it, so the camera can later be framed around all of them.
     */
    private LatLngBounds.Builder latLngBounds;

    // Used to show all types of Locations on Map
    private ArrayList<LocationCO> locationList;

    // Used to show a Base Location and Highlight it on Map
    private LocationCO baseLocation;

    // If True, custom icons built from layer-list drawables are used for the markers on Map
    private Boolean showCustomIcons;

    /**
     * The layout must contain the gmap_layout container, because initializeUIValues adds the map
     * fragment into it.
     */
    @Override
    protected int getViewResource() {
        return (R.layout.f_google_map);
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    /**
     * Expects arguments under "LIST" (a parcelable list), "OBJECT" (the base location) and
     * "BOOLEAN" (custom icons, false when absent). getArguments() is dereferenced directly, so the
     * fragment must be created with arguments.
     */
    @Override
    protected void initializeUIValues(View view) {

        // Get Data set by Fragment
        locationList = getArguments().getParcelableArrayList("LIST");
        baseLocation = getArguments().getParcelable("OBJECT");
        showCustomIcons = getArguments().getBoolean("BOOLEAN", false);

        // The map fragment is added into gmap_layout through this fragment's child fragment manager.
        // Drawing waits for onMapReady, and mMap stays null until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap_layout);
        // Reusing a map fragment already attached to the container avoids adding a second map on
        // top of it when the child fragment manager has restored one.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.gmap_layout, mapFragment).commit();
        }
        // The map arrives later through onMapReady on this fragment, so nothing here touches mMap.
        mapFragment.getMapAsync(this);
        showQuickUserMessage("Getting Map");
    }

    /**
     * Needs mMap to be assigned and latLngBounds to be created, so it is called only from
     * drawLocations. Latitude and longitude are strings parsed with Double.valueOf: "28.61" and
     * "77.20" give LatLng(28.61, 77.20). A blank or non-numeric value throws
     * NumberFormatException, which leaves drawLocations and reaches the catch in onMapReady.
     */
    private void addLocationToMap(LocationCO locationCO, boolean isBaseLocation) {
        LatLng latLan = new LatLng(Double.valueOf(locationCO.latitude), Double.valueOf(locationCO.longitude));

        // Plot Locations on Map
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLan);
        markerOptions.title(locationCO.name);
        // Icons follow a fixed priority. The base location is always green; other locations get
        // the custom layer-list icon when the flag is set, and the default red marker otherwise.
        if (isBaseLocation) {
            // Setting a custom icon (Green) for base location marker
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        } else if (showCustomIcons) {
            markerOptions.icon(markerIconFromLayerListDrawable(getLayerListResourceByType(locationCO.type)));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        }
        // The "-" joins type and code so that onMarkerClick can split them back apart; for example
        // "IMP_PLACE" and "12" become "IMP_PLACE-12". Without a type code no snippet is set, and
        // the click listener then ignores the marker.
        if (AppValidate.isNotEmpty(locationCO.locationTypeCode)) {
            markerOptions.snippet(locationCO.locationType + "-" + locationCO.locationTypeCode);
        }

        // Add a the marker to the map
        mMap.addMarker(markerOptions);

        // Add this location to Latitude and Longitude Bound so that these all locations come in Map Screen
        latLngBounds.include(latLan);
    }

    /**
     * Plots the base location first and then each list entry. An entry is skipped only when its
     * latitude is empty; the longitude is not checked before parsing. isAnyLocationAvailable
     * records whether at least one marker was added, which decides between framing the camera and
     * showing the location_unavailable message.
     */
    private void drawLocations() {
        boolean isAnyLocationAvailable = false;
        latLngBounds = new LatLngBounds.Builder();

        if (baseLocation != null && AppValidate.isNotEmpty(baseLocation.latitude)) {
            isAnyLocationAvailable = true;
            addLocationToMap(baseLocation, true);
        }

        // List entries are added with isBaseLocation false, so they get the red or custom icon and
        // never the green one.
        for (LocationCO locationCO : Utilities.getNotNullList(locationList)) {
            if (AppValidate.isNotEmpty(locationCO.latitude)) {
                isAnyLocationAvailable = true;
                addLocationToMap(locationCO, false);
            }
        }

        if (isAnyLocationAvailable) {
            // With no list entries, the base location is the only marker, so the camera centres on
            // it at zoom level 18 instead of fitting bounds around a single point. Reaching this
            // branch with an empty list means the base location passed the latitude check above.
            if (AppValidate.isEmpty(locationList) && baseLocation != null) {
                LatLng latLan = new LatLng(Double.valueOf(baseLocation.latitude), Double.valueOf(baseLocation.longitude));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLan, 18));
            } else {
                //Creating CameraUpdate object so that it will provide the Center Point of all Locations available for showing on Map
                LatLngBounds bounds = latLngBounds.build();
                // Keeps markers at the edge from sitting on the border of the map view.
                int padding = 50; // Offset from Edges of Map Layout in Pixels
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                //Finally Move and Animate Camera to the Mid Point of all Location Markers available
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.moveCamera(cu);
                        mMap.animateCamera(cu);
                    }
                });
            }
        } else {
            showUserMessage(R.string.location_unavailable);
        }
    }

    /**
     * Convert from a Drawable to BitmapDescriptor.
     */
    public BitmapDescriptor markerIconFromLayerListDrawable(int layerListDrawableResource) {
        // The bitmap takes the drawable's intrinsic width and height, so the drawable must declare
        // a positive size, since Bitmap.createBitmap rejects zero or negative dimensions. Setting
        // the bounds to the whole canvas makes the drawable fill the bitmap before it is wrapped
        // as a marker icon.
        Drawable drawable = getResources().getDrawable(layerListDrawableResource);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Any exception while drawing, such as an unparsable coordinate, jumps to the catch. The
        // marker click listener is then never registered, and the error report includes a dump of
        // the fragment arguments.
        try {
            // Assigning the Google Map Object
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            // Showing All locations on Map
            showQuickUserMessage("Map ready. Showing locations for you.");
            // Must run after mMap is assigned, because addLocationToMap and the camera code both
            // dereference it.
            drawLocations();

            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                }

            });
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Snippet holds "locationType-locationTypeCode"
                    if (AppValidate.isNotEmpty(marker.getSnippet())) {
                        // For example, "IMP_PLACE-12" splits into "IMP_PLACE" and "12".
                        // addLocationToMap always writes the dash whenever it sets a snippet, so
                        // the array has a second element. A type code that itself contains a dash
                        // is cut at that dash.
                        String[] stringArray = marker.getSnippet().split("-");
                        processMarkerClick(stringArray[0], stringArray[1]);
                    }
                    // Returning false keeps the map's default marker behaviour, which shows the
                    // info window and centres the map on the marker.
                    return false;
                }
            });
        } catch (Exception ex) {
            showUserMessage(R.string.unexpected_error_send_error_report);
            AppUtilities.processException(ex, "onMapReady", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
        }
    }

    /**
     * Only the "IMP_PLACE" type opens a screen: ViewImpPlace is loaded with the type code under
     * "CODE". Every other type is ignored.
     */
    private void processMarkerClick(String locationType, String locationTypeCode) {
        switch (locationType) {
            case "IMP_PLACE":
                Bundle bundle = new Bundle();
                bundle.putString("CODE", locationTypeCode);
                loadFragment(new ViewImpPlace(), ViewImpPlace.class.getName(), bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {
    }

    /**
     * Maps the numeric type string to a marker layer-list drawable. icon starts as the education
     * marker, and only the listed no-op cases keep it. Several codes share a drawable, for example
     * "18", "19" and "30" all give restaurants. Because this is a switch on a String, a null type
     * throws NullPointerException here.
     */
    private int getLayerListResourceByType(String locationType) {
        int icon = R.drawable.location_marker_education;
        switch (locationType) {
            case "1":
                icon = R.drawable.location_marker_police_station;
                break;
            case "2":
                icon = R.drawable.location_marker_hospital;
                break;
            case "4":
                icon = R.drawable.location_marker_atm;
                break;
            case "5":
                icon = R.drawable.location_marker_bank;
                break;
            case "6":
                icon = R.drawable.location_marker_government_offices;
                break;
            case "7":
                icon = R.drawable.location_marker_organization;
                break;
            case "8":
                icon = R.drawable.location_marker_hostels;
                break;
            case "9":
                icon = R.drawable.location_marker_real_state;
                break;
            case "10":
                icon = R.drawable.location_marker_home_services;
                break;
            case "11":
                icon = R.drawable.location_marker_mall_building;
                break;
            case "12":
                icon = R.drawable.location_marker_government_offices;
                break;
            case "13":
                icon = R.drawable.location_marker_fun;
                break;
            case "14":
            case "15":
            case "26":
            case "27":
            case "28":
            case "29":
            case "59":
            case "60":
            case "61":
            case "63":
            case "65":
                // Keep the education marker
                break;
            case "16":
                icon = R.drawable.location_marker_industry;
                break;
            case "17":
                icon = R.drawable.location_marker_shopping;
                break;
            case "18":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "19":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "20":
                icon = R.drawable.location_marker_hostels;
                break;
            case "21":
                icon = R.drawable.location_marker_hostels;
                break;
            case "22":
                icon = R.drawable.location_marker_car_repairing;
                break;
            case "23":
                icon = R.drawable.location_marker_mobile_repairing;
                break;
            case "24":
                icon = R.drawable.ic_custom_electronic_electrical;
                break;
            case "25":
                icon = R.drawable.location_marker_home_services;
                break;
            case "30":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "31":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "32":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "33":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "34":
                icon = R.drawable.location_marker_drink_beverage;
                break;
            case "35":
                icon = R.drawable.location_marker_dairy_milk;
                break;
            case "36":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "37":
                icon = R.drawable.location_marker_contractor;
                break;
            case "38":
                icon = R.drawable.location_marker_contractor;
                break;
            case "39":
                icon = R.drawable.location_marker_contractor;
                break;
            case "40":
                icon = R.drawable.location_marker_contractor;
                break;
            case "41":
                icon = R.drawable.location_marker_contractor;
                break;
            case "42":
                icon = R.drawable.location_marker_tent;
                break;
            case "43":
                icon = R.drawable.location_marker_photographer;
                break;
            case "44":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "45":
                icon = R.drawable.location_marker_music;
                break;
            case "46":
                icon = R.drawable.location_marker_contractor;
                break;
            case "47":
                icon = R.drawable.location_marker_electrician;
                break;
            case "48":
                icon = R.drawable.location_marker_carpenter;
                break;
            case "49":
                icon = R.drawable.location_marker_plumber;
                break;
            case "50":
                icon = R.drawable.location_marker_organization;
                break;
            case "51":
                icon = R.drawable.location_marker_user_group;
                break;
            case "52":
                icon = R.drawable.location_marker_finance_money_payment;
                break;
            case "53":
                icon = R.drawable.location_marker_finance_money_payment;
                break;
            case "54":
                icon = R.drawable.location_marker_finance_money_payment;
                break;
            case "55":
                icon = R.drawable.location_marker_finance_money_payment;
                break;
            case "56":
                icon = R.drawable.location_marker_finance_money_payment;
                break;
            case "57":
                icon = R.drawable.location_marker_shopping;
                break;
            case "58":
                icon = R.drawable.location_marker_organization;
                break;
            case "62":
                icon = R.drawable.location_marker_shopping;
                break;
            case "64":
                icon = R.drawable.location_marker_fabric_thread;
                break;
            case "66":
                icon = R.drawable.location_marker_gift;
                break;
            case "67":
                icon = R.drawable.location_marker_hotel;
                break;
            case "68":
                icon = R.drawable.location_marker_petrol_pump;
                break;
            case "69":
                icon = R.drawable.location_marker_electronic_electrical;
                break;
            case "70":
                icon = R.drawable.location_marker_kitchen;
                break;
            case "71":
                icon = R.drawable.location_marker_medical;
                break;
            case "72":
                icon = R.drawable.location_marker_medical;
                break;
            case "73":
                icon = R.drawable.location_marker_medical;
                break;
            case "74":
                icon = R.drawable.location_marker_agriculture;
                break;
            case "75":
                icon = R.drawable.location_marker_list;
                break;
            case "76":
                icon = R.drawable.location_marker_home_services;
                break;
            case "77":
                icon = R.drawable.location_marker_shopping;
                break;
            case "78":
                icon = R.drawable.location_marker_shopping;
                break;
            case "79":
                icon = R.drawable.location_marker_legal_law;
                break;
            case "80":
                icon = R.drawable.location_marker_tailor_scissor;
                break;
            case "81":
                icon = R.drawable.location_marker_tailor_scissor;
                break;
            case "82":
                icon = R.drawable.location_marker_parlour_saloon;
                break;
            case "83":
                icon = R.drawable.location_marker_parlour_saloon;
                break;
            case "84":
                icon = R.drawable.location_marker_jeweller;
                break;
            case "85":
                icon = R.drawable.location_marker_sport;
                break;
            case "86":
                icon = R.drawable.location_marker_finance_money_payment;
                break;
            case "87":
                icon = R.drawable.location_marker_footwear_shoe;
                break;
            case "88":
                icon = R.drawable.location_marker_mobile_phone;
                break;
            case "89":
                icon = R.drawable.location_marker_computer_laptop;
                break;
            case "90":
                icon = R.drawable.location_marker_organization;
                break;
            case "91":
                icon = R.drawable.location_marker_shopping;
                break;
            case "92":
                icon = R.drawable.location_marker_medical;
                break;
            case "93":
                icon = R.drawable.location_marker_optical_spec_goggle;
                break;
            case "94":
                icon = R.drawable.location_marker_car;
                break;
            case "95":
                icon = R.drawable.location_marker_shopping;
                break;
            case "96":
                icon = R.drawable.location_marker_restaurants;
                break;
            case "97":
                icon = R.drawable.location_marker_shopping;
                break;
            case "98":
                icon = R.drawable.location_marker_list;
                break;
            case "99":
                icon = R.drawable.location_marker_health;
                break;
            case "100":
                icon = R.drawable.location_marker_globe_1;
                break;
            case "101":
                icon = R.drawable.location_marker_electrician;
                break;
            case "102":
                icon = R.drawable.location_marker_shopping;
                break;
            // Codes not listed above, such as "3", end here and get the organization marker
            // instead of the initial education one.
            default:
                icon = R.drawable.location_marker_organization;
                break;
        }
        return icon;
    }
}
