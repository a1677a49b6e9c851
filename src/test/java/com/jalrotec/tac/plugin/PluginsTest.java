/*
 * Robolectric tests of plugin menus. HomeActivity creates each plugin's fragment from a class name
 * in the settings and shows what that fragment loads from the stub backend. The tests open the
 * drawer app "sample" or the tab app "sampletabs", click into a plugin, and wait with
 * Backend.waitUntil for the fragment and its data. They cover the default plugin and the
 * placeholder, the content list with search, filter and detail page, the WordPress list, and both
 * map widgets. RecyclerView rows are checked only after layOut, because rows exist only once laid
 * out.
 */
package com.jalrotec.tac.plugin;

import static com.jalrotec.tac.testing.Screens.drawerItem;
import static com.jalrotec.tac.testing.Screens.layOut;
import static com.jalrotec.tac.testing.Screens.openHome;
import static com.jalrotec.tac.testing.Screens.server;
import static com.jalrotec.tac.testing.Screens.shown;
import static com.jalrotec.tac.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.jalrotec.tac.R;
import com.jalrotec.tac.contentEditor.ContentEditorFragment;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.plugin.contentList.PluginContentListPhaseOneFragment;
import com.jalrotec.tac.plugin.mapWidget.MapWidgetPhaseFourFragment;
import com.jalrotec.tac.plugin.mapWidget.MapWidgetPhaseOneFragment;
import com.jalrotec.tac.plugin.worpressContentPlugin.WordpressPluginContentListPhaseOneFragment;
import com.jalrotec.tac.plugin.worpressContentPlugin.WordpressWebviewFragment;
import com.jalrotec.tac.subTabMenu.PlaceHolderFragment;
import com.jalrotec.tac.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plugin menus (types 18/19) load their fragment by class name and show what it fetches. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /** The drawer's plugin menus load by class name; an unknown class shows the placeholder. */
    @Test
    public void pluginLoadsByClassNameAndAnUnknownClassShowsThePlaceholder() {
        // Opening the drawer app "sample".
        HomeActivity home = openHome("sample");
        drawerItem(home, "Plugin").performClick();
        Backend.waitUntil(() -> shown(home) instanceof DefaultPluginFragment);
        DefaultPluginFragment plugin = (DefaultPluginFragment) shown(home);
        // The plugin receives its parameters from the settings as a map; background is one of
        // them.
        assertEquals("#ffffff", plugin.getTacParams().get("background"));
        assertTrue(plugin.requireView().isShown());

        drawerItem(home, "Custom plugin").performClick();
        // The custom plugin names a class that cannot be loaded, so the placeholder is shown
        // instead of a failure.
        Backend.waitUntil(() -> shown(home) instanceof PlaceHolderFragment);
    }

    /** The content list comes from the backend in date order; search narrows it; an item opens its page. */
    @Test
    public void contentListShowsTheBackendListSearchNarrowsItAndAnItemOpensItsPage() {
        HomeActivity home = openHome("sampletabs");
        RecyclerView list = openContentList(home);
        // The expected order is the backend's list sorted by date, not the order in the JSON.
        assertEquals(Arrays.asList("Library late nights", "Spring market opens", "How to recycle electronics",
                "Summer concert in the park", "Autumn fair", "New year fireworks"), titles(list));
        // The date is shown as day, short month name and year.
        assertEquals("11 Jan 2024", text(list.getChildAt(0), R.id.tv_content_date));

        // Search box behind the toolbar icon: the text matches titles, excerpts and tags.
        home.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.constraint_search).getVisibility());
        ((EditText) home.findViewById(R.id.tv_search_view)).setText("market");
        // Autumn fair has no "market" in its title, so it matches through its excerpt or tags.
        assertEquals(Arrays.asList("Spring market opens", "Autumn fair"), titles(list));

        // Row 1 of the narrowed list is Autumn fair; its page is article-2.
        list.getChildAt(1).findViewById(R.id.plugin_content_constraint_main).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ContentEditorFragment);
        WebView page = shown(home).requireView().findViewById(R.id.webview);
        // Only the prefix is checked, because a date value follows in the query.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server() + "/pages/article-2.html?date="));
    }

    /** An optional filter picked in the filter dialog narrows the list to the items with that tag. */
    @Test
    public void optionalFilterNarrowsTheContentList() {
        HomeActivity home = openHome("sampletabs");
        RecyclerView list = openContentList(home);
        LinearLayout filters = home.findViewById(R.id.linear_optional_filter);
        // The optional filters are built as EditText fields in settings order; the first one is
        // Topic.
        EditText topic = (EditText) filters.getChildAt(0);
        assertEquals("Topic", topic.getHint().toString());

        // Tapping the field opens the filter dialog instead of the keyboard.
        topic.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.recycler_view);
        // The dialog's list gets a tall layout so that all four option rows are bound.
        layOut(options, 4000);
        assertEquals(Arrays.asList("news", "events", "market", "guides"), rowTexts(options, R.id.tv_filter_name));
        // Row 1 is "events"; the choice takes effect only when Apply is pressed.
        options.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_filter_apply).performClick();
        // The picked value fills the field, and the list keeps only the items tagged events.
        assertEquals("events", topic.getText().toString());
        assertEquals(Arrays.asList("Summer concert in the park", "Autumn fair"), titles(list));
    }

    /** The WordPress list holds the category's posts by date; an item opens its article. */
    @Test
    public void wordpressListShowsTheCategorysPostsAndAnItemOpensTheArticle() {
        HomeActivity home = openHome("sampletabs");
        // Tab 5, Blog, is the WordPress plugin.
        home.findViewById(R.id.tab_item_05).performClick();
        Backend.waitUntil(() -> shown(home) instanceof WordpressPluginContentListPhaseOneFragment);
        RecyclerView list = home.findViewById(R.id.recycler_view_content_list);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Lays out every row before the titles are read.
        layOut(list, 4000);
        // Category 1 ("News") only, in date order; the parking permit post is in another category.
        assertEquals(Arrays.asList("School holidays announced", "Town council meets on Monday", "Harbour festival"),
                titles(list));

        // Row 1, "Town council meets on Monday", opens article-1 in the article web view.
        list.getChildAt(1).performClick();
        Backend.waitUntil(() -> shown(home) instanceof WordpressWebviewFragment);
        WebView page = shown(home).requireView().findViewById(R.id.webview);
        assertEquals(server() + "/pages/article-1.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * The image map opens the web map of the address; the button menu opens the map with one marker per
     * place, the camera fitted to them, a category filter and a marker popup with directions.
     */
    @Test
    public void mapsShowTheAddressAndThePlacesWithFilterAndPopup() {
        HomeActivity home = openHome("sampletabs");
        // Tab 2, Map, shows the panel with tag 222, the image map.
        home.findViewById(R.id.tab_item_02).performClick();
        Backend.waitUntil(() -> home.findViewById(R.id.constraint_main) != null
                && home.findViewById(R.id.constraint_main).findViewWithTag(222) != null);
        home.findViewById(R.id.constraint_main).findViewWithTag(222).performClick();
        Backend.waitUntil(() -> shown(home) instanceof MapWidgetPhaseOneFragment);
        WebView web = home.findViewById(R.id.webview_map_widget_phase);
        // The address is percent-encoded (space as %20) and t=m asks for the map view.
        assertEquals("https://maps.google.com/?q=Town%20Hall&t=m", shadowOf(web).getLastLoadedUrl());

        home.findViewById(R.id.tab_item_03).performClick();
        Backend.waitUntil(() -> home.findViewById(R.id.recycler_button_menu) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_button_menu)).getChildCount() > 0);
        RecyclerView buttons = home.findViewById(R.id.recycler_button_menu);
        // The Places button is found by its label, because the button order is not assumed.
        buttons.getChildAt(rowTexts(buttons, R.id.tv_button_menu_name).indexOf("Places")).performClick();
        Backend.waitUntil(() -> shown(home) instanceof MapWidgetPhaseFourFragment
                && ((MapWidgetPhaseFourFragment) shown(home)).getMGoogleMap() != null);
        GoogleMap map = ((MapWidgetPhaseFourFragment) shown(home)).getMGoogleMap();
        assertEquals(Arrays.asList("Town Hall", "Market"), markerTitles(map));
        // Fitting the camera to both markers centres it on their bounds. Town Hall is at
        // 51.5007,-0.1246, as in the directions URL below, so the centre 51.502,-0.12205 lies
        // halfway between it and the market.
        assertEquals(51.502, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-0.12205, map.getCameraPosition().target.longitude, 1e-9);

        // Filter: unchecking "Food" hides the market's marker.
        home.findViewById(R.id.relativeLayout_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView categories = filter.findViewById(R.id.recycler_view);
        // The category list gets a tall layout so that row 1, Food, is bound before it is clicked.
        layOut(categories, 4000);
        categories.getChildAt(1).findViewById(R.id.constraint_main).performClick();
        filter.findViewById(R.id.tv_filter_apply).performClick();
        // Only markers of the still-checked categories remain on the map.
        assertEquals(Arrays.asList("Town Hall"), markerTitles(map));

        // A marker tap shows its popup; Directions asks for a route to it.
        Marker townHall = map.getMarkers().get(0);
        // True means the fragment's listener took the click, so the map's default marker action
        // does not run.
        assertTrue(map.clickMarker(townHall));
        // The popup appears after a short delay, so the main looper is advanced 400 ms before it
        // is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog popup = ShadowDialog.getLatestDialog();
        // A new dialog, not the filter dialog shown earlier, and it is showing.
        assertTrue(popup != filter && popup.isShowing());
        assertEquals("Town Hall", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        // The description is followed by a blank line and then the address.
        assertEquals("Open 9 to 5\n\n1 Main Street", ((TextView) popup.findViewById(R.id.description)).getText().toString());
        popup.findViewById(R.id.btn_direction).performClick();
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The route request gives the marker's coordinates as the daddr destination, opened with
        // ACTION_VIEW.
        assertEquals("http://maps.google.com/maps?daddr=51.5007,-0.1246", directions.getDataString());
    }

    /**
     * Tab 4, Content, holds the content list plugin; the helper returns the list once the adapter
     * has items.
     */
    private static RecyclerView openContentList(HomeActivity home) {
        home.findViewById(R.id.tab_item_04).performClick();
        Backend.waitUntil(() -> shown(home) instanceof PluginContentListPhaseOneFragment);
        RecyclerView list = home.findViewById(R.id.recycler_view_content_list);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        return rowTexts(list, R.id.tv_content_title);
    }

    /** The given text of each row, after a layout pass (rows are bound only when laid out). */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        // Rows are bound only when laid out, so the list is laid out at 4000 px first, making
        // every test item a child.
        layOut(list, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }

    /**
     * Titles of the markers the map holds now, in the order they were added; filtered-out markers
     * are not included.
     */
    private static List<String> markerTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }
}
