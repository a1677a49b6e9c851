/*
 * Shows an attachment under a toolbar styled from TACAppManager settings. onCreate first inflates
 * the data binding, because every later step writes to it. It colors the header, back button and
 * bottom border, then either styles the title text or shows a header image, depending on
 * displayNavigationTitle. It then reads the menu entry named by the "menu id" extra for an
 * optional background color, and hands the "attachmentUrl" extra to the binding. The activity
 * registers itself as the toolbar presenter, so the back button calls onBackClick, which finishes
 * it.
 */
package com.jalrotec.tac.plugin.chat.ui.showAttachment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.databinding.DataBindingUtil
import com.jalrotec.tac.BaseActivity
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.databinding.ActivityWebViewBinding
import com.jalrotec.tac.plugin.TACAppManager
import com.jalrotec.tac.plugin.ToolbarPresenter

class WebViewActivity : BaseActivity(), ToolbarPresenter {

    private lateinit var binding: ActivityWebViewBinding
    private var menuId = 0
    /**
     * Stays null until onCreate reads it from the menu entry.
     */
    private var pluginData: HashMap<String, Any>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)

        // header background
        binding.toolbar.headerBar.setBackgroundColor(TACAppManager.toolBarColor)
        binding.toolbar.btnBack.setColorFilter(TACAppManager.menuIconColor)

        binding.toolbar.headerBorderBottom.setBackgroundColor(TACAppManager.headerBorderBottomColor)
        // Changing layoutParams alone does not re-measure the view, so the requestLayout call
        // after it is needed for the new height to show.
        binding.toolbar.headerBorderBottom.layoutParams.height = TACAppManager.headerBottomLineHeight
        binding.toolbar.headerBorderBottom.requestLayout()

        val displayTitle = TACAppManager.displayNavigationTitle()
        if (displayTitle) {
            val fontName = TACAppManager.toolbarTitleFontName
            TACAppManager.setCustomFont(fontName, binding.toolbar.tvTitle, this)

            val color = TACAppManager.toolbarTitleFontColor
            // A color of 0 counts as unset and keeps the layout's own title color, so fully
            // transparent cannot be chosen here.
            if (color != 0) {
                binding.toolbar.tvTitle.setTextColor(color)
            }

            val size = TACAppManager.toolbarTitleSize
            // A size of 0 counts as unset; a size of 18 gives 18sp.
            if (size != 0) {
                binding.toolbar.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
            }

        } else {
            binding.toolbar.setHeaderImageUrl(TACAppManager.headerIcon)
        }

        binding.toolbar.setIsDisplayTitle(displayTitle)
        binding.toolbar.setPresenter(this)

        // When the extra is missing, menu id 0 is looked up.
        menuId = intent.getIntExtra("menu id", 0)
        pluginData = AppCore.getInstance().appSettings.findMenuWithID(menuId).pluginData

        // bgColor must be a color string Color.parseColor accepts, such as "#RRGGBB". A missing
        // value or null pluginData becomes the text "null", and the background stays as it is.
        runCatching { Color.parseColor("${pluginData?.get("bgColor")}") }.getOrNull()?.let { binding.root.setBackgroundColor(it) }
        // getStringExtra gives null when the extra is absent.
        binding.webViewText = intent.getStringExtra("attachmentUrl")

    }

    override fun onBackClick() {
        finish()
    }
}
