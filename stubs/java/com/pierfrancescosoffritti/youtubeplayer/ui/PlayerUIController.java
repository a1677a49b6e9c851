// Stand-in for the old Android YouTube player library (com.pierfrancescosoffritti.youtubeplayer: not
// served by the registry, and the real one plays through a WebView and the network).
// The player's controls: nothing is drawn; the title given is kept.
package com.pierfrancescosoffritti.youtubeplayer.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class PlayerUIController {
    private final Menu mMenu = new Menu();
    private String mVideoTitle;

    public void showFullscreenButton(boolean show) {
    }

    public void setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    /**
     * Ignored here: no button is drawn, so the click listener is never called.
     */
    public void setCustomAction1(Drawable icon, View.OnClickListener clickListener) {
    }

    public void showCustomAction1(boolean show) {
    }

    public Menu getMenu() {
        return mMenu;
    }

    /** The player's options menu; the stand-in never shows it. */
    public static class Menu {
        public void dismiss() {
        }
    }
}
