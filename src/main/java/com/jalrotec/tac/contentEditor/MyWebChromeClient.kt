package com.jalrotec.tac.contentEditor

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

/**
 * Opens the file chooser for a web form's file field. The chooser is started from the hosting
 * activity, which hands the result to its activity-result listener (request code 100 from API 21,
 * 1 before); the listener passes it to uploadMessage or mUploadMessage.
 */
class MyWebChromeClient(private val context: Context?) : WebChromeClient() {

    /**
     * Holds the pending callback until the activity result arrives. It is answered once, then
     * cleared.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null

    var mUploadMessage: ValueCallback<Uri>? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        uploadMessage = filePathCallback
        // With no chooser params, any file type is offered.
        val intent = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        // On failure the callback is dropped and false is returned, so the WebView falls back to
        // its default handling.
        if (!startChooser(intent, REQUEST_SELECT_FILE)) {
            uploadMessage = null
            return false
        }
        return true
    }

    /**
     * Called by WebViews before API 21, which have no onShowFileChooser.
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        mUploadMessage = uploadMsg
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (acceptType.isNullOrEmpty()) "*/*" else acceptType)
        startChooser(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    private fun startChooser(intent: Intent, requestCode: Int): Boolean {
        // Only an Activity can start a chooser for a result. Any other context gives false without
        // a toast.
        val activity = context as? Activity ?: return false
        return try {
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
            false
        }
    }

    companion object {
        private const val REQUEST_SELECT_FILE = 100
        private const val FILE_CHOOSER_RESULT_CODE = 1
    }
}
