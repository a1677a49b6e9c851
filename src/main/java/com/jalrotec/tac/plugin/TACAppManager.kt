/*
 * Exposes the app's UI settings to plugins through static-style accessors on a companion object.
 * Every getter reads AppCore's current UiSettings on each access rather than caching it, so
 * plugins see whatever settings AppCore holds at call time. The JvmName annotations fix the names
 * Java callers use, and font loading is handed to FontUtils.
 */
package com.jalrotec.tac.plugin

import android.content.Context
import android.widget.TextView

import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.model.UiSettings
import com.jalrotec.tac.utils.FontUtils

class TACAppManager {

    companion object {
        /**
         * Mutable process-wide values shared by every caller of the companion; nothing in this
         * class sets or reads them.
         */
        var appCode: String? = null
        var isOneSignalEnable: Boolean = false

        @get:JvmName("getUISettings")
        val uiSettings: UiSettings
            get() = AppCore.getInstance().uiSettings

        @get:JvmName("getToolBarColor")
        val toolBarColor: Int
            get() = uiSettings.header_color

        @get:JvmName("getMenuIconColor")
        val menuIconColor: Int
            get() = uiSettings.menuIcon_color

        @get:JvmName("getHeaderBorderBottomColor")
        val headerBorderBottomColor: Int
            get() = uiSettings.header_borderBottom_color

        @get:JvmName("getHeaderBottomLineHeight")
        val headerBottomLineHeight: Int
            get() = uiSettings.header_borderBottom_height

        @JvmName("displayNavigationTitle")
        fun displayNavigationTitle(): Boolean {
            // Only the exact, case-sensitive string "true" yields true; null, empty or "True" all
            // yield false.
            return if (uiSettings.isDisplayNavigationTitle != null
                            && uiSettings.isDisplayNavigationTitle.length > 0
                            && uiSettings.isDisplayNavigationTitle == "true") {
                true
            } else {
                false
            }
        }

        @get:JvmName("getToolbarTitleFontName")
        val toolbarTitleFontName: String?
            get() = uiSettings.navigationTitleFontName

        @get:JvmName("getToolbarTitleFontColor")
        val toolbarTitleFontColor: Int
            get() = uiSettings.navigationTitleFontColor

        @get:JvmName("getToolbarTitleSize")
        val toolbarTitleSize: Int
            get() = uiSettings.navigationTitleFontSize

        @get:JvmName("getHeaderIcon")
        val headerIcon: String?
            get() = uiSettings.header_icon

        /**
         * Passes its arguments unchanged to FontUtils.requestDownload, including any nulls.
         */
        @JvmName("setCustomFont")
        fun setCustomFont(familyName: String?, textView: TextView?, context: Context?) {
            FontUtils.requestDownload(familyName, textView, context)
        }
    }
}
