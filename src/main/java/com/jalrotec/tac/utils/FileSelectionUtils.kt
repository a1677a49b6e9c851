/*
 * Shows a full-screen image-source dialog and starts the camera, gallery or file-picker activity
 * with fixed request codes, then turns what those activities return into file paths. The camera is
 * told to write a full-size picture to "temp.jpg" in the private album directory through a
 * FileProvider URI. captureImageFromCamera later finds that file and can decode it, shrink it to
 * fit 1000×1000, rotate it by its EXIF orientation and re-encode it under a timestamped name.
 * askForPermission is the entry point: on API 23 and above, the dialog opens only after
 * PermissionChecker.getPermissions returns true for the camera and storage permissions.
 */
package com.jalrotec.tac.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.jalrotec.tac.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The class has no instance members, so every function and constant is reached through the class
 * name via the companion object.
 */
class FileSelectionUtils {


    companion object {


        /**
         * The back key can cancel the dialog, but a touch outside it cannot. Each option dismisses
         * the dialog and starts one activity, and that activity's result comes back with the
         * matching request code.
         */
        fun imageSelectionOptionDialog(activity: Activity, allowChooseFile: Boolean) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_image_selection)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)

            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)

            // When allowChooseFile is false, the file option is only hidden. Its click listener
            // below is still attached, but a GONE view cannot be tapped.
            if (allowChooseFile) {
                (dialog.findViewById<View>(R.id.tv_choose_file_label) as TextView).visibility = View.VISIBLE
            } else {
                (dialog.findViewById<View>(R.id.tv_choose_file_label) as TextView).visibility = View.GONE
            }
            (dialog.findViewById<View>(R.id.tv_choose_photo_label) as TextView).setOnClickListener {
                dialog.dismiss()
                choosePhotoFromGallery(activity)
            }
            (dialog.findViewById<View>(R.id.tv_choose_file_label) as TextView).setOnClickListener {
                chooseFile(activity)
                dialog.dismiss()
            }
            (dialog.findViewById<View>(R.id.tv_take_photo_label) as TextView).setOnClickListener {
                dialog.dismiss()
                // The camera uses CAMERA_REQUEST_CODE here, but capturePicture takes the code as a
                // parameter, so other callers in the module can pass their own.
                capturePicture(activity, CAMERA_REQUEST_CODE)
            }
            (dialog.findViewById<View>(R.id.tv_cancel_label) as TextView).setOnClickListener { dialog.dismiss() }
            dialog.show()

        }


        /**
         * Only the path is built here; the camera app creates or overwrites "temp.jpg". The
         * FileProvider authority must equal the package name plus ".provider", or getUriForFile
         * throws before the activity starts.
         */
        internal fun capturePicture(activity: Activity, cameraCaptureCode: Int) {

            val pictureActionIntent = Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE)
            val photo = File(CommonUtils.getPrivateAlbumStorageDir(activity),
                    "temp.jpg")
            pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", photo))
            // When no app handles the intent, startActivityForResult throws; the broad catch turns
            // that into a toast, and no result arrives.
            try {
                activity.startActivityForResult(pictureActionIntent, cameraCaptureCode)
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.no_app_found), Toast.LENGTH_LONG).show()
            }

        }


        internal fun choosePhotoFromGallery(activity: Activity) {
            // ACTION_PICK on the external images URI only offers images, and the selection returns
            // under GALLERY_REQUEST_CODE.
            val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            try {
                activity.startActivityForResult(photoPickerIntent, GALLERY_REQUEST_CODE)
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.no_app_found), Toast.LENGTH_LONG).show()
            }

        }


        /**
         * The result is null when the returned intent has no data URI. Otherwise fileSelection
         * picks which of the two resolvers, FetchFilePath or FetchImagePath, turns the URI into a
         * path.
         */
        fun getImagePathFromGallery(activity: Activity, data: Intent, fileSelection: Boolean): String? {
            val imageUri = data.data
            return if (fileSelection) {
                imageUri?.let { FetchFilePath.getPath(activity, it) }
            } else {
                imageUri?.let { FetchImagePath.getPath(activity, it) }
            }
        }


        internal fun chooseFile(activity: Activity) {

            val pictureActionIntent = Intent(Intent.ACTION_GET_CONTENT)
            pictureActionIntent.type = "*/*"

            try {
                activity.startActivityForResult(pictureActionIntent, FILE_REQUEST_CODE)
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.no_app_found), Toast.LENGTH_LONG).show()
            }

        }


        /*
    * finds the "temp.jpg" taken by the camera; when saveToFile is set, writes a scaled,
    * rotated and compressed copy to a new file, deletes the temp one and returns the new path
    * */
        fun captureImageFromCamera(context: Context, saveToFile: Boolean): String {
            if (saveToFile) {

                val privateStorage = CommonUtils.getPrivateAlbumStorageDir(context)

                // A millisecond timestamp name keeps each saved copy distinct; the empty file from
                // createNewFile is removed if the later write fails.
                val compressedFile = File(privateStorage, System.currentTimeMillis().toString() + ".jpg")
                try {
                    compressedFile.createNewFile()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }

                val storageDir = File(privateStorage)
                // Starts as the directory itself so that, with no match, decoding fails and the
                // returned path is the directory's.
                var temp = storageDir
                // listFiles() returns null when the directory is missing or unreadable; that
                // counts as no file.
                val fList = storageDir.listFiles().orEmpty()
                // Only one entry can be named exactly "temp.jpg", so the order listFiles returns
                // does not matter.
                for (file in fList) {
                    if (file.name == "temp.jpg") {
                        temp = file
                        break
                    }
                }
                var saved = false
                try {
                    var result: Bitmap
                    // Default options decode the picture at full resolution; it is shrunk only
                    // afterwards, by scaleBitmapWithAspectRatio.
                    val options = BitmapFactory.Options()
                    // decodeFile returns null when the file cannot be decoded, or when no
                    // "temp.jpg" was found and temp is still the directory; the next call then
                    // throws, the outer catch swallows it, and temp's path is returned instead of
                    // the empty compressedFile.
                    result = BitmapFactory.decodeFile(temp.absolutePath, options)
                    // For example, a 4000×3000 photo becomes 1000×750, and a 3000×4000 one becomes
                    // 750×1000.
                    result = scaleBitmapWithAspectRatio(result, 1000, 1000)
                    // The EXIF tag is read from the camera file's path because the decoded bitmap
                    // carries no orientation. The rotation is drawn into the pixels, since the
                    // re-encoded JPEG is written without EXIF data.
                    result = rotateImageIfRequired(result, temp.absolutePath)
                    try {
                        val outPutStream = FileOutputStream(compressedFile)
                        // The copy is encoded as JPEG at quality 80.
                        result.compress(Bitmap.CompressFormat.JPEG, 80, outPutStream)
                        outPutStream.flush()
                        outPutStream.close()
                        // saved becomes true only after flush and close succeed, so any failure in
                        // the write keeps the camera file.
                        saved = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The camera output is kept when compression failed, and its path is returned.
                if (!saved) {
                    compressedFile.delete()
                    return temp.absolutePath
                }
                // Deleting temp.jpg on success means a later call finds no camera file until the
                // next capture writes one.
                temp.delete()
                return compressedFile.absolutePath

            } else {
                // This branch searches the private album directory, where capturePicture writes
                // "temp.jpg".
                val temporaryPath = CommonUtils.getPrivateAlbumStorageDir(context)
                val storageDir = File(temporaryPath)
                var temp = storageDir
                val fList = storageDir.listFiles().orEmpty()
                for (file in fList) {
                    if (file.name == "temp.jpg") {
                        temp = file
                        break
                    }
                }
                // The result is the path of "temp.jpg", or the directory's own path when no such
                // file exists.
                return temp.absolutePath
            }
        }


        /**
         * This reads outWidth and outHeight, so the options should come from a bounds-only decode.
         * It returns 1 when the image already fits. For 4000×3000 against 1000×1000, the halves
         * are 2000×1500. Both are at least 1000, so the size doubles to 2. Then 1000×750 fails on
         * the height, so the result is 2.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }


        /**
         * The longer side is set to its maximum and the other side is scaled by the same ratio. A
         * square that is too large becomes exactly maxWidth×maxHeight, and an image within both
         * limits keeps its size.
         */
        private fun scaleBitmapWithAspectRatio(bm: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
            val width = bm.width
            val height = bm.height

            Log.v("Pictures", "Width and height are $width--$height")
            var finalWidth = maxWidth
            var finalHeight = maxHeight
            if (width > maxWidth || height > maxHeight) {
                if (width > height) {
                    // landscape
                    val ratio = width.toFloat() / maxWidth
                    // toInt truncates. A 1001×500 image gives a ratio of 1.001 and a height of
                    // 499.5, which becomes 499.
                    finalHeight = (height / ratio).toInt()
                } else if (height > width) {
                    // portrait
                    val ratio = height.toFloat() / maxHeight
                    finalWidth = (width / ratio).toInt()
                } else {
                    // square
                    finalHeight = maxHeight
                    finalWidth = maxWidth
                }
            } else {
                finalWidth = width
                finalHeight = height
            }
            Log.v("Pictures", "after scaling Width and height are $finalWidth--$finalHeight")

            val bitmap = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true)
            return bitmap
        }


        /**
         * When the EXIF data cannot be read, the bitmap is returned unchanged. Only the 90, 180
         * and 270 degree orientations rotate it; mirrored and transposed orientations fall to else
         * and are left as they are.
         */
        fun rotateImageIfRequired(result: Bitmap, imagePath: String): Bitmap {

            var ei: ExifInterface? = null
            try {
                ei = ExifInterface(imagePath)

            } catch (e: IOException) {
                e.printStackTrace()
            }

                if(ei!=null){
                var resultBitmap = result
                val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

                resultBitmap = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(result, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(result, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(result, 270f)
                ExifInterface.ORIENTATION_NORMAL -> result
                else -> result
            }
                return resultBitmap
            }else return result

        }


        /**
         * createBitmap with the matrix produces the rotated bounding box, so 90 and 270 degrees
         * swap width and height. With filter set to true, the image is smoothed while it is
         * resampled.
         */
        private fun rotateImage(source: Bitmap, angle: Float): Bitmap {

            val matrix = Matrix()
            matrix.postRotate(angle)
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                    matrix, true)
        }

        /**
         * Runtime permissions start at API 23; below that, the dialog opens at once. A null
         * activity does nothing. When getPermissions returns false, no dialog is shown from this
         * call.
         */
        fun askForPermission(activity: Activity?, allowChooseFile: Boolean) {

            if (Build.VERSION.SDK_INT >= 23) {
                // Marshmallow+
                val permissionsList = ArrayList<Permissions>()
                if (activity != null) {
                    val camera = activity.getString(R.string.camera)
                    // Each block builds a Permissions entry from a manifest permission and its
                    // resource string, then adds it to the list.
                    camera.let { Permissions(Manifest.permission.CAMERA, it) }.let { permissionsList.add(it) }
                }
                if (activity != null) {
                    val read_external_storage = activity.getString(R.string.read_external_storage)
                    read_external_storage.let { Permissions(Manifest.permission.READ_EXTERNAL_STORAGE, it) }.let { permissionsList.add(it) }
                }
                if (activity != null) {
                    val write_external_storage = activity.getString(R.string.write_external_storage)
                    write_external_storage.let { Permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, it) }.let { permissionsList.add(it) }
                }
                if (activity != null && PermissionChecker.getPermissions(activity, permissionsList)) {
                    imageSelectionOptionDialog(activity, allowChooseFile)
                }
            } else {
                if (activity != null) {
                    imageSelectionOptionDialog(activity, allowChooseFile)

                }
            }

        }


        /**
         * The four request codes are distinct, so one onActivityResult can tell which activity has
         * returned.
         */
        const val FILE_REQUEST_CODE = 2002
        const val CAMERA_REQUEST_CODE = 2000
        const val GALLERY_REQUEST_CODE = 2001
        const val PIC_CROP_CODE = 2003


        const val CROPPED_IMAGE_URL = "cropped image url"
        const val IMAGE_URL = "image url"
        const val FIXED_CROP = "fixed crop"
    }


}
