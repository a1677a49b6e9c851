/*
 * Callback contract for receiving permission request results forwarded to a plugin fragment.
 */
package com.jalrotec.tac.plugin

interface OnPermissionResultListener {
    fun onPermissionResultListener(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
