/*
 * Saves a shared bitmap to a file in the app's external files directory off the main thread, then
 * opens an email with that file attached. doInBackground compresses the bitmap and turns the file
 * into a content URI through FileProvider. onPostExecute hides the progress view and sends an
 * ACTION_SEND intent aimed at Gmail, falling back to the system chooser. The activity and context
 * are held weakly, so the task does not keep them alive.
 */
package com.jalrotec.tac.content

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import androidx.core.content.FileProvider
import com.jalrotec.tac.contentEditor.ContentEditorFragment.Companion.GMAIL_PACKAGE_NAME
import com.jalrotec.tac.home.HomeActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

class AsyncPreparingImageToShare(
    activity: HomeActivity,
    mContext: Context,
    private val bitmap: Bitmap?,
    private val address: String?,
    private val body: String?,
    private val subject: String?,
    private val cc: String?
) : AsyncTask<Void, Void, Uri?>() {

    private val contextRef: WeakReference<Context> = WeakReference(mContext)

    private val activityRef: WeakReference<HomeActivity> = WeakReference(activity)


    override fun doInBackground(vararg strings: Void): Uri? {
        val context = contextRef.get()
        var uriResult: Uri? = null
        if (context != null) {
            val bytes = ByteArrayOutputStream()
            // Quality is 100 of 100. With a null bitmap nothing is compressed, so the file ends up
            // empty.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val myImageFile = File(context.getExternalFilesDir("TAC"), "temp.png")
            try {
                myImageFile.createNewFile()
                val fo = FileOutputStream(myImageFile)
                fo.write(bytes.toByteArray())
                // The authority is the package name plus .provider and must match the app's
                // FileProvider entry; the content URI lets the mail app read the file.
                uriResult = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider",
                    myImageFile
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Null when the context is gone or writing failed; onPostExecute still sends the intent,
        // only without a usable attachment.
        return uriResult
    }

    override fun onPostExecute(uri: Uri?) {
        super.onPostExecute(uri)
        activityRef.get()?.showProgress(false)
        val context = contextRef.get()
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.setPackage(GMAIL_PACKAGE_NAME)
        emailIntent.type = "image/*"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address ?: ""))
        emailIntent.putExtra(Intent.EXTRA_TEXT, body ?: "")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject ?: "")
        emailIntent.putExtra(Intent.EXTRA_CC, arrayOf(cc ?: ""))
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
        try {
            context?.startActivity(emailIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            emailIntent.setPackage(null)
            context?.startActivity(Intent.createChooser(emailIntent, null))
        }

    }
}
