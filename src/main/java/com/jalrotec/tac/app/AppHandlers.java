/*
 * Lazily creates one Handler on the main looper and shares it, so posted work runs on the UI
 * thread.
 */
package com.jalrotec.tac.app;

import android.os.Handler;
import android.os.Looper;

public class AppHandlers {

    private static Handler uiHandler;

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}
