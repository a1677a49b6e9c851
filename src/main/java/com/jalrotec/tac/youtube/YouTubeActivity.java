/*
 * Plays one YouTube video, with its id and title taken from intent extras, under a header styled
 * from the app's UI settings. onCreate reads the title-display setting and the extras, then
 * setupUI binds the header, styles it and starts the player. When the player is ready, the video
 * is played or cued depending on the lifecycle state, and its title is refreshed from a data
 * lookup. Full-screen events hide the system bars through FullScreenManager and add a pause
 * action. Leaving through either back path pops one entry from AppCore's local state stack.
 */
package com.jalrotec.tac.youtube;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.BaseActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.utils.FontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class YouTubeActivity extends BaseActivity {

    private static final String ARG_WEB_TITLE = "video_title";
    private static final String ARG_VIDEO_URL = "video_url";
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    private FullScreenManager fullScreenManager;
    private String videoId;

    private RelativeLayout headerBar;
    private ImageView backImage;
    private ImageView headerIcon;
    private View headerBorder;
    private TextView tvTitle;
    private String videoTitle;
    private boolean isDisplayNavigationTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);

        // The title is shown only when the setting is exactly "true"; a null, empty or other value
        // shows the header icon instead.
        isDisplayNavigationTitle = AppCore.getInstance().getUiSettings().getIsDisplayNavigationTitle() != null
                && !AppCore.getInstance().getUiSettings().getIsDisplayNavigationTitle().isEmpty()
        && AppCore.getInstance().getUiSettings().getIsDisplayNavigationTitle().equals("true");

        Intent intent = getIntent();
        if (intent != null) {
            // The "video_url" extra is kept as videoId and passed as is to loadVideo or cueVideo.
            videoId = intent.getStringExtra(ARG_VIDEO_URL);
            videoTitle = intent.getStringExtra(ARG_WEB_TITLE);
        }
        setupUI();
    }

    private void applyCSS() {
        UiSettings uiSettings = AppCore.getInstance().getUiSettings();

        headerBar.setBackgroundColor(uiSettings.getHeader_color());
        headerBorder.setBackgroundColor(uiSettings.getHeader_borderBottom_color());
        // Changing the border height needs requestLayout to take effect.
        headerBorder.getLayoutParams().height = uiSettings.getHeader_borderBottom_height();
        headerBorder.requestLayout();

        backImage.setColorFilter(uiSettings.getMenuIcon_color());

        String headerIconPath = uiSettings.getHeader_icon();
        if (isDisplayNavigationTitle) {
            tvTitle.setVisibility(View.VISIBLE);
            headerIcon.setVisibility(View.GONE);

            // A zero color or size counts as unset and leaves the layout's own value.
            if (uiSettings.getNavigationTitleFontColor() != 0)
                tvTitle.setTextColor(uiSettings.getNavigationTitleFontColor());
            if (uiSettings.getNavigationTitleFontSize() != 0)
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiSettings.getNavigationTitleFontSize());

            String fontUrl = uiSettings.getNavigationTitleFontName();
            FontUtils.requestDownload(fontUrl, tvTitle, this);

            if (videoTitle != null) {
                tvTitle.setText(videoTitle);
            } else {
                tvTitle.setText("");
            }
        } else {
            tvTitle.setVisibility(View.GONE);
            headerIcon.setVisibility(View.VISIBLE);

            if (headerIconPath != null) {
                Picasso.get().load(Uri.parse(headerIconPath)).into(headerIcon);
            }
        }
    }

    private void setupUI () {
        headerBar = (RelativeLayout) findViewById(R.id.header_bar);
        headerIcon = (ImageView) findViewById(R.id.header_icon);
        headerBorder = findViewById(R.id.header_border_bottom);
        tvTitle = findViewById(R.id.youtube_header_title);

        backImage = (ImageView) findViewById(R.id.btn_back);
        // Pops the local state entry before finishing, as onBackPressed does for the system back
        // key.
        backImage.setOnClickListener(view -> {
            removeLastIndex();
            finish();
        });

        applyCSS();

        // No views are passed, so full screen hides only the system bars.
        fullScreenManager = new FullScreenManager(this);
        youTubePlayerView = findViewById(R.id.youtube_player_view);

        initYouTubePlayerView();
    }

    private void initYouTubePlayerView() {
        getLifecycle().addObserver(youTubePlayerView);
        // The built-in full-screen button is hidden; the full-screen listener below still handles
        // enter and exit events.
        youTubePlayerView.getPlayerUIController().showFullscreenButton(false);

        final YouTubePlayerInitListener youTubePlayerInitListener = new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer targetYouTubePlayer) {
                targetYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // The field is set only once the player is ready, so onPause skips pausing
                        // before then.
                        youTubePlayer = targetYouTubePlayer;
                        loadVideo(youTubePlayer, videoId);
                    }

                    @Override
                    public void onError(int error) {
                        super.onError(error);
                    }
                });

                addFullScreenListenerToPlayer(targetYouTubePlayer);
            }
        };

        youTubePlayerView.initialize(youTubePlayerInitListener, true);
    }

    private void loadVideo(YouTubePlayer youTubePlayer, String videoId) {
        // While the activity is resumed the video plays at once from 0 seconds; otherwise it is
        // only cued and waits for play.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
            youTubePlayer.loadVideo(videoId, 0);
        else
            youTubePlayer.cueVideo(videoId, 0);

        setVideoTitle(youTubePlayerView.getPlayerUIController(), videoId);
    }

    @Override
    public void onPause() {
        super.onPause();

        if(youTubePlayer != null)
            youTubePlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the player's menu whenever the configuration changes, such as on rotation.
        youTubePlayerView.getPlayerUIController().getMenu().dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void addCustomActionToPlayer(final YouTubePlayer youTubePlayer) {
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);
        // The pause action exists only while in full screen; exiting hides it through
        // removeCustomActionFromPlayer.
        youTubePlayerView.getPlayerUIController().setCustomAction1(icon, (view) -> {
            if(youTubePlayer != null)
                youTubePlayer.pause();
        });
    }

    private void removeCustomActionFromPlayer() {
        youTubePlayerView.getPlayerUIController().showCustomAction1(false);
    }

    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                fullScreenManager.enterFullScreen();
                addCustomActionToPlayer(youTubePlayer);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                fullScreenManager.exitFullScreen();
                removeCustomActionFromPlayer();
            }
        });
    }

    private void setVideoTitle(PlayerUIController playerUIController, String videoId) {
        // The intent title shows at once and is replaced by the fetched title, which is loaded on
        // an io thread and delivered on the main thread. On failure only a log entry is written
        // and the intent title stays.
        playerUIController.setVideoTitle(videoTitle);

        YouTubeDataEndpoint.getVideoTitleFromYouTubeDataAPIs(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        title -> playerUIController.setVideoTitle(title),
                        e -> Log.e(
                                this.getClass().getSimpleName(),
                                "Can't retrieve video videoTitle, are you connected to the internet?")
                );
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, and then one local state entry is popped.
        super.onBackPressed();
        removeLastIndex();
    }

    private void removeLastIndex() {
        // The size check leaves an empty stack untouched.
        if (AppCore.getInstance().appLocalStateList.size() > 0) {
            AppCore.getInstance().removeLocalStackItem();
        }
    }

}
