/*
 * Hosts the tutorial. It takes a menu id from the launching intent, finds that menu in the app
 * settings, parses its JSON value into TutorialItem pages and shows one AppTutorialFragment per
 * item in a ViewPager with a TabLayout indicator. The menu's css JSON supplies the close button's
 * tint. Page fragments call showProgress to show or hide a spinning overlay around image loads. A
 * page-change listener forces portrait on picture pages and finishes the activity when the user
 * drags forward past the last page, as the close button also does.
 */
package com.jalrotec.tac.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalrotec.tac.BaseActivity;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialActivity extends BaseActivity {

    private ImageView mBtnClose;

    /**
     * Overlay toggled by showProgress; onCreate starts it GONE.
     */
    RelativeLayout mProgressView;
    /**
     * Image that spins continuously while the overlay is shown.
     */
    ImageView mAnimateView;

    private ViewPager mContentViewPager;

    /**
     * Read from the "menu_id" extra, defaulting to 0; it selects the settings menu that
     * parseSettinsAndUpdate parses.
     */
    private int menuID;

    /**
     * Holds one entry per page, in the order of the JSON media_data array; the adapter and the
     * page listener both index into it.
     */
    private  ArrayList<TutorialItem> tutorialItems;

    // Current tab position.
    private int pagePosition;

    TutorialFragmentAdapter mFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        Intent intent = getIntent();

        mProgressView = (RelativeLayout) findViewById(R.id.progress_view);
        mAnimateView = (ImageView) findViewById(R.id.animateView);

        mProgressView.setVisibility(View.GONE);

        menuID = intent.getIntExtra("menu_id", 0);

        mContentViewPager = (ViewPager) findViewById(R.id.content_view);

        mBtnClose = (ImageView)findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(v -> finish());

        //Initialize item list
        tutorialItems = new ArrayList<TutorialItem>();

        // Must run after the view lookups above, since it sets the pager's adapter and tints
        // mBtnClose.
        parseSettinsAndUpdate();

        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // When the scroll state changes,
            // we capture that event.
            private boolean checkDirection;
            // True from the start of a drag until the next state that is not a fresh drag, so each
            // drag arms checkDirection only once.
            private boolean scrollStarted;

            @Override
            public void onPageSelected(int position) {
                // The next page is selected.
                pagePosition = position;

                // Picture pages lock the screen to portrait. Video pages leave orientation
                // unchanged, so a portrait lock set by an earlier page stays in place.
                TutorialItem item = tutorialItems.get(position);
                // Type 1 is a picture
                if(item.sourceType == 1){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float offset,
                                       int offsetPixels) {

                // we should react to finger swipes ONLY while ViewPager is scrolled.
                // Finger gestures that don't scroll the ViewPager shouldn't affect anything.
                if(checkDirection) {
                    // Checked once per drag, on the first scroll callback. Example with three
                    // pages, on the last one (pagePosition 2): dragging forward finds no next
                    // page, so position stays 2 with offset 0 and the activity finishes; dragging
                    // back reports position 1 with offset near 1, so nothing happens.
                    if (0.5f > offset) {
                        // Page is scrolling to left screen.
                        Log.i("ViewPager", "going left");

                        if(pagePosition == tutorialItems.size()-1){
                            launchHomeScreen();
                        }
                    } else {
                        // Page is scrolling to right screen.
                        Log.i("ViewPager", "going right");

                    }
                    // Disarmed until the next drag starts.
                    checkDirection = false;
                }
            }

            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
            @Override
            public void onPageScrollStateChanged(int state) {
                // Set the scrollStarted flag when dragging begins,
                // and check the direction on the next onScroll call.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                }

                // Otherwise unset the scrollStarted flag.
                else {
                    // Any other state, including a repeated dragging state, ends the drag, so the
                    // next DRAGGING state arms the direction check again.
                    scrollStarted = false;
                }
            }
        });
    }

    /**
     * Leaving the tutorial only finishes the activity, which returns to whatever launched it.
     */
    private void launchHomeScreen() {
        finish();
    }

    /**
     * Rebuilds tutorialItems, the adapter and the close tint from the menu's JSON. The value must
     * hold a media_data array of objects with string type and url fields, and the css must hold a
     * buttonCss object with a color.
     */
    private void parseSettinsAndUpdate() {
        Menu menu = AppCore.getInstance().getAppSettings().findMenuWithID(menuID);
        String valueSetting = menu.value;
        String css = menu.css;
        try {

            // Convert to JSON array
            JSONObject jsonObject = new JSONObject(valueSetting);
            // A JSONException at any step skips the rest: a bad media_data leaves the pager
            // without an adapter, while a bad css leaves the pages shown but the button untinted.
            JSONArray jsonArrays = jsonObject.getJSONArray("media_data");

            // Extract data json array
            tutorialItems.clear();

            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject jsonvalue = jsonArrays.getJSONObject(i);

                // The type arrives as a string, so "1" becomes 1 (picture); a non-numeric value
                // throws NumberFormatException, which the JSONException handler below does not
                // catch.
                int type = Integer.parseInt(jsonvalue.getString("type"));
                String url = jsonvalue.getString("url");

                TutorialItem item = new TutorialItem(url,type);
                tutorialItems.add(item);
            }

            // Created after the list is filled, since getCount reads its size.
            mFragmentAdapter = new TutorialFragmentAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the fragments
            mContentViewPager.setAdapter(mFragmentAdapter);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            // Passing true lets the tabs refresh when the adapter's content changes.
            tabLayout.setupWithViewPager(mContentViewPager, true);

            //Parse css
            JSONObject jsonCss = new JSONObject(css);
            JSONObject buttonCss = jsonCss.getJSONObject("buttonCss");
            String str = buttonCss.getString("color");

            // ColorUtils converts the RGBA color string into the ARGB int that the tint needs.
            mBtnClose.setColorFilter(ColorUtils.getARGBColorFromRGBA(str));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by page fragments with true before an image load, and with false when the load
     * completes or fails.
     */
    public void showProgress(Boolean status){
        showProgressView(TutorialActivity.this, mProgressView,
                mAnimateView, status);
    }

    //Show progress view
    private void showProgressView(Context cxt, final RelativeLayout objProgressView,
                                         ImageView objAnimateview,
                                         Boolean progress) {

        // Hiding first means each call starts from a hidden overlay before applying the requested
        // state.
        if (objProgressView !=  null) objProgressView.setVisibility(View.GONE);

        Animation anim = null;

        if (progress) {
            // Showing fades the overlay in and spins the image from 0 to 350 degrees around its
            // centre every 1.5 s, repeating until the overlay is hidden.
            anim  = AnimationUtils.loadAnimation(cxt,R.anim.fadein);
            if (objProgressView != null) {
                objProgressView.setVisibility(View.VISIBLE);

                //setup animation
                RotateAnimation rotateAnim = new RotateAnimation(0.0f, 350.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setInterpolator(new LinearInterpolator());
                rotateAnim.setRepeatCount(Animation.INFINITE);
                rotateAnim.setDuration(1500);

                if (objAnimateview != null)
                    objAnimateview.startAnimation(rotateAnim);
            }else {
                    // A null overlay throws here rather than at the setAnimation call below.
                    throw new AssertionError("Object cannot be null");
            }

        } else {
            anim  = AnimationUtils.loadAnimation(cxt,R.anim.fadeout);
            if (objProgressView != null) {
                objProgressView.setVisibility(View.GONE);
                // Clearing the animation stops the endless rotation started when the overlay was
                // shown.
                if (objAnimateview != null) objAnimateview.setAnimation(null);
            }else {
                throw new AssertionError("Object cannot be null");
            }
        }

        objProgressView.setAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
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

    public void onLoading(View view) {
    }

    //Custom Adapter of Fragments
    private class TutorialFragmentAdapter extends FragmentPagerAdapter {

        TutorialFragmentAdapter(FragmentManager fm) {
            // Pages get visibility hints, which start and pause their videos.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        /**
         * FragmentPagerAdapter calls this only for positions that have no existing fragment; each
         * page gets its item through the newInstance arguments.
         */
        @Override
        public AppTutorialFragment getItem(int position) {
            return AppTutorialFragment.newInstance(tutorialItems.get(position));
        }

        @Override
        public int getCount() {
            // The page count follows the list, which is filled before the adapter is created.
            return tutorialItems.size();
        }

    }

    /**
     * Fades each URI in over 500 ms on its first display. The list is static, so URIs are
     * remembered across every instance of this listener for the life of the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
