// Stand-in for the old Android YouTube player library (com.pierfrancescosoffritti.youtubeplayer: not
// served by the registry, and the real one plays through a WebView and the network).
// The player a YouTubePlayerView hands to its init listener.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {
    void addListener(AbstractYouTubePlayerListener listener);

    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void pause();
}
