/*
 * Exercises the bottom tabs of the "sampletabs" app: a sub-tab menu under a header video, an image
 * map, a button menu, a content editor form, and robustness when garbage is collected mid-download
 * or screens are left early. Each test starts the backend and builds HomeActivity from the launch
 * intent for that app. Progress is observed by polling which fragment home shows. The
 * "CopyAppState" preference records the chosen menu path as comma-separated ids. waitForImages
 * runs a collection on each check and moves the clock, because Picasso holds its targets weakly
 * and hands images over late. ShadowFileChooserParams supplies the file-chooser result parsing
 * that the WebView test needs.
 */
package com.jalrotec.tac.submenus;

import static com.jalrotec.tac.testing.Screens.launch;
import static com.jalrotec.tac.testing.Screens.server;
import static com.jalrotec.tac.testing.Screens.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.buttonMenu.ButtonMenuFragment;
import com.jalrotec.tac.content.ContentViewFragment;
import com.jalrotec.tac.contentEditor.ContentEditorFragment;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.imageMenu.ImageMenuFragment;
import com.jalrotec.tac.reward.RewardLoginFragment;
import com.jalrotec.tac.rss.RssFeedFragment;
import com.jalrotec.tac.subTabMenu.TabAdapter;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.testing.Backend;
import com.jalrotec.tac.web.WebViewFragment;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/** The sample tab app's sub-tab, image-map and button menus and the content editor. */
@RunWith(RobolectricTestRunner.class)
public class SubMenusTest {
    /**
     * Home activity for "sampletabs", rebuilt before every test from the launch intent.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        Backend.start();
        home = Robolectric.buildActivity(HomeActivity.class, launch("sampletabs")).setup().get();
    }

    /** The first tab "Tabs" shows its sub-menus as tabs under the muted header video. */
    @Test
    public void subTabMenuShowsTabsUnderTheHeaderVideo() {
        // The first tab is shown by default; its fragment is created asynchronously once the menus
        // load.
        Backend.waitUntil(() -> shown(home) instanceof TabMenuFragment);
        View root = shown(home).requireView();
        TabLayout tabs = root.findViewById(R.id.tab_menu);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Rewards", tabs.getTabAt(3).getText().toString());
        // Sub-menus map to adapter pages by index: 0 is a web page and 2 is a content page.
        TabAdapter pages = (TabAdapter) ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof WebViewFragment);
        assertTrue(pages.getItem(2) instanceof ContentViewFragment);

        // The header video is ready only after the player has prepared it; its duration is 1000
        // ms, and it starts muted at volume 0.
        Backend.waitUntil(() -> home.player != null && home.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(1000, home.player.getDuration());
        assertEquals(0f, home.player.getVolume(), 0f);
        // A tap on the video area reveals the mute toggle, and tapping that unmutes to full volume
        // (1).
        root.findViewById(R.id.constraintVideo).performClick();
        ImageView mute = root.findViewById(R.id.imgMuteAudio);
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();
        assertEquals(1f, home.player.getVolume(), 0f);

        // The reward tab is filled once the reward settings arrive: their login title shows.
        Backend.waitUntil(() -> pages.getItem(3) instanceof RewardLoginFragment
                && pages.getItem(3).getView() != null);
        // The reward page is replaced by the login fragment only after the reward settings arrive,
        // so both its type and its view are waited for.
        assertEquals("Sign in to collect points",
                ((TextView) pages.getItem(3).requireView().findViewById(R.id.login_title)).getText().toString());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Tab views sit inside the TabLayout's first child; tapping the second one moves the pager
        // to an RSS page.
        assertTrue(pages.getItem(((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem()) instanceof RssFeedFragment);
        // The path is the top menu's id followed by the chosen sub-menu's id (here 201 then 212).
        assertEquals("201,212", AppCore.getInstance().rootPrefs.getString("CopyAppState", ""));
    }

    /** The "Map" tab shows the menu image with one tap area per selected area; a tap opens its menu. */
    @Test
    public void imageMapTapOpensTheAreasMenu() {
        ViewGroup areas = openMapAreas();
        // The 300x200 image fills the width; each 150x200 area is half of it, at x 0 and at the middle.
        int width = shown(home).requireView().findViewById(R.id.img_menu).getWidth();
        // The areas container holds one view per area, in the order of the map's areas.
        View form = areas.getChildAt(0);
        View where = areas.getChildAt(1);
        // Each area's tag is its sub-menu id, which ends up in the recorded path (221 below).
        assertEquals(221, form.getTag());
        assertEquals(width / 2, form.getLayoutParams().width);
        // The area height is scaled from 200 by the same factor as the image width, width/300;
        // multiplying first keeps integer precision, so a width of 600 gives 400.
        assertEquals(width * 200 / 300, form.getLayoutParams().height);
        // The second area starts at the image's middle; the 1-pixel tolerance allows for rounding
        // of the scale.
        assertEquals(width / 2f, where.getX(), 1f);

        form.performClick();
        Backend.waitUntil(() -> shown(home) instanceof ContentEditorFragment);
        // The path records the map tab (202) and the tapped area's id (221).
        assertEquals("202,221", AppCore.getInstance().rootPrefs.getString("CopyAppState", ""));
    }

    /** The "Buttons" tab shows one styled button per sub-menu under the slideshow; a tap opens it. */
    @Test
    public void buttonMenuTapOpensTheButtonsMenu() {
        home.findViewById(R.id.tab_item_03).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ButtonMenuFragment);
        Fragment buttons = shown(home);
        RecyclerView list = buttons.requireView().findViewById(R.id.recycler_button_menu);
        ImageSwitcher slides = buttons.requireView().findViewById(R.id.image_switcher_button_menu);
        // Waits for all 4 buttons and for the slideshow's first picture to arrive as a bitmap.
        waitForImages(() -> list.getChildCount() == 4
                && ((ImageView) slides.getCurrentView()).getDrawable() instanceof BitmapDrawable);
        // The slideshow keeps the image at its loaded width of 300.
        assertEquals(300, ((BitmapDrawable) ((ImageView) slides.getCurrentView()).getDrawable()).getBitmap().getWidth());

        TextView rewards = list.getChildAt(2).findViewById(R.id.tv_button_menu_name);
        assertEquals("Rewards", rewards.getText().toString());
        assertEquals(0xffffffff, rewards.getCurrentTextColor());
        // Each button's text color and its GradientDrawable fill come from the sub-menu's style.
        assertEquals(0xff336699, ((GradientDrawable) rewards.getBackground()).getColor().getDefaultColor());

        // The third button (index 2) opens the Rewards menu, whose id 233 completes the path.
        list.getChildAt(2).performClick();
        Backend.waitUntil(() -> shown(home) instanceof RewardLoginFragment);
        assertEquals("203,233", AppCore.getInstance().rootPrefs.getString("CopyAppState", ""));
    }

    /** The map's "Form" area opens the content editor; its page's bridge, links and file chooser work. */
    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void contentEditorSendsTheFormByEmail() throws Exception {
        openMapAreas().getChildAt(0).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ContentEditorFragment);
        WebView web = shown(home).requireView().findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        String server = server();
        // The form URL gets a date query parameter appended; its value changes, so only the prefix
        // is compared.
        assertTrue(page.getLastLoadedUrl().startsWith(server + "/pages/form.html?date="));
        // onPageFinished is called by hand, which injects the page style through JavaScript.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertTrue(page.getLastEvaluatedJavascript().contains("style.innerHTML= 'body{color:#222222;}'"));

        // The page's send() posts its fields from the WebView's bridge thread.
        Object bridge = page.getJavascriptInterface("contactFormData");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        // getMethod finds the public method, and setAccessible lets invoke run even when the
        // bridge's class is not accessible from this package.
        postMessage.setAccessible(true);
        String fields = "[{name:'name',value:'Ann',label:'Name',type:'text'},"
                + "{name:'photo',value:'" + server + "/img/imagemap.png',label:'photo',type:'file'},"
                + "{name:'tac_action',value:'email_composer',label:'tac_action',type:'hidden'},"
                + "{name:'email_subject',value:'Sample form',label:'email_subject',type:'hidden'},"
                + "{name:'tac_receipients',value:'info@example.com',label:'tac_receipients',type:'hidden'}]";
        // The fields are written with single quotes for readability and turned into valid JSON
        // here; the hidden fields choose the email action, subject and recipients, and the file
        // field names an image to attach.
        String json = fields.replace('\'', '"');
        // The map showed the same image: it is loaded again, with a collection during the download.
        Picasso.get().invalidate(server + "/img/imagemap.png");
        // The message is posted from a separate thread, as the WebView's bridge thread does, so
        // the code under test must hand work over to the main thread itself.
        Thread bridgeThread = new Thread(() -> {
            try {
                postMessage.invoke(bridge, json);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridgeThread.start();
        // Joining makes sure the message has been delivered before the collection is queued.
        bridgeThread.join();
        // Queued on the main looper, the collection runs just after the download started by the
        // message.
        new Handler(Looper.getMainLooper()).post(System::gc);   // right after the page's message starts the download
        Intent[] email = new Intent[1];
        // A one-element array lets the lambda store the intent; getNextStartedActivity consumes
        // it, so it must be kept on the check that finds it.
        waitForImages(() -> (email[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, email[0].getAction());
        assertEquals("com.google.android.gm", email[0].getPackage());
        assertArrayEquals(new String[] {"info@example.com"}, email[0].getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Sample form", email[0].getStringExtra(Intent.EXTRA_SUBJECT));
        // Only visible fields go into the body as "label : value"; hidden fields configure the
        // mail, and the file field travels as EXTRA_STREAM.
        assertEquals("Name : Ann\n", email[0].getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(email[0].getParcelableExtra(Intent.EXTRA_STREAM));

        // A mailto link is turned into an email intent whose recipient comes from the address in
        // the link.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:shop@example.com?subject=Hi");
        assertArrayEquals(new String[] {"shop@example.com"},
                shadowOf(home).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:+442079460000");
        Intent dial = shadowOf(home).getNextStartedActivity();
        // A tel link opens the dialer with the same URI, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+442079460000", dial.getDataString());

        // The file chooser's pick is handed back to the page.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> upload = uris -> picked[0] = uris;
        // The chrome client starts a chooser for a result and keeps the callback until that result
        // returns.
        page.getWebChromeClient().onShowFileChooser(web, upload, null);
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/1");
        // Delivering the result goes through ShadowFileChooserParams.parseResult, which turns the
        // picked data into the array the callback receives.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[] {photo}, picked[0]);
    }

    /** Header slides for targets survive a collection; lists left before their answer crash nothing. */
    @Test
    public void headerSlidesSurviveACollectionAndListsLeftEarlyCrashNothing() {
        // The returned backend gives access to the requests it has logged, used below.
        StubBackend backend = Backend.start();
        for (String image : new String[] {"slide-1", "slide-2"}) {
            // Removing the slides from Picasso's cache forces a fresh download, during which the
            // collection can hit.
            Picasso.get().invalidate(server() + "/img/" + image + ".png");
        }
        home.findViewById(R.id.tab_item_03).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ButtonMenuFragment && shown(home).getView() != null
                && ((RecyclerView) shown(home).getView().findViewById(R.id.recycler_button_menu)).getChildCount() == 4);
        ((RecyclerView) shown(home).requireView().findViewById(R.id.recycler_button_menu)).getChildAt(3).performClick();
        // Running the transaction now lets the new fragment start its download before the
        // collection posted next.
        home.getSupportFragmentManager().executePendingTransactions();
        new Handler(Looper.getMainLooper()).post(System::gc);   // right after the slideshow starts the download
        Backend.waitUntil(() -> shown(home) instanceof TabMenuFragment && shown(home).getView() != null);
        ImageSwitcher header = shown(home).requireView().findViewById(R.id.img_top_tab);
        // The header must still receive its bitmap even though collections ran while it was
        // downloading.
        waitForImages(() -> header.getCurrentView() instanceof ImageView
                && ((ImageView) header.getCurrentView()).getDrawable() instanceof BitmapDrawable);

        // The content list and the WordPress list are each left before their answer arrives.
        int before = backend.getRequests().size();
        home.findViewById(R.id.tab_item_04).performClick();
        home.findViewById(R.id.tab_item_05).performClick();
        // Tabs 4 and 5 are each left immediately by the next tap, before their list request is
        // answered.
        home.findViewById(R.id.tab_item_03).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ButtonMenuFragment && shown(home).getView() != null);
        List<String> requests = backend.getRequests().subList(before, backend.getRequests().size());
        assertTrue(requests.stream().anyMatch(request -> request.contains("getAppContentListByFilter")));
        // Both abandoned lists did send their requests, so the test covers answers arriving after
        // their screen is gone.
        assertTrue(requests.stream().anyMatch(request -> request.contains("/wp-json/")));
    }

    /** Opens the "Map" tab and returns the tap areas laid over its image once it has loaded. */
    private ViewGroup openMapAreas() {
        home.findViewById(R.id.tab_item_02).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ImageMenuFragment);
        ViewGroup main = shown(home).requireView().findViewById(R.id.constraint_main);
        // Once the image has loaded, the map holds its image and a container with the 2 tap areas.
        waitForImages(() -> main.getChildCount() == 2 && ((ViewGroup) main.getChildAt(1)).getChildCount() == 2);
        return (ViewGroup) main.getChildAt(1);
    }

    /**
     * Waits as Backend.waitUntil does, letting the clock run: Picasso hands loaded images over after a delay. A
     * collection runs meanwhile, as on a device: Picasso holds its targets weakly.
     */
    private static void waitForImages(BooleanSupplier condition) {
        Backend.waitUntil(() -> {
            // A collection on every check clears anything held only weakly, such as Picasso
            // targets a screen failed to keep.
            System.gc();
            // 20 ms per check lets Picasso's delayed handover run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The host WebView's reading of a file chooser's result, which Robolectric's WebView lacks. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // A null intent or any result other than OK gives null, as does an intent without
            // data; otherwise the one Uri is wrapped in an array.
            Uri uri = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            return uri == null ? null : new Uri[] {uri};
        }
    }
}
