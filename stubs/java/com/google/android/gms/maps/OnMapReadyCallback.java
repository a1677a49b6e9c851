// Stand-in for the Google Maps SDK (com.google.android.gms.maps: the real map needs Google Play
// services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
