/*
 * Lists a menu's submenus vertically, with the background and separators taken from that menu's
 * css. The menu is found by the id in the arguments during onCreate, and onCreateView relies on it
 * being found. When AppCore keeps app state, the fragment consumes the first stored menu id and
 * finds that submenu's position. It then clicks that row after layout, which replays a saved
 * navigation path one level at a time. Tab pages replay only if they are already visible when the
 * view is created.
 */
package com.jalrotec.tac.menu;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.home.MenuListAdapter;
import com.jalrotec.tac.utils.StringUtils;
import com.jalrotec.tac.youtube.SeparatorDecoration;

public class MenuListFragment extends HomeFragment {
    private static final String ARG_MENU_ID = "menu_id";

    private Menu currentMenu;
    private RecyclerView menuListView;
    /**
     * A value of -1 means no stored row is waiting to be clicked.
     */
    private int performClickPosition = -1;
    /**
     * Per instance, set by newInstance; it is not kept in the arguments bundle.
     */
    private boolean isFromTabMenu;
    /**
     * setUserVisibleHint updates this flag, and onViewCreated reads it for tab pages.
     */
    private boolean isFragmentVisible = false;

    /**
     * For example, newInstance(12, true) stores 12 under "menu_id" and marks the fragment as a tab
     * page.
     */
    public static MenuListFragment newInstance(int menuID, boolean isTabMenuPage) {
        Bundle args = new Bundle();
        MenuListFragment fragment = new MenuListFragment();
        args.putInt(ARG_MENU_ID, menuID);
        fragment.isFromTabMenu = isTabMenuPage;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, currentMenu stays null and onCreateView throws when it reads
        // menu_css.
        if (getArguments() != null) {
            int menuId = getArguments().getInt(ARG_MENU_ID);
            currentMenu = AppCore.getInstance().getAppSettings().findMenuWithID(menuId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_menu_list, container, false);
        menuListView = fragmentView.findViewById(R.id.menu_recycler);
        RelativeLayout menuListLayer = fragmentView.findViewById(R.id.menu_list_layer);
        menuListView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        menuListView.setLayoutManager(linearLayoutManager);
        // The border height is converted through StringUtils before it is given to the separator
        // decoration.
        int borderHeight = StringUtils.getDPsFromPixels(parentActivity, currentMenu.menu_css.borderBottom_height);
        // A background color of 0 counts as unset and falls back to white.
        menuListLayer.setBackgroundColor(currentMenu.menu_css.backgroundColor != 0 ? currentMenu.menu_css.backgroundColor : Color.WHITE);
        SeparatorDecoration decoration = new SeparatorDecoration(parentActivity, currentMenu.menu_css.borderBottom_color, borderHeight);
        menuListView.addItemDecoration(decoration);
        MenuListAdapter adapter = new MenuListAdapter(currentMenu.subMenuList, parentActivity);
        menuListView.setAdapter(adapter);
        // The adapter's style menu is set before any layout pass binds rows, which the adapter
        // requires.
        adapter.setMenuInfo(currentMenu);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-tab pages always try the replay, and tab pages try it only when they are currently
        // visible.
        if (isFromTabMenu) {
            if (isFragmentVisible) {
                performViewClick();
            }
        } else {
            performViewClick();
        }

    }

    private void performViewClick() {
        if (AppCore.getInstance().isAppStateMaintain) {
            onAppStateCall();

            if (performClickPosition != -1) {
                // Posting delays the lookup until after the pending layout pass, so the row's
                // ViewHolder can exist.
                menuListView.post(() -> {
                    RecyclerView.ViewHolder holder = menuListView.findViewHolderForAdapterPosition(performClickPosition);
                    // The item may not be laid out yet
                    if (holder != null) {
                        holder.itemView.performClick();
                    }
                });
            }
        }
    }

    /**
     * This records visibility so the next onViewCreated can decide whether to replay.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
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

    /**
     * The first stored id is matched against the submenus, and the stored item is removed whether
     * or not it matched. There is no break, so the last matching index wins. For example, stored
     * ids [7, …] and submenu ids [3, 7, 9] give position 1.
     */
    @Override
    public void onAppStateCall() {
        performClickPosition = -1;
        if (AppCore.getInstance().appStoredStateList.size() > 0) {
            int menuId = AppCore.getInstance().appStoredStateList.get(0);
            for (int i = 0; i < currentMenu.subMenuList.size(); i++) {
                // This local variable shadows the currentMenu field, which is read through
                // this.currentMenu.
                Menu currentMenu = this.currentMenu.subMenuList.get(i);
                if (currentMenu.id == menuId) {
                    performClickPosition = i;
                }
            }
            AppCore.getInstance().removeStoredStackItem();
        }
    }
}
