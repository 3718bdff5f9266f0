// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap.
// This is a stand-in written from the app's callers: it keeps the markers added, the camera moves,
// the map type and the listeners set, and renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();
    private int mapType;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    public void animateCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Renders nothing, so the map counts as loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        callback.onMapLoaded();
    }

    // Read access for the host/tests to what the screen put on the map.

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<CameraUpdate> getCameraUpdates() {
        return cameraUpdates;
    }

    public int getMapType() {
        return mapType;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }
}
