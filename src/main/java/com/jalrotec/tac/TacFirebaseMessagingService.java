/*
 * A Firebase messaging service whose message-received and deleted-messages callbacks only forward
 * to the superclass. The other members are separate helpers that don't call each other. One checks
 * whether the first running process belongs to this package, one relaunches the current top
 * activity with a "msg" extra, and a static one posts a notification that opens TACMainActivity.
 * sendNotification is static and takes its own Context, so it needs no service instance, and it
 * sets up the notification channel itself before posting.
 */
package com.jalrotec.tac;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class TacFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // No payload fields are read here, so incoming messages get only the superclass's default
        // handling.
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Returns true only when the first entry of getRunningAppProcesses has a process name equal to
     * the package name, ignoring case. Any later entries are not looked at.
     */
    private boolean applicationInForeground() {
        List<ActivityManager.RunningAppProcessInfo> services;
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        services = mActivityManager.getRunningAppProcesses();
        boolean isActivityFound = false;

        if (services.get(0).processName
                .equalsIgnoreCase(getPackageName())) {
            isActivityFound = true;
        }

        return isActivityFound;
    }

    /**
     * Builds an explicit intent aimed at whatever activity tops the first running task, carrying
     * alertMsg under the "msg" key.
     */
    public void showAlertDialog(Context context, String alertMsg) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentInfo = null;
        // The top activity is read on every version, so the intent always has a component set.
        componentInfo = am.getRunningTasks(1).get(0).topActivity;
        Intent intent = new Intent();
        intent.setComponent(componentInfo);
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a service rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", alertMsg);
        startActivity(intent);
    }

    // send notification
    public static void sendNotification(Context context, String msg, String groupChannelUrl) {
        Intent intent;
        PendingIntent pendingIntent;
        NotificationManager mNotificationManager;
        NotificationCompat.Builder builder;
        // The "groupChannelUrl" extra tells TACMainActivity which channel the notification is
        // about. CLEAR_TOP removes any activities above an existing TACMainActivity in its task.
        intent = new Intent(context, TACMainActivity.class);
        intent.putExtra("groupChannelUrl", groupChannelUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // replaces its extras. A tap therefore always carries the groupChannelUrl from the latest
        // call.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating one that already exists with the
        // same id does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelId = "my_channel_id_01";
            NotificationChannel mChannel = new NotificationChannel(channelId, "My Notifications", importance);
            // Configure the notification channel.
            mChannel.setDescription("Channel description");
            mChannel.setShowBadge(true);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // The pattern waits 0 ms, vibrates for 1000 ms, pauses for 500 ms, then vibrates for
            // 1000 ms.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        // This id must match the channel id created above, or on API 26 and later the notification
        // is posted to a channel that doesn't exist and is not shown.
        builder = new NotificationCompat.Builder(context, "my_channel_id_01");

        // From API 21 the transparent icon and the accent color are used, while older versions
        // fall back to the launcher mipmap without a color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher_transparent)
                    .setColor(context.getResources().getColor(R.color.colorAccent))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentIntent(pendingIntent)
                    .setContentText(msg)
                    .setSound(uri)
                    .setContentInfo("Info");
        } else {
            builder
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setContentIntent(pendingIntent)
                    .setSound(uri)
                    .setContentInfo("Info");
        }
        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(1, builder.build());
    }
}
