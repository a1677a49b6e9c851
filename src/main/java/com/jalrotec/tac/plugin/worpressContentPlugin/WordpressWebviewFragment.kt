/*
 * A fragment that shows content in a WebView, either by loading a URL straight away or, in HTML
 * display mode, by fetching a WordPress content-details JSON object with Volley and building a
 * page from body markup plus the script and stylesheet links it lists. newInstance packs the
 * settings into the arguments Bundle, onCreate reads them back into fields, and onViewCreated sets
 * up the WebView and picks one of the two paths. The progress indicator is switched on when the
 * view is created and switched off when a page finishes or when the request answers or fails. The
 * host HomeActivity is given the web view and is kept told whether back and forward navigation is
 * possible.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.common.fragment.HomeFragment
import com.jalrotec.tac.constants.AppConstants
import com.jalrotec.tac.contentEditor.MyWebChromeClient
import com.jalrotec.tac.home.HomeActivity
import com.jalrotec.tac.reward.RequestQueueSingleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WordpressWebviewFragment  : HomeFragment(){

    /**
     * A URL to load in URL mode, but the body markup in HTML display mode; becomes an empty string
     * when the argument is absent.
     */
    private var mLoadingUrl: String? = null
    /**
     * Set in onCreateView by casting the host activity, so a host of another type throws there,
     * and no host leaves it null.
     */
    private var mActivity: HomeActivity? = null
    private var webChromeClient: MyWebChromeClient? = null
    /**
     * Once true, setWebView stops handing the web view to the activity.
     */
    private var isWebView: Boolean = false
    private var isDisplayHtml: Boolean = false
    /**
     * Despite the name, this is used as the content id placed into the details URL.
     */
    private var menuId: Int = 0
    /**
     * Falls back to "posts" both when no argument is given and when the stored value is null.
     */
    private var contentType: String? = "posts"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mActivity = activity as HomeActivity?
        return inflater.inflate(R.layout.fragment_wordpress_webview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mLoadingUrl = arguments?.getString(ARG_WEB_URL) ?: ""
            // This writes a companion field, so the value is shared by every instance and the last
            // fragment created sets it for all.
            isFromTabMenu = arguments?.getBoolean(ARG_IS_FROM_TAB_MENU) ?: false
            isDisplayHtml = arguments?.getBoolean(ARG_IS_DISPLAY_HTML) ?: false
            menuId = arguments?.getInt(ARG_MENU_INDEX) ?: 0
            contentType = arguments?.getString(ARG_CONTENT_TYPE) ?: "posts"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both loading paths later turn this off: onPageFinished for a URL, the Volley listeners
        // for HTML mode.
        parentActivity.showProgress(true)
        // Runs here rather than earlier because it looks the web view up through requireView,
        // which throws before a view exists.
        setWebView()

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Reported after each finished page so the activity's back and forward controls
                // follow the current history, with false used when the view is null.
                mActivity?.setStatusWebViewButton(true, view?.canGoBack() ?: false, view?.canGoForward() ?: false)
                parentActivity.showProgress(false)
            }
        }

        // Scripts must run for the script tags injected in HTML mode, and caching is off so each
        // load fetches from the network.
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webChromeClient = MyWebChromeClient(context)
        requireView().findViewById<WebView>(R.id.webview).webChromeClient = webChromeClient
        if (isDisplayHtml) {
            callContentDetailsAPI()
        } else {
            requireView().findViewById<WebView>(R.id.webview).loadUrl(mLoadingUrl)
        }
    }

    /**
     * On destroy all three button flags are reset to false, so the activity's controls are
     * disabled once this screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mActivity?.setStatusWebViewButton(false, false, false )
    }

    override fun onAppStateCall() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mActivity?.setActivityResultListener(null)
    }

    /**
     * When the lookup finds no web view, or the flag is already set, the flag is set and the
     * activity gets nothing; otherwise the activity receives this fragment's web view.
     */
    fun setWebView() {
        if (requireView().findViewById<WebView>(R.id.webview) == null || isWebView) {
            isWebView = true
        } else {
            mActivity?.setWebView(requireView().findViewById<WebView>(R.id.webview) )
        }
    }

    private fun callContentDetailsAPI() {
        val requestQueue = RequestQueueSingleton.getInstance(context).requestQueue
        // The format string takes the WordPress base URL, the content type, then the post id (kept
        // as menuId), so the argument order must match it.
        val url = String.format(AppConstants.APP_WORDPRESS_CONTENT_DETAILS_URL, AppCore.getInstance().appSettings.wordPressUrl, contentType, menuId)
        Log.d("AppContentPhaseOne", url)
        // A GET request carrying an empty JSON object as its body.
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, JSONObject(),
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        try {
                            // A missing "links" key yields an empty object, so both lists below
                            // are empty and the page holds only the body markup. For example,
                            // links {"js":["a.js"],"css":[]} gives an empty head and one script
                            // tag after the markup.
                            val responseData = if (response.has("links")) {
                                response.optJSONObject("links")
                            } else {
                                JSONObject()
                            }
                            val jsList = if (responseData.has("js")) {
                                responseData.optJSONArray("js")
                            } else {
                                JSONArray()
                            }
                            val cssList = if (responseData.has("css")) {
                                responseData.optJSONArray("css")
                            } else {
                                JSONArray()
                            }
                            var jsData = ""
                            for (i in 0 until jsList.length()) {
                                // htmlEncode escapes quotes, ampersands and angle brackets, so a
                                // link cannot end the single-quoted attribute early; the scripts
                                // go after the markup in the body.
                                jsData += "<script src='${TextUtils.htmlEncode(jsList[i].toString())}'></script>\n"
                            }
                            var cssData = ""
                            for (i in 0 until cssList.length()) {
                                cssData += "<link rel='stylesheet' type='text/css' href='${TextUtils.htmlEncode(cssList[i].toString())}'>\n"
                            }
                            // In HTML display mode mLoadingUrl carries the body markup
                            val htmlContent = "<!DOCTYPE html>\n<html>\n" +
                                    "<head>$cssData</head><body>$mLoadingUrl$jsData</body></html>"
                            Log.d("WordpressWebview", " htmlContent $htmlContent")
                            // A null base URL means the loaded page has no origin of its own.
                            // A screen left before its answer arrived has no web view to fill.
                            view?.findViewById<WebView>(R.id.webview)
                                    ?.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Reached after a successful load and after a JSON failure alike, so the
                        // progress indicator never stays on after an answer.
                        parentActivity.showProgress(false)
                    }
                },
                object : Response.ErrorListener {
                    // On a network or HTTP error nothing is loaded; the error is logged and only
                    // the progress indicator is cleared.
                    override fun onErrorResponse(error: VolleyError?) {
                        Log.e("PluginPhaseOne", error.toString())
                        parentActivity.showProgress(false)
                    }
                })
        requestQueue?.add(jsonObjectRequest)
    }

    companion object {
        private val ARG_WEB_URL = "web_url"
        private val ARG_WEB_TITLE = "web_title"
        private val ARG_IS_FROM_TAB_MENU = "isFromTabMenu"
        private val ARG_IS_DISPLAY_HTML = "isDisplayTypeHtml"
        private val ARG_MENU_INDEX = "menu_index"
        private val ARG_CONTENT_TYPE = "contentType"
        private var isFromTabMenu: Boolean = false

        /**
         * The settings go into the arguments Bundle, so a fragment recreated by the system gets
         * them back in onCreate.
         */
        fun newInstance(siteUrl: String, menuId: Int, strTitle: String,
                        isFromTabMenu: Boolean,
                        isDisplayHtml: Boolean,
                        wordpressContentType: String?): WordpressWebviewFragment {

            val fragment = WordpressWebviewFragment()
            val args = Bundle()
            args.putString(ARG_WEB_URL, siteUrl)
            args.putString(ARG_WEB_TITLE, strTitle)
            args.putInt(ARG_MENU_INDEX, menuId)
            args.putString(ARG_CONTENT_TYPE, wordpressContentType)
            args.putBoolean(ARG_IS_FROM_TAB_MENU, isFromTabMenu)
            args.putBoolean(ARG_IS_DISPLAY_HTML, isDisplayHtml)
            fragment.arguments = args
            return fragment
        }
    }
}
