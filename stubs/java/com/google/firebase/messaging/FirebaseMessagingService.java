// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging:
// the real service needs a FirebaseApp and Google Play services). A plain Service that nothing
// binds to; the message callbacks do nothing unless overridden.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
