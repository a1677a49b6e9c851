package com.jalrotec.tac.contentEditor

import android.content.Intent

/**
 * Lets the hosting activity pass activity results on to whichever fragment registered itself.
 */
public interface ActivityResultInterface {
    /**
     * @param requestCode - Request Code
     * @param resultCode - Result Code
     * @param intent - Intent Data
     */
    fun onActivityResultListener(requestCode: Int, resultCode: Int, intent: Intent?)
}
