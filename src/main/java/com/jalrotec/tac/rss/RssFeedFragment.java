/*
 * Shows the RSS feed of one app menu as a pull-to-refresh list. onCreate finds the menu by the id
 * in the arguments and takes the feed address from its value. onCreateView then styles the list
 * from the menu's CSS JSON and calls loadFeed, which asks DataSource for the feed and builds a new
 * ArticleAdapter from the parsed reply. A row position taken from AppCore's stored state list is
 * kept in selectedPosition and replayed as a click on that row after the next successful load.
 */
package com.jalrotec.tac.rss;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotec.tac.R;
import com.jalrotec.tac.api.error.ErrorEntity;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.app.AsyncCallback;
import com.jalrotec.tac.app.DataSource;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.parser.JsonParser;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.StringUtils;
import com.jalrotec.tac.youtube.SeparatorDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RssFeedFragment extends HomeFragment {
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Feed address from the menu's value. It is sent as the url query parameter of the feed
     * request, and an empty value skips the request.
     */
    private String urlString;
    /**
     * The "buttonCss" object from the menu CSS. parseAndUpdateUI sets it before the first load,
     * and each newly built adapter receives it.
     */
    private JSONObject objCssAdapter;
    private ArticleAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Menu currentMenu;
    /**
     * Set only by newInstance, not stored in the arguments. onViewCreated uses it to decide
     * whether stored state must wait for the visibility hint.
     */
    private boolean isFromTabMenu;
    private boolean isFragmentVisible = false;
    /**
     * -1 means no row click is pending. onAppStateCall sets it, and the next successful load uses
     * it and resets it.
     */
    private int selectedPosition = -1;

    public RssFeedFragment() {
        // Required empty public constructor
    }

    public static RssFeedFragment newInstance(int menuID, boolean _isFromTabMenu) {
        Bundle args = new Bundle();
        RssFeedFragment fragment = new RssFeedFragment();
        args.putInt(ARG_MENU_ID, menuID);
        fragment.isFromTabMenu = _isFromTabMenu;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The menu's value becomes the feed address, and its css field is read later by
        // parseAndUpdateUI.
        if (getArguments() != null) {
            int tabMenuId = getArguments().getInt(ARG_MENU_ID);
            currentMenu = AppCore.getInstance().getAppSettings().findMenuWithID(tabMenuId);
            urlString = currentMenu.value;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView =  inflater.inflate(R.layout.fragment_rss_list, container, false);
        mRecyclerView = itemView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mSwipeRefreshLayout = itemView.findViewById(R.id.container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.canChildScrollUp();
        // Clearing the rows first keeps old items off screen while the new request runs.
        // setRefreshing(true) comes before loadFeed so that loadFeed does not also show the
        // activity's progress indicator.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The adapter only exists after a successful load
            if (mAdapter != null) {
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(true);
            loadFeed();
        });
        // Must follow the RecyclerView setup because it adds a separator and a background to
        // mRecyclerView. It also sets objCssAdapter before loadFeed's result arrives.
        parseAndUpdateUI();
        loadFeed();
        return itemView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null)
            mAdapter.clearData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadFeed() {
        // Only one indicator shows at a time: the swipe spinner during a pull refresh, otherwise
        // the activity's progress view.
        if (!mSwipeRefreshLayout.isRefreshing()){
            parentActivity.showProgress(true);
        }

        // With no feed address, both indicators are turned off and no request is made.
        if (urlString.isEmpty()){
            parentActivity.showProgress(false);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        AsyncCallback<String> callback = new AsyncCallback<String>() {
            @Override
            public void onResult(String s) {
                try {
                    List<RssItem> articleEntities = JsonParser.parseRssList(new JSONObject(s));
                    // Every successful load builds a fresh adapter that replaces the previous one.
                    mAdapter = new ArticleAdapter(articleEntities, R.layout.list_item_rss, parentActivity);
                    // Without a readable "buttonCss" in the menu's CSS the rows keep their defaults.
                    if (objCssAdapter != null)
                        mAdapter.setCssInfo(objCssAdapter);
                    mRecyclerView.setAdapter(mAdapter);

                    if (selectedPosition != -1){
                        // The position is copied and reset before posting so a later load does not
                        // click again. post runs after layout, when view holders exist. A row that
                        // is not laid out gives null, and no click happens.
                        int position = selectedPosition;
                        selectedPosition = -1;
                        mRecyclerView.post(() -> {
                            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                            if (viewHolder != null)
                                viewHolder.itemView.performClick();
                        });

                    }

                    parentActivity.showProgress(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(parentActivity, "Unable to load data.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity, Throwable throwable) {
                super.onError(errorEntity, throwable);
                parentActivity.showProgress(false);
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(parentActivity, "Unable to load data.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error, Throwable t) {
                super.onError(error, t);
                parentActivity.showProgress(false);
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(parentActivity, "Unable to load data.", Toast.LENGTH_LONG).show();
            }
        };

        // The feed itself is fetched by the service, which gets the feed address as the url
        // parameter.
        String params = "https://api.example/api/read_rss_feed?url=" + urlString;
        DataSource.getInstance().getData(callback, params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab-hosted fragment replays stored state only if setUserVisibleHint already marked it
        // visible. Other fragments always check.
        if (isFromTabMenu) {
            if (isFragmentVisible) {
                performViewClick();
            }
        } else
            performViewClick();
    }

    private void performViewClick() {
        // Stored state is replayed only when AppCore has app state maintenance switched on.
        if (AppCore.getInstance().isAppStateMaintain) {
            onAppStateCall();
        }
    }

    /**
     * Reads buttonCss.borderBottom for the separator colour and height, and backgroundcolor for
     * the list background. A missing key throws JSONException and skips the remaining steps.
     * objCssAdapter stays set if buttonCss was found, even when a later key fails.
     */
    private void parseAndUpdateUI() {
        String cssInfo = currentMenu.css;
        try {
            JSONObject objetCss = new JSONObject(cssInfo);
            JSONObject objCssListAdapter = objetCss.getJSONObject("buttonCss");
            objCssAdapter = objCssListAdapter;
            String borderValue = objCssListAdapter.getString("borderBottom");

            int bottomBorderHeight = StringUtils.getHeightFromBorderBottom(borderValue);
            int height = StringUtils.getDPsFromPixels(parentActivity, bottomBorderHeight);
            int color = StringUtils.getColorFromBorderBottom(borderValue);

            mRecyclerView.addItemDecoration(new SeparatorDecoration(getActivity(), color, height));

            String backgroundColor = objetCss.getString("backgroundcolor");
            int colorValue = ColorUtils.getARGBColorFromRGBA(backgroundColor);
            mRecyclerView.setBackgroundColor(colorValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppStateCall() {
        // Takes the first stored entry and removes it from the stack. An empty list leaves
        // selectedPosition unchanged.
        if (AppCore.getInstance().appStoredStateList.size() > 0) {
            selectedPosition = AppCore.getInstance().appStoredStateList.get(0);
            AppCore.getInstance().removeStoredStackItem();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Records visibility for the check in onViewCreated.
        isFragmentVisible = isVisible;
    }
}
