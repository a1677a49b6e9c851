/*
 * Shows one tutorial page: the TutorialItem passed in the argument bundle is either a picture
 * (sourceType 1), loaded into an ImageView through Universal Image Loader, or any other type
 * treated as a YouTube link and played in a full-screen YouTubePlayerView. The hosting
 * TutorialActivity is cast from getActivity() in onCreate. Its progress overlay is shown before
 * each image load and hidden by the load listener. Visibility hints from the pager drive
 * playVideo, which starts the video when the page becomes current and pauses it when it leaves. A
 * hint can arrive before the item or the views exist, so playVideo returns early until then, and
 * onCreateView replays a visible hint that came too soon.
 */
package com.jalrotec.tac.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.jalrotec.tac.R;
import com.jalrotec.tac.utils.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A {@link Fragment} that shows a single tutorial item, either a picture or a YouTube video.
 */
public class AppTutorialFragment extends Fragment {

    /**
     * Set in onCreate from the arguments; it stays null if the fragment was created without them,
     * and then playVideo does nothing.
     */
    private TutorialItem mTutorialItem;
    private static final String ARG_DATA = "item_data";

    private OnFragmentInteractionListener mListener;

    /**
     * Cast from getActivity() in onCreate, so the host must be a TutorialActivity; it is used only
     * for its progress overlay.
     */
    public TutorialActivity mActivity;

    /**
     * Built in onCreate with memory and disk caching and EXIF orientation handling, then reused
     * for every image load on this page.
     */
    private DisplayImageOptions options;
    /**
     * There is one listener per fragment, so its record of URIs already shown, and with it the
     * first-display fade, is kept per page.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(mActivity);

    private ImageView contentImgView;

    private YouTubePlayerView youTubePlayerView;
    /**
     * Set only after a freshly initialized player reports ready, and cleared when the page stops
     * being visible.
     */
    private YouTubePlayer youTubePlayer;


    public AppTutorialFragment() {
        // Required empty public constructor
    }

    /**
     * The item goes into the arguments bundle rather than a field, so it survives the framework
     * recreating the fragment; onCreate reads it back.
     */
    public static AppTutorialFragment newInstance(TutorialItem item) {
        AppTutorialFragment fragment = new AppTutorialFragment();
        Bundle state = new Bundle();
        state.putParcelable(ARG_DATA,item);
        fragment.setArguments(state);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTutorialItem = getArguments().getParcelable(ARG_DATA);
        }

        mActivity = (TutorialActivity) getActivity();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * The pager adapter is set to send visibility hints, so this runs whenever the page becomes or
     * stops being current; the logs only trace the change, and playVideo does the work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Log.w("Fragment_Visible", "Visible Fragment");
        }else{
            Log.w("Fragment_Visible", "No Visible Fragment");
        }
        playVideo(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_app_tutorial, container, false);
        contentImgView = (ImageView)v.findViewById(R.id.tutorialContentView);
        youTubePlayerView = (YouTubePlayerView)v.findViewById(R.id.youtube_player_view);
        // The player starts hidden; only playVideo reveals it, and only for non-picture items.
        youTubePlayerView.setVisibility(View.INVISIBLE);

        // Type 1 is a picture
        if(mTutorialItem.sourceType==1){
            contentImgView.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.INVISIBLE);

            // Progress is hidden when a bitmap arrives or the load fails.
            mActivity.showProgress(true);
            ImageLoader.getInstance().displayImage(mTutorialItem.sourceUrl,
                    contentImgView,
                    options,
                    animateFirstListener);
        } else if (getUserVisibleHint()) {
            // The pager marked this page current before its view existed: its video starts now.
            playVideo(true);
        }
        return v;
    }

    /**
     * Shows the page's content for the given visibility. Picture items get the image reloaded,
     * with the progress overlay, on either visibility. Video items switch to the player and then
     * either initialize and play, or pause.
     */
    private void playVideo(boolean isVisibleToUser){
        // A hint can arrive before onCreate has read the arguments, and then there is nothing to
        // show yet.
        if(mTutorialItem==null) return;

        if(mTutorialItem.sourceType==1){
            //Picture
            if(contentImgView!=null && youTubePlayerView!=null) {
                contentImgView.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.INVISIBLE);

                mActivity.showProgress(true);
                ImageLoader.getInstance().displayImage(mTutorialItem.sourceUrl,
                        contentImgView,
                        options,
                        animateFirstListener);
            }
        }else {
            //Video
            if(contentImgView==null || youTubePlayerView==null) return;

            // Reached only once onCreateView has bound both views; earlier hints are dropped here
            // and replayed by onCreateView.
            contentImgView.setVisibility(View.INVISIBLE);
            youTubePlayerView.setVisibility(View.VISIBLE);

            if(isVisibleToUser){
                //Play video
                if(youTubePlayer!=null){
                    // The player view is initialized again, and the video is loaded only when that
                    // new player reports ready.
                    String videoId = StringUtils.getVideoIDFromYouTubeLink(mTutorialItem.sourceUrl);
                    // Full-screen mode is entered and its toggle is hidden, so the player controls
                    // offer no way out of it.
                    youTubePlayerView.enterFullScreen();
                    youTubePlayerView.getPlayerUIController().showFullscreenButton(false);
                    final String finalVideoId = videoId;
                    YouTubePlayerInitListener listener = new YouTubePlayerInitListener() {
                        @Override
                        public void onInitSuccess(YouTubePlayer targetYouTubePlayer) {
                            targetYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                @Override
                                public void onReady() {
                                    // The player is kept only once it reports ready, so the pause
                                    // branch acts on a player that can take commands.
                                    youTubePlayer = targetYouTubePlayer;
                                    // Initialization is asynchronous. If the user swiped away
                                    // before the player became ready, the video is not started,
                                    // but the reference is still kept for the next pause.
                                    if(!getUserVisibleHint()) return;
                                    // Starting at 0f means each showing of the page plays from the
                                    // beginning.
                                    targetYouTubePlayer.loadVideo(finalVideoId,0f);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    super.onError(errorCode);
                                }
                            });
                        }
                    };
                    youTubePlayerView.initialize(listener,true);

                }else {
                    // This follows the same sequence as the branch above: initialize the view,
                    // then load the video in onReady only if the page is still visible.
                    String videoId = StringUtils.getVideoIDFromYouTubeLink(mTutorialItem.sourceUrl);
                    youTubePlayerView.enterFullScreen();
                    youTubePlayerView.getPlayerUIController().showFullscreenButton(false);
                    final String finalVideoId = videoId;
                    YouTubePlayerInitListener listener = new YouTubePlayerInitListener() {
                        @Override
                        public void onInitSuccess(YouTubePlayer targetYouTubePlayer) {
                            targetYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                @Override
                                public void onReady() {
                                    youTubePlayer = targetYouTubePlayer;
                                    if(!getUserVisibleHint()) return;
                                    targetYouTubePlayer.loadVideo(finalVideoId,0f);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    super.onError(errorCode);
                                }
                            });
                        }
                    };
                    youTubePlayerView.initialize(listener,true);

                }
            }else {
                //Pause video
                if(youTubePlayer!=null){
                    youTubePlayer.pause();
                }
                // Clearing the reference after pausing means a paused player is not reused; the
                // next visible hint initializes again.
                youTubePlayer = null;
            }

        }
    }

    /**
     * Fades an image in over 500 ms the first time this listener shows a given URI, and hides the
     * activity's progress overlay when a load ends.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        TutorialActivity tutorialActivity;

        AnimateFirstDisplayListener(TutorialActivity activity){
            tutorialActivity = activity;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the overlay up; only a real bitmap or onLoadingFailed hides it.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first successful load of a URL fades in and records the URL; a
                // later reload of the same URL on this page, such as after a visibility change,
                // appears without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                //Hide progress view
                mActivity.showProgress(false);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            //Hide progress view
            mActivity.showProgress(false);
        }
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears it, so nothing is sent to a
     * detached host.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events coming from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
