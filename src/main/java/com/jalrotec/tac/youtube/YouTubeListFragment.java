/*
 * Shows one menu item's YouTube playlist as a styled list. onCreate finds the menu in the app
 * settings and extracts the playlist id from its link. onCreateView then builds the adapter,
 * applies the menu's CSS to it and starts an asynchronous fetch. The fetch result is filtered and
 * given to the adapter, after which a stored row click may be replayed when app state is
 * maintained; the visibility hint limits that replay for tab-menu instances. Tapping a row reaches
 * showVideo, which opens YouTubeActivity.
 */
package com.jalrotec.tac.youtube;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeListFragment extends HomeFragment {
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Per instance, set by newInstance.
     */
    private boolean isFromTabMenu = false;
    private RecyclerView mRecycleView;
    private String videoId;
    private YouTubeListAdapter recyclerViewAdapter;
    private Menu currentMenu;
    private boolean isFragmentVisible = false;
    /**
     * -1 means there is nothing to replay; onAppStateCall sets it from the first stored state
     * entry.
     */
    private int performClickPosition = -1;

    /**
     * constructor
     */
    public YouTubeListFragment() {
    }

    /**
     * isFromTabMenu goes into a field rather than into the arguments bundle, so an instance the
     * system recreates through the empty constructor gets false.
     */
    public static YouTubeListFragment newInstance(int menuId, boolean tabMenu) {
        Bundle args = new Bundle();
        YouTubeListFragment fragment = new YouTubeListFragment();
        fragment.isFromTabMenu = tabMenu;
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int menuID = getArguments().getInt(ARG_MENU_ID);
            currentMenu = AppCore.getInstance().getAppSettings().findMenuWithID(menuID);
            // currentMenu and videoId are set only when arguments exist, and parseAndUpdateUI and
            // getVideoList both read them.
            videoId = StringUtils.getVideoListIDFromYouTubeLink(currentMenu.value);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_youtube_list, container, false);

        //Init List and Adapter
        mRecycleView = view.findViewById(R.id.recycler_view);
        mRecycleView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(linearLayoutManager);
        // The adapter starts without a list, so the view shows no rows until the fetch completes.
        recyclerViewAdapter = new YouTubeListAdapter(null);
        recyclerViewAdapter.setParent(this);
        mRecycleView.setAdapter(recyclerViewAdapter);

        // Styling runs before the fetch, so rows bound once the list arrives already see the style
        // fields.
        parseAndUpdateUI();
        getVideoList();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);
    }

    /**
     * Replays the stored list click; inside a tab menu only while this fragment is visible.
     */
    private void performViewClick() {
        if (isFromTabMenu) {
            if (this.isFragmentVisible) {
                clickAction();
            }
        } else {
            clickAction();
        }
    }

    private void clickAction() {
        // Without app-state maintenance, no stored entry is consumed and no click is replayed.
        if (AppCore.getInstance().isAppStateMaintain) {
            onAppStateCall();
            // A click is replayed only if a stored position exists and its row is laid out when
            // the post runs. performClickPosition stays -1 until onAppStateCall reads a stored item.
            if (performClickPosition != -1) {
                // Posting defers the lookup until after the layout that setVideoList requested, so
                // the target row has a chance to exist.
                mRecycleView.post(() -> {
                    RecyclerView.ViewHolder viewHolder = mRecycleView.findViewHolderForAdapterPosition(performClickPosition);
                    if (viewHolder != null) {
                        // This runs the adapter's click listener, which opens the video and pushes
                        // the position onto AppCore's local stack again.
                        viewHolder.itemView.performClick();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void parseAndUpdateUI() {
        // The CSS must contain contentCss, arrowCss and a videoListCss object with margin and
        // borderBottom; the first missing key stops parsing there, and later styling is skipped.
        String appCss = currentMenu.css;
        try {
            JSONObject appConfigJson = new JSONObject(appCss);
            String parentCss = appConfigJson.getString("contentCss");
            // contentCss is used twice: the adapter takes the row styling, and this method uses
            // its backgroundColor for the whole list.
            recyclerViewAdapter.setContentInfo(parentCss);
            JSONObject parentCssJson = new JSONObject(parentCss);
            String backgroundColor = parentCssJson.optString("backgroundColor", "#FFFFFF");
            mRecycleView.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(backgroundColor));

            String arrowCss = appConfigJson.getString("arrowCss");
            recyclerViewAdapter.setArrowCss(arrowCss);

            JSONObject videoListJson = appConfigJson.getJSONObject("videoListCss");
            String margin = videoListJson.getString("margin");
            // Because this runs after setContentInfo, the margin replaces the padding taken from
            // contentCss.
            recyclerViewAdapter.setPaddingInfo(margin);
            String borderBottom = videoListJson.getString("borderBottom");
            int height = StringUtils.getHeightFromBorderBottom(borderBottom);
            int color = StringUtils.getColorFromBorderBottom(borderBottom);

            // The border height is converted and becomes the divider's thickness, drawn in the
            // border colour.
            int px = StringUtils.getDPsFromPixels(parentActivity, height);
            RecyclerView.ItemDecoration divider = new SeparatorDecoration(getActivity(), color, px);
            mRecycleView.addItemDecoration(divider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getVideoList() {
        // The progress indicator stays visible until either the success callback or the error
        // callback hides it.
        parentActivity.showProgress(true);
        // Fetching runs on the io scheduler, and results are delivered on the main thread, so the
        // adapter is updated on the UI thread.
        YouTubeDataEndpoint.getVideoList(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((playList) -> {
                    parentActivity.showProgress(false);
                    ArrayList<PlaylistItemSnippet> videoList = new ArrayList<>();
                    for (PlaylistItemSnippet video : playList) {
                        // Items titled exactly "Deleted video" or "Private video" are left out.
                        if (!video.getTitle().equals("Deleted video") && !video.getTitle().equals("Private video"))
                            videoList.add(video);
                    }
                    recyclerViewAdapter.setVideoList(videoList);
                    // Replay happens only after the new list is in the adapter, so the stored
                    // position refers to the filtered list.
                    performViewClick();
                }, (error) -> {
                    parentActivity.showProgress(false);
                    try {
                        // A connection error shows its toast, and the quota check below still runs
                        // afterwards.
                        if (error instanceof ConnectException) {
                            Toast.makeText(parentActivity, R.string.internet_connection_error, Toast.LENGTH_SHORT).show();
                        }

                        // getMessage may be null, for example on some connection errors. That
                        // throws into the catch below, and Log.e then logs it as text.
                        if (error.getMessage().contains("dailyLimitExceeded") || error.getMessage().contains("quotaExceeded")) {
                            Toast.makeText(parentActivity, R.string.youtube_quota_exceeded_error_message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // String.valueOf turns a null message into the text "null" instead of
                    // throwing.
                    Log.e(YouTubeListFragment.this.getClass().getSimpleName(), String.valueOf(error.getMessage()));
                });
    }

    /**
     * The "video_url" extra carries the video id itself, not a full URL.
     */
    void showVideo(String videoId, String videoTitle) {
        Intent playVideoActivity = new Intent(parentActivity, YouTubeActivity.class);
        playVideoActivity.putExtra("video_url", videoId);
        playVideoActivity.putExtra("video_title", videoTitle);
        startActivity(playVideoActivity);
    }

    /**
     * Adds the fragment over main_layer with a back-stack entry named by title, and does nothing
     * while this fragment is not attached to an activity.
     */
    public void addFragment(Fragment f, String title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            fragmentTransaction.add(R.id.main_layer, f);
            fragmentTransaction.addToBackStack(title);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onAppStateCall() {
        // Each call consumes one stored entry; when the list is empty, performClickPosition keeps
        // its previous value.
        if (AppCore.getInstance().appStoredStateList.size() > 0) {
            performClickPosition = AppCore.getInstance().appStoredStateList.get(0);
            AppCore.getInstance().removeStoredStackItem();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is the only place visibility is recorded, and performViewClick reads it for
        // tab-menu instances.
        this.isFragmentVisible = isVisibleToUser;
    }
}
