// Stand-in for the OneSignal 3.x SDK (com.onesignal: the served 3.x needs FCM, Google Play services and
// the network, and its NotificationExtenderService uses the old support library).
// Contacts nothing: init() keeps the handlers the app registers and the tags it sends. A test
// drives a push with notificationReceived/notificationOpened and reads getTags() and
// getShownNotificationIds().
package com.onesignal;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneSignal {
    private static final Map<String, String> sTags = new HashMap<>();
    private static final List<Integer> sShownNotificationIds = new ArrayList<>();
    private static NotificationReceivedHandler sNotificationReceivedHandler;
    private static NotificationOpenedHandler sNotificationOpenedHandler;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface InAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction action);
    }

    public static class Builder {
        private NotificationReceivedHandler mNotificationReceivedHandler;
        private NotificationOpenedHandler mNotificationOpenedHandler;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            // Only Notification exists: a push is shown even while the app is in focus.
            return this;
        }

        /**
         * The flag is ignored here. The real SDK unsubscribes the device when its notifications
         * are turned off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setInAppMessageClickHandler(InAppMessageClickHandler handler) {
            // No in-app message ever arrives here, so the handler is never called.
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            mNotificationReceivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mNotificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            sNotificationReceivedHandler = mNotificationReceivedHandler;
            sNotificationOpenedHandler = mNotificationOpenedHandler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption option) {
        // Only Notification exists: a push is shown even while the app is in focus.
    }

    public static synchronized void sendTag(String key, String value) {
        sTags.put(key, value);
    }

    public static synchronized void deleteTag(String key) {
        sTags.remove(key);
    }

    public static synchronized void cancelNotification(int id) {
        // The real SDK also cancels the shown Android notification; here only the recorded id
        // goes. Integer.valueOf makes remove() match the value, not an index.
        sShownNotificationIds.remove(Integer.valueOf(id));
    }

    public static synchronized void clearOneSignalNotifications() {
        sShownNotificationIds.clear();
    }

    // ---- For tests: what a push would do, and what the app left behind ----

    /** A push arrives: it is shown, then the received handler (if init() ran) is called. */
    public static void notificationReceived(OSNotification notification) {
        synchronized (OneSignal.class) {
            sShownNotificationIds.add(notification.androidNotificationId);
        }
        if (sNotificationReceivedHandler != null) {
            sNotificationReceivedHandler.notificationReceived(notification);
        }
    }

    /** The user taps a push: the opened handler (if init() ran) is called. */
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (sNotificationOpenedHandler != null) {
            sNotificationOpenedHandler.notificationOpened(result);
        }
    }

    public static synchronized Map<String, String> getTags() {
        return new HashMap<>(sTags);
    }

    public static synchronized List<Integer> getShownNotificationIds() {
        return new ArrayList<>(sShownNotificationIds);
    }

    /** Forgets handlers, tags and shown notifications, as on a fresh install. */
    public static synchronized void reset() {
        sTags.clear();
        sShownNotificationIds.clear();
        sNotificationReceivedHandler = null;
        sNotificationOpenedHandler = null;
    }
}
