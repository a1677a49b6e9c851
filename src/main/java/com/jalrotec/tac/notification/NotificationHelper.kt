/*
 * Handles incoming OneSignal notifications and keeps channel subscription tags in step with the
 * local database. A chat notification that arrives while any chat screen is open is cancelled and
 * reported to a registered listener. Every other notification sets in-focus display to show it as
 * a system notification. The companion holds the listeners shared across the process. It also
 * rebuilds the stored channel list from the menu: stored disabled channels lose their tag, then
 * each menu entry gets its default status or a stored choice, enabled ones are tagged, and the
 * table is replaced.
 */
package com.jalrotec.tac.notification

import android.content.Context
import android.util.Log

import com.onesignal.OSNotification
import com.onesignal.OneSignal
import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.common.entities.Menu
import com.jalrotec.tac.roomDb.AppDatabase
import com.jalrotec.tac.roomDb.NotificationItem

import org.json.JSONException
import org.json.JSONObject

class NotificationHelper : OneSignal.NotificationReceivedHandler {
    override fun notificationReceived(notification: OSNotification?) {
        // The non-null assertion throws if OneSignal passes a null notification.
        val additionalData = notification!!.payload.additionalData
        Log.d(TAG, "notificationReceived: $additionalData")
        if (additionalData != null) {
            // The empty default lets a payload without a type fall through to the normal display
            // path.
            val notificationType = additionalData.optString(osNotificationType, "")
            if (notificationType == notificationTypeChat) {
                if (CoreApplication.getInstance().isAnyChatScreenOpen) {
                    OneSignal.cancelNotification(notification.androidNotificationId)
                    // With no listener registered, the notification is only cancelled and nothing
                    // else reacts.
                    notificationReceived?.onNotificationReceived()
                    return
                }
            }
        }
        // Reached for non-chat types, payloads without additional data, and chat while no chat
        // screen is open.
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
    }

    companion object {
        val TAG: String = NotificationHelper::class.java.simpleName
        /**
         * Private, so it can be set only through setNotificationReceivedListener.
         */
        private var notificationReceived: OnNotificationReceived? = null
        var notificationOpened: OnNotificationOpened? = null
        const val notificationTypeChat: String = "chat"
        const val osNotificationType: String = "notification_type"
        fun setNotificationTags(context: Context, menu: Menu) {
            val appDatabase = AppDatabase.getAppDatabase(context)
            val notificationItems: List<NotificationItem>?
            val notificationItemDao = appDatabase?.NotificationItemDao()
            // A null database or DAO leaves this null, which skips both stored-item loops and the
            // final delete and insert.
            notificationItems = notificationItemDao?.getAll()
            if (notificationItems != null) {
                for (item in notificationItems) {
                    if (!item.isEnabled) {
                        OneSignal.deleteTag(item.channel_key)
                    }
                }
            }

            val itemList = menu.valueList
            val notIntList: ArrayList<NotificationItem> = ArrayList()
            for (item in itemList) {
                val jsonObject: JSONObject
                try {
                    // Each menu value must be a JSON string with tag_key, value and
                    // default_subscription_status. If any is missing, a JSONException skips the
                    // entry, so it is neither tagged nor stored.
                    jsonObject = JSONObject(item)
                    val channelKey = jsonObject.getString("tag_key")
                    val channelName = jsonObject.getString("value")
                    val isEnabled = jsonObject.getInt("default_subscription_status")
                    val newItem = NotificationItem(channelKey, channelName)
                    // Only a status of exactly 1 counts as enabled. For example, 0 or 2 both give
                    // false.
                    newItem.isEnabled = isEnabled == 1
                    // A stored choice for the same channel overrides the default status
                    if (notificationItems != null) {
                        for (dbItem in notificationItems) {
                            // Matching is by channel name, ignoring case. If several stored rows
                            // match, the last one wins.
                            if (dbItem.channel_name.equals(channelName, ignoreCase = true)) {
                                newItem.isEnabled = dbItem.isEnabled
                            }
                        }
                    }
                    notIntList.add(newItem)
                    if (newItem.isEnabled) {
                        // A disabled entry sends no tag. Tags are removed only for rows already
                        // stored as disabled.
                        OneSignal.sendTag(channelKey, "true")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Deleting before inserting makes the table hold exactly the entries parsed from this
            // menu.
            notificationItemDao?.deleteAll()
            notificationItemDao?.insertAll(notIntList)
        }

        fun clearOneSignalNotification() {
            OneSignal.clearOneSignalNotifications()
        }

        fun setNotificationReceivedListener(notificationReceived: OnNotificationReceived?) {
            Companion.notificationReceived = notificationReceived
        }

        fun setNotificationOpenedListener(notificationOpened: OnNotificationOpened?) {
            Companion.notificationOpened = notificationOpened
        }
    }
}
