/*
 * Robolectric tests of the work done around the screens. They cover analytics records posted to
 * the stub backend, OneSignal chat pushes received or opened in different process states, the
 * update and rate popups of the live launcher, and reopening the remembered menu path.
 * freshProcess resets the static state and starts a new StubBackend before each test. The tests
 * then act on activities and wait with Backend.waitUntil until the backend's request or event
 * logs, or the shown fragment, show the result. The backend's lists only grow, so each check first
 * notes their size and reads only the entries added after it.
 */
package com.jalrotec.tac.app;

import static com.jalrotec.tac.testing.Screens.drawerItem;
import static com.jalrotec.tac.testing.Screens.header;
import static com.jalrotec.tac.testing.Screens.launch;
import static com.jalrotec.tac.testing.Screens.openHome;
import static com.jalrotec.tac.testing.Screens.shown;
import static com.jalrotec.tac.testing.Screens.startedBy;
import static com.jalrotec.tac.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.jalrotec.platformtest.MainActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.TACMainActivity;
import com.jalrotec.tac.TacFirebaseMessagingService;
import com.jalrotec.tac.buttonMenu.ButtonMenuFragment;
import com.jalrotec.tac.home.AnimPanelsFragment;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.notification.NotificationHelper;
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatFragment;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatFragment;
import com.jalrotec.tac.rss.RssFeedFragment;
import com.jalrotec.tac.testing.Backend;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.backend.StubBackend;

/** Analytics records, push notifications, update and rate popups, the remembered screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BackgroundJobsTest {
    /**
     * The stub backend of the running test. Its analytics events and request log are append-only
     * lists, read from an index noted before each action.
     */
    private StubBackend backend;

    @Before
    public void freshProcess() {
        // Statics outlive a test in Robolectric's sandbox. A new process starts outside demo mode (CoreApplication
        // reads the flag, so it is reset before Backend.start creates the Application), with no push handlers or
        // listeners and no stored path loaded.
        AppCore.isDemoMode = false;
        OneSignal.reset();
        NotificationHelper.Companion.setNotificationOpenedListener(null);
        NotificationHelper.Companion.setNotificationReceivedListener(null);
        AppCore.getInstance().appStoredStateList.clear();
        backend = Backend.start();
    }

    @Test
    public void eachMenuOpenPostsAnAnalyticsRecord() {
        // Events posted before this point are ignored: analyticsOf searches only from this index.
        int before = backend.getAnalyticsEvents().size();
        HomeActivity home = openHome(launch("sample"));
        home.findViewById(R.id.btn_menu).performClick();
        drawerItem(home, "More").performClick();

        JsonObject[] more = new JsonObject[1];
        // The one-element array lets the lambda pass the found event out. The wait ends only once
        // both records are there: the More open (102) and the Home record (101) posted for the
        // first menu at launch.
        Backend.waitUntil(() -> (more[0] = analyticsOf(before, 102)) != null && analyticsOf(before, 101) != null);
        assertEquals("open_item", more[0].get("action").getAsString());
        // App id 1001 and the item name and type come from the "sample" settings, the same ones
        // JsonParserTest reads.
        assertEquals(1001, more[0].get("app_id").getAsInt());
        assertEquals("android", more[0].get("platform").getAsString());
        assertEquals("More", more[0].get("item_name").getAsString());
        assertEquals("textList", more[0].get("item_type").getAsString());
        assertEquals("Home", analyticsOf(before, 101).get("item_name").getAsString());
    }

    @Test
    public void chatPushReachesTheOpenChatOrOpensItsConversationFromAnyStart() throws Exception {
        // Received while the chat is open (chat user 501, signed in before): the notification is withdrawn and
        // the chat's listener syncs the members again.
        AppCore.getInstance().setRewardToken("demo-chat-token");
        AppCore.getInstance().setRewardUserId("501");
        // The controller is kept so that the same activity can later be paused, resumed, stopped
        // and destroyed.
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class, launch("sample"));
        HomeActivity home = running.setup().get();
        home.findViewById(R.id.btn_menu).performClick();
        drawerItem(home, "Chat").performClick();
        // The list is treated as ready once its adapter has rows, meaning its first load has
        // finished, so the push reaches a live chat screen.
        Backend.waitUntil(() -> shown(home) instanceof AllChatFragment && shown(home).getView() != null
                && ((RecyclerView) shown(home).getView().findViewById(R.id.rvAllChat)).getAdapter().getItemCount() > 0);
        // The request count before the push; the wait below looks only at requests sent after it.
        int before = backend.getRequests().size();
        OneSignal.notificationReceived(chatPush(1));
        // Notification 1 is missing from the shown ids because the open chat withdrew it.
        assertFalse(OneSignal.getShownNotificationIds().contains(1));
        // The reload of the members of app 1001 is the request the chat's push listener triggers.
        Backend.waitUntil(() -> backend.getRequests().subList(before, backend.getRequests().size()).stream()
                .anyMatch(request -> request.contains("/api/get_member_by_app_id/1001")));

        // Back from the background, once the list's own reload has ended, a push still reaches it.
        running.pause().resume();
        // Resuming reloads the group users. The push is sent only after that request appears, so
        // it cannot mix with the resume reload.
        int resumed = backend.getRequests().size();
        Backend.waitUntil(() -> backend.getRequests().subList(resumed, backend.getRequests().size()).stream()
                .anyMatch(request -> request.contains("/api/v1/chat/sync/group_users")));
        int later = backend.getRequests().size();
        // A new notification id keeps this push apart from the one withdrawn earlier.
        OneSignal.notificationReceived(chatPush(6));
        Backend.waitUntil(() -> backend.getRequests().subList(later, backend.getRequests().size()).stream()
                .anyMatch(request -> request.contains("/api/get_member_by_app_id/1001")));

        // Opened while HomeActivity runs: the chat opens on the notification's group.
        OneSignal.notificationOpened(opened(chatPush(2)));
        // With HomeActivity running, opening the push switches the shown screen to the
        // conversation of group "21" from chatPush's payload.
        Backend.waitUntil(() -> shown(home) instanceof ChatFragment);
        assertEquals("21", ((ChatFragment) shown(home)).getGroupId());

        // Opened while no HomeActivity runs: HomeActivity is started with the group and opens it.
        running.pause().stop().destroy();
        // The activity is now destroyed, so the open has no running screen to use and must start
        // HomeActivity with an intent.
        OneSignal.notificationOpened(opened(chatPush(3)));
        Intent cold = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), cold.getComponent().getClassName());
        assertEquals("public", cold.getStringExtra("group_type"));
        // An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK;
        // CLEAR_TASK drops any activities left in that task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, cold.getFlags());
        // Running the captured intent through openHome does the cold start and must end on the
        // same group 21.
        assertEquals("21", ((ChatFragment) waitFor(openHome(cold), ChatFragment.class)).getGroupId());

        // A tab app, its chat inside the button menu: the conversation opens, and back and a tab tap still work.
        HomeActivity tabs = openHome(launch("sampletabs"));
        // In the tab app the chat sits inside the button menu of a tab, and the conversation still
        // opens there.
        OneSignal.notificationOpened(opened(chatPush(4)));
        waitFor(tabs, ChatFragment.class);
        // Back from the conversation returns to the chat list inside the tab, not out of the app.
        tabs.onBackPressed();
        waitFor(tabs, AllChatFragment.class);
        tabs.findViewById(R.id.tab_item_03).performClick();
        waitFor(tabs, ButtonMenuFragment.class);

        // A new process has no settings and no home screen: the launcher loads them first, then HomeActivity
        // opens the conversation.
        AppCore.getInstance().clear();
        // The opened listener is cleared as well, so the push cannot reach the screens of the
        // earlier launches.
        NotificationHelper.Companion.setNotificationOpenedListener(null);
        OneSignal.notificationOpened(opened(chatPush(5)));
        Intent fresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no settings loaded, the start goes to MainActivity rather than HomeActivity.
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        // Loading the tab settings on that intent and opening home must still show group 21, so
        // the group id survives the launcher's round trip.
        assertEquals("21", ((ChatFragment) waitFor(openHome(launch(fresh, "sampletabs")), ChatFragment.class)).getGroupId());

        // The FCM service only hands its messages to its base class: nothing is posted.
        TacFirebaseMessagingService service = Robolectric.buildService(TacFirebaseMessagingService.class).create().get();
        // An empty message and a deletion callback; the assertion below checks that neither posts
        // a notification.
        service.onMessageReceived(new RemoteMessage());
        service.onDeletedMessages();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void liveAppShowsUpdateAndRatePopupsDemoModeSkipsThem() {
        // "sample" (assets/tac_settings.json) offers version 2.3 to this 2.2 app and asks for a rating every 3rd launch.
        launchLive();
        launchLive();
        HomeActivity home = openHome(launchLive());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Two popups, in order: the update offer first, then the rating request.
        assertEquals(2, dialogs.size());
        AlertDialog update = (AlertDialog) dialogs.get(0);
        assertEquals("Version 2.3 of the app is out.", message(update));
        // Not cancelable, so back or an outside tap cannot dismiss the update offer.
        assertFalse(shadowOf(update).isCancelable());
        // The negative button opens the store page; the isShowing check below shows that the
        // dialog stays open after it.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrotec.tac",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(update.isShowing());

        AlertDialog rate = (AlertDialog) dialogs.get(1);
        assertEquals("If you enjoy the app, please rate it.", message(rate));
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();   // "No, thanks" is remembered
        launchLive();
        launchLive();
        openHome(launchLive());
        // Three launches later only one dialog is added, the update offer; the declined rating
        // prompt stays away.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals("Version 2.3 of the app is out.", message((AlertDialog) ShadowDialog.getLatestDialog()));

        // The same settings launched in demo mode add no dialog at all.
        openHome(launch("sample"));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theNextLaunchReopensTheRememberedScreen() {
        HomeActivity first = openHome(launch("sample"));
        // The wait ends when the home screen has its three panel rows, which are bound after the
        // backend answers.
        Backend.waitUntil(() -> first.findViewById(R.id.list_layout) != null
                && ((ViewGroup) first.findViewById(R.id.list_layout)).getChildCount() == 3);
        ((ViewGroup) first.findViewById(R.id.list_layout)).findViewWithTag(113).performClick();
        Backend.waitUntil(() -> shown(first) instanceof RssFeedFragment);
        SharedPreferences prefs = AppCore.getInstance().rootPrefs;
        // The stored path is the menu ids from the home menu to the opened one, joined by commas.
        assertEquals("101,113", prefs.getString("CopyAppState", ""));

        // The next launch follows that path: News is on top, and back returns to the home panels.
        HomeActivity next = openHome(launch("sample"));
        Backend.waitUntil(() -> shown(next) instanceof RssFeedFragment);
        assertEquals("News", header(next));
        next.onBackPressed();
        Backend.waitUntil(() -> shown(next) instanceof AnimPanelsFragment);

        // A path that the settings no longer hold is cleared, and the first menu opens.
        prefs.edit().putString("CopyAppState", "999,113").commit();
        // Menu 999 is not in the settings, so restoring the path fails and the first menu opens
        // instead.
        HomeActivity broken = openHome(launch("sample"));
        assertTrue(shown(broken) instanceof AnimPanelsFragment);
        // AppState is emptied and CopyAppState is cut back to the first menu's id, so the next
        // launch starts clean.
        assertEquals("", prefs.getString("AppState", "-"));
        assertEquals("101", prefs.getString("CopyAppState", ""));
    }

    /**
     * Returns the first event with this item id among those posted from index from onward, or null
     * while none has arrived, which lets waitUntil poll it.
     */
    private JsonObject analyticsOf(int from, int itemId) {
        List<JsonObject> events = backend.getAnalyticsEvents();
        for (JsonObject event : events.subList(from, events.size())) {
            if (event.get("item_id").getAsInt() == itemId) {
                return event;
            }
        }
        return null;
    }

    /**
     * Builds a chat push with the given Android notification id, for public group "21" and user
     * "511", who is not the signed-in chat user 501.
     */
    private static OSNotification chatPush(int id) throws Exception {
        OSNotification notification = new OSNotification();
        notification.androidNotificationId = id;
        notification.payload.additionalData = new JSONObject().put("notification_type", "chat")
                .put("chat_group_id", "21").put("group_type", "public").put("user_id", "511");
        return notification;
    }

    /**
     * Wraps the push as an opened result, the form OneSignal.notificationOpened takes.
     */
    private static OSNotificationOpenResult opened(OSNotification notification) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        return result;
    }

    /** The live app's start: TACMainActivity opens the app of assets/tac_settings.json. */
    private static Intent launchLive() {
        // Runs TACMainActivity fully and returns the intent it starts through startedBy; each call
        // counts as one launch for the popups.
        return startedBy(Robolectric.buildActivity(TACMainActivity.class).setup().get());
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's text from the platform's message view, the one AlertDialog fills with
        // its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
