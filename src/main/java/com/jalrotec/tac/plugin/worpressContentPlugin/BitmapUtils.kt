/*
 * Creates a Picasso Transformation that shrinks any bitmap wider than a given width down to that
 * width, keeping its aspect ratio.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin

import android.graphics.Bitmap
import android.util.Log
import com.squareup.picasso.Transformation

class BitmapUtils {

    companion object {
        const val SIZE_THUMBNAIL = 300

        /**
         * For a 1200x800 source and targetWidth 300, targetHeight is 300*800/1200 = 200, giving a
         * 300x200 copy.
         */
        fun getTransformation(targetWidth: Int): Transformation {
            return object : Transformation {
                override fun transform(source: Bitmap): Bitmap {
                    val h = source.height.toDouble()
                    val w = source.width.toDouble()
                    val coWidth = targetWidth.toDouble()
                    // Keep the source aspect ratio at the target width
                    val targetHeight = (coWidth * (h / w)).toInt()

                    val result: Bitmap
                    // Bitmaps no wider than the target are returned unscaled.
                    if (source.width <= targetWidth){
                        result = source
                    } else {
                        result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
                    }

                    // Picasso expects the source to be recycled only when a new bitmap is
                    // returned.
                    if (result != source) {
                        source.recycle()
                    }

                    Log.d("Bitmap source --- ", "w: ${source.width}, h: ${source.height}")
                    Log.d("Bitmap result --- ", "w: ${result.width}, h: ${result.height}")
                    return result
                }

                override fun key(): String {
                    // Including the width keeps cache entries for different widths apart.
                    return "cropPosterTransformation $targetWidth"
                }
            }
        }
    }
}
