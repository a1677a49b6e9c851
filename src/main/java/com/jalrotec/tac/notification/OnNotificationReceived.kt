/*
 * Callback fired when a chat notification is suppressed.
 */
package com.jalrotec.tac.notification

interface OnNotificationReceived {
    fun onNotificationReceived()
}
