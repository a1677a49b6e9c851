/*
 * Callback contract for receiving activity results forwarded to a plugin fragment.
 */
package com.jalrotec.tac.plugin

import android.content.Intent

interface OnActivityResultListener {
    fun onActivityResultListener(requestCode: Int, resultCode: Int, data: Intent?)
}
