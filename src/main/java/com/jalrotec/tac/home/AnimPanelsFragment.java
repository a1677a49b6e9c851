/*
 * Shows the submenus of one menu as a vertical stack of AnimatedPanelItemView panels, each hidden
 * until every panel's image has been handled. onCreate looks the menu up by the id in the
 * arguments; onCreateView builds one panel per submenu, shows the progress indicator and calls
 * loadImageUrls. Each image load, whether it succeeds or fails, and each panel with no image calls
 * onSuccess, which counts into downloadingCount. When the count equals the number of submenus, it
 * may replay a stored click through viewPerformClick and then runs StartAnimation, which reveals
 * and scales the panels and hides the progress indicator.
 */
package com.jalrotec.tac.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.KenburnSettings;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.utils.StringUtils;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class AnimPanelsFragment extends HomeFragment implements AnimPanelAdapter.SuccessResponse {

    private static final String TAG = "AnimPanel/";

    private static final String ARG_MENU_INDEX = "menu_index";

    /**
     * Per instance, set by newInstance.
     */
    private boolean isFromTabMenu = false;

    private int downloadingCount = 0;

    private LinearLayout mListLayout;

    private Menu currentMenu;
    private boolean isFragmentVisible = false;

    private ArrayList<Menu> mProductsArray;
    /**
     * Id of a panel whose click should be replayed; -1 means none. Set by onAppStateCall, reset by
     * the panel click handler.
     */
    private int menuClickId = -1;

    public AnimPanelsFragment() {
        // Required empty public constructor
    }

    public static AnimPanelsFragment newInstance(int menuIndex,boolean isFromTab) {
        AnimPanelsFragment fragment = new AnimPanelsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_INDEX, menuIndex);
        // isFromTabMenu is a field, not a Bundle argument, so an instance the system rebuilds
        // through the empty constructor has it false.
        fragment.isFromTabMenu = isFromTab;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int menuIndex = getArguments().getInt(ARG_MENU_INDEX);
            // The argument is a menu id, not a list position; onCreateView reads
            // currentMenu.kbSettings, so the fragment needs the arguments that newInstance sets.
            currentMenu = parentActivity.mAppSettings.findMenuWithID(menuIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animpanel, container, false);

        // A recreated view starts the count of finished image loads again and rebuilds the panel
        // list.
        downloadingCount = 0;

        mListLayout = view.findViewById(R.id.list_layout);
        mListLayout.removeAllViews();

        KenburnSettings kbSetting = currentMenu.kbSettings;
        view.setBackgroundColor(kbSetting.kbPanelScreenBgColor);
        mListLayout.setPadding(kbSetting.panelPaddingLeft, kbSetting.panelPaddingTop, kbSetting.panelPaddingRight, kbSetting.panelPaddingBottom);

        mProductsArray = new ArrayList<>();
        // After this call mProductsArray is the menu's own subMenuList, not a copy, and it is null
        // when that list is null.
        loadProductList();

        if (mProductsArray == null)
            mProductsArray = new ArrayList<>();

        if (mProductsArray.size() > 0) {
            parentActivity.showProgress(true);

            for (int i = 0; i < mProductsArray.size(); i++) {

                final Menu item = mProductsArray.get(i);

                final AnimatedPanelItemView itemView = new AnimatedPanelItemView(parentActivity);
                if (i == mProductsArray.size() - 1)
                    itemView.setLastCell(true);
                // Settings, width and last-cell flag must be set before setMenu, because setMenu
                // lays the panel out at once from them.
                itemView.setUIParams(currentMenu.kbSettings);
                itemView.setDimension(AppCore.getInstance().getDeviceWidth());
                itemView.successResponse = this;
                itemView.setMenu(item);
                // The tag is the menu id that viewPerformClick searches for with findViewWithTag.
                itemView.setTag(item.id);
                // INVISIBLE keeps the panel's space in the layout while hiding it until
                // StartAnimation makes it visible.
                itemView.setVisibility(View.INVISIBLE);
                mListLayout.addView(itemView);

                itemView.setOnClickListener(view1 -> {
                    Menu selectedItem = itemView.getMenuInfo();
                    parentActivity.menuActionInPage(selectedItem);
                    AppCore.getInstance().addLocalStackItem(selectedItem.id);
                    // Any click, replayed or made by the user, clears the pending replay id.
                    menuClickId = -1;
                });
            }

            loadImageUrls();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadImageUrls() {

        RoundedCornersTransformation transformation = new RoundedCornersTransformation(currentMenu.kbSettings.kbBannerRadius, 0);

        for (int i = 0; i < mListLayout.getChildCount(); i++) {
            AnimatedPanelItemView view = (AnimatedPanelItemView) mListLayout.getChildAt(i);
            Menu productInfo = view.getMenuInfo();
            // A panel with a null menu or a null image counts as finished straight away, so the
            // count in onSuccess can reach the panel total.
            if (productInfo == null || productInfo.image == null) {
                onSuccess();
                continue;
            }

            if (productInfo.image.length() == 0) {
                onSuccess();
                view.imgViewContent.setImageResource(R.drawable.no_image);
            } else {
                Uri imgUri = Uri.parse(productInfo.image);
                // The anonymous Callback has its own onSuccess, so the fragment is captured in
                // order to reach the fragment's counter instead.
                AnimPanelsFragment mineFragment = this;
                Picasso.get().load(imgUri).transform(transformation).fit().into(view.imgViewContent, new Callback() {
                    @Override
                    public void onSuccess() {
                        mineFragment.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed load still counts, so one bad image does not keep the panels
                        // hidden. Example: with three panels, one with a null image, one with an
                        // empty one and one with a URL, the count reaches 2 at once and reaches 3
                        // when Picasso reports.
                        mineFragment.onSuccess();
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the list makes onSuccess ignore Picasso callbacks that arrive after the fragment
        // is destroyed.
        mListLayout.removeAllViews();
        mProductsArray = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void loadProductList() {

        if (mProductsArray != null)
            mProductsArray.clear();

        if (currentMenu != null)
            mProductsArray = currentMenu.subMenuList;
    }

    private void StartAnimation() {
        Animation animation = null;

        float fromAnimScale = (float) currentMenu.kbSettings.kbAnim_ScaleFrom;
        float toAnimScale = (float) currentMenu.kbSettings.kbAnim_ScaleTo;
        // A one-element array lets the anonymous listeners change the flag; all panels share it,
        // so only the first animation start hides the progress indicator.
        boolean isViewLoaded[] = {false};
        // The cast comes before the multiply, so any fraction from getSecond is dropped: 2.5
        // becomes 2000 ms.
        long durationMillis = (long) StringUtils.getSecond(currentMenu.kbSettings.kbAnim_Duration) * 1000L;

        for (int i = 0; i < mListLayout.getChildCount(); i++) {
            AnimatedPanelItemView view = (AnimatedPanelItemView) mListLayout.getChildAt(i);
            view.setVisibility(View.VISIBLE);

            // Each panel scales from the "from" to the "to" scale around its own centre.
            animation = new ScaleAnimation(
                    fromAnimScale, toAnimScale,
                    fromAnimScale, toAnimScale,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(durationMillis);
            // Fill-after keeps each panel at the "to" scale once the animation ends.
            animation.setFillAfter(true);

            view.contentView.setAnimation(animation);
            animation.startNow();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (!isViewLoaded[0]) {
                        Log.d(TAG, "onAnimationStart: ");
                        isViewLoaded[0] = true;
                        parentActivity.showProgress(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onSuccess() {
        downloadingCount++;
        // The test is for equality, so the reveal runs once per view creation; with 4 submenus it
        // fires on the fourth call only.
        if (mProductsArray != null && downloadingCount == mProductsArray.size()) {
        // For a fragment opened from a tab, a stored click is replayed only while the fragment is
        // visible to the user; otherwise the replay is always tried. The animation runs in both
        // cases.
        if(isFromTabMenu){
            if(isFragmentVisible){
                viewPerformClick();
            }
        }else{
            viewPerformClick();
        }
            StartAnimation();
        }

    }

    private void viewPerformClick(){
        // Replay happens only when the app keeps state: the head of the stored list becomes
        // menuClickId, and the panel tagged with that id, if one exists here, is clicked.
        if(AppCore.getInstance().isAppStateMaintain) {
             onAppStateCall();
            if (menuClickId != -1) {
                if (mListLayout.findViewWithTag(menuClickId) != null) {
                    mListLayout.findViewWithTag(menuClickId).performClick();
                }
            }
        }
    }

    @Override
    public void onAppStateCall() {
        // An empty stored list leaves menuClickId as it was; otherwise its first id is read before
        // removeStoredStackItem is called.
        if(AppCore.getInstance().appStoredStateList.size() > 0){
            menuClickId = AppCore.getInstance().appStoredStateList.get(0);
            AppCore.getInstance().removeStoredStackItem();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded for onSuccess, which checks it only for fragments opened from a tab.
        this.isFragmentVisible = isVisibleToUser;
    }
}
