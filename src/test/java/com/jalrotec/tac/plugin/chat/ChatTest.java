package com.jalrotec.tac.plugin.chat;

import static com.jalrotec.tac.testing.Screens.drawerItem;
import static com.jalrotec.tac.testing.Screens.launch;
import static com.jalrotec.tac.testing.Screens.layOut;
import static com.jalrotec.tac.testing.Screens.server;
import static com.jalrotec.tac.testing.Screens.shown;
import static com.jalrotec.tac.testing.Screens.texts;
import static com.jalrotec.tac.testing.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.app.CoreApplication;
import com.jalrotec.tac.databinding.DialogFullScreenImageBinding;
import com.jalrotec.tac.databinding.FragmentProfileBinding;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatFragment;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatFragment;
import com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListFragment;
import com.jalrotec.tac.plugin.chat.ui.cropImage.CropImageActivity;
import com.jalrotec.tac.plugin.chat.ui.profile.ProfileFragment;
import com.jalrotec.tac.plugin.chat.ui.showAttachment.WebViewActivity;
import com.jalrotec.tac.reward.RWHomeFragment;
import com.jalrotec.tac.reward.RewardLoginFragment;
import com.jalrotec.tac.roomDb.entity.Message;
import com.jalrotec.tac.testing.Backend;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The chat plugin of the sample app (drawer menu "Chat"), opened through the reward login
 * (demo@example.com, chat user 501), against the stand-in chat server (REST sync and socket.io).
 * The stand-in keeps its state between the tests, so they run in name order: the conversation test leaves "General".
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private StubBackend backend;

    /** Members, messages (two pages), groups and group users sync into the conversation list. */
    @Test
    public void conversationListComesFromTheSync() {
        openChat();
        List<String> listed = rows(R.id.rvAllChat);
        assertEquals(Arrays.asList("Alice Martin, Head coach|06-01-2024|Alice: 📎 Attachment|2",
                "General |06-01-2024|Alice: 📷 Image|3"), listed);
        // 7 messages of the user's groups (a page holds 5), without the deleted one and other groups'.
        assertEquals(7, CoreApplication.getInstance().getDatabaseRepository().getAllMessages().size());

        // Signed out in the rewards' settings and in again: the emptied chat syncs again from the start.
        drawerItem(home, "Rewards").performClick();
        Backend.waitUntil(() -> shown(home) instanceof RWHomeFragment);
        home.findViewById(R.id.btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rwLogout).performClick();
        signInToChat();
        Backend.waitUntil(() -> CoreApplication.getInstance().getDatabaseRepository().getAllMessages().size() == 7
                && rows(R.id.rvAllChat).equals(listed));
    }

    /** Sections, a live message, a sent text and picture, a delete; reading clears the badge; leave. */
    @Test
    public void conversationSendsReceivesDeletesAndLeaves() throws IOException {
        openChat();
        openConversation("General");
        assertEquals(Arrays.asList("Fri, 05 Jan, 2024 9:30 AM",
                "09:30 AM|Alice Martin|Welcome to the General group!",
                "09:42 AM|Bruno Keller|Opening hours this week: 7am to 9pm.",
                "10:05 AM|You|Thanks, see you there.",
                "Sat, 06 Jan, 2024 8:00 AM", "08:00 AM|Alice Martin"), rows(R.id.rvChat));

        backend.getChat().pushMessage(21, 511, "Class moved to 6pm");
        Backend.waitUntil(() -> last(R.id.rvChat).endsWith("|Alice Martin|Class moved to 6pm"));

        ((EditText) view(home, R.id.etSendMessage)).setText("  See you at 6 ");
        view(home, R.id.imgSendMessage).performClick();
        Backend.waitUntil(() -> last(R.id.rvChat).endsWith("|You|See you at 6"));
        assertEquals("", ((EditText) view(home, R.id.etSendMessage)).getText().toString());

        // Long press on one's own message: a rotation rebuilds the activity, and the dialog closes.
        RecyclerView chat = view(home, R.id.rvChat);
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.constraintMain).performLongClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog asked = ShadowDialog.getLatestDialog();
        rotate();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DialogDeleteMessage"));

        // Long press again, delete, yes: it goes here and on the server.
        openChatMenu();
        openConversation("General");
        Backend.waitUntil(() -> last(R.id.rvChat).endsWith("|You|See you at 6"));
        chat = view(home, R.id.rvChat);
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.constraintMain).performLongClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteMessage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> last(R.id.rvChat).endsWith("|Alice Martin|Class moved to 6pm"));
        assertEquals(1, backend.getChat().getMessages(21).stream()
                .filter(m -> m.get("message").getAsString().equals("See you at 6") && m.get("is_deleted").getAsInt() == 1).count());

        // A picture from the gallery, cropped, goes out and comes back as an image message.
        sendPicture(view(home, R.id.imgAddImage));
        Backend.waitUntil(() -> last(R.id.rvChat).matches("\\d\\d:\\d\\d [AP]M\\|You"));
        String url = backend.getChat().getMessages(21).get(backend.getChat().getMessages(21).size() - 1)
                .get("message").getAsString();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/chat/files/\\d+/cropped_\\d+\\.jpg"));

        // The chat menu opened again lists the read conversation first, without an unread badge.
        home.onBackPressed();
        openChatMenu();
        Backend.waitUntil(() -> first(R.id.rvAllChat).matches("General \\|[^|]+\\|You: 📷 Image"));

        // Leaving the group takes it off the list.
        openConversation("General");
        home.findViewById(R.id.ivLeaveGroup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> shown(home) instanceof AllChatFragment);
        openChatMenu();
        Backend.waitUntil(() -> rows(R.id.rvAllChat).equals(
                Arrays.asList("Alice Martin, Head coach|06-01-2024|Alice: 📎 Attachment|2")));
    }

    /** The new-chat list holds public groups, the team and members; join a group; start a direct chat. */
    @Test
    public void newChatJoinsAGroupAndStartsADirectChat() {
        openChat();
        view(home, R.id.imgCreateGroup).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ChatContactListFragment && count(R.id.rvMembers) > 0);
        assertEquals("Our team", ((TextView) view(home, R.id.tvTeamLabel)).getText().toString());
        assertEquals(Arrays.asList("Events", "General"), rows(R.id.rvGroups));
        assertEquals(Arrays.asList("Alice Martin|Head coach", "Bruno Keller|Front desk"), rows(R.id.rvTeamMembers));
        assertEquals(Arrays.asList("Demo Member", "New Member", "Chen Li"), rows(R.id.rvMembers));

        // A group's picture has no profile behind it; joining "Events" opens it, and its earlier
        // messages come along into the list.
        RecyclerView groups = view(home, R.id.rvGroups);
        groups.getChildAt(0).findViewById(R.id.imgGroupImage).performClick();
        groups.getChildAt(0).findViewById(R.id.tvGroupName).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ChatFragment);
        home.onBackPressed();
        home.onBackPressed();
        openChatMenu();
        Backend.waitUntil(() -> rows(R.id.rvAllChat).contains("Events |07-01-2024|Chen: Yoga on Saturday at 10.|1"));

        // A member's row starts a direct chat with them.
        view(home, R.id.imgCreateGroup).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ChatContactListFragment && count(R.id.rvMembers) > 0);
        RecyclerView members = view(home, R.id.rvMembers);
        members.getChildAt(2).findViewById(R.id.tvMemberName).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ChatFragment);
        // Meanwhile a message to "Events", whose conversation was closed, stays unread; one to this chat shows.
        backend.getChat().pushMessage(22, 513, "Mats are in the hall.");
        backend.getChat().pushMessage(Integer.parseInt(((ChatFragment) shown(home)).getGroupId()), 513, "Hello!");
        Backend.waitUntil(() -> last(R.id.rvChat).endsWith("|Chen Li|Hello!"));
        ((EditText) view(home, R.id.etSendMessage)).setText("Hi Chen");
        view(home, R.id.imgSendMessage).performClick();
        Backend.waitUntil(() -> last(R.id.rvChat).endsWith("|You|Hi Chen"));
        home.onBackPressed();
        home.onBackPressed();
        openChatMenu();
        Backend.waitUntil(() -> first(R.id.rvAllChat).matches("Chen Li\\|[^|]+\\|You: Hi Chen"));
        Backend.waitUntil(() -> rows(R.id.rvAllChat).stream()
                .anyMatch(row -> row.matches("Events \\|[^|]+\\|Chen: Mats are in the hall\\.\\|2")));
    }

    /**
     * Own profile and a first picture, another member's profile, the full-screen image, the attachment viewer;
     * the chat's settings here lack a background colour, so its screens keep their own.
     */
    @Test
    public void profilesPictureAndViewers() throws IOException {
        backend = Backend.start();
        controller = Robolectric.buildActivity(HomeActivity.class, launch("sample")).setup();
        home = controller.get();
        AppCore.getInstance().getAppSettings().findMenuWithID(108).pluginData.remove("bgColor");
        signInToChat();
        home.findViewById(R.id.tvProfile).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ProfileFragment && texts(shown(home).getView()).contains("Demo Member"));
        assertEquals(Arrays.asList("Demo Member", "Member"), texts(shown(home).getView()));

        // The member has no picture yet: the picture opens the dialog whose "Update" uploads one.
        view(home, R.id.imgProfilePic).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        sendPicture(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateProfilePic));
        FragmentProfileBinding profile = DataBindingUtil.getBinding(shown(home).getView());
        Backend.waitUntil(() -> profile.getProfilePicture() != null);
        assertTrue(profile.getProfilePicture().matches("http://127\\.0\\.0\\.1:\\d+/chat/files/\\d+/cropped_\\d+\\.jpg"));

        // Alice's avatar in the direct chat: her profile, then her picture full screen.
        home.onBackPressed();
        openConversation("Alice Martin");
        RecyclerView chat = view(home, R.id.rvChat);
        chat.getChildAt(1).findViewById(R.id.imgReceiverProfile).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvViewProfile).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ProfileFragment && texts(shown(home).getView()).contains("Alice Martin"));
        assertEquals(Arrays.asList("Alice Martin", "Head coach"), texts(shown(home).getView()));
        view(home, R.id.imgProfilePic).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateProfilePic).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvViewProfilePic).performClick();
        Backend.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("DialogFullScreenImage") != null);
        DialogFragment full = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogFullScreenImage");
        Backend.waitUntil(() -> full.getView() != null);
        DialogFullScreenImageBinding image = DataBindingUtil.getBinding(full.getView());
        assertTrue(image.getImageUrl().endsWith("/img/thumb-2.png"));

        // A rotation rebuilds the activity, and the image closes.
        rotate();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DialogFullScreenImage"));

        // The attachment opens the viewer.
        openChatMenu();
        openConversation("Alice Martin");
        chat = view(home, R.id.rvChat);
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tvAttachment).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), viewer.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, viewer).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://docs.google.com/viewer?url=" + Uri.encode(server() + "/docs/brochure.pdf"), shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A conversation whose message times lack milliseconds still gets one section per message, rather than hanging,
     * and such a time leaves its message's time text as it is, rather than throwing.
     */
    @Test(timeout = 10000)
    public void sectionsFormForMessageTimesWithoutMilliseconds() {
        Message first = new Message();
        first.setCreatedAt("2024-06-01T10:00:00Z");
        Message second = new Message();
        second.setCreatedAt("2024-06-01T10:30:00Z");
        List<Message> sections = new ChatHelper<>(Message::new).mergeAndSortMessages(new ArrayList<>(Arrays.asList(first, second)));
        assertEquals(Arrays.asList(first, second), Arrays.asList(sections.get(1), sections.get(3)));

        TextView time = new TextView(RuntimeEnvironment.getApplication());
        ChatBindingAdaptersKt.setMessageTimeForEachMessage(time, first.getCreatedAt());
        assertEquals("", time.getText().toString());
    }

    /** Starts the app, opens "sample", taps the drawer's "Chat" and signs in to the rewards, which opens the chat. */
    private void openChat() {
        backend = Backend.start();
        controller = Robolectric.buildActivity(HomeActivity.class, launch("sample")).setup();
        home = controller.get();
        signInToChat();
    }

    /** Taps the drawer's "Chat" while signed out and signs in to the rewards, which opens the chat. */
    private void signInToChat() {
        drawerItem(home, "Chat").performClick();
        Backend.waitUntil(() -> shown(home) instanceof RewardLoginFragment && shown(home).getView() != null);
        ((EditText) view(home, R.id.edit_email)).setText("demo@example.com");
        ((EditText) view(home, R.id.edit_password)).setText("secret123");
        view(home, R.id.btn_signIn).performClick();
        Backend.waitUntil(() -> shown(home) instanceof AllChatFragment && count(R.id.rvAllChat) > 0);
    }

    /** A rotation: the activity is rebuilt and shows a screen again. */
    private void rotate() {
        controller.recreate();
        home = controller.get();
        Backend.waitUntil(() -> shown(home) != null && shown(home).getView() != null);
    }

    /** Taps the drawer's "Chat" again (signed in): a new conversation list, synced afresh. */
    private void openChatMenu() {
        Fragment before = shown(home);
        drawerItem(home, "Chat").performClick();
        Backend.waitUntil(() -> shown(home) instanceof AllChatFragment && shown(home) != before && count(R.id.rvAllChat) > 0);
    }

    private void openConversation(String name) {
        List<String> rows = rows(R.id.rvAllChat);
        int row = 0;
        while (!rows.get(row).startsWith(name)) {
            row++;
        }
        ((RecyclerView) view(home, R.id.rvAllChat)).getChildAt(row).findViewById(R.id.clChatItem).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ChatFragment && count(R.id.rvChat) > 0);
    }

    /** Taps the button that offers a picture, picks one from the gallery and crops it. */
    private void sendPicture(View button) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo_label).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // A photo taken turned a quarter, as its EXIF orientation says.
        File photo = new File(home.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent[] crop = new Intent[1];
        Backend.waitUntil(() -> (crop[0] = nextCrop()) != null);
        // The picture handed to the crop screen stands upright.
        Bitmap upright = BitmapFactory.decodeFile(crop[0].getStringExtra("image url"));
        assertEquals(Arrays.asList(30, 40), Arrays.asList(upright.getWidth(), upright.getHeight()));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, new Intent(crop[0])).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: its bindings set the clicks
        cropper.findViewById(R.id.tvDone).performClick();
        shadowOf(home).receiveResult(crop[0], shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The next activity that the home screen started for a result, skipping all but the crop screen. */
    private Intent nextCrop() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(home).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(CropImageActivity.class.getName())) {
                return next.intent;
            }
        }
        return null;
    }

    private int count(int list) {
        RecyclerView view = view(home, list);
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** The texts of each row of a list, laid out in full. */
    private List<String> rows(int list) {
        RecyclerView view = view(home, list);
        layOut(view, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(String.join("|", texts(view.getChildAt(i))));
        }
        return rows;
    }

    private String first(int list) {
        List<String> rows = rows(list);
        return rows.isEmpty() ? "" : rows.get(0);
    }

    private String last(int list) {
        List<String> rows = rows(list);
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1);
    }
}
