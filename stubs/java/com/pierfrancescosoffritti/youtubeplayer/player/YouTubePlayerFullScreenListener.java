// Stand-in for the old Android YouTube player library (com.pierfrancescosoffritti.youtubeplayer: not
// served by the registry, and the real one plays through a WebView and the network).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
