/*
 * Callback for an opened notification, identifying its group and user.
 */
package com.jalrotec.tac.notification

interface OnNotificationOpened {
    fun onNotificationOpened(groupId: String, groupType: String, userId: String)
}
