// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback.
// This is a stand-in written from the app's callers.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
