/*
 * Shows a grid of menu buttons in a RecyclerView, one button per Menu entry. Each button is styled
 * from an optional ButtonMenuCSS, and fixed defaults apply when it is null. Each ViewHolder sets
 * its button width from the screen width. A posted runnable then records the tallest measured
 * button, and once the last position is measured it sets isUpdateHeight and calls
 * notifyDataSetChanged. A click resolves the menu by id, hands it to HomeActivity and pushes the
 * id onto a local stack. The context must be a HomeActivity, because both click handling and
 * sizing cast it.
 */
package com.jalrotec.tac.buttonMenu

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.common.entities.Menu
import com.jalrotec.tac.home.HomeActivity
import com.jalrotec.tac.utils.FontUtils

open class ButtonMenuAdapter(val context: Context?, val buttonMenuList: List<Menu>, val buttonCss: ButtonMenuCSS?) :
    RecyclerView.Adapter<ButtonMenuAdapter.ViewHolder>() {

    /**
     * Both fields are shared by all holders: maxHeight is the tallest button measured so far, and
     * isUpdateHeight is set once the last position has been measured.
     */
    var isUpdateHeight: Boolean = false
    var maxHeight: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = View.inflate(context, R.layout.item_button_menu, null)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return buttonMenuList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = buttonMenuList[position].title

        holder.itemView.setOnClickListener {
            // The id is looked up in the app settings, and that resulting menu, not the list
            // entry, is passed to the activity and put on the stack.
            val menu = AppCore.getInstance().appSettings.findMenuWithID(buttonMenuList[position].id)
            (context as HomeActivity).menuActionInPage(menu)
            AppCore.getInstance().addLocalStackItem(menu.id)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.tv_button_menu_name)

        private val displayMetrics = DisplayMetrics()
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        init {
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels

            val buttonsPerRow = buttonCss?.buttonsPerRow ?: 3
            val spaceBetweenButtons = buttonCss?.spaceBetweenButtons ?: 20
            // The row width minus a gap before, between and after the buttons, split evenly with
            // integer division. For example, 1080 px with 3 per row and spacing 20 gives (1080 -
            // 80) / 3 = 333.
            val buttonSize = (width - (spaceBetweenButtons * (buttonsPerRow + 1))) / buttonsPerRow

            tvName.setPadding(0, buttonCss?.buttonTopPadding ?: 0, 0, buttonCss?.buttonBottomPadding ?: 0)

            params.width = buttonSize
            // This value is read only at construction, so only holders created after the flag is
            // set get the shared height.
            if (isUpdateHeight) {
                params.height = maxHeight
            }
            if (buttonCss?.isTextLine == true) {
                tvName.maxLines = 1
                tvName.ellipsize = TextUtils.TruncateAt.END
            }
            params.marginEnd = buttonCss?.spaceBetweenButtons ?: 20
            params.topMargin = buttonCss?.spaceBetweenRows ?: 20
            tvName.layoutParams = params

            FontUtils.requestDownload(buttonCss?.buttonFontName, tvName, context)

            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonCss?.buttonFontSize?.toFloat()   ?: 14f)
            tvName.setTextColor(buttonCss?.buttonFontColor ?: Color.BLACK)

            val shape = GradientDrawable()
            shape.setColor(buttonCss?.buttonBackgroundColor ?: Color.WHITE)
            shape.cornerRadius = (buttonCss?.buttonCornerRadius?.toFloat() ?: 0f)
            shape.setStroke(buttonCss?.buttonBorderWidth ?: 0, buttonCss?.buttonBorderColor ?: Color.WHITE)
            tvName.background = shape

            // Track the tallest button; once the last one is measured, rebind so all share that height
            itemView.post(object : Runnable {
                override fun run() {
                    // Measuring stops once heights are fixed, and single-line buttons never take
                    // part, so they keep wrap-content height.
                    if (isUpdateHeight || buttonCss?.isTextLine == true)
                        return
                    if (maxHeight < tvName.measuredHeight) {
                        maxHeight = tvName.measuredHeight
                    }
                    if (adapterPosition == buttonMenuList.size - 1) {
                        isUpdateHeight = true
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }
}
