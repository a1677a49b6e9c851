/*
 * Shows the notification list for one menu entry. newInstance stores the menu id, onCreate looks
 * the menu up in the app settings and takes its value list, and onCreateView hands that same list
 * to a NotificationListAdapter. Styling comes from the menu's css JSON, parsed once at view
 * creation into a row separator and the adapter's label settings.
 */
package com.jalrotec.tac.notification;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.parser.ParserConstants;
import com.jalrotec.tac.utils.StringUtils;
import com.jalrotec.tac.youtube.SeparatorDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListFragment extends HomeFragment {

    private static final String ARG_MENU_ID = "menu_id";

    private ArrayList<String> itemList;
    private Menu currentMenu;
    private RecyclerView mRecyclerView;
    private NotificationListAdapter recyclerViewAdapter;

    public NotificationListFragment() {}

    /**
     * Create the fragment through this method so onCreate finds the menu id; without arguments no
     * menu or list is loaded.
     */
    public static NotificationListFragment newInstance(int menu_id) {
        Bundle args = new Bundle();
        final NotificationListFragment fragment = new NotificationListFragment();
        args.putInt(ARG_MENU_ID, menu_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            final int menu_id = getArguments().getInt(ARG_MENU_ID);
            currentMenu = AppCore.getInstance().getAppSettings().findMenuWithID(menu_id);
            // The list is shared, not copied, with the adapter built in onCreateView.
            this.itemList = currentMenu.valueList;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_youtube_list, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        FragmentActivity activity = this.getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new NotificationListAdapter(this.itemList);
        recyclerViewAdapter.setParent(this);
        mRecyclerView.setAdapter(recyclerViewAdapter);

        // A gray separator is added first, and parseAndUpdateUI adds a second, CSS-derived one on
        // success; RecyclerView draws each added decoration.
        SeparatorDecoration decoration = new SeparatorDecoration(this.getActivity(), android.graphics.Color.GRAY, 1.5f);
        mRecyclerView.addItemDecoration(decoration);
        // Runs after setAdapter so the adapter exists to receive setCssInfo, and before rows are
        // laid out so their padding is set when they are made.
        parseAndUpdateUI();
        return view;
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
    public void onAppStateCall() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads itemInner.borderBottom for the separator's height and color, converts the height to dp
     * through parentActivity, then passes labelCss to the adapter. Any missing key stops parsing
     * at that point, so a missing itemInner or borderBottom also skips labelCss and leaves the
     * adapter's padding and font fields at their defaults.
     */
    private void parseAndUpdateUI() {
        final String strCSS = currentMenu.css;
        try {
            final JSONObject jsonObj = new JSONObject(strCSS);
            final JSONObject itemInner = jsonObj.getJSONObject(ParserConstants.ITEM_INNER);
            final String strBorderBottom = itemInner.getString(ParserConstants.BORDER_BOTTOM);
            final int nHeight = StringUtils.getHeightFromBorderBottom(strBorderBottom);
            final int nColor = StringUtils.getColorFromBorderBottom(strBorderBottom);
            final int nDps = StringUtils.getDPsFromPixels(parentActivity, nHeight);
            SeparatorDecoration decoration = new SeparatorDecoration(this.getActivity(), nColor, nDps);
            mRecyclerView.addItemDecoration(decoration);

            final JSONObject labelCss = jsonObj.getJSONObject(ParserConstants.LABEL_CSS);
            recyclerViewAdapter.setCssInfo(labelCss);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
