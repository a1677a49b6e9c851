/*
 * Shows a web page or raw HTML in a WebView and turns the page's form submissions, mailto: links
 * and tel: links into Android email and dial intents. newInstance stores the arguments, onCreate
 * reads them, and onViewCreated wires the WebView clients, the JavaScript bridge and the first
 * load. The page's script calls the bridge's postMessage with a JSON array of fields, which fills
 * listFormData; performAction then reads that list and, for the email_composer action, calls
 * openEmailComposer. Image attachments are downloaded with Picasso and handed to
 * AsyncPreparingImageToShare, while file-picker results arrive through onActivityResultListener
 * once the host activity forwards them.
 */
package com.jalrotec.tac.contentEditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.common.fragment.HomeFragment
import com.jalrotec.tac.content.AsyncPreparingImageToShare
import com.jalrotec.tac.home.HomeActivity
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.fragment_content_editor.*
import org.json.JSONArray
import org.json.JSONException

class ContentEditorFragment : HomeFragment(), ActivityResultInterface {

    /**
     * Kept so onActivityResultListener can answer the file-chooser callback the page is waiting
     * on; it is set in onViewCreated, so it is null before the view exists.
     */
    private var webChromeClient: MyWebChromeClient? = null

    override fun onAppStateCall() {}

    /**
     * When true, mLoadingUrl holds HTML markup to render directly rather than an address to load.
     */
    private var isDisplayHtml = false

    private var isFromTabMenu = false

    private var mActivity: HomeActivity? = null

    /**
     * Completes a pending WebView file-chooser request with the picked file. On API 21 and up,
     * only request code 100 with a waiting callback is handled, and anything else returns
     * silently. Below 21, request code 1 is handled, and a cancelled result or a missing intent
     * delivers null so the page is not left waiting. Any other code there shows a failure toast.
     */
    override fun onActivityResultListener(requestCode: Int, resultCode: Int, intent: Intent?) {

        if (Build.VERSION.SDK_INT >= 21) {
            // Choose procedure for API >= 21
            if (requestCode != 100 || webChromeClient?.uploadMessage == null)
                return
            webChromeClient?.uploadMessage?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
            )
            // Cleared after delivery so a later result cannot go to a callback that has already
            // been answered.
            webChromeClient?.uploadMessage = null
        } else if (requestCode == 1) {
            // Choose procedure for API < 21
            val result = if (intent == null || resultCode != Activity.RESULT_OK)
                null
            else
                intent.data
            webChromeClient?.mUploadMessage?.onReceiveValue(result)
        } else {
            Toast.makeText(context, "Failed to Upload Image", Toast.LENGTH_LONG).show()
        }
    }

    private inner class JavaScriptInterface {

        /**
         * Expects a JSON array of objects, each with name, value, label and type, e.g.
         * [{"name":"tac_action","value":"email_composer","label":"","type":"hidden"}]. WebView
         * calls this on its own background thread, not the main thread. A missing key makes
         * getString throw, which leaves listFormData cleared or partly filled and skips
         * performAction.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun postMessage(
            strJson: String
        ) {
            // Each message replaces the previous form data rather than adding to it.
            listFormData.clear()
            val jsonArray = JSONArray(strJson)

            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val name = jsonObject.getString(NAME)
                val value = jsonObject.getString(VALUE)
                val label = jsonObject.getString(LABEL)
                val type = jsonObject.getString(TYPE)

                listFormData.add(FormDataModel(name, value, label, type))
            }

            performAction()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers this fragment so the activity forwards activity results here; onDestroyView
        // removes it again.
        mActivity = activity as HomeActivity?
        mActivity?.setActivityResultListener(this)
        // onCreate has already run, so isFromTabMenu already reflects the arguments when the
        // layout is chosen.
        return inflater.inflate(
            if (isFromTabMenu) R.layout.fragment_tab_content_editor else R.layout.fragment_content_editor,
            container,
            false
        )
    }

    private var mLoadingUrl: String? = null

    /**
     * Rebuilt by each postMessage call and read by performAction.
     */
    private var listFormData: MutableList<FormDataModel> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // An absent URL becomes an empty string, which later skips the date suffix.
            mLoadingUrl = arguments?.getString(ARG_WEB_URL) ?: ""
            isFromTabMenu = arguments?.getBoolean(ARG_IS_FROM_TAB_MENU) ?: false
            isDisplayHtml = arguments?.getBoolean(ARG_IS_DISPLAY_HTML) ?: false

            // For a real address, appends the current time so each opening requests a distinct
            // URL, e.g. page becomes page?date=<current Date text>. Raw HTML is left untouched.
            mLoadingUrl?.let {
                if (it.isNotEmpty() && !isDisplayHtml) {
                    val date1 = Date()
                    mLoadingUrl += "?date=$date1"
                }
                Log.d("ContentEditorFragment", " URL MiliSecond " + Date())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress view stays visible until onPageFinished hides it.
        parentActivity.showProgress(true)

        setWebView()
        webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // CSS is injected after every finished page, so each page the user navigates to
                // gets the app's global styles.
                view?.let { injectCSS(it) }
                // Updates the activity's back and forward controls from the WebView history.
                mActivity?.setStatusWebViewButton(true, view?.canGoBack() ?: false, view?.canGoForward() ?: false)
                parentActivity.showProgress(false)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // Returning true keeps the WebView from loading the link itself. mailto: links
                // open the composer with no attachment and then reload the page, and tel: links
                // open the dialer.
                if (url != null && url.startsWith("mailto:")) {
                    val mt = MailTo.parse(url)
                    openEmailComposer(mt.to, mt.subject, mt.body, mt.cc, "")
                    view?.reload()
                    return true
                } else if (url != null && url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                // Any other URL loads in the WebView as usual.
                return false
            }
        }

        with(webview.settings) {
            // JavaScript must be on for both the contactFormData bridge and the CSS injection.
            javaScriptEnabled = true
            // Pages are always fetched from the network, never from the WebView cache.
            cacheMode = WebSettings.LOAD_NO_CACHE

        }
        webview.addJavascriptInterface(
            JavaScriptInterface(),
            CONTACT_FORM_DATA
        )

        webChromeClient = MyWebChromeClient(context)
        webview.webChromeClient = webChromeClient

        if (isDisplayHtml) {
            // Here mLoadingUrl is the HTML markup itself, rendered with no base URL.
            webview.loadDataWithBaseURL(null, mLoadingUrl, "text/html", "utf-8", null)
        } else {
            webview.loadUrl(mLoadingUrl)
        }
    }


    /**
     * Sorts the submitted fields by type. A file field gives the image URL; hidden or submit
     * fields named tac_action, email_subject or tac_receipients give the action, subject and
     * recipients; every other field with a usable label and value adds a body line. When a name
     * repeats, the later field wins. E.g. fields (text, label Phone, value 123) and (hidden,
     * tac_action, email_composer) give the body "Phone : 123\n" and open the composer.
     */
    private fun performAction() {
        var actionIdentifier: String? = null
        var email = ""
        var imageUrl: String? = null
        var subject: String? = null
        var cc: String? = null

        if (listFormData.isNotEmpty()) {
            for (formDataModel in listFormData) {

                if (formDataModel.type == "file") {
                    imageUrl = formDataModel.value
                } else if (formDataModel.type == "hidden" || formDataModel.type == "submit") {
                    if (formDataModel.name == "tac_action") {
                        actionIdentifier = formDataModel.value
                    } else if (formDataModel.name == "email_subject") {
                        subject = formDataModel.value
                    } else if (formDataModel.name == "tac_receipients") {
                        cc = formDataModel.value
                    }

                } else {
                    if (checkEmptyString(formDataModel.label) && checkEmptyString(formDataModel.value)) {
                        email = email + formDataModel.label + " : " + formDataModel.value + "\n"
                    }
                }
            }
        }
        actionIdentifier?.let {
            when (it) {
                // The recipients value is passed as the To address, the collected lines as the
                // body, and CC is empty. Any other action identifier does nothing.
                EMAIL_COMPOSER -> openEmailComposer(cc, subject, email, "", imageUrl)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disables the activity's web navigation buttons once this fragment is gone.
        mActivity?.setStatusWebViewButton(false, false, false)
    }

    override fun onPause() {
        super.onPause()
        // Each pause reloads the page, which drops any state the page held, such as partly filled
        // fields.
        webview?.reload()
    }

    /**
     * True for any non-null value except the literal text "null", which a JSON null can become
     * through getString. An empty string still counts as usable.
     */
    private fun checkEmptyString(data: String?): Boolean {
        return data != null && data != "null"
    }

    /**
     * With a non-empty imageUrl, this downloads the image and lets AsyncPreparingImageToShare
     * attach it before sending. Otherwise it sends a plain-text email at once. Both paths first
     * target Gmail and fall back to the system chooser when starting that fails, e.g. when Gmail
     * is not installed.
     */
    private fun openEmailComposer(
        address: String?,
        subject: String?,
        body: String?,
        cc: String?,
        imageUrl: String?
    ) {
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            (context as HomeActivity).runOnUiThread {
                parentActivity.showProgress(true)
            context?.let { context ->
                // Picasso holds targets weakly: the web view keeps this one until its image arrives.
                val target = object : Target {
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                    }

                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        // Writing the bitmap to a file runs off the main thread; when it is done,
                        // the task hides the progress view and starts the send intent.
                        AsyncPreparingImageToShare(
                            parentActivity,
                            context,
                            bitmap,
                            address,
                            body,
                            subject,
                            cc
                        ).execute()
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        // Nothing will be sent, so the progress view is hidden here, since no task
                        // will do it.
                        parentActivity.showProgress(false)
                        Toast.makeText(context, "Failed to load image", Toast.LENGTH_LONG).show()
                    }
                }
                webview?.tag = target
                Picasso.get().load(imageUrl).into(target)
            }
            }

        } else {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.setPackage(GMAIL_PACKAGE_NAME)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address ?: ""))
            emailIntent.putExtra(Intent.EXTRA_TEXT, body ?: "")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject ?: "")
            emailIntent.putExtra(Intent.EXTRA_CC, arrayOf(cc ?: ""))

            try {
                // Starting an activity for a package that is not installed throws, which leads to
                // the chooser below.
                context?.startActivity(emailIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Without the package restriction, any app that handles ACTION_SEND with
                // text/plain can be picked.
                emailIntent.setPackage(null)
                context?.startActivity(Intent.createChooser(emailIntent, null))
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the activity from forwarding results to a fragment whose WebView is gone.
        mActivity?.setActivityResultListener(null)
    }


    private var isWebView = false

    /**
     * Hands the WebView to the activity while isWebView is false. The flag only becomes true when
     * a call finds no WebView. A successful hand-over leaves it false, so later calls with a view
     * register it again.
     */
    fun setWebView() {

        if (webview != null && !isWebView) {
            mActivity?.setWebView(webview)
        } else {
            isWebView = true
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun injectCSS(mWebView: WebView) {
        try {
            // Reads the app-wide content CSS. Any exception on the way is logged, and the page
            // stays unstyled.
            val mUISettings = AppCore.getInstance().uiSettings
            val contentCSS = mUISettings.globalContentCSS
            Log.d("ContentEditorFragment", "injectCSS: getContentCSS $contentCSS")
            if (contentCSS.isNotEmpty()) {
                // Escapes backslashes first and single quotes second, so the CSS fits inside a
                // single-quoted JavaScript string, e.g. a{content:'x'} becomes a{content:\'x\'}.
                // The reverse order would double the backslashes just added.
                var js =
                    "javascript:(function() {var style = document.createElement('style');style.innerHTML= '${contentCSS.replace("\\", "\\\\").replace("'", "\\'")}';document.head.appendChild(style);})()"
                // A raw line break inside a single-quoted JavaScript string is a syntax error. It
                // would also split the javascript: URL used on older versions.
                js = js.replace("\n", "")

                // evaluateJavascript exists from KitKat on; older versions run the same script
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(js, null)
                } else {
                    mWebView.loadUrl(js)

                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }


    companion object {

        /**
         * Value of the tac_action field that makes performAction open the email composer.
         */
        private const val EMAIL_COMPOSER = "email_composer"

        /**
         * Shared with AsyncPreparingImageToShare so that both send paths aim their intents at
         * Gmail first.
         */
        const val GMAIL_PACKAGE_NAME = "com.google.android.gm"

        /**
         * Keys that every object in the postMessage JSON array must carry.
         */
        private const val NAME = "name"
        private const val VALUE = "value"
        private const val LABEL = "label"
        private const val TYPE = "type"

        /**
         * JS interface name for contact form data
         * */
        private const val CONTACT_FORM_DATA = "contactFormData"


        /**
         * Bundle keys written by newInstance; onCreate reads the URL and the two flags.
         */
        private const val ARG_WEB_URL = "web_url"
        private const val ARG_WEB_TITLE = "web_title"
        private const val ARG_MENU_INDEX = "menu_index"
        private const val ARG_IS_FROM_TAB_MENU = "isFromTabMenu"

        private const val ARG_IS_DISPLAY_HTML = "isDisplayTypeHtml"


        /**
         * Stores the values in the arguments Bundle so a recreated fragment gets the same values.
         * siteUrl holds raw HTML when isDisplayHtml is true.
         */
        fun newInstance(
            siteUrl: String, menuId: Int, strTitle: String,
            isFromTabMenu: Boolean, isDisplayHtml: Boolean
        ): ContentEditorFragment {
            val fragment = ContentEditorFragment()
            val args = Bundle()
            args.putString(ARG_WEB_URL, siteUrl)
            args.putString(ARG_WEB_TITLE, strTitle)
            args.putInt(ARG_MENU_INDEX, menuId)
            args.putBoolean(ARG_IS_FROM_TAB_MENU, isFromTabMenu)
            args.putBoolean(ARG_IS_DISPLAY_HTML, isDisplayHtml)

            fragment.arguments = args
            return fragment
        }
    }
}
