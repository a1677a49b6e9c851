/*
 * Registers itself in a static field when the process starts, then builds the shared services that
 * other code reads through the getters: two Retrofit API interfaces, two Room databases and two
 * repositories. Unless demo mode is on and OneSignal is disabled, it starts OneSignal and routes
 * opened chat notifications either to a registered listener or to a new activity task. The socket
 * is created only when initializeSocket is called, so getSocket returns null until then. Every
 * getter returns null if it is called before onCreate has run.
 */
package com.jalrotec.tac.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.jalrotec.tac.api.network.UrlWrapper;
import com.jalrotec.tac.apiRetrofit.APIInterface;
import com.jalrotec.tac.apiRetrofit.APIRepository;
import com.jalrotec.tac.apiRetrofit.NetworkConnectionInterceptor;
import com.jalrotec.tac.apiRetrofit.RetrofitClient;
import com.jalrotec.tac.apiRetrofit.RetrofitClientChat;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.notification.NotificationHelper;
import com.jalrotec.tac.plugin.TACAppManager;
import com.jalrotec.tac.roomDb.AppDatabase;
import com.jalrotec.tac.roomDb.DatabaseRepository;
import com.jalrotec.tac.roomDb.TempDatabase;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

public class CoreApplication extends MultiDexApplication {
    public boolean isAnyChatScreenOpen = false;
    /**
     * Set to true when a chat notification is opened, in both dispatch branches; nothing in this
     * class resets it.
     */
    public boolean chatNotificationReceived = false;

    /**
     * Static, so it is created once per process in onCreate; trackScreenName depends on it having
     * been set there.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private Socket mSocket;

    private APIInterface apiInterface;
    private APIInterface apiInterfaceChat;

    private AppDatabase appDatabase;
    private TempDatabase tempDatabase;

    private APIRepository apiRepository;
    private DatabaseRepository databaseRepository;

    /**
     * Assigned at the very start of onCreate and never cleared, so it holds the live application
     * for the rest of the process.
     */
    private static CoreApplication instance;

    public static CoreApplication getInstance() {
        return instance;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public APIInterface getApiInterface() {
        return apiInterface;
    }

    public APIInterface getChatApiInterface() {
        return apiInterfaceChat;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public APIRepository getApiRepository() {
        return apiRepository;
    }

    public DatabaseRepository getDatabaseRepository() {
        return databaseRepository;
    }

    public TempDatabase getTempDatabase() {
        return tempDatabase;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and the setup below, so anything they run that calls
        // getInstance gets this object instead of null.
        CoreApplication.instance = this;
        super.onCreate();

        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        }
        AppCore.getInstance().init(getApplicationContext());
        // Each client gets its own interceptor instance built with this application as its
        // context.
        apiInterface = RetrofitClient.INSTANCE.webservice(new NetworkConnectionInterceptor(this));
        apiInterfaceChat = RetrofitClientChat.INSTANCE.webservice(new NetworkConnectionInterceptor(this));
        appDatabase = AppDatabase.getAppDatabase(this);
        tempDatabase = TempDatabase.getAppDatabase(this);

        apiRepository = new APIRepository();
        databaseRepository = new DatabaseRepository();

        // OneSignal starts outside demo mode, or in demo mode when TACAppManager reports it
        // enabled; only demo mode with OneSignal off skips it.
        if (!AppCore.isDemoMode() || TACAppManager.Companion.isOneSignalEnable()) {
            OneSignal
                    .startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .setInAppMessageClickHandler(action -> Log.d("NotificationHelper", "inAppMessageClicked: " + action))
                    .setNotificationReceivedHandler(new NotificationHelper())
                    .setNotificationOpenedHandler(result -> {
                                if (result != null) {

                                    // The custom key/value data sent with the notification is read
                                    // from the payload's additionalData.
                                    OSNotificationPayload payload = result.notification.payload;
                                    JSONObject mDataObject = payload.additionalData;
                                    Log.d("NotificationHelper", "notificationOpened: " + mDataObject);
                                    if (mDataObject != null) {
                                        // optString defaults to an empty string, so a payload
                                        // without notification_type simply does nothing, and
                                        // missing IDs are passed on as empty strings.
                                        String type = mDataObject.optString("notification_type", "");
                                        if (type.equals("chat")) {
                                            String chatGroupId = mDataObject.optString("chat_group_id", "");
                                            String groupType = mDataObject.optString("group_type", "");
                                            String userId = mDataObject.optString("user_id", "");
                                            chatNotificationReceived = true;
                                            // When a screen has registered a listener, the IDs go
                                            // to it directly and no activity is started.
                                            if (NotificationHelper.Companion.getNotificationOpened() != null) {
                                                NotificationHelper.Companion.getNotificationOpened().onNotificationOpened(chatGroupId, groupType, userId);
                                            } else {
                                                // A new process has no settings yet: the launcher loads them and hands the
                                                // extras on to HomeActivity.
                                                Intent intent = AppCore.getInstance().getAppSettings().getMenuArrayList() == null
                                                        ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                                                        : new Intent(CoreApplication.getInstance(), HomeActivity.class);
                                                // The extras use the same keys as the payload, so
                                                // the receiving activity reads them under the names
                                                // the push carried.
                                                intent.putExtra("chat_group_id", chatGroupId);
                                                intent.putExtra("group_type", groupType);
                                                intent.putExtra("user_id", userId);
                                                // CLEAR_TASK works only together with NEW_TASK,
                                                // which is also needed to start an activity from an
                                                // application context; together they finish the
                                                // existing task and make the chosen activity its new
                                                // root.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                    )
                    .init();
        }

    }

    /**
     * Every call builds a new socket and stores it in mSocket. IO.socket only creates the client,
     * so a caller must still connect it.
     */
    public void initializeSocket(String token, String appId, String userId) {
        try {
            IO.Options opts = new IO.Options();
            // Credentials travel in the handshake query string; for example, token "abc", userId
            // "7" and appId "3" give "token=abc&user_id=7&app_id=3".
            opts.query = "token=" + token + "&user_id=" + userId + "&app_id=" + appId;

            mSocket = IO.socket(UrlWrapper.local("https://203.0.113.10:8088/"), opts);

            Log.d("chat", "initializeSocket: " + mSocket);

        } catch (Exception e) {
            // On failure mSocket keeps its previous value, which is null if no call has succeeded,
            // and the exception is sent to Crashlytics.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Logs the screen name and this class's simple name, then sets the current screen in Firebase
     * Analytics for the given activity.
     */
    public void trackScreenName(final Activity activity, final String name) {
        Log.i("ScreenName", name);
        Log.i("ScreenName", getClass().getSimpleName());
        mFirebaseAnalytics.setCurrentScreen(activity, name, null);
    }
}
