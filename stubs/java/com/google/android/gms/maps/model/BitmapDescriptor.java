// Stand-in for the Google Maps SDK (com.google.android.gms.maps: the real map needs Google Play
// services).
// A marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
