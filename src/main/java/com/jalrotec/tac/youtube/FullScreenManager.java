/*
 * Switches an activity between immersive full screen and normal display. enterFullScreen hides the
 * system bars and the views given at construction, and exitFullScreen shows both again. With no
 * views passed, only the system bars change.
 */
package com.jalrotec.tac.youtube;

import android.app.Activity;
import android.os.Build;
import android.view.View;

class FullScreenManager {

    private Activity context;
    private View[] views;

    FullScreenManager(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    void enterFullScreen() {
        hideSystemUI(context.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    void exitFullScreen() {
        showSystemUI(context.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void hideSystemUI(View decorView) {
        // Below API 19 the bars stay visible because sticky immersive mode is unavailable; the
        // views are still hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // Shows the system bars by removing all the flags except for the stable layout flag.
    private void showSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
