package com.jalrotec.tac.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Holds the context weakly so a finished Activity can be collected while decoding runs. The result
 * callback fires only if both the context and the bitmap still exist.
 */
open class AsyncCompressImage(context: Context, private val mImagePath: String, private val mImageCompressionResult: ImageCompressionResult) : AsyncTask<Void, Void, String>() {

    private var materialDialog: ProgressDialog? = null
    private val mContext: WeakReference<Context> = WeakReference(context)
    private var bitmap: Bitmap? = null

    override fun onPreExecute() {
        super.onPreExecute()

        val context = mContext.get()

        if (context != null) {
            materialDialog = ProgressDialog.show(context, "")
        }
    }

    override fun doInBackground(vararg voids: Void): String? {
        val context = mContext.get()

        if (context != null) {
            val options = BitmapFactory.Options()

            // Set to true so that decodeFile() won't allocate memory for the actual Bitmap,
            // just out dimensions and type.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(mImagePath, options)

            // Calculate proper downsample value using target width and height
            options.inSampleSize = FileSelectionUtils.calculateInSampleSize(options, 500, 500)

            // Finally decode the bitmap
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(mImagePath, options)

            if (bitmap == null) {
                return null
            }

            val baos = ByteArrayOutputStream()
            // The bitmap is rotated before the JPEG bytes are taken, so the saved file and the
            // returned bitmap have the same orientation.
            bitmap = FileSelectionUtils.rotateImageIfRequired(bitmap!!, mImagePath)

            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, baos)

            val b = baos.toByteArray()

            // The file name is fixed, so every run overwrites the previous thumbnail.
            val f = File(context.getExternalFilesDir("Profile Photo"), "thumbnail.png")
            // Stays empty when writing fails, so the caller receives "" rather than a path.
            var selectedPath: String? = ""
            try {
                //write the bytes in file
                val fos = FileOutputStream(f)
                fos.write(b)
                fos.close()
                selectedPath = f.path
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return selectedPath

        } else {
            return null
        }
    }

    override fun onPostExecute(selectedPath: String?) {
        super.onPostExecute(selectedPath)

        val context = mContext.get()
        if (materialDialog != null)
            materialDialog!!.dismiss()

        // When decoding failed or the context is gone, the dialog is still dismissed but no
        // callback is made.
        if (context != null && bitmap != null) {
            mImageCompressionResult.onImageCompressionReady(selectedPath, bitmap!!)
        }
    }

}
