/*
 * Robolectric tests that open the "sample" app's Home screen against the test Backend and walk
 * menu types 1 to 6 as a user would. They tap animated panels, drawer entries and list rows, then
 * check the fragment shown or the intent started. openHome gives every test a started backend, a
 * reset OneSignal and a freshly built HomeActivity. Helpers wait for a given fragment or for a
 * filled adapter, force a layout, and join row titles with "|", so a single string comparison
 * checks both content and order. The channel test also reads the Room database and OneSignal tags,
 * and opens a second app, "samplealerts", which uses tabs.
 */
package com.jalrotec.tac.menus;

import static com.jalrotec.tac.testing.Screens.drawerItem;
import static com.jalrotec.tac.testing.Screens.launch;
import static com.jalrotec.tac.testing.Screens.layOut;
import static com.jalrotec.tac.testing.Screens.shown;
import static com.jalrotec.tac.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.AnimPanelsFragment;
import com.jalrotec.tac.home.AnimatedPanelItemView;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.menu.MenuListFragment;
import com.jalrotec.tac.notification.NotificationListFragment;
import com.jalrotec.tac.roomDb.AppDatabase;
import com.jalrotec.tac.rss.RssDetailFragment;
import com.jalrotec.tac.rss.RssFeedFragment;
import com.jalrotec.tac.testing.Backend;
import com.jalrotec.tac.testing.Screens;
import com.jalrotec.tac.tutorial.TutorialActivity;
import com.jalrotec.tac.youtube.YouTubeActivity;
import com.jalrotec.tac.youtube.YouTubeListFragment;
import com.onesignal.OneSignal;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Menu types 1 to 6 of the sample app, opened as a user opens them from Home. */
@RunWith(RobolectricTestRunner.class)
public class MenuTypes1to6Test {
    private HomeActivity home;

    @Before
    public void openHome() {
        // Reset before Home is built, so type6's exact tag map holds only what this test's Home
        // set.
        Backend.start();
        OneSignal.reset();
        home = Robolectric.buildActivity(HomeActivity.class, launch("sample")).setup().get();
    }

    @Test
    public void type1PanelsShowTheChildrenAndOpenTheTappedOne() {
        ViewGroup panels = waitFor(home, AnimPanelsFragment.class).requireView().findViewById(R.id.list_layout);
        // Waits for the first panel to become visible before reading its title and its animation.
        Backend.waitUntil(() -> panels.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals("Welcome video|Video list|News", panelTitles(panels));

        // The zoom ends at the settings' kenburnAnimation.to (1.2).
        Animation zoom = ((AnimatedPanelItemView) panels.getChildAt(0)).contentView.getAnimation();
        // initialize must precede getTransformation. The 100 by 100 sizes only place the pivot and
        // do not change the scale read below.
        zoom.initialize(100, 100, 100, 100);
        Transformation end = new Transformation();
        // Asking for start time plus duration yields the last frame, so values[MSCALE_X] is the
        // zoom's final scale.
        zoom.getTransformation(zoom.getStartTime() + zoom.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        assertEquals(1.2f, values[Matrix.MSCALE_X], 0.001f);

        // Child 1 is "Video list", so this tap opens the playlist screen.
        panels.getChildAt(1).performClick();
        waitFor(home, YouTubeListFragment.class);
    }

    @Test
    public void type2VideoPlaysTheLinkedVideo() {
        ViewGroup panels = waitFor(home, AnimPanelsFragment.class).requireView().findViewById(R.id.list_layout);
        // Child 0, "Welcome video", starts YouTubeActivity rather than a fragment. Robolectric
        // only records the intent, so the test builds the activity from it.
        panels.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());

        YouTubeActivity video = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        YouTubePlayerView player = video.findViewById(R.id.youtube_player_view);
        // The title arrives asynchronously; waiting for it makes the id and playing checks
        // meaningful.
        Backend.waitUntil(() -> "Welcome to the sample app".equals(player.getPlayerUIController().getVideoTitle()));
        assertEquals("sampleVid01", player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void type3PlaylistListsItsVideosAndOpensOne() {
        ViewGroup panels = waitFor(home, AnimPanelsFragment.class).requireView().findViewById(R.id.list_layout);
        panels.getChildAt(1).performClick();
        RecyclerView list = waitFor(home, YouTubeListFragment.class).requireView().findViewById(R.id.recycler_view);
        // The private video of the playlist is left out.
        assertEquals("Welcome to the sample app|How to use the menus|Behind the scenes", rowTitles(list, R.id.txt_title));

        // Row 2 is "Behind the scenes", whose id sampleVid03 is passed as the video_url extra.
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sampleVid03", intent.getStringExtra("video_url"));
    }

    @Test
    public void type4ListShowsTheChildrenAndOpensTheTappedOne() {
        RecyclerView list = openMore().requireView().findViewById(R.id.menu_recycler);
        assertEquals("Alerts|Tutorial|Contact", rowTitles(list, R.id.txt_title));

        // Row 1 is "Tutorial", and its menu id, 122, goes to TutorialActivity as menu_id.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(122, intent.getIntExtra("menu_id", 0));
    }

    @Test
    public void type5FeedListsTheArticlesAndOpensOne() {
        ViewGroup panels = waitFor(home, AnimPanelsFragment.class).requireView().findViewById(R.id.list_layout);
        // Child 2 is "News", the feed.
        panels.getChildAt(2).performClick();
        RssFeedFragment feed = waitFor(home, RssFeedFragment.class);
        RecyclerView list = feed.requireView().findViewById(R.id.list);
        assertEquals("Opening day|Café corner|Summer hours", rowTitles(list, R.id.title));

        list.getChildAt(1).performClick();
        View article = waitFor(home, RssDetailFragment.class).requireView();
        assertEquals("Café corner", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertEquals("Coffee and cake all week.", ((TextView) article.findViewById(R.id.description)).getText().toString());
        WebView page = article.findViewById(R.id.webview);
        // Only the path is asserted; the host part is left unchecked.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pages/article-2.html"));

        // A feed whose menu CSS has no "buttonCss" lists its articles all the same.
        home.onBackPressed();
        // Together with the back press above, this leaves the article and then the feed, returning
        // to the panels.
        home.onBackPressed();
        // The in-memory settings of menu 113 get an empty CSS object before the tap, so the new
        // feed screen reads it.
        AppCore.getInstance().getAppSettings().findMenuWithID(113).css = "{}";
        panels.getChildAt(2).performClick();
        // The feed must be a new instance with a view, so the first feed's list is not read again.
        Backend.waitUntil(() -> shown(home) instanceof RssFeedFragment && shown(home) != feed && shown(home).getView() != null);
        assertEquals("Opening day|Café corner|Summer hours",
                rowTitles(shown(home).requireView().findViewById(R.id.list), R.id.title));
    }

    @Test
    public void type6ChannelSwitchesAreKeptAndSentAsTags() {
        RecyclerView more = openMore().requireView().findViewById(R.id.menu_recycler);
        // Forces a layout so that row 0, "Alerts", exists before it is tapped.
        layOut(more);
        more.getChildAt(0).performClick();
        RecyclerView list = waitFor(home, NotificationListFragment.class).requireView().findViewById(R.id.recycler_view);
        assertEquals("News|Offers", rowTitles(list, R.id.txt_title));
        Switch news = list.getChildAt(0).findViewById(R.id.switch_button);
        Switch offers = list.getChildAt(1).findViewById(R.id.switch_button);
        // Channel defaults from the settings: News on, Offers off.
        assertTrue(news.isChecked());
        assertFalse(offers.isChecked());
        // Only channels that are on appear as tags, each with the value "true"; Offers, being off,
        // is absent.
        assertEquals(Map.of("news", "true"), OneSignal.getTags());

        // After News goes off and Offers on, the tag map holds only offers. Turning a channel off
        // removes its tag rather than setting it to false.
        news.performClick();
        offers.performClick();
        assertEquals(Map.of("offers", "true"), OneSignal.getTags());
        // The state is also stored per channel title in the app database.
        assertFalse(AppDatabase.getAppDatabase(home).NotificationItemDao().getItem("News").isEnabled());
        assertTrue(AppDatabase.getAppDatabase(home).NotificationItemDao().getItem("Offers").isEnabled());

        // A tab app's channels (its first tab) start from their defaults too; the choice stays after another
        // tab was opened and after a restart.
        HomeActivity tabs = Screens.openHome(launch("samplealerts"));
        // In the tab app, row 1 starts off and row 0 starts on, from that app's defaults.
        assertFalse(channelSwitch(tabs, 1).isChecked());
        Switch events = channelSwitch(tabs, 0);
        assertTrue(events.isChecked());
        events.performClick();
        // Going to tab 2 (a feed) and back rebuilds the channel list, which must still show row 0
        // off.
        tabs.findViewById(R.id.tab_item_02).performClick();
        waitFor(tabs, RssFeedFragment.class);
        tabs.findViewById(R.id.tab_item_01).performClick();
        assertFalse(channelSwitch(tabs, 0).isChecked());
        // A new Home for the same app reads the stored choice, so row 0 is still off.
        assertFalse(channelSwitch(Screens.openHome(launch("samplealerts")), 0).isChecked());
    }

    private static Switch channelSwitch(HomeActivity home, int row) {
        // Waits for the fragment on each call, because tab changes and new Home instances bring a
        // new list.
        RecyclerView list = waitFor(home, NotificationListFragment.class).requireView().findViewById(R.id.recycler_view);
        return list.getChildAt(row).findViewById(R.id.switch_button);
    }

    /** Taps "More" in the drawer. */
    private MenuListFragment openMore() {
        // The panels are awaited first, so the drawer is used only once Home shows its first
        // screen.
        waitFor(home, AnimPanelsFragment.class);
        drawerItem(home, "More").performClick();
        return waitFor(home, MenuListFragment.class);
    }

    private static String panelTitles(ViewGroup panels) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < panels.getChildCount(); i++) {
            // Panel titles are joined with "|", giving for example "Welcome video|Video list|News"
            // for three panels.
            titles.append(i > 0 ? "|" : "").append(((AnimatedPanelItemView) panels.getChildAt(i)).txtItemName.getText());
        }
        return titles.toString();
    }

    private static String rowTitles(RecyclerView list, int titleId) {
        // RecyclerView creates child views only on layout, so the helper waits for a non-empty
        // adapter and lays the list out. Only the rows that were laid out are read.
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layOut(list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(i > 0 ? "|" : "").append(((TextView) list.getChildAt(i).findViewById(titleId)).getText());
        }
        return titles.toString();
    }
}
