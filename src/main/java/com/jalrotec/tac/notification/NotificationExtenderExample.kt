package com.jalrotec.tac.notification

import androidx.core.app.NotificationCompat

import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

class NotificationExtenderExample : NotificationExtenderService() {

    override fun onNotificationProcessing(notification: OSNotificationReceivedResult): Boolean {

        val overrideSettings = NotificationExtenderService.OverrideSettings()
        overrideSettings.extender = (
                NotificationCompat.Extender { builder ->
                    // Change how long a notification stays visible (10000 = 10 seconds).
                    builder?.setTimeoutAfter(10000)

                    builder
                })
        displayNotification(overrideSettings)
        // Returning true keeps OneSignal from showing the notification again without the
        // extender.
        return true
    }
}
