/*
 * Lays a tappable overlay over a bitmap that has been scaled to fit a view, with one empty
 * ImageView per selected area, and sends each tap to the home activity's menu action.
 * calculateRect works out the fitted size and the margins that centre it, then hands a
 * RelativeLayout to addLayoutToParent. It then places each hotspot at coordinates scaled from the
 * bitmap and records it in calculatedSelectedAreaList. onClick reads the menu id from the tapped
 * view's tag. performImageClick replays a tap on a recorded hotspot by its position in that list.
 */
package com.jalrotec.tac.imageMenu

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.home.HomeActivity
import kotlin.math.roundToInt

open class CoordinateHelper(private val activity: Context) : View.OnClickListener {

    /**
     * Created on first read, so reads never see null. Entries are only appended, in the order
     * areas are handled in calculateRect.
     */
    private var calculatedSelectedAreaList: MutableList<SelectedArea?>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    override fun onClick(v: View?) {
        val appSettings = AppCore.getInstance().appSettings
        // The tag holds the area's menu_id, set when the hotspot is built in calculateRect.
        val clickView = v?.tag as Int
        val clickseletedmenu = appSettings.findMenuWithID(clickView)
        (activity as HomeActivity).menuActionInPage(clickseletedmenu)
        AppCore.getInstance().addLocalStackItem(clickseletedmenu.id!!)
    }

    /**
     * Calculate rect list & add onclick listener to all rect selected
     *
     * @param bitmap bitmap of image
     */
    fun calculateRect(bitmap: Bitmap, selectedAreaList: MutableList<SelectedArea>?, imageWidth: Int, imageHeight: Int) {
        val imgWidth = bitmap.width
        val imgHeight = bitmap.height

        val relativeLayout: RelativeLayout

        // Fits the bitmap inside the view keeping its aspect ratio; a bitmap with the view's aspect
        // ratio keeps the full view size.
        var w = imageWidth
        var h = imageHeight
        when {
            // Compares the two aspect ratios by cross-multiplying in Long, which avoids integer
            // division and Int overflow.
            imgWidth.toLong() * imageHeight > imgHeight.toLong() * imageWidth -> {
                // Relatively wider than the view: width fills the view. E.g. view 1000x1000, bitmap
                // 2000x1000 gives h = 1000*1000/2000 = 500.
                h = imageWidth * imgHeight / imgWidth
            }
            // Relatively taller than the view, so height fills it. E.g. view 1000x1000 and bitmap
            // 1000x2000 give w = 1000*1000/2000 = 500.
            imgWidth.toLong() * imageHeight < imgHeight.toLong() * imageWidth -> {
                w = imageHeight * imgWidth / imgHeight
            }
        }


        val relativeLayoutParams = RelativeLayout.LayoutParams(w, h)
        var paddingTop = 0
        // Centres the fitted box. E.g. h = 500 inside a 1000-high view gives a top margin of 250.
        if (h < imageHeight) {
            val tmpPadding = (imageHeight - h) / 2
            paddingTop = tmpPadding
        }
        var paddingLeft = 0
        if (w < imageWidth) {
            val tmpPadding = (imageWidth - w) / 2
            paddingLeft = tmpPadding
        }
        relativeLayoutParams.setMargins(paddingLeft, paddingTop, 0, 0)
        relativeLayout = RelativeLayout(activity)
        // The base addLayoutToParent does nothing, so hotspots only appear when a subclass
        // attaches the layout.
        addLayoutToParent(relativeLayout, relativeLayoutParams)
        if (selectedAreaList != null) {

            // To calculate INT height and width value of rectangule image.
            for ((index, areaData) in selectedAreaList.withIndex()) {
                // Scales bitmap pixels by w/imgWidth, and a null field counts as 0. E.g. x = 400
                // on a 2000-wide bitmap fitted to w = 1000 gives left = 200.
                val selWidth = (areaData.width ?: 0)* w / imgWidth.toFloat()
                val widthNew = selWidth.roundToInt()
                val selHeight = (areaData.height ?: 0) * h / imgHeight.toFloat()
                val heightNew = selHeight.roundToInt()
                val left = (areaData.x ?: 0) * w / imgWidth.toFloat()
                val top = (areaData.y ?: 0) * h / imgHeight.toFloat()
                val view = ImageView(activity)
                view.layoutParams = RelativeLayout.LayoutParams(widthNew, heightNew)
                view.id = index
                view.setOnClickListener(this)
                view.x = left
                view.y = top
                view.tag = areaData.menu_id
                relativeLayout.addView(view)
                // Stores truncated left/top with the view, so performImageClick can find it by
                // index.
                calculatedSelectedAreaList?.add(SelectedArea(areaData.menu_id,
                        left.toInt(), top.toInt(), widthNew, heightNew, view))
            }
        }
    }

    /**
     * AddlayoutOnBaseLayout
     */
    open fun addLayoutToParent(relativeView: RelativeLayout, relativeLayout1: RelativeLayout.LayoutParams) {

    }

    /**
     * performClickPosition must be a valid index into calculatedSelectedAreaList, whose order
     * follows the area list given to calculateRect.
     */
    fun performImageClick(performClickPosition: Int) {
        if (calculatedSelectedAreaList != null) {
            val rectShape = calculatedSelectedAreaList!![performClickPosition]
            if (rectShape?.view != null) {
                rectShape.view?.performClick()
            }
        }
    }
}
