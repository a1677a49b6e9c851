/*
 * Robolectric tests of JsonParser.updateInitStateWithData, which parses a settings JSON string
 * into AppCore's app and UI settings and returns whether it succeeded. One test checks that the
 * sample file fills the app id, menu layout and first menu. The other checks that broken or
 * incomplete JSON returns false and leaves the settings loaded before it in place.
 */
package com.jalrotec.tac.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.AppSettings;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Before
    public void setDisplayMetricsAsTheLauncherDoes() {
        // Parsing runs with the display metrics already set on AppCore, as the launcher sets them
        // before it parses.
        AppCore.getInstance().setDisplayMetrics(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void settingsJsonFillsAppAndUiSettings() {
        // Backend.data reads the test resource settings/sample.json as a string.
        assertTrue(JsonParser.updateInitStateWithData(Backend.data("settings/sample.json")));

        AppSettings app = AppCore.getInstance().getAppSettings();
        assertEquals("1001", app.getAppID());
        assertEquals(1, app.getMenu_location_type());
        Menu first = app.getMenuArrayList().get(0);
        assertEquals(101, first.id);
        assertEquals(1, first.menuTypeId);
        assertNotNull(AppCore.getInstance().getUiSettings());
    }

    @Test
    public void brokenJsonIsRefusedAndLeavesTheSettings() {
        assertTrue(JsonParser.updateInitStateWithData(Backend.data("settings/sample.json")));
        AppSettings before = AppCore.getInstance().getAppSettings();

        // A cut-off document fails to parse, and a complete one without appInfo is refused as
        // well; both return false.
        assertFalse(JsonParser.updateInitStateWithData("{\"menu_location_type\": 1, \"appInfo\": "));
        assertFalse(JsonParser.updateInitStateWithData("{\"menu_location_type\": 1}"));
        // The same object, not only equal content, so a refused update never replaces the
        // AppSettings already in place.
        assertSame(before, AppCore.getInstance().getAppSettings());
    }
}
