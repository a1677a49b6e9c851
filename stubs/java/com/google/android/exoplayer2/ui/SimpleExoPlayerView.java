// Stand-in for ExoPlayer's SimpleExoPlayerView (com.google.android.exoplayer2.ui: gone from the
// served ExoPlayer 2.14.2). A FrameLayout holding a SurfaceView that the player it is given
// renders its video into. (The served package is annotated non-null by default, hence @Nullable.)
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private Player mPlayer;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // Unlike ExoPlayer's view, there are no controls and no aspect-ratio frame: the surface
        // fills the layout.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(@Nullable Player player) {
        if (mPlayer == player) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.clearVideoSurfaceView(mSurfaceView);
        }
        mPlayer = player;
        if (player != null) {
            player.setVideoSurfaceView(mSurfaceView);
        }
    }
}
