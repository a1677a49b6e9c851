/*
 * Shows a map of a configured address inside a WebView. onCreateView inflates the layout, and
 * onViewCreated then calls getTACParams. That method reads "address" and "mapType" from tacParams,
 * builds a maps query URL, enables JavaScript and loads the URL. It also attaches a client that
 * drives the parent activity's progress indicator. Because getTACParams uses view!!, it must run
 * only after the view exists.
 */
package com.jalrotec.tac.plugin.mapWidget

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalrotec.tac.R
import com.jalrotec.tac.plugin.TACPluginFragment

class MapWidgetPhaseOneFragment : TACPluginFragment() {
    private lateinit var mapWidgetPhaseOneFragment: View
    private var address: String? = null
    private var mapType: String? = null
    private lateinit var mapUrl : String

    private fun getTACParams() {
        val tacParams: MutableMap<String, Any>? = this.tacParams
        if (tacParams != null) {
            for ((key, value) in tacParams) {
                if ("address" == key) {
                    this.address = value.toString()
                } else if ("mapType" == key) {
                    this.mapType = value.toString()
                }
            }
            // When params are present but give no map type, or an empty one, "m" is used.
            if (this.mapType.isNullOrEmpty()) {
                this.mapType = "m"
            }
        }
          // Uri.encode escapes the address so that spaces or "&" cannot break the query. For
          // example, "Main St & 5th" becomes "Main%20St%20%26%205th".
          mapUrl = "https://maps.google.com/?q=${Uri.encode(address)}&t=$mapType"
        view!!.findViewById<WebView>(R.id.webview_map_widget_phase).settings.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.webview_map_widget_phase).loadUrl(mapUrl)
        view!!.findViewById<WebView>(R.id.webview_map_widget_phase).webViewClient = object : WebViewClient() {
            // Progress is shown when each page starts loading and hidden when it finishes.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                parentActivity.showProgress(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                parentActivity.showProgress(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mapWidgetPhaseOneFragment = inflater.inflate(R.layout.fragment_map_widget_phase_one, container, false)
        return mapWidgetPhaseOneFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getTACParams()
    }
}
