// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper: the real
// library is not served by the registry). An ImageView that shows the image it is given and hands
// back the part of the bitmap inside its crop rectangle: the whole image, or the largest centred
// square while the aspect ratio is fixed.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private boolean mFixedAspectRatio;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
    }

    /** The crop rectangle in bitmap pixels, or null while no bitmap is shown. */
    private Rect getCropRect() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (mFixedAspectRatio) {
            // A 400x300 bitmap gives a 300-pixel square at left 50, top 0.
            int side = Math.min(bounds.width(), bounds.height());
            int left = (bounds.width() - side) / 2;
            int top = (bounds.height() - side) / 2;
            return new Rect(left, top, left + side, top + side);
        }
        return bounds;
    }

    /** The shown bitmap cut to the crop rectangle, or null while no bitmap is shown. */
    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        if (rect == null) {
            return null;
        }
        return Bitmap.createBitmap(getBitmap(), rect.left, rect.top, rect.width(), rect.height());
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
