package com.jalrotec.tac.utils

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.SimpleExoPlayerView

/**
 * Builds the ExoPlayer for a header video and shows it in the given player view.
 */
class ExoPlayerVideoUtils(private val context: Context) {

    /**
     * Fallback view for setupPlayer when it gets no view; if both are null, the player plays
     * unattached.
     */
    private var videoRootLayout: SimpleExoPlayerView? = null

    fun setVideoRootLayout(videoRootLayout: SimpleExoPlayerView?) {
        this.videoRootLayout = videoRootLayout
    }

    /**
     * Plays url from startPosition (ms) with the Player.REPEAT_MODE_* repeatMode; the view falls
     * back to the root layout set before.
     */
    fun setupPlayer(
        listener: Player.EventListener,
        playerView: SimpleExoPlayerView?,
        url: String,
        startPosition: Int,
        repeatMode: Int,
        playWhenReady: Boolean,
        isMuted: Boolean
    ): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(context).build().apply {
            addListener(listener)
            setMediaItem(MediaItem.fromUri(url))
            this.repeatMode = repeatMode
            // Set before prepare, so loading starts at this position, e.g. 1500 starts 1.5 s in.
            seekTo(startPosition.toLong())
            // Unmuted leaves the default volume.
            if (isMuted) volume = 0F
            this.playWhenReady = playWhenReady
            prepare()
            (playerView ?: videoRootLayout)?.setPlayer(this)
        }
    }
}
