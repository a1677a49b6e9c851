// Stand-in for the Google Maps SDK (com.google.android.gms.maps: the real map needs Google Play
// services).
// A marker icon. Nothing is drawn, so its bitmap is not kept.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
