/*
 * Turns one menu's content list into Android views. The fragment is created with a menu id, looks
 * the menu up in the app settings in onCreate, and inflates a layout holding a main and a back
 * container. Once the view exists, it walks the content items in order and builds image, web-text
 * and slideshow views. Images load through Picasso targets and are resized to the device width
 * when their bitmap arrives. A shared pending top margin is added to the next view built and then
 * zeroed, and a running count of views placed in mainContainer tells the fixed-image callback
 * which view to push down.
 */
package com.jalrotec.tac.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.entities.ContentItem;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.common.fragment.HomeFragment;
import com.jalrotec.tac.picasa.FullscreenGalleryActivity;
import com.jalrotec.tac.picasa.MediaContent;
import com.jalrotec.tac.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

public class ContentViewFragment extends HomeFragment {
    /**
     * Argument key under which newInstance stores the menu id that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Intent extra key for the media list handed to the fullscreen gallery when a slideshow banner
     * is tapped.
     */
    private static final String ARG_MEDIA_PARAM = "media_contents";
    /**
     * Intent extra key for the tapped banner position, which the gallery receives alongside the
     * media list.
     */
    private static final String ARG_INDEX = "cur_index";

    private View rootView;
    private LinearLayout mainContainer;
    /**
     * Receives only the fixed-kind images; every other item kind is added to mainContainer.
     */
    private LinearLayout backContainer;



    private Menu targetMenu;


    /**
     * Top margin still owed to the next view. Each view built adds it to its own top margin and
     * resets it to zero, and a loaded fixed image sets it to that image's computed height.
     */
    private int backContainerTopMargin = 0;
    /**
     * Counts the views buildUI adds to mainContainer (standard images, backpanels, textareas and
     * slideshows, but not fixed images), so the count minus one is the index of the last one
     * added.
     */
    private int childCounter_mainContainer = 0;

    /**
     * Gallery items, rebuilt on each slideshow tap; created in onCreate only when the fragment has
     * arguments.
     */
    private ArrayList<MediaContent> mData;

    public ContentViewFragment() {
        // Empty Constructor is important
    }

    /**
     * Puts the menu id in the arguments bundle, which the framework restores when it recreates the
     * fragment through the empty constructor.
     */
    public static ContentViewFragment newInstance(int menu_id) {
        ContentViewFragment mFragment = new ContentViewFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt(ARG_PARAM1, menu_id);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int searchedMenuID = getArguments().getInt(ARG_PARAM1);

            // A null result leaves targetMenu null, which makes buildUI return before drawing
            // anything.
            targetMenu = AppCore.getInstance().getAppSettings().findMenuWithID(searchedMenuID);
            mData = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_content_view, container, false);

        // Both containers must be set here, before onViewCreated calls buildUI, which adds
        // children to them.
        backContainer = (LinearLayout) rootView.findViewById(R.id.back_container);
        this.mainContainer = (LinearLayout) rootView.findViewById(R.id.main_container);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildUI();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAppStateCall() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Walks contentList by index and creates views for each item by its type and kind, in list
     * order. Only the child counter is reset here; the pending margin carries over from any
     * earlier run.
     */
    private void buildUI() {
        childCounter_mainContainer = 0;
        if (targetMenu == null) {
            return;
        }

        // Without a background string or a content list nothing is drawn, not even the background
        // color.
        if (targetMenu.background == null || targetMenu.contentList == null) {
            return;
        }
        int bg;

        // A background containing '#' is parsed by ColorUtils as an RGBA string into an ARGB int;
        // any other value falls back to black.
        if (targetMenu.background.contains("#")) {
            bg = ColorUtils.getARGBColorFromRGBA(targetMenu.background);
        } else {
            bg = Color.BLACK;
        }

        rootView.setBackgroundColor(bg);

        ArrayList<ContentItem> contentList = targetMenu.contentList;

        for (int i = 0; i < contentList.size(); i++) {
            ContentItem item = contentList.get(i);
            // Type and kind are matched by exact string comparison; an unmatched type or kind adds
            // nothing, and a null type or kind throws here.
            if (item.type.contentEquals("file")) {
                String url = item.src;
                if (item.kind.contentEquals("standard")) {
                    if (url != null) {
                        // A standard image goes into mainContainer in list order; a null src skips
                        // the item and leaves the pending margin for the next one.
                        final ImageView imgView = new ImageView(getActivity());
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        // The item's padding values become margins, with the pending margin added
                        // to the top one.
                        lp.setMargins(item.paddingLeft, backContainerTopMargin + item.paddingTop, item.paddingRight, item.paddingBottom);
                        backContainerTopMargin = 0;

                        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                int imgWidth = bitmap.getWidth();

                                // Keeps the bitmap's aspect ratio at the device width: an 800x400
                                // bitmap on a 1080-pixel-wide device gives ratio 0.5 and a height
                                // of 540.
                                float imgRatio = (float) bitmap.getHeight() / imgWidth;

                                lp.height = (int) (AppCore.getInstance().getDeviceWidth() * imgRatio);

                                imgView.setImageBitmap(bitmap);
                                // The params, margins included, are only applied here; until the
                                // bitmap arrives the view sits in mainContainer with default
                                // params, and onBitmapFailed does nothing, so a failed load keeps
                                // them.
                                imgView.setLayoutParams(lp);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        // Picasso holds targets weakly: the view keeps this one until its image arrives.
                        imgView.setTag(target);
                        Picasso.get().load(Uri.parse(url)).into(target);

                        mainContainer.addView(imgView);
                        childCounter_mainContainer++;
                    }

                } else if (item.kind.contentEquals("fixed")) {
                    // Fixed images go to backContainer and are pushed down by mainContainer's
                    // declared layout-params height, plus the pending margin and the item's top
                    // padding.
                    int mainContainerHeight = mainContainer.getLayoutParams().height;

                    if (url != null) {
                        final ImageView imgView = new ImageView(this.getActivity());
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        lp.setMargins(item.paddingLeft, mainContainerHeight + backContainerTopMargin + item.paddingTop,
                                item.paddingRight, item.paddingBottom);
                        backContainerTopMargin = 0;

                        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                int imgWidth = bitmap.getWidth();

                                float imgRatio = (float) bitmap.getHeight() / imgWidth;

                                lp.height = (int) (AppCore.getInstance().getDeviceWidth() * imgRatio);
                                // Stores the fixed image's height as the pending margin and shifts
                                // a mainContainer view down by the same amount, so that content
                                // begins below the image.
                                backContainerTopMargin = lp.height;

                                imgView.setImageBitmap(bitmap);
                                imgView.setLayoutParams(lp);
                                Log.e("***", childCounter_mainContainer + " fixed_view");
                                // The counter is read when the callback runs, not when the item
                                // was built, so the view shifted is whichever mainContainer view
                                // was added last by then.
                                updateLayoutWithFixedMargin(childCounter_mainContainer, backContainerTopMargin);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        // Picasso holds targets weakly: the view keeps this one until its image arrives.
                        imgView.setTag(target);
                        Picasso.get().load(Uri.parse(url)).into(target);
                        backContainer.addView(imgView);
                    }

                } else if (item.kind.contentEquals("backpanel")) {

                    // A backpanel is a RelativeLayout in mainContainer that stacks an image under
                    // a full-size text layer; it counts as one mainContainer child whatever it
                    // holds.
                    RelativeLayout res = new RelativeLayout(this.getActivity());
                    LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    res.setLayoutParams(backLp);
                    mainContainer.addView(res);
                    childCounter_mainContainer++;

                    if (url != null) {
                        final ImageView imgView = new ImageView(this.getActivity());
                        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        lp.setMargins(item.paddingLeft, backContainerTopMargin + item.paddingTop, item.paddingRight, item.paddingBottom);
                        backContainerTopMargin = 0;

                        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                int imgWidth = bitmap.getWidth();

                                float imgRatio = (float) bitmap.getHeight() / imgWidth;

                                lp.height = (int) (AppCore.getInstance().getDeviceWidth() * imgRatio);

                                imgView.setImageBitmap(bitmap);
                                imgView.setLayoutParams(lp);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        // Picasso holds targets weakly: the view keeps this one until its image arrives.
                        imgView.setTag(target);
                        Picasso.get().load(Uri.parse(url)).into(target);

                        res.addView(imgView);
                    }


                    // Added after the image, so the RelativeLayout draws it on top; it is added
                    // even when no inner text follows.
                    LinearLayout textContainer = new LinearLayout(this.getActivity());
                    RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    textContainer.setLayoutParams(textLp);

                    // Only the very next item can be the panel's text, and only if it is a
                    // textarea of kind backpanel-inner; any other next item is handled in its own
                    // pass of the loop.
                    if ((i + 1) < contentList.size()) {
                        ContentItem subItem = contentList.get(i + 1);

                        if (subItem.type.contentEquals("textarea") && subItem.kind.contentEquals("backpanel-inner")) {

                            final WebView textView = new WebView(getActivity());
                            // Global CSS is injected both when the page starts loading and when it
                            // finishes.
                            textView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(
                                        WebView view,
                                        String url) {
                                    super.onPageFinished(
                                            view,
                                            url);
                                    injectCSS(textView);
                                }

                                @Override
                                public void onPageStarted(
                                        WebView view,
                                        String url,
                                        Bitmap favicon) {
                                    super.onPageStarted(
                                            view,
                                            url,
                                            favicon);
                                    injectCSS(textView);
                                }
                            });

                            LinearLayout.LayoutParams tx_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Margins come from the backpanel item's padding, not the inner
                            // item's; the pending margin was already zeroed by the image unless
                            // the panel's src was null.
                            tx_lp.setMargins(item.paddingLeft, backContainerTopMargin + item.paddingTop, item.paddingRight, item.paddingBottom);
                            backContainerTopMargin = 0;

                            textView.setLayoutParams(tx_lp);
                            // The inner item's value is inserted as markup inside a span that sets
                            // the Roboto font and size.
                            String fontHtmlTag = "<span style=\"font-family: 'Roboto'; font-size: 20\">" + subItem.value + "</span>";
                            // JavaScript is enabled before loading because injectCSS runs script
                            // in the page.
                            textView.getSettings().setJavaScriptEnabled(true);
                            textView.loadDataWithBaseURL(null, fontHtmlTag, "text/html", "utf-8", null);
                            // A transparent background lets the panel image show through behind
                            // the text.
                            textView.setBackgroundColor(Color.TRANSPARENT);

                            textContainer.addView(textView);
                            // the inner text item has been consumed, skip it
                            i = i + 1;

                        }
                    }

                    res.addView(textContainer);
                }

            } else if (item.type.contentEquals("textarea")) {
                // A standalone textarea with a null value is skipped and leaves the pending margin
                // for the next item.
                if (item.value != null) {
                    final WebView textView = new WebView(this.getActivity());
                    textView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            injectCSS(textView);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            injectCSS(textView);
                        }
                    });

                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);


                    lp.setMargins(item.paddingLeft, backContainerTopMargin + item.paddingTop, item.paddingRight, item.paddingBottom);
                    backContainerTopMargin = 0;
                    textView.setLayoutParams(lp);
                    mainContainer.addView(textView);
                    childCounter_mainContainer++;
                    Log.e("***", childCounter_mainContainer + " textarea");

                    // Uses the base_font family, unlike the Roboto span used for backpanel text.
                    String fontHtml = "<span style=\"font-family: base_font; font-size: 20\">" + item.value + "</span>";
                    textView.getSettings().setJavaScriptEnabled(true);
                    textView.loadDataWithBaseURL(null, fontHtml, "text/html", "utf-8", null);

                    textView.setBackgroundColor(Color.TRANSPARENT);
                }

            } else if (item.type.contentEquals("slideshow")) {
                // A slideshow becomes a banner slider in mainContainer with one remote banner per
                // URL in the item's value list.
                BannerSlider bannerSlider = new BannerSlider(getActivity(), null);

                LinearLayout.LayoutParams slide_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                slide_lp.setMargins(item.paddingLeft, backContainerTopMargin + item.paddingTop, item.paddingRight, item.paddingBottom);
                backContainerTopMargin = 0;

                // Height is 30 percent of the device width plus 50 pixels: a width of 1080 gives
                // 324 + 50 = 374. The slider receives the same value through viewHeight.
                slide_lp.height = (int) ((AppCore.getInstance().getDeviceWidth() / 10.0f) * 3) + 50;
                bannerSlider.viewHeight = slide_lp.height;
                bannerSlider.setLayoutParams(slide_lp);

                List<Banner> banners = new ArrayList<>();

                // Without a value list the slider is still added and counted, but with no banners
                // and no tap handler.
                if (item.valueList != null) {
                    for (int ii = 0; ii < item.valueList.size(); ii++) {
                        banners.add(new RemoteBanner(item.valueList.get(ii)));
                    }

                    bannerSlider.setBanners(banners);
                    // On a tap, rebuilds mData from every URL in the list and opens the fullscreen
                    // gallery at the tapped position through the parentActivity inherited from
                    // HomeFragment.
                    bannerSlider.setOnBannerClickListener(position -> {
                        mData.clear();

                        for (int j = 0; j < item.valueList.size(); j++) {
                            String str = item.valueList.get(j);

                            MediaContent md_content = new MediaContent(str);
                            mData.add(md_content);
                        }

                        Intent intent = new Intent(parentActivity, FullscreenGalleryActivity.class);

                        intent.putExtra(ARG_INDEX, position);
                        intent.putParcelableArrayListExtra(ARG_MEDIA_PARAM, mData);
                        parentActivity.startActivity(intent);
                    });
                }

                mainContainer.addView(bannerSlider);
                childCounter_mainContainer++;
            }
        }
    }

    /**
     * Adds margin to the top margin of mainContainer's child at index count - 1; when count is 0
     * or past the last child, getChildAt returns null and nothing changes.
     */
    private void updateLayoutWithFixedMargin(int count, int margin) {
        View v = mainContainer.getChildAt((count - 1));

        if (v != null) {
            // Both copies use the constructors that take a plain ViewGroup.LayoutParams, the
            // static type getLayoutParams returns; those copy width and height, and the new top
            // margin is margin plus vLp's top margin.
            final ViewGroup.MarginLayoutParams vLp = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v.getLayoutParams());
            lp.setMargins(vLp.leftMargin, margin + vLp.topMargin, vLp.rightMargin, vLp.bottomMargin);
            v.setLayoutParams(lp);
            // Asks for a new layout pass so the changed margin takes effect on screen.
            v.requestLayout();
        }
    }

    /**
     * Runs the app-wide content CSS into the page by appending a style element to the document
     * head through script. An empty CSS string does nothing, and any exception, including the one
     * a null string raises in isEmpty, is only printed.
     */
    private void injectCSS(WebView v) {
        try {
            String css = AppCore.getInstance().getUiSettings().getGlobalContentCSS();

            Log.d("ContentViewFragment", "injectCSS: getContentCSS " + css);

            if (css.isEmpty()) {
                return;
            }

            // Backslashes are escaped before single quotes so the backslashes added for quotes are
            // not doubled; for example a{content:'x'} becomes a{content:\'x\'} inside the
            // single-quoted script literal.
            String injectedCSS = "javascript:(function() {"
                + "var style = document.createElement('style');"
                + "style.innerHTML= '" + css.replace("\\", "\\\\").replace("'", "\\'") + "';"
                + "document.head.appendChild(style);"
                + "})()";

            // Newlines are stripped because a raw line break is not allowed inside the
            // single-quoted JavaScript string and would break the script.
            injectedCSS = injectedCSS.replace("\n", "");

            // evaluateJavascript is available from KitKat onward; older versions run the same
            // javascript: URL through loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                v.evaluateJavascript(injectedCSS, null);
            } else {
                v.loadUrl(injectedCSS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
