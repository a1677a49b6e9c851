// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging: the real
// service needs a FirebaseApp and Google Play services). The app only passes it on.
package com.google.firebase.messaging;

public class RemoteMessage {
}
