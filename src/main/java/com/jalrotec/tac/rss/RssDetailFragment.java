/*
 * Shows one article inside the home activity. newInstance packs the title, description and URL
 * into the fragment arguments, onCreate unpacks them, and onCreateView binds the views and calls
 * updatePage. updatePage sets the texts, configures the WebView and loads the URL. Its
 * WebViewClient keeps web links inside the WebView, hands other schemes to an external app, shows
 * the parent activity's progress indicator during a page load and injects a global stylesheet from
 * AppCore into non-PDF pages.
 */
package com.jalrotec.tac.rss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrotec.tac.R;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.common.fragment.HomeFragment;

public class RssDetailFragment extends HomeFragment {
    // the fragment initialization parameters
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_URL = "url";

    private WebView webView;
    private TextView titleView;
    private TextView descriptionView;
    private String title, description, permalink;

    public RssDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The values travel in the arguments Bundle, so they survive when the system recreates the
     * fragment.
     */
    public static RssDetailFragment newInstance(String title, String description, String url) {
        Bundle args = new Bundle();
        RssDetailFragment fragment = new RssDetailFragment();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the three fields stay null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            description = getArguments().getString(ARG_DESCRIPTION);
            permalink = getArguments().getString(ARG_URL);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_rss_detail, container, false);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        webView = view.findViewById(R.id.webview);
        // Runs only after the three views are found, because updatePage writes to them.
        updatePage();

        return view;
    }

    @Override
    public void onAppStateCall() {

    }

    private void updatePage() {
        titleView.setText(title);
        descriptionView.setText(description);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                //Checking host url
                if (Uri.parse(permalink).getHost().equals(Uri.parse(url).getHost()))
                {
                    return false;
                }
                // contains rather than startsWith, so the text may appear anywhere in the URL.
                if (url.contains("http://")) {
                    return false;
                }
                if (url.contains("https://")) {
                    return false;
                }

                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (mIntent.resolveActivity(getActivity().getPackageManager()) != null)
                {
                    startActivity(mIntent);
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A URL with ".pdf" anywhere skips injection. Non-PDF pages get the stylesheet
                // appended from both onPageStarted and onPageFinished.
                if (!url.contains(".pdf")) {
                    injectCSS();
                }
                // Shown on page start and hidden in onPageFinished.
                parentActivity.showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!url.contains(".pdf")) {
                    injectCSS();
                }
                parentActivity.showProgress(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error only shows a generic toast; the page is left as it is.
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for injectCSS's script to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebChromeClient(new WebChromeClient() {
            // An alert becomes a toast and is confirmed at once, so the page script continues
            // without a dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });
        webView.loadUrl(permalink);
    }

    /**
     * Builds a self-invoking script that appends a style element holding the global CSS to
     * document.head.
     */
    private void injectCSS() {
        try {
            String encoded = AppCore.getInstance().getUiSettings().getGlobalCSS();
            // An empty CSS string means nothing is injected.
            if (encoded.isEmpty()) return;
            String javascript = "javascript:" +
                    "(function() {" +
                    "var style = document.createElement('style');" +
                    "style.innerHTML= '" + encoded.replace("\\", "\\\\").replace("'", "\\'") + "';" +
                    "document.head.appendChild(style);" +
                    "})()";
            // Newlines are stripped because a single-quoted JS string literal cannot span lines.
            javascript = javascript.replace("\n", "");

            // evaluateJavascript exists from KitKat on; older versions run the javascript: URL
            // through loadUrl instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascript, null);
            } else {
                webView.loadUrl(javascript);
            }
        } catch (Exception e) {
            // Any exception is printed and the page stays without the stylesheet.
            e.printStackTrace();
        }
    }

}
