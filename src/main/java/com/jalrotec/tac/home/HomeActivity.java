/*
 * Runs the app's main screen. It builds either a side drawer or a bottom tab bar from the
 * server-supplied menu tree, and routes each menu pick to a fragment in the main layer or to a
 * separate activity. onCreate runs a fixed sequence: restore the saved navigation path, find the
 * views and style the header, read the settings, choose drawer or tab mode, build the navigation
 * (which opens the first or the restored screen), then watch the back stack. Titles kept in
 * currentScreen feed the header and the tracked screen path, while back-stack entry names steer
 * the back arrow, search icon and drawer lock. Reward and chat screens first fetch reward settings
 * over the network and open once the answer arrives. Fragments register listeners here to receive
 * activity results, permission results, search clicks and state-saving calls.
 */
package com.jalrotec.tac.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.AppStateListener;
import com.jalrotec.tac.BaseActivity;
import com.jalrotec.tac.OnSearchClickListener;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.app.CoreApplication;
import com.jalrotec.tac.buttonMenu.ButtonMenuFragment;
import com.jalrotec.tac.common.entities.AppSettings;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.constants.AppConstants;
import com.jalrotec.tac.constants.ServerConstants;
import com.jalrotec.tac.contact.ContactFragment;
import com.jalrotec.tac.content.ContentViewFragment;
import com.jalrotec.tac.contentEditor.ActivityResultInterface;
import com.jalrotec.tac.contentEditor.ContentEditorFragment;
import com.jalrotec.tac.imageMenu.ImageMenuFragment;
import com.jalrotec.tac.menu.MenuListFragment;
import com.jalrotec.tac.menu.SideMenuItemView;
import com.jalrotec.tac.menu.TabMenuItemView;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.notification.NotificationHelper;
import com.jalrotec.tac.notification.NotificationListFragment;
import com.jalrotec.tac.notification.OnNotificationOpened;
import com.jalrotec.tac.pdf.PdfViewFragment;
import com.jalrotec.tac.picasa.PicasaFragment;
import com.jalrotec.tac.plugin.OnActivityResultListener;
import com.jalrotec.tac.plugin.OnPermissionResultListener;
import com.jalrotec.tac.plugin.TACPluginFragment;
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatFragment;
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatFragment;
import com.jalrotec.tac.reward.RWHomeFragment;
import com.jalrotec.tac.reward.RequestQueueSingleton;
import com.jalrotec.tac.reward.RewardLoginFragment;
import com.jalrotec.tac.reward.RwCheckinFragment;
import com.jalrotec.tac.reward.RwForgotFragment;
import com.jalrotec.tac.reward.RwHistoryFragment;
import com.jalrotec.tac.reward.RwHtmlFragment;
import com.jalrotec.tac.reward.RwOtpFragment;
import com.jalrotec.tac.reward.RwRedeemFragment;
import com.jalrotec.tac.reward.RwRegisterFragment;
import com.jalrotec.tac.reward.RwResetPassFragment;
import com.jalrotec.tac.reward.RwResultViewFragment;
import com.jalrotec.tac.reward.RwSettingDialog;
import com.jalrotec.tac.reward.RwSettingFragment;
import com.jalrotec.tac.rss.RssFeedFragment;
import com.jalrotec.tac.subTabMenu.PlaceHolderFragment;
import com.jalrotec.tac.subTabMenu.TabMenuFragment;
import com.jalrotec.tac.tutorial.TutorialActivity;
import com.jalrotec.tac.utils.FontUtils;
import com.jalrotec.tac.utils.StringUtils;
import com.jalrotec.tac.web.WebViewFragment;
import com.jalrotec.tac.youtube.SeparatorDecoration;
import com.jalrotec.tac.youtube.YouTubeActivity;
import com.jalrotec.tac.youtube.YouTubeListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements AppConstants, OnNotificationOpened{

    /**
     * Stack of screen titles. replaceFragment resets it to at most one entry, addFragment pushes
     * one entry, and popFragment drops the last. After each back-stack change its last entry goes
     * back into the header, and the menu actions join all entries with " -> " into the tracked
     * screen path.
     */
    public List<String> currentScreen = new ArrayList<>();
    /**
     * The web fragment most recently opened from a Website menu or registered by a fragment
     * through setWebViewFragment.
     */
    private WebViewFragment webViewFragment;
    /**
     * The WebView that the prev/next arrows and the back arrow (when isUseBackArrowNav is set)
     * navigate. While it is null, setStatusWebViewButton hides both arrows and their click
     * handlers do nothing.
     */
    private WebView webView;
    public ImageView shareFileIcon;
    /**
     * Each of these listener slots holds one registration, and a later registration replaces an
     * earlier one. A null slot means the matching callback is not forwarded.
     */
    private OnActivityResultListener onActivityResultListener;
    private OnPermissionResultListener onPermissionResultListener;
    private ActivityResultInterface activityResultListener;
    private OnSearchClickListener onSearchClickListener;

    /**
     * When true, reward screens keep the caller's title, the settings icon appears at the root
     * only while a visible tab menu is shown, and backing out of a reward result screen returns to
     * the reward home inside the tab menu instead of replacing the main layer.
     */
    public boolean isTabMenuRewardDisplayed = false;
    /**
     * Set from the menu title just before a reward settings request, so that the reward screens
     * opened by its answer are titled with it.
     */
    public String rewardTitle = "";
    public boolean isContinueReward = false;
    /**
     * Together with the top back-stack entry name, decides whether the search icon is shown. It is
     * shown only for PLUGIN_Frm after a back-stack change, or for CONTENT_EDITOR_Frm when the back
     * arrow is pressed.
     */
    public boolean isSearchVisibility = false;
    /**
     * Last state passed to searchToggleManage. It is re-applied to the icon's alpha when the back
     * arrow brings the content editor back.
     */
    public boolean isSearchEnable = false;
    /**
     * Gates the web prev/next arrows in setStatusWebViewButton. While it is false, both arrows
     * stay GONE whatever the caller asks.
     */
    public boolean isShowNavArrow = false;
    /**
     * Only consulted for a WebViewFragment after a back-stack change. There it keeps the back
     * arrow invisible.
     */
    public boolean isHideBackArrow = false;
    /**
     * When set and a WebView is registered, the back arrow steps back in web history and never
     * pops a screen.
     */
    public boolean isUseBackArrowNav = false;

    /**
     * Set in initSettingsData, and refreshed by the reward settings answers. It must be set before
     * checkAppStatePath, onPreInit and buildTabNavigation read it.
     */
    public AppSettings mAppSettings;
    /**
     * The shared Volley queue. Requests added here are tagged with this activity so that onDestroy
     * can cancel them together.
     */
    private RequestQueue requestQueue;
    static final String REQ_TAG = "RW_SETTING";
    private ImageView menuImage;
    private ImageView backImage;
    public  ImageView settingsIcon;
    private RelativeLayout headerBar;
    private ImageView headerIcon;
    public  TextView headerTitle;
    private View headerBorder;
    private DrawerLayout drawerLayout;
    NavigationView navigationView;
    RelativeLayout mProgressView;
    RelativeLayout mainLayer;

    private RelativeLayout sideMenu_topBar;
    private ImageView sideMenu_topBar_icon;
    private View sideMenu_topBar_separator;
    private ScrollView sideMenu_scrollView;
    private LinearLayout sideMenu_container;
    private LinearLayout tabLayer;
    private View tabTopLine;
    /**
     * The five fixed tab slots, numbered 1 to 5 in processTabMenuAction and buildTabNavigation.
     * Menus past the fifth tab menu get no slot.
     */
    private TabMenuItemView tabItem_01, tabItem_02, tabItem_03, tabItem_04, tabItem_05;
    /**
     * True when the menu location type in the app settings is 1. It selects drawer navigation over
     * the tab bar and decides the drawer lock at the root.
     */
    private boolean useDrawMenu;
    /**
     * True only when the UI setting equals the string "true". It chooses between a text title and
     * the header image and lets screen titles reach the header.
     */
    private boolean isDisplayNavigationTitle;

    private RelativeLayout menuListLayer;
    ImageButton menuListBackButton;

    /**
     * Set when a list menu is opened from outside the tab slots (position 0). The menu list's back
     * button then re-clicks tab 5 instead of just hiding the list layer.
     */
    private boolean isMoreMenuList;

    /**
     * Video player of a tab menu screen. It is resumed when a TabMenuFragment is back on top and
     * paused when another fragment covers it.
     */
    public SimpleExoPlayer player = null;

    ImageView mAnimateView;

    private ImageView mBtnNext;
    private ImageView mBtnPrev;

    private ImageView imgSearch;

    public TextView topBarProfile;
    public ImageView topBarLeaveGroup;

    /**
     * Id of the chat menu that onBackPressed reopens while a chat notification is being handled.
     * It is set by onNotificationOpened and by readRewardSettingInPage.
     */
    private int menuId = 0;

    /**
     * Chat target from the launching intent or from an opened notification. It is passed to
     * AllChatFragment when that screen is built after a notification.
     */
    private String groupId = "";
    private String groupType = "";
    private String userId = "";

    /**
     * Every drawer row built by buildSideMenuList, sub menu rows included, in build order.
     * Selection and expansion are matched against it by menu id.
     */
    private ArrayList<SideMenuItemView> sideMenuItemViews;

    public AppStateListener appStateListener;

    /**
     * Assigned in checkFragmentState during onCreate. The settings, update-dialog and rate-dialog
     * click handlers read it, so it must be set before any of them can fire.
     */
    private Context mContext;

    public void setActivityResultListener(ActivityResultInterface mListener){
        this.activityResultListener = mListener;
    }

    public void setWebViewFragment(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setOnActivityResultListener(OnActivityResultListener mListener){
        this.onActivityResultListener = mListener;
    }

    public void setOnPermissionResultListener(OnPermissionResultListener mListener){
        this.onPermissionResultListener = mListener;
    }

    /**
     * The share icon is shown only when the PDF is ready and sharing is allowed. Any other
     * combination hides it. Back-stack changes and every screen change hide it again.
     */
    public void setPdfReadyToShare(boolean isPDFReadyForShare, boolean isShareVisible) {
        if (isPDFReadyForShare && isShareVisible) {
            shareFileIcon.setVisibility(View.VISIBLE);
        } else {
            shareFileIcon.setVisibility(View.GONE);
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * The listener is called from onAttachFragment when a TabMenuFragment attaches and app state
     * is maintained.
     */
    public void setAppStateListener(AppStateListener mListener){ this.appStateListener = mListener; }

    /**
     * Decides whether the last opened path is remembered. The flag is true only for the exact
     * string "true". When it is true, the copy saved under CopyAppState is promoted to AppState,
     * and onCreate runs this before getStoredAppState so that the promoted value is the one read.
     * When the flag is false, nothing in the preferences changes.
     */
    private void getDataForAppState(){
        AppCore.getInstance().isAppStateMaintain = AppCore.getInstance().getUiSettings().isRememberLastOpened() != null
                && !AppCore.getInstance().getUiSettings().isRememberLastOpened().isEmpty()
                && AppCore.getInstance().getUiSettings().isRememberLastOpened().equals("true");

        if (!AppCore.getInstance().isAppStateMaintain) return;

        String copyAppState = AppCore.getInstance().rootPrefs.getString("CopyAppState", "");

        SharedPreferences.Editor appState = AppCore.getInstance().rootPrefs.edit();
        appState.putString("AppState", copyAppState);
        appState.apply();
    }

    /**
     * The order of the calls in this method matters. setContentView comes before the view lookups
     * in setupUI. The title flag is computed before setupUI because applyCSS reads it.
     * initSettingsData sets mAppSettings before checkAppStatePath and onPreInit use it. onPreInit
     * sets useDrawMenu before loadUI builds the navigation, and loadUI already opens the first
     * screen before the back-stack listener is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check appState is used or not
        getDataForAppState();

        // Navigation Title OR header icon should be shown?
        isDisplayNavigationTitle = AppCore.getInstance().getUiSettings().getIsDisplayNavigationTitle() != null
        && !AppCore.getInstance().getUiSettings().getIsDisplayNavigationTitle().isEmpty()
        && AppCore.getInstance().getUiSettings().getIsDisplayNavigationTitle().equals("true");

        // The queue is taken before any reward request can be made, and onDestroy relies on it
        // being non-null.
        requestQueue = RequestQueueSingleton.getInstance(getApplicationContext()).getRequestQueue();
        setContentView(R.layout.activity_home);
        // These extras are null when the activity was not started from a chat push. A null groupId
        // skips the notification branch at the end of this method.
        groupId = getIntent().getStringExtra("chat_group_id");
        groupType = getIntent().getStringExtra("group_type");
        userId = getIntent().getStringExtra("user_id");

        // Tmp check appState
        AppCore.getInstance().getStoredAppState();

        setupUI();
        initSettingsData();
        checkAppStatePath();
        onPreInit();
        loadUI();
        checkFragmentState();

        // Started by an opened chat push while no home screen listened: its conversation opens now.
        if (groupId != null) onNotificationOpened(groupId, groupType, userId);
    }

    /**
     * Only flips playWhenReady when a player exists and is paused, so repeated calls are harmless.
     */
    private void resumeTabVideo(){
        if (player != null) {
            if (!player.getPlayWhenReady()){
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Mirror of resumeTabVideo. It stops playback only when a player exists and is currently
     * playing.
     */
    private void pauseTabVideo(){
        if (player != null) {
            if (player.getPlayWhenReady()){
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Checks the stored path against the current menu tree before anything is built. Entries are
     * read in order. While the previous menu's type is a section type (findMenuSaveType true), the
     * next entry is taken as a menu id, otherwise as an index into the previous menu's sub menus.
     * For example, [12, 2] with menu 12 being a video list reads 2 as the third sub menu of 12,
     * while with 12 being a list menu, 2 is looked up as a menu id. An id that is not found ends
     * the walk and wipes the stored path.
     */
    private void checkAppStatePath(){
        Menu parentMenu = null;
        List<Integer> groupList = AppCore.getInstance().appStoredStateList;
        if (groupList.size() > 0) {
            boolean isSearchBy = true;
            boolean isSearchMenu;
            for (final Iterator<Integer> iterator = groupList.iterator(); iterator.hasNext(); ) {
                Integer appState = iterator.next();
                if (isSearchBy){
                    // Search Menu
                    Log.d("HomeActivityAppState", "onCreate: isSearchBy Menu " + appState);
                    parentMenu = mAppSettings.findMenuWithID(appState);
                    if (parentMenu != null) {
                        isSearchMenu = findMenuSaveType(parentMenu.menuTypeId);
                        Log.d("HomeActivityAppState", "onCreate: isSearchMenu " + isSearchMenu);
                        isSearchBy = isSearchMenu;
                    } else {
                        // Something is wrong, clear appState link
                        Log.d("HomeActivityAppState", "onCreate: Path break");
                        // Clears both the in-memory path and the two saved preference keys, so the
                        // next launch does not replay the broken path.
                        AppCore.getInstance().appStoredStateList.clear();
                        SharedPreferences.Editor appState2 = getSharedPreferences("tac.application.settings", MODE_PRIVATE).edit();
                        appState2.putString("CopyAppState", "");
                        appState2.putString("AppState", "");
                        appState2.apply();
                        break;
                    }
                } else {
                    // Search menu by position
                    Log.d("HomeActivityAppState", "onCreate: isSearchBy Position " + appState);
                    // The walk moves down only when the index is inside the sub menu list. For
                    // example, index 2 needs at least three sub menus.
                    if (parentMenu.subMenuList != null && parentMenu.subMenuList.size() > appState) {
                        parentMenu = parentMenu.subMenuList.get(appState);
                    }
                    if (parentMenu != null) {
                        isSearchMenu = findMenuSaveType(parentMenu.menuTypeId);
                        Log.d("HomeActivityAppState", "onCreate: isSearchMenu " + isSearchMenu);
                        isSearchBy = isSearchMenu;
                    } else {
                        // Something is wrong, clear appState link
                        Log.d("HomeActivityAppState", "onCreate: Path break");
                        AppCore.getInstance().appStoredStateList.clear();
                        SharedPreferences.Editor appState2 = getSharedPreferences("tac.application.settings", MODE_PRIVATE).edit();
                        appState2.putString("CopyAppState", "");
                        appState2.putString("AppState", "");
                        appState2.apply();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Registers the listener that re-derives the header controls on every back-stack change, then
     * shows the update and rate dialogs.
     */
    private void checkFragmentState(){

        FragmentManager fm = getSupportFragmentManager();

        fm.addOnBackStackChangedListener(() -> {

            int count = fm.getBackStackEntryCount();

            // All header icons are reset first, so each branch below only has to turn on what its
            // state needs.
            menuImage.setVisibility(View.INVISIBLE);
            backImage.setVisibility(View.INVISIBLE);
            settingsIcon.setVisibility(View.INVISIBLE);
            shareFileIcon.setVisibility(View.GONE);
            if (count > 0) {

                // The name is the addToBackStack tag given to addFragment, such as PLUGIN_Frm.
                FragmentManager.BackStackEntry lastEntry = fm.getBackStackEntryAt(count - 1);
                String entryName = lastEntry.getName();

                if (entryName != null && entryName.equals("PLUGIN_Frm") && isSearchVisibility){
                    imgSearch.setVisibility(View.VISIBLE);
                }else {
                    imgSearch.setVisibility(View.GONE);
                }

                // Each iteration overwrites the back arrow, the chat flag and the video state, so
                // the value set for the last fragment in getFragments() is the one that remains.
                for (Fragment frag : fm.getFragments()) {
                    if (frag instanceof WebViewFragment){
                        if (isHideBackArrow) {
                            backImage.setVisibility(View.INVISIBLE);
                        } else {
                            backImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        backImage.setVisibility(View.VISIBLE);
                    }
                    CoreApplication.getInstance().isAnyChatScreenOpen = frag instanceof AllChatFragment && frag.isVisible();
                    if (frag instanceof TabMenuFragment){
                        resumeTabVideo();
                    } else {
                        pauseTabVideo();
                    }
                }

                // With screens stacked, the drawer cannot be swiped open, so the back arrow is the
                // only way out.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                // At the root, the menu button and the drawer return only in drawer mode. In tab
                // mode the settings icon stays hidden here.
                if (useDrawMenu) {
                    menuImage.setVisibility(View.VISIBLE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                    for (Fragment frag : fm.getFragments()) {
                        if (frag instanceof RWHomeFragment) {
                            settingsIcon.setVisibility(View.VISIBLE);
                        } else {
                            if (frag instanceof TabMenuFragment){
                                if (isTabMenuRewardDisplayed && frag.isVisible()){
                                    settingsIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

            // Restores the title of the screen now on top, since the popped screen's title was
            // already removed from currentScreen.
            if (isDisplayNavigationTitle && currentScreen.size() > 0) {
                headerTitle.setText(currentScreen.get(currentScreen.size() - 1));
            }
        });

        mContext = this;

        // Demo mode skips both the update and the rate prompts.
        if (!AppCore.isDemoMode()) {
            showUpdateDialog();

            showRateDialog();
        }
    }

    /**
     * Opens the screen without a title, so the header title is cleared.
     */
    public void replaceFragment(Fragment targetFragment, String addToBackStack) {
        replaceFragment(targetFragment, addToBackStack, null);
    }

    /**
     * Swaps the main layer's content without adding a back-stack entry, and resets the title stack
     * to this screen alone. The header icons are set for the new screen here because no back-stack
     * change will fire for it.
     */
    public void replaceFragment(Fragment targetFragment, String addToBackStack, String title) {
        currentScreen.clear();

        // Reward screens are titled with rewardTitle unless rewards are shown inside a tab menu or
        // isContinueReward is set, in which case the caller's title is kept. isContinueReward holds
        // for the one screen that Continue opens.
        if(!isTabMenuRewardDisplayed && !isContinueReward) {
            if (targetFragment instanceof RewardLoginFragment
                    || targetFragment instanceof RwCheckinFragment
                    || targetFragment instanceof RwForgotFragment
                    || targetFragment instanceof RwHistoryFragment
                    || targetFragment instanceof RWHomeFragment
                    || targetFragment instanceof RwHtmlFragment
                    || targetFragment instanceof RwOtpFragment
                    || targetFragment instanceof RwRedeemFragment
                    || targetFragment instanceof RwRegisterFragment
                    || targetFragment instanceof RwResetPassFragment
                    || targetFragment instanceof RwResultViewFragment
                    || targetFragment instanceof RwSettingFragment) {
                title = rewardTitle;
            }
        }
        isContinueReward = false;

        // Raised for either chat screen and lowered for any other, so the flag follows the last
        // screen opened.
        CoreApplication.getInstance().isAnyChatScreenOpen = targetFragment instanceof AllChatFragment || targetFragment instanceof ChatFragment;

        // An empty or null title leaves currentScreen empty and blanks the header, even when a
        // text title is not in use.
        if (title != null && !title.isEmpty()) {
            currentScreen.add(title);

            if (isDisplayNavigationTitle)
                headerTitle.setText(title);
        } else {
            headerTitle.setText("");
        }

        // Only the reward home shows the settings icon. For any other screen it stays in the
        // layout but invisible.
        if (targetFragment instanceof RWHomeFragment) {
            settingsIcon.setVisibility(View.VISIBLE);
        } else
            settingsIcon.setVisibility(View.INVISIBLE);
        shareFileIcon.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);

        if (targetFragment instanceof AllChatFragment){
            topBarProfile.setVisibility(View.VISIBLE);
        } else
            topBarProfile.setVisibility(View.INVISIBLE);

        // Hides the web prev/next arrows until the new screen asks for them.
        setStatusWebViewButton(false, false, false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layer, targetFragment);
        // A request's answer may open the screen after the activity saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Signals the state-saving listener when a tab menu attaches, only if app state is maintained
     * and a listener is registered.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Save screen to track path
        if (AppCore.getInstance().isAppStateMaintain && appStateListener != null)
            if (fragment instanceof TabMenuFragment) appStateListener.onAppStateCall();
    }

    /**
     * Goes one screen back. It drops the top title, pops the top back-stack entry and removes the
     * last local path item, keeping the three stacks in step with addFragment.
     */
    public void popFragment() {
        if (currentScreen.size() > 0)
            currentScreen.remove(currentScreen.size() - 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.commit();
        fragmentManager.popBackStack();

        if (AppCore.getInstance().appLocalStateList.size() > 0)
            AppCore.getInstance().removeLocalStackItem();
    }

    /**
     * Stacks a screen without a title, so currentScreen and the header keep their current title.
     */
    public void addFragment(Fragment targetFragment, String addToBackStack) {
        addFragment(targetFragment, addToBackStack, null);
    }

    /**
     * Adds the screen on top of the main layer and records it under the given back-stack name,
     * which the back-stack listener and the back arrow compare against names such as PLUGIN_Frm
     * and RESULT_FRM.
     */
    public void addFragment(Fragment targetFragment, String addToBackStack, String title) {

        if(!isTabMenuRewardDisplayed && !isContinueReward) {
            if (targetFragment instanceof RewardLoginFragment
                    || targetFragment instanceof RwCheckinFragment
                    || targetFragment instanceof RwForgotFragment
                    || targetFragment instanceof RwHistoryFragment
                    || targetFragment instanceof RWHomeFragment
                    || targetFragment instanceof RwHtmlFragment
                    || targetFragment instanceof RwOtpFragment
                    || targetFragment instanceof RwRedeemFragment
                    || targetFragment instanceof RwRegisterFragment
                    || targetFragment instanceof RwResetPassFragment
                    || targetFragment instanceof RwResultViewFragment
                    || targetFragment instanceof RwSettingFragment) {
                title = rewardTitle;
            }
        }

        // Unlike replaceFragment, a missing title leaves the header as it is and pushes nothing.
        if (title != null && !title.isEmpty()) {
            currentScreen.add(title);

            if (isDisplayNavigationTitle)
                headerTitle.setText(title);
        }

        CoreApplication.getInstance().isAnyChatScreenOpen = targetFragment instanceof AllChatFragment || targetFragment instanceof ChatFragment;

        setStatusWebViewButton(false, false, false);
        shareFileIcon.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A chat screen opened from a notification appears without the slide, so it shows up
        // directly.
        if (targetFragment instanceof ChatFragment && CoreApplication.getInstance().chatNotificationReceived) {
            transaction.setCustomAnimations(0, 0);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        transaction.add(R.id.main_layer, targetFragment);
        transaction.addToBackStack(addToBackStack);
        // A request's answer may open the screen after the activity saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the given fragment with a plain commit, so it must be called while the activity
     * state is not saved.
     */
    public void removeFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(targetFragment).commit();
    }

    /**
     * Fetches the reward settings, stores the settings JSON in the app settings, then picks the
     * screen. Without a reward token, it opens login (replacing the main layer for community,
     * adding otherwise). With a token, community builds the menu's plugin fragment and
     * non-community adds the reward home. isCallFromMenuAction chooses replace over add for the
     * plugin screen. The progress overlay is hidden after success, after a JSON error and after a
     * network error.
     */
    public void readRewardSettingInPage(boolean isCommunity, int menuId, boolean isCallFromMenuAction){
        String url = String.format("https://api.platform.example/api/rewards/%s?app_id=%s", "settings", AppCore.getInstance().getAppSettings().getAppID());
        showProgress(true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Log.w("RW_SETTING", "Got Redeem History");
            try {
                String setting = response.getString("settings");
                mAppSettings = AppCore.getInstance().getAppSettings();
                mAppSettings.setRewardSettingJson(setting);

                // A null token means no reward session, so login comes first whatever screen was
                // asked for.
                if(AppCore.getInstance().getRewardToken() == null) {
                    if (isCommunity){
                        replaceFragment(new RewardLoginFragment(false, true, menuId), "Rw_Login_Frm");
                    } else {
                        addFragment(new RewardLoginFragment(false, false, menuId), "Rw_Login_Frm");
                    }
                } else {
                    if (isCommunity){
                        Menu menu = AppCore.getInstance().getAppSettings().findMenuWithID(menuId);
                        Fragment tacPluginFragment;
                        try {
                            // The plugin class is loaded by name from the menu's
                            // androidFrameworkName. Any failure (unknown class, no public
                            // no-argument constructor) falls back to a placeholder screen.
                            tacPluginFragment = (Fragment) FragmentFactory.loadFragmentClass(getClassLoader(), menu.androidFrameworkName).newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            tacPluginFragment = new PlaceHolderFragment();
                        }
                        if (tacPluginFragment instanceof TACPluginFragment) {
                            ((TACPluginFragment) tacPluginFragment).setTacParams(menu.pluginData);
                            ((TACPluginFragment) tacPluginFragment).setMenuId(menuId);
                        }
                        // After a chat notification, the chat list receives the group from the
                        // notification, and menuId is kept so that back reopens this menu.
                        if (isCallFromMenuAction) {
                            if (CoreApplication.getInstance().chatNotificationReceived) {
                                this.menuId = menuId;
                                if (tacPluginFragment instanceof AllChatFragment) {
                                    ((AllChatFragment) tacPluginFragment).setGroupUserId(groupId);
                                    ((AllChatFragment) tacPluginFragment).setGroupType(groupType);
                                }
                            }
                            replaceFragment(tacPluginFragment, "PLUGIN_Frm", menu.title);
                        } else {
                            if (CoreApplication.getInstance().chatNotificationReceived) {
                                this.menuId = menuId;
                                if (tacPluginFragment instanceof AllChatFragment) {
                                    ((AllChatFragment) tacPluginFragment).setGroupUserId(groupId);
                                    ((AllChatFragment) tacPluginFragment).setGroupType(groupType);
                                }
                            }
                            addFragment(tacPluginFragment, "PLUGIN_Frm", menu.title);
                        }
                    } else {
                        addFragment(new RWHomeFragment(false), "Rw_Home_Frm");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgress(false);
        }, error -> {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            showProgress(false);
        });
        // Tagged with the activity so that onDestroy can cancel it before the answer tries to open
        // a screen.
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Like readRewardSettingInPage, but it always replaces the main layer and passes the menu
     * title: login without a reward token, the reward home with one.
     */
    private void readRewardSetting(String title)
    {
        String url = String.format("https://api.platform.example/api/rewards/%s?app_id=%s", "settings", AppCore.getInstance().getAppSettings().getAppID());
        showProgress(true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Log.w("RW_SETTING", "Got Redeem History");
            try {
                String setting = response.getString("settings");
                mAppSettings = AppCore.getInstance().getAppSettings();
                mAppSettings.setRewardSettingJson(setting);

                if(AppCore.getInstance().getRewardToken() == null) {
                    replaceFragment(new RewardLoginFragment(false, false, 0), "Rw_Login_Frm", title);
                } else {
                    replaceFragment(new RWHomeFragment(false), "Rw_Home_Frm", title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgress(false);
        }, error -> {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            showProgress(false);
        });
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows or hides the web back/forward arrows. They appear only when isShowNavArrow is set and
     * a WebView is registered. Each arrow is dimmed to half alpha and disabled when its direction
     * is off. For example, (true, false, true) shows both arrows with only forward usable, while
     * (true, false, false) first shows them and then hides both because neither direction is
     * available.
     */
    public void setStatusWebViewButton(boolean isShowNavButton, boolean isEnableNavBack, boolean isEnableNavNext) {
        if (isShowNavArrow && webView != null) {
            if (isShowNavButton) {
                headerTitle.setPadding(StringUtils.getDPfromPX(50), 0, StringUtils.getDPfromPX(100), 0);
                mBtnPrev.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.VISIBLE);
            } else {
                headerTitle.setPadding(0, 0, StringUtils.getDPfromPX(50), 0);
                mBtnPrev.setVisibility(View.INVISIBLE);
                mBtnNext.setVisibility(View.INVISIBLE);
            }

            if (isEnableNavBack) {
                mBtnPrev.setAlpha(1.0f);
                mBtnPrev.setEnabled(true);
            } else {
                mBtnPrev.setAlpha(0.5f);
                mBtnPrev.setEnabled(false);
            }

            if (isEnableNavNext) {
                mBtnNext.setAlpha(1.0f);
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setAlpha(0.5f);
                mBtnNext.setEnabled(false);
            }

            // Both arrows dimmed means there is nowhere to go, so both are removed and the title
            // padding returns to its narrow form.
            if (mBtnPrev.getAlpha() == 0.5 && mBtnNext.getAlpha() == 0.5) {
                headerTitle.setPadding(0, 0, StringUtils.getDPfromPX(50), 0);
                mBtnPrev.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.GONE);
            }
        } else {
            mBtnPrev.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
        }
    }

    /**
     * Finds and wires every header, drawer, tab and menu-list view, then styles them through
     * applyCSS. It runs before the navigation is built because those steps use these fields.
     */
    private void setupUI()
    {
        headerTitle = findViewById(R.id.home_header_title);
        mProgressView = findViewById(R.id.progress_view);

        mAnimateView = findViewById(R.id.animateView);
        mProgressView.setVisibility(View.GONE);

        headerTitle.setPadding(0, 0, StringUtils.getDPfromPX(50), 0);

        mBtnNext = findViewById(R.id.btn_next);
        mBtnPrev = findViewById(R.id.btn_prev);
        imgSearch = findViewById(R.id.img_search);

        mBtnNext.setVisibility(View.INVISIBLE);
        mBtnPrev.setVisibility(View.INVISIBLE);

        // Forwards to the registered search listener. The icon is visible only for plugin or
        // content editor screens, which are expected to register it.
        imgSearch.setOnClickListener(v -> onSearchClickListener.onSearchClicked());

        // The arrows act on the registered WebView's history only. When there is no history in
        // that direction, a tap does nothing.
        mBtnPrev.setOnClickListener(v -> {
            if (webView == null)
                return;

            if (webView.canGoBack()) {
                webView.goBack();
            }
        });

        mBtnNext.setOnClickListener(v -> {
            if (webView == null)
                return;

            if (webView.canGoForward()) {
                webView.goForward();
            }
        });

        setupSideMenu();

        headerBar = findViewById(R.id.header_bar);

        headerIcon = findViewById(R.id.header_icon);
        headerBorder = findViewById(R.id.header_border_bottom);
        mainLayer = findViewById(R.id.main_layer);


        topBarProfile = findViewById(R.id.tvProfile);
        topBarLeaveGroup = findViewById(R.id.ivLeaveGroup);

        menuImage = findViewById(R.id.btn_menu);
        menuImage.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));

        backImage = findViewById(R.id.btn_back);
        // When isUseBackArrowNav is set and a WebView exists, the arrow only steps back in web
        // history. Otherwise it goes back by the name of the top back-stack entry.
        backImage.setOnClickListener(v -> {
            if (isUseBackArrowNav  && webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            // With an empty back stack the arrow does nothing, which matches the listener hiding
            // it at the root.
            if (count>0) {
                FragmentManager.BackStackEntry lastEntry = fragmentManager.getBackStackEntryAt(count - 1);
                String entryName = lastEntry.getName();

                    if (entryName != null) {
                        // Returning to the content editor brings back its search icon with the
                        // last enabled state.
                        if (entryName.equals("CONTENT_EDITOR_Frm") && isSearchVisibility){
                            // Search Toggle Manage
                            searchToggleManage(isSearchEnable);
                            imgSearch.setVisibility(View.VISIBLE);
                        }else {
                            imgSearch.setVisibility(View.GONE);
                        }

                        // Leaving a reward result screen queues one pop per entry, so the whole
                        // stack is cleared. The reward home then opens inside the tab menu or
                        // replaces the main layer.
                        if (entryName.equals("RESULT_FRM")) {

                            for(int i=0; i< fragmentManager.getBackStackEntryCount(); ++i) {
                                fragmentManager.popBackStack();
                            }

                            if(isTabMenuRewardDisplayed) {
                                TabMenuFragment.Companion.getInstance().callRewardHomeScreen();
                            } else {
                                replaceFragment(new RWHomeFragment(false), "Rw_Home_Frm");
                            }
                        } else if (entryName.equals("OTP_FRM") || entryName.equals("REST_PASS_FRM")){
                            for(int i=0; i< fragmentManager.getBackStackEntryCount(); ++i) {
                                fragmentManager.popBackStack();
                            }
                            replaceFragment(new RewardLoginFragment(false, false, 0), "Rw_Login_Frm");
                        } else{
                            // Any other entry pops one screen. The progress overlay is hidden in
                            // case the popped screen left it showing.
                            popFragment();
                            showProgress(false);
                        }

                        try {
                            CoreApplication.getInstance().isAnyChatScreenOpen= fragmentManager.getFragments().get(0) instanceof AllChatFragment && fragmentManager.getFragments().get(0).isVisible();
                            // count was read before the pop, so 1 means the stack is now empty. A
                            // visible tab menu under it resumes its video. An empty fragment list
                            // throws here and is caught.
                            if (count == 1 && fragmentManager.getFragments().get(0) instanceof TabMenuFragment && fragmentManager.getFragments().get(0).isVisible()){
                                resumeTabVideo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        });

        settingsIcon = findViewById(R.id.btn_setting);
        // Hides the soft keyboard before the reward settings dialog opens, so the dialog is not
        // covered.
        settingsIcon.setOnClickListener(v -> {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            new RwSettingDialog(mContext, isTabMenuRewardDisplayed).show();
        });
        settingsIcon.setVisibility(View.INVISIBLE);

        shareFileIcon = findViewById(R.id.btn_share_file);
        // Shares the PDF kept as temp.pdf in the app's files directory through the FileProvider
        // authority formed from the package name plus ".provider". The read-permission flag lets
        // the receiving app open the content URI. Nothing happens when the file does not exist,
        // and any failure is only logged.
        shareFileIcon.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            try {
                File imageFile = new File(getFilesDir(), "temp.pdf");
                if(imageFile.exists()) {
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            this, getPackageName() + ".provider", imageFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share File"));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        });

        // Start state for the root: the menu button is shown and the back arrow hidden until a
        // screen is stacked.
        menuImage.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.INVISIBLE);

        // Tab Nav
        tabLayer = findViewById(R.id.tab_layer);
        tabTopLine = findViewById(R.id.view_tab_layout_top_line);
        tabItem_01 = findViewById(R.id.tab_item_01);
        tabItem_02 = findViewById(R.id.tab_item_02);
        tabItem_03 = findViewById(R.id.tab_item_03);
        tabItem_04 = findViewById(R.id.tab_item_04);
        tabItem_05 = findViewById(R.id.tab_item_05);

        menuListLayer = findViewById(R.id.menu_list_layer);
        menuListBackButton = findViewById(R.id.menu_list_top_back);

        RecyclerView menuRecyclerView = findViewById(R.id.menu_recycler);
        menuRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        menuRecyclerView.setLayoutManager(layoutManager);
        SeparatorDecoration decoration = new SeparatorDecoration(this, Color.WHITE,
                1.0f);
        menuRecyclerView.addItemDecoration(decoration);

        // After a list menu opened outside the tab slots, back re-runs tab 5's click. Otherwise
        // back just hides the list layer.
        menuListBackButton.setOnClickListener(v -> {
            if (isMoreMenuList) {
                tabItem_05.onClick(null);
            } else {
                menuListLayer.setVisibility(View.GONE);
            }
        });

        // The adapter starts with no data. It is only given this activity at this point.
        RecyclerView.Adapter mAdapter = new MenuListAdapter(null, this);
        menuRecyclerView.setAdapter(mAdapter);

        applyCSS();
    }

    /**
     * Only looks up the drawer views. Their content is filled later by buildDrawNavigation.
     */
    private void setupSideMenu()
    {
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawer);

        sideMenu_topBar = findViewById(R.id.menu_top_panel);
        sideMenu_topBar_icon = findViewById(R.id.menu_top_icon);
        sideMenu_topBar_separator  = findViewById(R.id.menu_top_separator);
        sideMenu_container = findViewById(R.id.menu_form_container);
        sideMenu_scrollView = findViewById(R.id.menu_form);
    }

    /**
     * Applies the UI settings to the header. It shows either the navigation title, with optional
     * color, size and a downloaded font, or the header image loaded from its URL.
     */
    private void applyCSS()
    {
        UiSettings mUiSettings = AppCore.getInstance().getUiSettings();

        headerBar.setBackgroundColor(mUiSettings.getHeader_color());
        headerBorder.setBackgroundColor(mUiSettings.getHeader_borderBottom_color());
        headerBorder.getLayoutParams().height = mUiSettings.getHeader_borderBottom_height();
        headerBorder.requestLayout();

        menuImage.setColorFilter(mUiSettings.getMenuIcon_color());
        backImage.setColorFilter(mUiSettings.getMenuIcon_color());
        mBtnPrev.setColorFilter(mUiSettings.getMenuIcon_color());
        imgSearch.setColorFilter(mUiSettings.getMenuIcon_color());
        shareFileIcon.setColorFilter(mUiSettings.getMenuIcon_color());
        mBtnNext.setColorFilter(mUiSettings.getMenuIcon_color());

        String headerUrl = mUiSettings.getHeader_icon();

        if (isDisplayNavigationTitle) {
            headerTitle.setVisibility(View.VISIBLE);
            headerIcon.setVisibility(View.GONE);
            // A color or size of 0 is treated as unset and keeps the layout's default.
            if (mUiSettings.getNavigationTitleFontColor() != 0) {
                headerTitle.setTextColor(mUiSettings.getNavigationTitleFontColor());
            }
            if (mUiSettings.getNavigationTitleFontSize() != 0) {
                headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mUiSettings.getNavigationTitleFontSize());
            }
            // The font named in the settings is requested for the title, after its color and size
            // are set.
            FontUtils.requestDownload(mUiSettings.getNavigationTitleFontName(), headerTitle, HomeActivity.this);
        } else {
            headerTitle.setVisibility(View.GONE);
            headerIcon.setVisibility(View.VISIBLE);
            if (headerUrl != null)
                Picasso.get().load(Uri.parse(headerUrl)).into(headerIcon);
        }

        // The chat profile text and leave-group control use the navigation title color, even when
        // that color is 0.
        topBarProfile.setTextColor(mUiSettings.getNavigationTitleFontColor());
        topBarLeaveGroup.setBackgroundColor(mUiSettings.getNavigationTitleFontColor());

        mBtnNext.setColorFilter(mUiSettings.getMenuIcon_color());
        mBtnPrev.setColorFilter(mUiSettings.getMenuIcon_color());
    }

    /**
     * Load Menu navigation
     */
    private void buildDrawNavigation() {
        // Builds the drawer from a copy of the menu list, then opens the first screen. With a
        // stored path, it opens the row whose id matches the first stored entry. Without one, it
        // opens the first row, or the first child of a first sub menu row.
        ArrayList<Menu> mMenuArrayList = new ArrayList<Menu>(AppCore.getInstance().getAppSettings().getMenuArrayList());

        UiSettings mUiSettings = AppCore.getInstance().getUiSettings();

        sideMenu_topBar.setBackgroundColor(mUiSettings.getSideMenu_main_backgroundColor());
        // The drawer's top bar uses the header height, so it lines up with the main header.
        sideMenu_topBar.getLayoutParams().height = mUiSettings.getHeader_height();
        sideMenu_topBar.requestLayout();

        String topUrl = mUiSettings.getSideMenu_main_sideMenuImg();
        if(topUrl != null)
            Picasso.get().load(Uri.parse(topUrl)).into(sideMenu_topBar_icon);

        sideMenu_topBar_separator .setBackgroundColor(mUiSettings.getSideMenu_main_borderBottom_color());
        sideMenu_topBar_separator.getLayoutParams().height = mUiSettings.getSideMenu_main_borderBottom_height();
        sideMenu_topBar_separator.requestLayout();

        sideMenu_scrollView.setBackgroundColor(mUiSettings.getSideMenu_main_nonSelectedColor());

        // The old rows are dropped before a fresh list is built. Any views already in the
        // container are not removed here.
        if(sideMenuItemViews != null) {
            sideMenuItemViews.clear();
        }
        sideMenuItemViews = new ArrayList<>();

        int pl = mUiSettings.getSideMenu_main_paddingLeft();
        int pt = mUiSettings.getSideMenu_main_paddingTop();
        int pr = mUiSettings.getSideMenu_main_paddingRight();
        int pb = mUiSettings.getSideMenu_main_paddingBottom();

        buildSideMenuList(mMenuArrayList, false, pl, pt, pr, pb);

        boolean isFirst = true;
        Menu tutorialMenu = null;

        // Rows include sub menu rows, because buildSideMenuList adds them in place right after
        // their parent.
        for(int i = 0; i < sideMenuItemViews.size(); i ++) {
            SideMenuItemView item = sideMenuItemViews.get(i);

            if(item.getExpandable()) {
                item.setExpanded(false);
            }

            Menu menu = item.getMenuInfo();

            // isFirst stays true until a screen is opened. With a stored path, later rows keep
            // being checked until one has a matching id.
            if (isFirst){
                if (menu.type.equals("subMenu")){
                    item.setExpanded(true);
                    // The first stored entry is consumed only when it matches, so the rest of the
                    // path is left for the opened screen.
                    if (AppCore.getInstance().appStoredStateList.size() > 0) {
                        int appState = AppCore.getInstance().appStoredStateList.get(0);
                        if (menu.id == appState) {
                            processSideMenuAction(menu);
                            AppCore.getInstance().removeStoredStackItem();
                            isFirst = false;
                        }
                    } else {
                        // Without a stored path, a sub menu row opens its first child. An empty
                        // sub menu opens nothing and the next row is tried.
                        if (menu.subMenuList.size() > 0) {
                            processSideMenuAction(menu.subMenuList.get(0));
                            isFirst = false;
                        }
                    }
                } else {
                    if (AppCore.getInstance().appStoredStateList.size() > 0) {
                        int appState = AppCore.getInstance().appStoredStateList.get(0);
                        if (menu.id == appState) {
                            processSideMenuAction(menu);
                            AppCore.getInstance().removeStoredStackItem();
                            isFirst = false;
                        }
                    } else {
                        processSideMenuAction(menu);
                        isFirst = false;
                    }
                }
            }

            // Only the first tutorial row marked first_view is remembered.
            if(tutorialMenu == null && menu.menuTypeId == ServerConstants.MENU_TYPE_TUTORIAL && menu.first_view) {
                tutorialMenu = menu;
            }
        }

        // The tutorial opens once. The flag is set right after, so later launches skip it.
        if(tutorialMenu != null && !AppCore.getInstance().getTutorialShown()) {
            processSideMenuAction(tutorialMenu);
            AppCore.getInstance().setTutorialShown(true);
        }
    }

    /**
     * Adds one drawer row per menu and recurses into list menus that are not full-screen, so their
     * children appear as indented rows beneath them. The left padding adds up down the tree. For
     * example, a parent at 10 with a row padding of 5 and a sub padding of 8 puts its children at
     * 23. Top, right and bottom padding come from the sub settings alone.
     */
    private void buildSideMenuList(ArrayList<Menu> mList, boolean isSub, int parentPaddingLeft, int pt, int pr, int pb)
    {
        for(int i = 0; i < mList.size(); i ++) {

            Menu menu = mList.get(i);
            SideMenuItemView item = new SideMenuItemView(this);
            // The last argument marks the final row of each level.
            item.setMenu(menu, isSub, parentPaddingLeft, pt, pr, pb, i == mList.size() - 1);
            sideMenu_container.addView(item);
            sideMenuItemViews.add(item);

            if (menu.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU && !menu.isFullScreen && menu.subMenuList != null) {
                UiSettings mUiSettings = AppCore.getInstance().getUiSettings();
                int pl2 = parentPaddingLeft + menu.menu_css.paddingLeft + mUiSettings.getSideMenu_sub_paddingLeft();
                int pt2 = mUiSettings.getSideMenu_sub_paddingTop();
                int pr2 = mUiSettings.getSideMenu_sub_paddingRight();
                int pb2 = mUiSettings.getSideMenu_sub_paddingBottom();
                buildSideMenuList(menu.subMenuList, true, pl2, pt2, pr2, pb2);
            }

            // Tags are set after any children were built, so each menu in the drawer tree
            // registers its own tags.
            setNotificationTags(menu);
        }
    }

    /**
     * Notification menus register their tags, at the top level and one level down inside type-4
     * sub menus; the drawer and the tab bar register each menu they are built from.
     */
    private void setNotificationTags(Menu menu) {
        if (menu.menuTypeId == ServerConstants.MENU_TYPE_NOTIFICATION) {
            NotificationHelper.Companion.setNotificationTags(this, menu);
        }

        if (menu.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU) {

            // The sub menus are read from the settings' copy of the menu found by id, not from the
            // row's own list.
            ArrayList<Menu> subMenuList = AppCore.getInstance().getAppSettings().findMenuWithID(menu.id).subMenuList;

            if (subMenuList != null && subMenuList.size() > 0) {
                for (Menu subMenu : subMenuList) {
                    if (subMenu.menuTypeId == ServerConstants.MENU_TYPE_NOTIFICATION) {
                        NotificationHelper.Companion.setNotificationTags(this, subMenu);
                    }
                }
            }
        }
    }

    /**
     * Opens a drawer menu. It restarts the local path with this menu's id, marks the matching
     * drawer row as selected, runs the menu's action and closes the drawer. A null menu does
     * nothing.
     */
    public void processSideMenuAction(Menu menu)
    {
        if(menu == null)
            return;

        if (AppCore.getInstance().appLocalStateList.size() > 0)
            AppCore.getInstance().clearLocalStack();

        AppCore.getInstance().addLocalStackItem(menu.id);

        menuListLayer.setVisibility(View.GONE);

        // The tutorial opens its own activity, so the drawer selection is left on the current
        // screen.
        if(menu.menuTypeId != ServerConstants.MENU_TYPE_TUTORIAL && sideMenuItemViews != null) {
            for(int i = 0; i < sideMenuItemViews.size(); i ++) {
                SideMenuItemView item = sideMenuItemViews.get(i);
                if(menu.id == item.getMenuId()) {
                    item.setSelected(true);
                } else  {
                    item.setSelected(false);
                }
            }
        }

        menuAction(menu);
        drawerLayout.closeDrawers();
    }

    /**
     * Opens a tab menu. It restarts the local path with this menu's id, highlights the tab at
     * position pos (1 to 5; anything above 5 highlights tab 5) and runs the menu's action.
     */
    public void processTabMenuAction(Menu menu, int pos)
    {
        menuListLayer.setVisibility(View.GONE);
        isMoreMenuList = false;

        if (AppCore.getInstance().appLocalStateList.size() > 0)
            AppCore.getInstance().clearLocalStack();

        AppCore.getInstance().addLocalStackItem(menu.id);

        // A single video opens its own activity, so the current tab highlight is kept.
        if(menu.menuTypeId != ServerConstants.MENU_TYPE_SINGLE_VIDEO) {
            if(pos > 0) {
                tabItem_01.setTabSelected(false);
                tabItem_02.setTabSelected(false);
                tabItem_03.setTabSelected(false);
                tabItem_04.setTabSelected(false);
                tabItem_05.setTabSelected(false);

                switch(pos) {
                    case 1:
                        tabItem_01.setTabSelected(true);
                        break;
                    case 2:
                        tabItem_02.setTabSelected(true);
                        break;
                    case 3:
                        tabItem_03.setTabSelected(true);
                        break;
                    case 4:
                        tabItem_04.setTabSelected(true);
                        break;
                    default:
                        tabItem_05.setTabSelected(true);
                        break;
                }
            } else {
                // Position 0 is a menu opened from outside the tab slots. No highlight changes,
                // and a list menu opened this way sets isMoreMenuList for the list's back button.
                if(menu.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU)
                    isMoreMenuList = true;
            }
        }

        menuAction(menu);
    }

    /**
     * Shows or hides the drawer rows of a menu's direct sub menus. Showing re-expands a row that
     * was showing its children. Hiding collapses expandable rows. Each sub menu stops at its first
     * matching row.
     */
    public void sideMenuSubAction(Menu menu, boolean visibility)
    {
        if(menu.subMenuList != null) {
            for (int i = 0; i < menu.subMenuList.size(); i++) {
                Menu subMenu = menu.subMenuList.get(i);

                if (sideMenuItemViews != null) {
                    for (int t = 0; t < sideMenuItemViews.size(); t++) {
                        SideMenuItemView item = sideMenuItemViews.get(t);

                        if (subMenu.id == item.getMenuId()) {
                            if(visibility) {
                                item.setVisibility(View.VISIBLE);

                                if(item.getCurrentShowing()) {
                                    item.setExpanded(true);
                                }
                            } else {
                                item.setVisibility(View.GONE);

                                if(item.getExpandable()) {
                                    item.setExpanded(false);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a menu's screen on top of the current one with addFragment, so back returns to the
     * page it came from. menuAction replaces the main layer instead. After the switch, the title
     * path is tracked and the open is logged.
     */
    public void menuActionInPage(Menu menu){
        showProgress(false);
        switch (menu.menuTypeId){
            case ServerConstants.MENU_TYPE_ANIMATED_PANEL:{
                addFragment(AnimPanelsFragment.newInstance(menu.id, false), "HOME_FRM", menu.title);
                break;
            }
            // The video plays in its own activity. The title stack is reset to the video's title
            // only so the tracked path names it.
            case ServerConstants.MENU_TYPE_SINGLE_VIDEO:{

                //For youTube video
                currentScreen.clear();
                currentScreen.add(menu.title);

                String videoUrl = menu.value;
                String videoID = StringUtils.getVideoIDFromYouTubeLink(videoUrl);

                Intent playVideoIntent = new Intent(this, YouTubeActivity.class);
                playVideoIntent.putExtra("video_url", videoID);
                playVideoIntent.putExtra("video_title", menu.title);

                startActivity(playVideoIntent);

                break;
            }
            case ServerConstants.MENU_TYPE_LIST_MENU:{
                addFragment(MenuListFragment.newInstance(menu.id, false), "MenuList_Frm", menu.title);
                break;
            }

            case ServerConstants.MENU_TYPE_VIDEO_LIST:{
                addFragment(YouTubeListFragment.newInstance(menu.id, false), "YouTubeList_Frm", menu.title);
                break;
            }
            case ServerConstants.MENU_TYPE_RSS_FEED:
                addFragment(RssFeedFragment.newInstance(menu.id, false), "Rss_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_NOTIFICATION:
                addFragment(NotificationListFragment.newInstance(menu.id), "Notification_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_GOOGLE_PICASSA:{
                // Init for picasa menu
                String jsonString = menu.value;
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(jsonString);
                    String mAlbumID = jsonObject.getString("album_id");
                    Log.d("My App", jsonObject.toString());
                    addFragment(PicasaFragment.newInstance(mAlbumID), "Google_Frm", menu.title);
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
                }
                break;
            }
            case ServerConstants.MENU_TYPE_PDF:
                addFragment(PdfViewFragment.newInstance(menu.value, menu.pdf_share, false), "PDFView_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_Website:{
                // A Website menu with this exact title goes through the reward flow instead of a
                // web page.
                if (menu.title.equals("Rewards Program")) {
                    rewardTitle = menu.title;
                    readRewardSettingInPage(false, menu.id, false);
                    break;
                }

                String url = menu.value;

                // Without a URL, the method returns before the path tracking and the open logging
                // below.
                if(url == null)
                    return;

                String title = menu.title;

                WebViewFragment webViewF = WebViewFragment.newInstance(url, menu.id, title, false);
                webViewFragment = webViewF;
                addFragment(webViewF, "WebView_Frm", menu.title);
                break;
            }

            case ServerConstants.MENU_TYPE_TUTORIAL:
                currentScreen.clear();
                currentScreen.add(menu.title);
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.putExtra("menu_id", menu.id);

                startActivity(intent);
                break;
            case ServerConstants.MENU_TYPE_CONTACT_FORM:
                addFragment(ContactFragment.newInstance(menu.id), "Contact_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_CONTENT_FORM:
                addFragment(ContentViewFragment.newInstance(menu.id), "Content_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_REWARD_PROGRAM:
                rewardTitle = menu.title;
                readRewardSettingInPage(false, menu.id, false);
                break;
            case ServerConstants.MENU_TYPE_SUB_TAB_MENU:
                // A sub tab menu puts its first sub menu's id on the local path, so that the first
                // tab counts as open.
                if (menu.subMenuList != null && menu.subMenuList.size() > 0)
                    AppCore.getInstance().addLocalStackItem(menu.subMenuList.get(0).id);
                addFragment(TabMenuFragment.Companion.newInstance(menu.id), "SUB_TAB_MENU_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_IMAGE_MENU:
                addFragment(ImageMenuFragment.Companion.newInstance(menu.id, false), "IMAGE_MENU_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_BUTTON_MENU:
                addFragment(ButtonMenuFragment.Companion.newInstance(menu.id, false), "BUTTON_MENU_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_CONTENT_EDITOR:
                addFragment(ContentEditorFragment.Companion.newInstance(menu.contentUrl, menu.id, menu.title, false, false), "CONTENT_EDITOR_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_PLUGIN:
            case ServerConstants.MENU_TYPE_CUSTOM_PLUGIN:
                Menu menu1 = AppCore.getInstance().getAppSettings().findMenuWithID(menu.id);
                Fragment tacPluginFragment;
                try {
                    tacPluginFragment = (Fragment) FragmentFactory.loadFragmentClass(getClassLoader(), menu1.androidFrameworkName).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "menuAction: " + menu1.androidFrameworkName);
                    tacPluginFragment = new PlaceHolderFragment();
                }
                if(tacPluginFragment instanceof TACPluginFragment) {
                    ((TACPluginFragment)tacPluginFragment).setTacParams(menu1.pluginData);
                    ((TACPluginFragment)tacPluginFragment).setMenuId(menu.id);
                }
                // The chat list is not added directly. The reward settings request opens it once
                // its answer arrives.
                if (tacPluginFragment instanceof AllChatFragment) {
                    readRewardSettingInPage(true, menu.id, false);
                } else {
                    addFragment(tacPluginFragment, "PLUGIN_Frm", menu.title);
                }
                break;
            default:
                break;
        }

        // Joins the titles in order. For example, ["Home", "News"] gives "Home -> News". An empty
        // stack tracks nothing.
        String path = "";

        // Screen path
        for (String screen : currentScreen) {
            if (path.isEmpty()) {
                path = screen;
            } else {
                path = path + " -> " + screen;
            }
        }

        if (!path.isEmpty()) {
            CoreApplication.getInstance().trackScreenName(this, path);
        }

        // Log menu click
        AppCore.getInstance().getTacAnalytics().logEvent("open_item", menu.id, menu.type, menu.title);
    }

    /**
     * Opens a menu's screen as the new root of the main layer through replaceFragment, or in a
     * separate activity for videos and the tutorial. The title path is then tracked and the open
     * is logged.
     */
    private void menuAction(Menu menu)
    {
        showProgress(false);
        switch(menu.menuTypeId)
        {
            case ServerConstants.MENU_TYPE_ANIMATED_PANEL:{
                replaceFragment(AnimPanelsFragment.newInstance(menu.id, false), "HOME_FRM", menu.title);
                break;
            }
            case ServerConstants.MENU_TYPE_SINGLE_VIDEO:{

                //For youTube video
                currentScreen.clear();
                currentScreen.add(menu.title);

                String videoUrl = menu.value;
                String videoID = StringUtils.getVideoIDFromYouTubeLink(videoUrl);

                Intent playVideoIntent = new Intent(this, YouTubeActivity.class);
                playVideoIntent.putExtra("video_url", videoID);
                playVideoIntent.putExtra("video_title", menu.title);

                startActivity(playVideoIntent);

                break;
            }
            case ServerConstants.MENU_TYPE_LIST_MENU:{
                // In tab mode a list menu replaces the main layer. In drawer mode only a
                // full-screen list menu does, since other list menus are shown as rows inside the
                // drawer.
                if(!useDrawMenu)
                    replaceFragment(MenuListFragment.newInstance(menu.id, false), "MenuList_Frm", menu.title);
                if (menu.isFullScreen) replaceFragment(MenuListFragment.newInstance(menu.id, false), "MenuList_Frm", menu.title);
                break;
            }

            case ServerConstants.MENU_TYPE_VIDEO_LIST:{
                replaceFragment(YouTubeListFragment.newInstance(menu.id, false), "YouTubeList_Frm", menu.title);
                break;
            }
            case ServerConstants.MENU_TYPE_RSS_FEED:
                replaceFragment(RssFeedFragment.newInstance(menu.id, false), "Rss_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_NOTIFICATION:
                replaceFragment(NotificationListFragment.newInstance(menu.id), "Notification_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_GOOGLE_PICASSA:{
                // Init for picasa menu
                String jsonString = menu.value;
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(jsonString);
                    String mAlbumID = jsonObject.getString("album_id");
                    Log.d("My App", jsonObject.toString());
                    replaceFragment(PicasaFragment.newInstance(mAlbumID), "Google_Frm", menu.title);
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
                }
                break;
            }
            case ServerConstants.MENU_TYPE_PDF:
                replaceFragment(PdfViewFragment.newInstance(menu.value, menu.pdf_share, false), "PDFView_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_Website:{
                String url = menu.value;

                if(url == null)
                    return;

                String title = menu.title;

                WebViewFragment webViewF = WebViewFragment.newInstance(url, menu.id, title, false);
                webViewFragment = webViewF;
                replaceFragment(webViewF, "WebView_Frm", menu.title);
                break;
            }
            case ServerConstants.MENU_TYPE_TUTORIAL:
                currentScreen.clear();
                currentScreen.add(menu.title);
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.putExtra("menu_id", menu.id);

                startActivity(intent);
                break;
            case ServerConstants.MENU_TYPE_CONTACT_FORM:
                replaceFragment(ContactFragment.newInstance(menu.id), "Contact_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_CONTENT_FORM:{
                replaceFragment(ContentViewFragment.newInstance(menu.id), "Content_Frm", menu.title);
                break;
            }
            // The title stack is set now so the path tracked below names the reward screen before
            // the request answers.
            case ServerConstants.MENU_TYPE_REWARD_PROGRAM:{
                rewardTitle = menu.title;
                currentScreen.clear();
                currentScreen.add(menu.title);
                readRewardSetting(menu.title);
                break;
            }
            case ServerConstants.MENU_TYPE_SUB_TAB_MENU:
                if (menu.subMenuList != null && menu.subMenuList.size() > 0)
                    AppCore.getInstance().addLocalStackItem(menu.subMenuList.get(0).id);
                replaceFragment(TabMenuFragment.Companion.newInstance(menu.id), "SUB_TAB_MENU_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_IMAGE_MENU:
                replaceFragment(ImageMenuFragment.Companion.newInstance(menu.id, false), "IMAGE_MENU_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_BUTTON_MENU:
                replaceFragment(ButtonMenuFragment.Companion.newInstance(menu.id, false), "BUTTON_MENU_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_CONTENT_EDITOR:
                replaceFragment(ContentEditorFragment.Companion.newInstance(menu.contentUrl, menu.id, menu.title, false, false), "CONTENT_EDITOR_Frm", menu.title);
                break;
            case ServerConstants.MENU_TYPE_PLUGIN:
            case ServerConstants.MENU_TYPE_CUSTOM_PLUGIN:
                Menu menu1 = AppCore.getInstance().getAppSettings().findMenuWithID(menu.id);
                Fragment tacPluginFragment;
                try {
                    tacPluginFragment = (Fragment) FragmentFactory.loadFragmentClass(getClassLoader(), menu1.androidFrameworkName).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "menuAction: " + menu1.androidFrameworkName);
                    tacPluginFragment = new PlaceHolderFragment();
                }
                if(tacPluginFragment instanceof TACPluginFragment) {
                    ((TACPluginFragment)tacPluginFragment).setTacParams(menu1.pluginData);
                    ((TACPluginFragment)tacPluginFragment).setMenuId(menu.id);
                }
                // The chat list is opened by the reward settings answer, which replaces the main
                // layer because the call comes from a menu action.
                if (tacPluginFragment instanceof AllChatFragment) {
                    readRewardSettingInPage(true, menu.id, true);
                } else {
                    replaceFragment(tacPluginFragment, "PLUGIN_Frm", menu.title);
                }
                break;
            default:
                break;
        }

        String path = "";

        // Screen path
        for (String screen : currentScreen) {
            if (path.isEmpty()) {
                path = screen;
            } else {
                path = path + " -> " + screen;
            }
        }

        if (!path.isEmpty()) {
            CoreApplication.getInstance().trackScreenName(this, path);
        }

        // Log menu click
        AppCore.getInstance().getTacAnalytics().logEvent("open_item", menu.id, menu.type,  menu.title);
    }

    /**
     * Collects the top-level menus flagged tab_show and registers notification tags for every
     * top-level menu. It fills up to five tab slots and opens the first tab, or the tab named by
     * the first stored path entry.
     */
    private void buildTabNavigation()
    {
        UiSettings mUiSettings = AppCore.getInstance().getUiSettings();

        ArrayList<Menu> tabMenus = new ArrayList<Menu>();

        if(AppCore.getInstance().getAppSettings().getMenuArrayList() != null ) {

            ArrayList<Menu> mMenus = new ArrayList<Menu>(AppCore.getInstance().getAppSettings().getMenuArrayList());

            for (int i = 0; i < mMenus.size(); i++) {
                Menu menu = mMenus.get(i);

                // Only a value of exactly "1" puts a menu on the tab bar.
                if (menu != null && menu.tab_show.contentEquals("1")) {
                    tabMenus.add(menu);
                }
                if (menu != null) {
                    setNotificationTags(menu);
                }
            }

            // The weight sum is capped at five, so seven tab menus still divide the bar into five
            // equal slots.
            int wSum = tabMenus.size();
            if (wSum > 5)
                wSum = 5;

            tabLayer.setBackgroundColor(mUiSettings.getTabMenu_backgroundColor());
            tabLayer.getLayoutParams().height = mUiSettings.getTabMenu_height();

            tabTopLine.setBackgroundColor(mUiSettings.getTabMenu_top_line_color());
            tabTopLine.getLayoutParams().height = mUiSettings.getTabMenu_top_line_height();
            tabTopLine.requestLayout();

            tabLayer.setWeightSum(wSum);

            if (tabMenus.size() > 0) {

                Menu mMenu = tabMenus.get(0);
                tabItem_01.updatePage(mMenu, false, 1);

                int appStateIndex = 0;
                // Show menu from appState
                if (AppCore.getInstance().appStoredStateList.size() > 0) {
                    int appStateId = AppCore.getInstance().appStoredStateList.get(0);
                    AppCore.getInstance().removeStoredStackItem();

                    mMenu = mAppSettings.findMenuWithID(appStateId);

                    for (int i = 0; i < tabMenus.size(); i++) {
                        if (tabMenus.get(i).id == appStateId) {
                            appStateIndex = i;
                            break;
                        }
                    }
                }

                 // Slots are numbered from 1, so index 0 becomes position 1.
                 processTabMenuAction(mMenu, appStateIndex + 1);
            }
            if (1 < tabMenus.size()) {
                Menu menu = tabMenus.get(1);
                tabItem_02.updatePage(menu, false, 2);
            }
            if (2 < tabMenus.size()) {
                Menu menu = tabMenus.get(2);
                tabItem_03.updatePage(menu, false, 3);
            }
            if (3 < tabMenus.size()) {
                Menu menu = tabMenus.get(3);
                tabItem_04.updatePage(menu, false, 4);
            }
            if (4 < tabMenus.size()) {
                Menu menu = tabMenus.get(4);
                tabItem_05.updatePage(menu, false, 5);
            }
        }
    }

    /**
     * Switches the chrome between drawer mode (unlocked drawer, menu button, no tab bar) and tab
     * mode (locked drawer, tab bar shown). The menu list layer is hidden in both.
     */
    private void updateMenu(boolean flag)
    {
        if(flag) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            menuImage.setVisibility(View.VISIBLE);
            tabLayer.setVisibility(View.GONE);
            tabTopLine.setVisibility(View.GONE);
            menuListLayer.setVisibility(View.GONE);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            menuImage.setVisibility(View.INVISIBLE);
            tabLayer.setVisibility(View.VISIBLE);
            tabTopLine.setVisibility(View.VISIBLE);
            menuListLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the navigation only when the menu list has entries. Otherwise the main layer stays
     * empty.
     */
    private void loadUI()
    {
        updateMenu(useDrawMenu);

        ArrayList<Menu> mMenuArrayList = AppCore.getInstance().getAppSettings().getMenuArrayList();
        AppCore.isDemoMode();

        if(mMenuArrayList != null && mMenuArrayList.size() > 0) {
            if(useDrawMenu) {
                buildDrawNavigation();
            } else {
                buildTabNavigation();
            }
        }
    }

    private void initSettingsData()
    {
        mAppSettings = AppCore.getInstance().getAppSettings();
    }

    /**
     * The menu location value 1 selects the drawer, and any other value selects tabs.
     */
    private void onPreInit()
    {
        useDrawMenu = mAppSettings.getMenu_location_type() == 1;
    }


    /**
     * An open drawer is closed first. While the back arrow is visible, the back key behaves like
     * the arrow, except during chat notification handling, where the chat menu's screen is opened
     * again. With no back arrow, the activity's default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
                return;
            }
        }
        if (backImage.getVisibility() == View.VISIBLE) {
            if (CoreApplication.getInstance().chatNotificationReceived) {
                menuActionInPage(AppCore.getInstance().getAppSettings().findMenuWithID(menuId));
                return;
            }
            backImage.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows or hides the full-screen progress overlay with its spinning image.
     */
    public void showProgress(Boolean isShown) {
        showProgressView(this, mProgressView, mAnimateView, isShown);
    }

    /**
     * A request to show while the overlay is already visible returns at once, so the spin is not
     * restarted. Showing makes the view visible and spins the image around its center, 0 to 350
     * degrees every 1500 ms without end. Hiding removes the view and clears the image's animation.
     * A null overlay view throws an AssertionError.
     */
    private void showProgressView(Context context, RelativeLayout view, ImageView imageView, Boolean shown) {

        if (view != null){
            if (view.getVisibility() == View.VISIBLE && shown){
                return;
            }
        }

        Animation animation;
        if(shown) {
            animation = AnimationUtils.loadAnimation(context, R.anim.fadein);

            if (view != null) {
                view.setVisibility(View.VISIBLE);
            } else throw new AssertionError("Object cannot be null");

            RotateAnimation anim = new RotateAnimation(0.0f, 350.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1500);

            if (imageView != null) {
                imageView.startAnimation(anim);
            }
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.fadeout);

            if (view != null) {
                view.setVisibility(View.GONE);
            } else throw new AssertionError("Object cannot be null");

            if (imageView != null) {
                imageView.setAnimation(null);
            }
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void onLoading(View layout) {

    }

    /**
     * Reads the auto_upgrade_popup block from the popup settings JSON. When it is enabled and its
     * Android version is higher than this app's versionName read as a number, it shows a
     * non-cancelable dialog. Any missing key, parse failure or other exception is only logged and
     * no dialog shows.
     */
    private void showUpdateDialog() {
        String popupString = AppCore.getInstance().getPopupSettingJson();
        String titleString, messageString, buttonString;
        double newVersion;
        boolean isShowPopUp;

        try {
            JSONObject jsonObject = new JSONObject(popupString);
            JSONObject popupObject = jsonObject.getJSONObject("auto_upgrade_popup");

            titleString = popupObject.getString("title");
            messageString = popupObject.getString("message");
            isShowPopUp = popupObject.getBoolean("isShow");
            buttonString = popupObject.getString("buttonName");
            newVersion = popupObject.getJSONObject("application").getJSONObject("android").getDouble("version");

            if (isShowPopUp) {
                try {
                    // The installed versionName is parsed as a double. For example, "2.1" against
                    // a server version of 2.2 shows the dialog.
                    double currentVersion = Double.parseDouble(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

                    if (newVersion > currentVersion) {

                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setIcon(R.mipmap.ic_launcher)
                                .setTitle(titleString)
                                .setCancelable(false)
                                .setMessage(messageString)
                                .setNegativeButton(buttonString, (dialog, which) -> {

                                })
                                .create();

                        alertDialog.show();

                        Button btn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        // The click handler is replaced after show(), so tapping the button opens
                        // the store page and the dialog stays up.
                        btn.setOnClickListener(v -> {
                            final String appPackageName = mContext.getApplicationContext().getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        });
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the rate_popup block. It shows the rate dialog when the popup is enabled, the user has
     * not opted out, and the launch count is a multiple of uses_until_prompt. Rate opens the store
     * page, cancel records the opt-out, and remind-later just closes the dialog.
     */
    private void showRateDialog() {
        String popupString = AppCore.getInstance().getPopupSettingJson();
        String titleString, messageString, rateThisButtonString, cancelButtonString, remindLaterButtonString;
        boolean isShow, isRate = false;

        try {
            JSONObject jsonObject = new JSONObject(popupString);
            JSONObject popupObject = jsonObject.getJSONObject("rate_popup");

            isShow = popupObject.getBoolean("isShow");
            if (!isShow) return;
            // Once the user has picked cancel, the prompt never returns.
            if (AppCore.getInstance().getNotShowRateDlgFlag()) return;
            int uses_until_prompt = popupObject.getInt("uses_until_prompt");
            int mLaunchCount = AppCore.getInstance().getLaunchCount();

            // For example, with uses_until_prompt 5, launches 5, 10 and 15 prompt and launch 7
            // does not. A value of 0 or less never prompts and avoids dividing by zero.
            if (uses_until_prompt > 0 && mLaunchCount % uses_until_prompt == 0) isRate = true;
            if (!isRate) return;

            titleString = popupObject.getString("title");
            messageString = popupObject.getString("message");
            rateThisButtonString = popupObject.getString("rateThisButton");
            cancelButtonString = popupObject.getString("cancelButton");
            remindLaterButtonString = popupObject.getString("remindLaterButton");

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(titleString)
                    .setMessage(messageString)
                    .setNegativeButton(remindLaterButtonString, (dialog, which) -> {

                    })
                    .setNeutralButton(cancelButtonString, (dialog, which) -> AppCore.getInstance().setNoRateOption())
                    .setPositiveButton(rateThisButtonString, (dialog, which) -> {
                        final String appPackageName = mContext.getApplicationContext().getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    })
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result goes to the content editor listener first, then to the plugin listener. Either
     * can be absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null)
            activityResultListener.onActivityResultListener(requestCode, resultCode, data);
        if (onActivityResultListener != null)
            onActivityResultListener.onActivityResultListener(requestCode, resultCode, data);
    }

    /**
     * Permission results reach the plugin listener only, and only when one is registered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onPermissionResultListener != null)
            onPermissionResultListener.onPermissionResultListener(requestCode, permissions, grantResults);
    }

    /**
     * Stores the state for the back arrow's content editor branch and shows it as full or half
     * alpha. The icon's visibility is not changed here.
     */
    public void searchToggleManage(boolean isEnable) {
        this.isSearchEnable = isEnable;
        if (isEnable) {
            imgSearch.setAlpha(1f);
        } else {
            imgSearch.setAlpha(0.5f);
        }
    }

    /**
     * Only stores the flag. The icon follows it at the next back-stack change or back arrow press.
     */
    public void setSearchVisibility(boolean isVisible) {
        this.isSearchVisibility = isVisible;
    }

    /**
     * The activity receives opened chat notifications only while in the foreground. A push opened
     * otherwise reaches onCreate through the intent extras.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.Companion.setNotificationOpenedListener(this);
    }

    @Override
    protected void onDestroy() {
        // The reward settings requests open a screen when they answer, so they go with the
        // activity.
        requestQueue.cancelAll(this);
        super.onDestroy();
    }

    /**
     * The listener is cleared before pausing, so no screen change is attempted while the activity
     * is in the background.
     */
    @Override
    protected void onPause() {
        NotificationHelper.Companion.setNotificationOpenedListener(null);
        super.onPause();
    }

    @Override
    public void onNotificationOpened(String groupId, String groupType, String userId) {
        // Opens the first chat menu (a type 18 or 19 plugin showing AllChatFragment), at the top level or
        // else inside a sub menu. In tab mode a chat tab's slot (1 for the first tab_show menu) is
        // highlighted; a menu without a tab changes no highlight.
        ArrayList<Menu> mMenuArrayList = new ArrayList<Menu>(AppCore.getInstance().getAppSettings().getMenuArrayList());
        // topLevel is the count before any sub menus are appended. Only those first entries can be
        // tab menus.
        int topLevel = mMenuArrayList.size();
        int tabSlot = 0;
        for (int i = 0; i < mMenuArrayList.size(); i++) {
            Menu menu = mMenuArrayList.get(i);
            boolean isTab = i < topLevel && menu.tab_show.contentEquals("1");
            if (isTab) tabSlot++;
            // Appending sub menus while iterating makes the search breadth-first: all top-level
            // menus come before any sub menu, and nested levels are reached as the list grows.
            if (menu.subMenuList != null) mMenuArrayList.addAll(menu.subMenuList);
            // Nothing opens unless the chat notification flag is set. Then the first matching menu
            // wins and the method returns.
            if (CoreApplication.getInstance().chatNotificationReceived) {
                if ((menu.menuTypeId == ServerConstants.MENU_TYPE_PLUGIN || menu.menuTypeId == ServerConstants.MENU_TYPE_CUSTOM_PLUGIN)
                        && AllChatFragment.class.getName().equals(menu.androidFrameworkName)) {
                    this.groupId = groupId;
                    this.groupType = groupType;
                    this.userId = userId;
                    menuId = menu.id;

                    if (useDrawMenu) {
                        processSideMenuAction(menu);
                    } else {
                        // For example, with top-level menus A (tab), B (no tab) and C (tab, chat),
                        // C is opened at slot 2.
                        processTabMenuAction(menu, isTab ? tabSlot : 0);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Answers whether a menu type's screen holds further saved path entries. checkAppStatePath
     * uses the answer to read the next stored entry as a menu id (true) or as a sub menu index
     * (false).
     */
    private boolean findMenuSaveType(int menuTypeId) {
        switch (menuTypeId) {
            // Section type will save in stack
            case ServerConstants.MENU_TYPE_ANIMATED_PANEL:
            case ServerConstants.MENU_TYPE_LIST_MENU:
            case ServerConstants.MENU_TYPE_SUB_TAB_MENU:
            case ServerConstants.MENU_TYPE_IMAGE_MENU:
            case ServerConstants.MENU_TYPE_BUTTON_MENU:
                return true;
            // Other type will not save in stack
            case ServerConstants.MENU_TYPE_VIDEO_LIST:
            case ServerConstants.MENU_TYPE_RSS_FEED:
            default:
                return false;
        }
    }
}
