// Stand-in for the Google Maps SDK (com.google.android.gms.maps: the real map needs Google Play
// services).
// A map that draws nothing: it keeps the markers added to it, their click listener, the map type
// and the camera position. Camera moves take effect at once; an animation's callback hears
// onFinish after its duration on the main looper. getMarkers() and clickMarker(Marker) are for
// tests.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private OnMarkerClickListener mOnMarkerClickListener;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private int mMapType = MAP_TYPE_NORMAL;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.apply();
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        mCameraPosition = update.apply();
        if (callback != null) {
            // onCancel is never called, even when a later camera move comes first, unlike the SDK,
            // which cancels the running animation.
            new Handler(Looper.getMainLooper()).postDelayed(callback::onFinish, durationMs);
        }
    }

    public void clear() {
        mMarkers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /** For tests: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** For tests: a tap on the marker; true when the click listener consumed it. */
    public boolean clickMarker(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }
}
