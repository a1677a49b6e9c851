/*
 * Drives the "sample" app's home screen under Robolectric through six menus and checks what each
 * screen shows and which activities it starts. Every test starts from a fresh home activity. The
 * open helper reaches a screen through the drawer, and openFromMoreList reaches one through the
 * "More" list, waiting on the backend until lists are filled. Started activities are read from the
 * home activity's shadow, and where the next screen matters it is built from that intent.
 * Robolectric's WebView is driven by hand, and loaded replays a finished page load.
 */
package com.jalrotec.tac.screens;

import static com.jalrotec.tac.testing.Screens.drawerItem;
import static com.jalrotec.tac.testing.Screens.header;
import static com.jalrotec.tac.testing.Screens.layOut;
import static com.jalrotec.tac.testing.Screens.server;
import static com.jalrotec.tac.testing.Screens.shown;
import static com.jalrotec.tac.testing.Screens.text;
import static com.jalrotec.tac.testing.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrotec.tac.R;
import com.jalrotec.tac.contact.ContactFragment;
import com.jalrotec.tac.content.ContentViewFragment;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.menu.MenuListFragment;
import com.jalrotec.tac.pdf.PdfViewFragment;
import com.jalrotec.tac.picasa.FullscreenGalleryActivity;
import com.jalrotec.tac.picasa.MediaContent;
import com.jalrotec.tac.picasa.PicasaFragment;
import com.jalrotec.tac.testing.Backend;
import com.jalrotec.tac.testing.Screens;
import com.jalrotec.tac.tutorial.TutorialActivity;
import com.jalrotec.tac.web.WebViewFragment;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import ss.com.bannerslider.views.BannerSlider;

/** Menu types 7 to 12 of the sample app, opened from the drawer as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTypes7to12Test {
    /**
     * Home activity every test starts from; openHome replaces it before each test, so no screen
     * state carries over.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        // The counts asserted below (3 photos, 4 content items, 3 tutorial pages) come from this
        // app's backend data.
        home = Screens.openHome("sample");
    }

    /** The album's photos come from the backend; a tap opens the full-screen gallery at that photo. */
    @Test
    public void photoAlbumOpensTheGalleryAtTheTappedPhoto() {
        PicasaFragment album = open("Photos", PicasaFragment.class);
        RecyclerView grid = album.getView().findViewById(R.id.picasagrid_view);
        // The album's adapter is set only once the backend answers, so reading the count earlier
        // would fail on a null adapter.
        Backend.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getItemCount());

        // A RecyclerView creates its row views only in a layout pass, so without this
        // getChildAt(1) would return null.
        layOut(grid);
        grid.getChildAt(1).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(FullscreenGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets the tapped position (1, the second cell) plus the whole list, so it can
        // page through all 3 photos.
        assertEquals(1, gallery.getIntExtra("cur_index", -1));
        ArrayList<MediaContent> photos = gallery.getParcelableArrayListExtra("media_contents");
        // Index 1 is the second photo, whose file is numbered from one: photo-2.
        assertEquals(server() + "/img/photo-2.png", photos.get(1).strUrl);
        assertEquals(3, photos.size());

        // The gallery is built from the captured intent to show that its pager really opens at the
        // tapped photo, not only that the extras are set.
        Activity shown = Robolectric.buildActivity(FullscreenGalleryActivity.class, gallery).setup().get();
        ViewPager pager = shown.findViewById(R.id.gallery_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** The PDF at the menu's URL is downloaded for the viewer (its pages need pdfium, which the JVM lacks); share sends it. */
    @Test
    public void pdfIsDownloadedAndShared() throws Exception {
        open("Brochure", PdfViewFragment.class);
        View share = home.findViewById(R.id.btn_share_file);
        // The share button becomes visible only after the download has finished, so waiting on it
        // is how the test knows the file has been written.
        Backend.waitUntil(() -> share.getVisibility() == View.VISIBLE);
        File file = new File(home.getFilesDir(), "temp.pdf");
        // The saved temp.pdf must match byte for byte the file the backend serves from its
        // resources.
        assertArrayEquals(resource("/backend/www/docs/brochure.pdf"), Files.readAllBytes(file.toPath()));

        share.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the ACTION_SEND intent in a chooser, so the real request sits in the
        // chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is handed out as a content Uri under the app's provider authority rather than as
        // a raw file path.
        assertEquals("com.jalrotec.tac.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("temp.pdf"));
    }

    /** The menu's URL and CSS reach the WebView; the header arrows follow its history. */
    @Test
    public void webPageLoadsWithItsCssAndArrowsFollowHistory() {
        WebViewFragment page = open("Website", WebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String first = server() + "/pages/home.html";
        String next = server() + "/pages/article-1.html";
        assertEquals(first, shadow.getLastLoadedUrl());

        // The client is taken from the shadow so the test can call its callbacks directly, as a
        // real WebView would.
        WebViewClient client = shadow.getWebViewClient();
        loaded(web, first);
        // The menu's CSS is injected by JavaScript when the page finishes loading, not passed with
        // the URL.
        assertTrue(shadow.getLastEvaluatedJavascript().contains("body{font-size:16px;}"));
        View prev = home.findViewById(R.id.btn_prev);
        View fwd = home.findViewById(R.id.btn_next);
        // On the first page there is no history to go back to, so the back arrow stays hidden.
        assertEquals(View.GONE, prev.getVisibility());

        // A link on the page stays inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, next));
        loaded(web, next);
        // After the second page is recorded, back becomes possible and forward does not.
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertTrue(prev.isEnabled());
        assertFalse(fwd.isEnabled());

        prev.performClick();
        assertEquals(first, web.getUrl());
        // A null URL adds no history entry and only replays onPageFinished for the page goBack
        // restored, which is when the arrows are recomputed.
        loaded(web, null);
        assertFalse(prev.isEnabled());
        assertTrue(fwd.isEnabled());
        fwd.performClick();
        assertEquals(next, web.getUrl());

        // A PDF link is shown by the document viewer alone.
        assertTrue(client.shouldOverrideUrlLoading(web, server() + "/docs/brochure.pdf"));
        // Returning true kept the PDF out of the WebView; the client itself loads the document
        // viewer with the PDF's address appended.
        assertEquals("https://docs.google.com/viewer?url=" + server() + "/docs/brochure.pdf", shadow.getLastLoadedUrl());
    }

    /** The tutorial shows the menu's pictures and video; close and a swipe past the end finish it. */
    @Test
    public void tutorialShowsItsPagesAndCloses() {
        // The tutorial is its own activity, so the More list returns the intent it started.
        Intent intent = openFromMoreList("Tutorial");
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.content_view);
        assertEquals(3, pager.getAdapter().getCount());

        // The first page plays its video at once; swiping on shows the pictures.
        Backend.waitUntil(() -> true);
        // currentPage finds the page's fragment by its visible hint; the first page holds the
        // video player.
        YouTubePlayerView video = currentPage(tutorial).findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("sampleVid02", video.getVideoId());
        pager.setCurrentItem(1);
        // The pager is moved one page at a time, to the last page (index 2), which shows a picture
        // instead of a video.
        pager.setCurrentItem(2);
        Backend.waitUntil(() -> true);
        assertEquals(View.VISIBLE, currentPage(tutorial).findViewById(R.id.tutorialContentView).getVisibility());

        // Dragging on past the last page finishes the tutorial.
        pager.beginFakeDrag();
        // A negative drag pulls toward the next page, and there is none after the last one; the
        // tutorial answers by finishing.
        pager.fakeDragBy(-100);
        assertTrue(tutorial.isFinishing());

        // A fresh activity is needed because the first one is already finishing.
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_close).performClick();
        assertTrue(again.isFinishing());
    }

    /** A required field left empty is refused; Send starts the email chooser built from the form. */
    @Test
    public void contactFormChecksRequiredFieldsAndSendsEmail() {
        openFromMoreList("Contact");
        ContactFragment form = (ContactFragment) shown(home);
        ViewGroup rows = form.getView().findViewById(R.id.containerView);
        // The form rows are, in order, the header, the Name field, the message field and the send
        // row.
        assertEquals("Write to us", text(rows.getChildAt(0), R.id.header_title));
        assertEquals("Name*", text(rows.getChildAt(1), R.id.label_text));
        View send = rows.getChildAt(3).findViewById(R.id.btn_send);

        send.performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        // Name is marked required with "*", and sending while it is empty shows this alert instead
        // of starting anything.
        assertEquals("Please enter all required values.", text(alert.getWindow().getDecorView(), android.R.id.message));

        ((EditText) rows.getChildAt(1).findViewById(R.id.edit_text)).setText("Ann");
        ((EditText) rows.getChildAt(2).findViewById(R.id.fieldMessage)).setText("Hello");
        send.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"info@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello There", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body joins each field's label and value: the Name row puts its value on its own line
        // ("Name*:\nAnn\n"), while the message row writes both on one line ("Message:Hello\n").
        assertEquals("Name*:\nAnn\nMessage:Hello\n", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The content page shows its image, HTML text and slideshow; a slideshow tap opens the gallery. */
    @Test
    public void contentPageShowsItsItemsAndTheSlideshowOpensTheGallery() {
        ContentViewFragment page = open("About", ContentViewFragment.class);
        ViewGroup items = page.getView().findViewById(R.id.main_container);
        // The page's items are, in order, an image, an HTML text, a panel with text over a picture
        // and a slideshow.
        assertEquals(4, items.getChildCount());
        ImageView image = (ImageView) items.getChildAt(0);
        // Picasso hands finished images over after a short delay: let the clock run.
        Backend.waitUntil(() -> {
            // Each check moves the main looper's clock on 50 ms, so delayed handovers run while
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });
        // The HTML text is loaded as data with a base URL, which the shadow records for reading
        // back.
        String html = shadowOf((WebView) items.getChildAt(1)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>About us</h2>"));
        ViewGroup panel = (ViewGroup) items.getChildAt(2);
        // The panel's second child holds the WebView for the text laid over the picture.
        WebView over = (WebView) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        assertTrue(shadowOf(over).getLastLoadDataWithBaseURL().data.contains("<p>Text over a picture</p>"));

        BannerSlider slides = (BannerSlider) items.getChildAt(3);
        assertEquals(2, slides.getAdapter().getCount());
        layOut(slides);
        slides.getChildAt(0).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(FullscreenGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the first slide opens the gallery at index 0, while the list still holds every
        // slide (slide-2 at index 1).
        assertEquals(0, gallery.getIntExtra("cur_index", -1));
        ArrayList<MediaContent> photos = gallery.getParcelableArrayListExtra("media_contents");
        assertEquals(server() + "/img/slide-2.png", photos.get(1).strUrl);
    }

    /** Opens the drawer and taps the item with this title. */
    private <T extends Fragment> T open(String title, Class<T> screen) {
        // The menu button opens the drawer; the row is then found by its title.
        home.findViewById(R.id.btn_menu).performClick();
        drawerItem(home, title).performClick();
        T page = waitFor(home, screen);
        // The header must show the tapped title, which confirms the right screen opened.
        assertEquals(title, header(home));
        return page;
    }

    /** The view of the tutorial page the pager marks as current. */
    private static View currentPage(TutorialActivity tutorial) {
        // The pager's adapter marks only its current page's fragment as user-visible; get() throws
        // if no page is marked.
        return tutorial.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get().getView();
    }

    /** Opens "More" from the drawer and taps a row of its list; returns the activity started, if any. */
    private Intent openFromMoreList(String title) {
        MenuListFragment more = open("More", MenuListFragment.class);
        RecyclerView list = more.getView().findViewById(R.id.menu_recycler);
        // The More list is also filled from the backend, so it must be waited on and laid out
        // before rows exist.
        Backend.waitUntil(() -> list.getAdapter() != null);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row whose title matches is tapped.
            if (title.equals(text(list.getChildAt(i), R.id.txt_title))) {
                list.getChildAt(i).performClick();
            }
        }
        Backend.waitUntil(() -> true);
        // Null when the row replaced the fragment instead of starting an activity, as Contact
        // does.
        return shadowOf(home).getNextStartedActivity();
    }

    /** What the WebView does when a page has finished loading: history entry, then the client's callback. */
    private static void loaded(WebView web, String url) {
        if (url != null) {
            web.loadUrl(url);
            // The shadow keeps its own history list, which goBack and the arrows read, so each
            // load must be pushed by hand.
            shadowOf(web).pushEntryToHistory(url);
        }
        // Called with the current URL, which after goBack or goForward is the restored page rather
        // than the one last loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    private static byte[] resource(String name) throws Exception {
        // The leading slash makes the name absolute on the test classpath.
        try (InputStream in = MenuTypes7to12Test.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
