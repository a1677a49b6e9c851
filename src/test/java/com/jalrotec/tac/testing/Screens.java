package com.jalrotec.tac.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrotec.platformtest.MainActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.api.network.UrlWrapper;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.menu.SideMenuItemView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the tests do on the app's screens as a user does: start it from the launcher, read and tap the home screen. */
public final class Screens {

    private Screens() {
    }

    /** Starts the stand-in, types the app code in the launcher and starts the HomeActivity it asks for. */
    public static HomeActivity openHome(String code) {
        Backend.start();
        // Unlike launch, this also waits until a first screen is shown.
        return openHome(launch(code));
    }

    /** Starts HomeActivity with the launcher's intent and waits for its first screen. */
    public static HomeActivity openHome(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Backend.waitUntil(() -> shown(home) != null);
        return home;
    }

    /** Types the app code in the launcher (MainActivity) and returns the intent of the screen it starts. */
    public static Intent launch(String code) {
        return launch(null, code);
    }

    /** The same, in a launcher started with this intent (null: the plain start). */
    public static Intent launch(Intent started, String code) {
        // A null intent starts the launcher plainly.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ((EditText) launcher.findViewById(R.id.edit_app_code)).setText(code);
        launcher.findViewById(R.id.btn_submit).performClick();
        return startedBy(launcher);
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent startedBy(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call for
        // the same start sees null. The array lets the lambda hand the intent out.
        Backend.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The screen (fragment) shown in the home screen's main layer. */
    public static Fragment shown(HomeActivity home) {
        // This is null until the first screen has been added.
        return home.getSupportFragmentManager().findFragmentById(R.id.main_layer);
    }

    /** Waits until the shown screen is of this type and has its view. */
    public static <T extends Fragment> T waitFor(HomeActivity home, Class<T> type) {
        // A fragment is found before its view exists, so both its type and its view are checked.
        Backend.waitUntil(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return type.cast(shown(home));
    }

    /** A view of the shown screen, or else of the home screen around it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(HomeActivity home, int id) {
        // This needs a shown screen, otherwise shown(home) is null and the call throws
        // NullPointerException.
        View view = shown(home).getView() == null ? null : shown(home).getView().findViewById(id);
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller. The
        // result is null when neither the screen nor the home screen has the id.
        return (T) (view != null ? view : home.findViewById(id));
    }

    public static String header(HomeActivity home) {
        return text(home.getWindow().getDecorView(), R.id.home_header_title);
    }

    /** The titles of the drawer's items, in order. */
    public static List<String> drawerTitles(HomeActivity home) {
        ViewGroup drawer = home.findViewById(R.id.menu_form_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Every child of the drawer must be a SideMenuItemView, otherwise this throws
            // ClassCastException.
            titles.add(((SideMenuItemView) drawer.getChildAt(i)).getMenuInfo().title);
        }
        return titles;
    }

    public static SideMenuItemView drawerItem(HomeActivity home, String title) {
        ViewGroup drawer = home.findViewById(R.id.menu_form_container);
        // With duplicate titles, the first item is returned.
        int i = drawerTitles(home).indexOf(title);
        if (i < 0) {
            throw new AssertionError("no drawer item " + title);
        }
        return (SideMenuItemView) drawer.getChildAt(i);
    }

    public static String text(View parent, int id) {
        // The id must name a TextView under the parent; a missing one throws NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // An INVISIBLE or GONE view hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // This is a depth-first walk in child-index order, which is not necessarily the
                // order on screen.
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Lays the view out on a 1080x1920 screen (a list binds its rows only when laid out). */
    public static void layOut(View view) {
        layOut(view, 1920);
    }

    public static void layOut(View view, int height) {
        // EXACTLY fixes the size at 1080 px wide and the given height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The stand-in backend's address, as the app reaches it. */
    public static String server() {
        return "http://" + System.getProperty(UrlWrapper.SERVER_PROPERTY);
    }
}
