// Stand-in for the OneSignal 3.x SDK (com.onesignal: the served 3.x needs FCM, Google Play services and
// the network, and its NotificationExtenderService uses the old support library).
// A plain Service that nothing binds to; its override settings take the androidx extender, and
// displayNotification shows nothing (no notification payload reaches this stand-in).
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected final void displayNotification(OverrideSettings overrideSettings) {
    }

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }
}
