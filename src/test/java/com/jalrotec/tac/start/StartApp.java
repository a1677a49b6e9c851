package com.jalrotec.tac.start;

import static com.jalrotec.tac.testing.Screens.drawerTitles;
import static com.jalrotec.tac.testing.Screens.header;
import static com.jalrotec.tac.testing.Screens.startedBy;
import static com.jalrotec.tac.testing.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.platformtest.MainActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command, not part of `mvn test`: starts the stand-in backend, launches the app, picks the sample
 * app from the launcher's list, prints what the launcher and the home screen show, and saves a screenshot of
 * the home screen to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Backend.start();
        System.out.println("Stand-in backend: http://" + System.getProperty("tac.server"));

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = launcher.findViewById(R.id.app_list);
        // Equal child and item counts mean every row is bound, so the loop below can read every
        // row's code.
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() == list.getAdapter().getItemCount());
        System.out.println("Launcher shows: " + texts(launcher.getWindow().getDecorView()));

        // This stays null when no row shows "sample", and the tap then throws a
        // NullPointerException.
        View sampleRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.txt_code);
            // contentEquals compares the CharSequence directly, without building a String first.
            if ("sample".contentEquals(code.getText())) {
                sampleRow = list.getChildAt(i);
            }
        }
        System.out.println("Tapping the app \"sample\"");
        sampleRow.performClick();

        // Robolectric does not start the activity the launcher asked for, so the home screen is
        // built from the launcher's intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startedBy(launcher)).setup().get();
        // The first menu's panels appear once their pictures have loaded (Picasso sizes them on a drawn frame,
        // so the clock moves on while waiting); then their zoom runs its course.
        long end = System.currentTimeMillis() + 15000;
        // This gives up after 15 s of wall time even if the panels never show, and the screenshot
        // is still taken.
        while (!panelsShown(home) && System.currentTimeMillis() < end) {
            // Each round moves the looper clock on by 50 ms for delayed tasks, while the real
            // sleep lets the image threads work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        // A drawn frame starts the zoom, whose start hides the loading overlay, as on a device's screen.
        View screen = home.getWindow().getDecorView();
        // The bitmap from this first draw is discarded; only the drawing itself matters.
        draw(screen);
        // Four seconds of looper time let the tasks posted by the zoom run out before the texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        System.out.println("Home header: " + header(home));
        System.out.println("Drawer menus: " + drawerTitles(home));
        System.out.println("Home screen shows: " + texts(home.findViewById(R.id.main_layer)));

        // The second draw captures the settled screen. With w360dp-h640dp at xhdpi (2 px per dp)
        // it comes out at up to 720x1280 px.
        Bitmap bitmap = draw(screen);
        File png = new File("target", "home-screen.png");
        // This makes sure the target folder exists; the result is ignored because an existing
        // folder is fine.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the home screen: " + png.getAbsolutePath()
                + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static Bitmap draw(View screen) {
        // The view must already be laid out: createBitmap throws IllegalArgumentException for a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean panelsShown(HomeActivity home) {
        ViewGroup panels = home.findViewById(R.id.list_layout);
        // The panel layout may not be inflated yet, and only the first panel's visibility is taken
        // as the sign that all are shown.
        return panels != null && panels.getChildCount() > 0 && panels.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
