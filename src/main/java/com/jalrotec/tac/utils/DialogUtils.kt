package com.jalrotec.tac.utils

import android.content.Context
import android.widget.Toast

object DialogUtils {

    /**
     * Shows the message as a short toast; a missing context or an empty message shows nothing.
     */
    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
