/*
 * Shows a web page in a WebView and reports its navigation state to the hosting HomeActivity. The
 * URL comes from the fragment arguments and may be replaced by plugin parameters. onCreate adds a
 * missing scheme to the URL and reads the menu's CSS. onCreateView picks one of two layouts, and
 * onViewCreated applies plugin parameters, installs the WebViewClient and starts the load. Global
 * and per-menu CSS is injected when each page starts and finishes, and PDF URLs are routed through
 * a document viewer prefix. As an action-sheet listener, the fragment also opens map and ride apps
 * for the address in mStrAddress.
 */
package com.jalrotec.tac.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.home.HomeActivity;
import com.jalrotec.tac.plugin.TACPluginFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Use the {@link WebViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebViewFragment extends TACPluginFragment implements ActionSheet.ActionSheetListener {

    private static final String ARG_WEB_URL = "web_url";
    private static final String ARG_WEB_TITLE = "web_title";
    private static final String ARG_MENU_INDEX = "menu_index";
    private static final String ARG_IS_FROM_TAB_MENU = "isFromTabMenu";
    private String css;

    /**
     * Prefix placed before a PDF URL so the page is shown by the online document viewer instead of
     * being downloaded; used for the first load and for PDF links tapped inside a page.
     */
    private String googleDocs = "https://docs.google.com/viewer?url=";

    private WebView mWebView;
    private HomeActivity mActivity;
    private String mStrAddress;
    private String mLoadingUrl;
    private boolean isFromTabMenu = false;
    /**
     * Becomes true after the first finished page so the WebView is handed to the activity only
     * once.
     */
    private boolean isWebView = false;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WebViewFragment.
     */
    public static WebViewFragment newInstance(String url, int index, String title, boolean isFromTabMenu) {
        // The values go into the argument bundle so the platform can rebuild the fragment with
        // them; onCreate reads them back.
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WEB_URL, url);
        args.putString(ARG_WEB_TITLE, title);
        args.putInt(ARG_MENU_INDEX, index);
        args.putBoolean(ARG_IS_FROM_TAB_MENU, isFromTabMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLoadingUrl = getArguments().getString(ARG_WEB_URL);
            if (mLoadingUrl != null && !mLoadingUrl.startsWith("http")) {
                String https = "https://";
                String http = "http://";
                String strUrl = URLUtil.isHttpUrl(mLoadingUrl) ? http : https;
                mLoadingUrl = strUrl + mLoadingUrl;

            }
            isFromTabMenu = getArguments().getBoolean(ARG_IS_FROM_TAB_MENU);
            int index = getArguments().getInt(ARG_MENU_INDEX);
            // The menu id looks up that menu's CSS in the app settings; getTACParams may later
            // replace it with a "css" plugin parameter.
            String strCSS = AppCore.getInstance().getAppSettings().findMenuWithID(index).css;
            css = strCSS;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(isFromTabMenu ? R.layout.fragment_tab_web_view
                : R.layout.fragment_web_view, container, false);
        // The host is cast to HomeActivity because it receives the back/forward button state and
        // the WebView reference.
        mActivity = (HomeActivity) getActivity();
        mWebView = view.findViewById(R.id.webview);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Plugin parameters are applied before the load, so a "web_url" parameter replaces the
        // argument URL and a "css" parameter replaces the menu CSS.
        getTACParams();
        parentActivity.showProgress(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("Url", "shouldOverrideUrlLoading: " + url);
                // Checks run in order: PDF links are reopened through the viewer in this WebView,
                // links on the same host as mLoadingUrl stay here, and any other http or https
                // link also stays. Anything else, such as a "tel:" or "mailto:" link, goes to an
                // external app.
                if (url.endsWith(".pdf")) {
                    view.loadUrl(googleDocs + url);
                    return true;
                } else if (Uri.parse(mLoadingUrl).getHost().equals(Uri.parse(url).getHost())) {
                    // This is my web site, so do not override; let my WebView load the page
                    return false;
                } else if (url.contains("http://") || url.contains("https://")) {
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // resolveActivity keeps startActivity from throwing when no app handles the
                    // scheme; the link is then dropped, because true is still returned.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // PDF URLs are skipped because the content is the viewer page, not the site being
                // styled.
                if (!url.contains(".pdf")) {
                    injectCSS();
                }
                parentActivity.showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Refreshes the activity's back and forward buttons from the WebView history after
                // each page.
                mActivity.setStatusWebViewButton(true, mWebView.canGoBack(), mWebView.canGoForward());
                parentActivity.showProgress(false);
                if (url.endsWith(".pdf")) {
                    // For viewer pages, a script removes the element whose role is "toolbar".
                    // evaluateJavascript is used on KitKat and later; older versions run the
                    // script as a javascript: URL.
                    String css = "javascript:(function() {" +
                            "document.querySelector('[role=\"toolbar\"]').remove();})()";
                    css = css.replace("\n", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript(css, null);
                    } else {
                        view.loadUrl(css);
                    }
                }
                else {
                    injectCSS();
                }
                if (!isWebView) {
                    mActivity.setWebView(mWebView);
                    isWebView = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Log.d("", "onReceivedError: " + "errorCode:- " + errorCode + " description:- "
                        + description + " FailingUrl:- " + failingUrl);
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the CSS injection and toolbar scripts to run; wide
        // viewport plus overview mode fit the page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The first URL is wrapped when it contains ".pdf" anywhere, while links inside pages are
        // checked with endsWith.
        if (mLoadingUrl != null && mLoadingUrl.contains(".pdf")) {
            mLoadingUrl = googleDocs + mLoadingUrl;
        }
        mWebView.loadUrl(mLoadingUrl);
    }

    /**
     * Unknown keys are ignored. navigation_type is searched for three substrings, each setting its
     * own flag: "show_nav_arrow,hide_back_arrow" sets the first two true and the third false. With
     * no parameter map, only the nav arrow is shown; a map without navigation_type leaves the
     * flags unchanged.
     */
    private void getTACParams() {
        HashMap<String, Object> tacParams = getTacParams();
        if (tacParams != null) {
            for (Map.Entry<String, Object> mapItem : tacParams.entrySet()) {
                switch (mapItem.getKey()) {
                    case "web_url":
                        mLoadingUrl = mapItem.getValue().toString();
                        break;
                    case "css":
                        css = mapItem.getValue().toString();
                        break;
                    case "navigation_type":
                        String strValue = mapItem.getValue().toString();
                        parentActivity.isShowNavArrow = strValue.contains("show_nav_arrow");
                        parentActivity.isHideBackArrow = strValue.contains("hide_back_arrow");
                        parentActivity.isUseBackArrowNav = strValue.contains("use_back_arrow_nav");
                        break;
                }
            }
        } else {
            parentActivity.isShowNavArrow = true;
            parentActivity.isHideBackArrow = false;
            parentActivity.isUseBackArrowNav = false;
        }
    }

    @Override
    public void onAppStateCall() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the button state, since the WebView history may differ from what another screen
        // left in the activity.
        mActivity.setStatusWebViewButton(true, mWebView.canGoBack(), mWebView.canGoForward());
    }

    // Insert CSS into the WebView
    private void injectCSS() {
        try {
            // Global CSS comes first and the fragment's css follows, so fragment rules win over
            // equally specific global ones. An empty result means nothing to inject.
            String strJsCSS = AppCore.getInstance().getUiSettings().getGlobalCSS().concat(css);
            if (strJsCSS.isEmpty()) return;
            String js = "javascript:(function() {" +
                    "var style = document.createElement('style');" +
                    "style.innerHTML= '" + strJsCSS.replace("\\", "\\\\").replace("'", "\\'") +
                    "';document.head.appendChild(style);" +
                    "})()";

            // Newlines are removed because a raw newline would end the single-quoted JavaScript
            // string literal.
            js = js.replace("\n", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(js, null);
            } else {
                mWebView.loadUrl(js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goToNextPage() {
        // WebView history moves do nothing when there is no next or previous entry.
        mWebView.goForward();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the activity's WebView reference and turns its navigation buttons off, so they no
        // longer point at this fragment's view.
        mActivity.setWebView(null);
        mActivity.setStatusWebViewButton(false, false, false);
    }

    public void goToPreviousPage() {
        mWebView.goBack();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the sheet's button order: 0 opens the navigation app, 1 and 2 open map
        // search URLs and 3 opens the ride app, each built around mStrAddress.
        switch (index) {
            case 0:
                openWazeApp();
                break;
            case 1:
                String strIosUrl = String.format("http://maps.apple.com/?address=%s", mStrAddress);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strIosUrl)));
                break;
            case 2:
                String strAndUrl = String.format("https://www.google.com/maps/search/?api=1&query=%s", mStrAddress);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strAndUrl)));
                break;
            case 3:
                openUberApp();
                break;
        }
    }

    private void openWazeApp() {
        try {
            // If no activity handles the navigation link, the catch opens the app's store listing
            // instead.
            String strUrl = String.format("https://waze.com/ul?q=%s", mStrAddress);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    private void openUberApp() {
        String scheme = "uber://";
        String action = "setPickup";
        String path = mStrAddress;

        PackageManager pm = mActivity.getPackageManager();
        try {
            // getPackageInfo serves as an install check: it throws NameNotFoundException when the
            // package is absent, which leads to the market link and then, with no market handler,
            // to the web store page.
            pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
            String url = String.format("%s?action=%s&pickup=%s", scheme, action, path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                String url = "market://details?id=com.ubercab";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                String url = "http://play.google.com/store/apps/details?id=com.ubercab";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }


}
