/*
 * Robolectric tests of HomeActivity as the shell around the menus. It fills a side drawer or a
 * bottom tab bar from the loaded settings, shows the first menu, and swaps fragments as the user
 * navigates. One test uses the drawer app "sample" and the other the tab app "sampletabs". Each
 * test opens home through Screens.openHome, then clicks views and waits with Backend.waitUntil for
 * the fragment that HomeActivity shows after data from the stub backend arrives.
 */
package com.jalrotec.tac.home;

import static com.jalrotec.tac.testing.Screens.drawerTitles;
import static com.jalrotec.tac.testing.Screens.header;
import static com.jalrotec.tac.testing.Screens.openHome;
import static com.jalrotec.tac.testing.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.buttonMenu.ButtonMenuFragment;
import com.jalrotec.tac.content.ContentViewFragment;
import com.jalrotec.tac.rss.RssFeedFragment;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** HomeActivity, opened by the launcher, builds the drawer or the tab bar from the settings and navigates. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void drawerHoldsTheMenusOpensTheFirstAndNavigates() {
        // openHome takes the settings name, runs the launcher and returns the HomeActivity it
        // starts.
        HomeActivity home = openHome("sample");
        ViewGroup drawer = home.findViewById(R.id.menu_form_container);
        // Each drawer title is one direct child of the drawer, in order, so indexOf on this list
        // finds the matching drawer row.
        List<String> titles = drawerTitles(home);
        // "Media" is an inline sub-menu: its children follow it; "More" is a full-screen list.
        assertEquals(Arrays.asList("Home", "More", "Media", "Photos", "Brochure", "Website", "About", "Rewards",
                "Plugin", "Custom plugin", "Chat"), titles);
        // Rows take the settings' paddings (main 10/10/10/12, sub top 6, right 8, bottom 8).
        assertEquals(12, drawer.getChildAt(0).findViewById(R.id.container).getPaddingBottom());
        // Photos is a child of the inline Media sub-menu, so its row takes the sub-menu paddings,
        // not the main ones.
        View photos = drawer.getChildAt(titles.indexOf("Photos")).findViewById(R.id.container);
        assertEquals(Arrays.asList(6, 8, 8), Arrays.asList(photos.getPaddingTop(), photos.getPaddingRight(),
                photos.getPaddingBottom()));
        // With no stored path, the first menu, Home, opens on the animated panels.
        assertTrue(shown(home) instanceof AnimPanelsFragment);
        assertEquals("Home", header(home));

        // A panel of the home screen opens its menu on top; back returns to the home screen.
        Backend.waitUntil(() -> home.findViewById(R.id.list_layout) != null
                && ((ViewGroup) home.findViewById(R.id.list_layout)).getChildCount() == 3);
        ((ViewGroup) home.findViewById(R.id.list_layout)).findViewWithTag(113).performClick();
        Backend.waitUntil(() -> shown(home) instanceof RssFeedFragment);
        assertEquals("News", header(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_back).getVisibility());
        home.onBackPressed();
        // An empty back stack confirms that back popped the panel's screen instead of closing the
        // activity.
        Backend.waitUntil(() -> home.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertTrue(shown(home) instanceof AnimPanelsFragment);
        assertEquals("Home", header(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_menu).getVisibility());

        // Another drawer item replaces the screen.
        home.findViewById(R.id.btn_menu).performClick();
        // Clicking a drawer item replaces the shown screen instead of pushing it, unlike a panel
        // click.
        drawer.getChildAt(titles.indexOf("About")).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ContentViewFragment);
        assertEquals("About", header(home));
    }

    @Test
    public void tabBarShowsTheTabMenusAndATapOpensItsScreen() {
        HomeActivity home = openHome("sampletabs");
        // The tab bar has five fixed slots, matched in order to the five tab menus of
        // "sampletabs".
        int[] tabs = {R.id.tab_item_01, R.id.tab_item_02, R.id.tab_item_03, R.id.tab_item_04, R.id.tab_item_05};
        List<String> titles = new ArrayList<>();
        for (int id : tabs) {
            titles.add(((TextView) home.findViewById(id).findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Tabs", "Map", "Buttons", "Content", "Blog"), titles);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_layer).getVisibility());
        assertTrue(shown(home) instanceof TabMenuFragment);
        // The first tab's title starts selected, because its menu is the one opened at launch.
        assertTrue(home.findViewById(R.id.tab_item_01).findViewById(R.id.tab_title).isSelected());

        home.findViewById(R.id.tab_item_03).performClick();
        Backend.waitUntil(() -> shown(home) instanceof ButtonMenuFragment);
        assertEquals("Buttons", header(home));
        // Selection moves to the tapped tab's title.
        assertTrue(home.findViewById(R.id.tab_item_03).findViewById(R.id.tab_title).isSelected());
    }
}
