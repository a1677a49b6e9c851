// Stand-in for the OneSignal 3.x SDK (com.onesignal: the served 3.x needs FCM, Google Play services and
// the network, and its NotificationExtenderService uses the old support library).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
