// Stand-in for the Google Maps SDK (com.google.android.gms.maps: the real map needs Google Play
// services).
// Where to move the camera: a target and zoom, or bounds to fit.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MAX_ZOOM = 21f;

    private final CameraPosition mPosition;
    private final LatLngBounds mBounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        mPosition = position;
        mBounds = bounds;
    }

    /**
     * The camera after this update. Bounds are fitted into one 256-unit tile: the zoom is the
     * largest whole level at which the wider of the two spans still fits (padding is not counted,
     * as the map has no size here).
     */
    CameraPosition apply() {
        if (mPosition != null) {
            return mPosition;
        }
        double latSpan = mBounds.northeast.latitude - mBounds.southwest.latitude;
        double lngSpan = mBounds.northeast.longitude - mBounds.southwest.longitude;
        double span = Math.max(latSpan * 2, lngSpan);
        float zoom = span <= 0 ? MAX_ZOOM : (float) Math.min(MAX_ZOOM, Math.max(0, Math.floor(Math.log(360 / span) / Math.log(2))));
        return new CameraPosition(mBounds.getCenter(), zoom);
    }
}
