/*
 * Callback that delivers a processed image's path, which may be null, with its bitmap.
 */
package com.jalrotec.tac.utils

import android.graphics.Bitmap

interface ImageCompressionResult {


    fun onImageCompressionReady(path: String?, bitmap: Bitmap)
}
