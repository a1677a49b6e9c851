/*
 * Checks the launcher activity: the list of apps it fetches from the backend, opening an app from
 * that list or from a typed code, and the refusal of blank or unknown codes. Each test starts the
 * backend and builds a fresh launcher. Results are read from the intent the launcher starts and
 * from the app settings held by the AppCore singleton, which the launcher fills before starting
 * HomeActivity.
 */
package com.jalrotec.tac.start;

import static com.jalrotec.tac.testing.Screens.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.platformtest.MainActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher lists the backend's apps, opens a typed code, and refuses an empty or unknown one. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity activity;

    @Before
    public void launch() {
        Backend.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void appListComesFromTheBackend() {
        RecyclerView list = activity.findViewById(R.id.app_list);
        // Waits for both apps to arrive, not just for an adapter to exist.
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // A layout pass of 1080x1920 makes the list create its rows, so getChildAt(1) is not null.
        list.layout(0, 0, 1080, 1920);
        TextView code = list.getChildAt(1).findViewById(R.id.txt_code);
        assertEquals("sampletabs", code.getText().toString());

        list.getChildAt(1).performClick();
        Intent home = waitForStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Choosing the second row, "sampletabs", stores its app id 1002 in the shared settings.
        assertEquals("1002", AppCore.getInstance().getAppSettings().getAppID());
    }

    @Test
    public void typedCodeOpensHomeWithThatAppsMenus() {
        type("sample");
        Intent home = waitForStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", AppCore.getInstance().getAppSettings().getAppID());
        // The typed app's settings, including its menus, are loaded before home starts; the first
        // menu is "Home".
        assertEquals("Home", AppCore.getInstance().getAppSettings().getMenuArrayList().get(0).title);
    }

    @Test
    public void emptyAndUnknownCodesAreRefused() {
        type("  ");
        // Blank input counts as empty and is refused at once, without waiting on the backend.
        assertEquals("Please enter an app code.", ShadowToast.getTextOfLatestToast());

        type("nosuchapp");
        // An unknown code is refused only after the backend answers, so the toast has to be waited
        // for.
        Backend.waitUntil(() -> "Invalid app code.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void type(String code) {
        EditText field = activity.findViewById(R.id.edit_app_code);
        field.setText(code);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    private Intent waitForStartedActivity() {
        // startedBy returns the intent the launcher has started; a null here fails the test.
        Intent started = startedBy(activity);
        assertNotNull(started);
        return started;
    }
}
