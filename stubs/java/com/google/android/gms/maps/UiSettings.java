// Stand-in for the Google Maps SDK (com.google.android.gms.maps: the real map needs Google Play
// services).
// Nothing is drawn, so the map toolbar setting has no effect.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
