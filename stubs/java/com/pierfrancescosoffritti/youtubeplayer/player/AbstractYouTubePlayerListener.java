// Stand-in for the old Android YouTube player library (com.pierfrancescosoffritti.youtubeplayer: not
// served by the registry, and the real one plays through a WebView and the network).
// Player state callbacks; the stand-in player reports only onReady.
package com.pierfrancescosoffritti.youtubeplayer.player;

public class AbstractYouTubePlayerListener {

    public void onReady() {
    }

    public void onError(int error) {
    }
}
