// Stand-in for the OneSignal 3.x SDK (com.onesignal: the served 3.x needs FCM, Google Play services and
// the network, and its NotificationExtenderService uses the old support library).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
    public int androidNotificationId;
}
