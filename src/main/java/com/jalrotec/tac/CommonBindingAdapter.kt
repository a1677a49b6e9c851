/*
 * Data-binding adapter that loads an image URL into an ImageView with Picasso, or falls back to a
 * placeholder.
 */
package com.jalrotec.tac

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso
import com.jalrotec.tac.plugin.worpressContentPlugin.BitmapUtils

/**
 * With requireAll false, any attribute may be left out, and missing values arrive as null or
 * false.
 */
@BindingAdapter(
    value = ["placeholder", "imageUrl", "isThumbnail"],
    requireAll = false
)
fun loadImage(imgView: ImageView, placeholder: Drawable?, imageUrl: String?, isThumbnail: Boolean = false) {
    if (!imageUrl.isNullOrBlank()) {
        Picasso.get()
            .load(imageUrl)
            .apply {
                if (placeholder != null)
                    placeholder(placeholder)
                // Thumbnails pass through `BitmapUtils.getTransformation(300)` before display.
                if (isThumbnail)
                    transform(BitmapUtils.getTransformation(300))
            }
            .into(imgView)
    } else {
        // A blank URL with no placeholder leaves the current image untouched.
        if (placeholder != null) {
            imgView.setImageDrawable(placeholder)
        }
    }
}
