// Stand-in for the old Android YouTube player library (com.pierfrancescosoffritti.youtubeplayer: not
// served by the registry, and the real one plays through a WebView and the network).
// A plain view that plays nothing: initialize() hands the init listener a player (on the main
// looper, as the real one answers later), then tells the player's listeners it is ready. The player
// records the video it was given; getVideoId() and isPlaying() read it for tests. It pauses when
// the lifecycle it observes stops.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements DefaultLifecycleObserver {
    private final PlayerUIController mPlayerUIController = new PlayerUIController();
    private final List<YouTubePlayerFullScreenListener> mFullScreenListeners = new ArrayList<>();
    private StandInPlayer mPlayer;
    private boolean mFullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUIController getPlayerUIController() {
        return mPlayerUIController;
    }

    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final StandInPlayer player = new StandInPlayer();
        mPlayer = player;
        new Handler(Looper.getMainLooper()).post(() -> {
            // A release() or newer initialize() before this runs drops the callback, so a stale
            // listener never gets a player.
            if (mPlayer != player) {
                return;
            }
            initListener.onInitSuccess(player);
            for (AbstractYouTubePlayerListener listener : new ArrayList<>(player.mListeners)) {
                listener.onReady();
            }
        });
    }

    public void release() {
        mPlayer = null;
    }

    public void enterFullScreen() {
        if (mFullScreen) {
            return;
        }
        // Only the flag changes and listeners hear of it; the layout is untouched and nothing
        // clears the flag, so later calls do nothing.
        mFullScreen = true;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(mFullScreenListeners)) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        mFullScreenListeners.add(listener);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /** The video last loaded or cued by the current player, or null. */
    public String getVideoId() {
        return mPlayer == null ? null : mPlayer.mVideoId;
    }

    /** True after loadVideo until pause; false after cueVideo. */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.mPlaying;
    }

    private static class StandInPlayer implements YouTubePlayer {
        private final List<AbstractYouTubePlayerListener> mListeners = new ArrayList<>();
        private String mVideoId;
        private boolean mPlaying;

        @Override
        public void addListener(AbstractYouTubePlayerListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            mVideoId = videoId;
            mPlaying = true;
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            mVideoId = videoId;
            mPlaying = false;
        }

        @Override
        public void pause() {
            mPlaying = false;
        }
    }
}
