/*
 * Shows filter options as RecyclerView rows, each with a checkbox, a name and a separator, styled
 * with the font, color and size from the content item model. The adapter keeps a list of selected
 * option names in step with each option's isChecked flag. That list starts from the options that
 * are already checked and is rebuilt from the flags on every row tap. In single-option mode a tap
 * first unchecks every option. Callers reset everything with onClearClick and read the selection
 * through onApplyClick.
 */
package com.jalrotec.tac.plugin.contentList.filter

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalrotec.tac.R
import com.jalrotec.tac.plugin.contentList.ContentItemModel
import com.jalrotec.tac.plugin.contentList.TagOptionModel
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils

class OptionalFilterAdapter(
    private val filterList: List<TagOptionModel>,
    private val isFilterMultipleOption: Boolean,
    private val context: Context?,
    private val contentItemModel: ContentItemModel
) :
    RecyclerView.Adapter<OptionalFilterAdapter.ViewHolder>() {
    /**
     * Seeds the selection from options that are checked on arrival; mapNotNullTo drops options
     * whose name is null.
     */
    private val selectedOptionList: ArrayList<String> =
        filterList.filter { it.isChecked }.mapNotNullTo(ArrayList()) { it.optionName }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return ViewHolder(layoutInflater.inflate(R.layout.item_dialog_optional_filter, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.filterName.text = filterList[position].optionName
        // Hides the separator only under the last row, so the list ends without a trailing line.
        holder.viewSeperatorLine.visibility = if (position == filterList.size - 1) View.GONE else View.VISIBLE
        holder.filterCheckBox.isChecked = filterList[position].isChecked
        if(filterList[position].isChecked){
            val optionName = filterList[position].optionName
            // The contains check stops a checked row from adding its name again each time it is
            // rebound.
            if (optionName != null && !selectedOptionList.contains(optionName)) {
                selectedOptionList.add(optionName)
            }
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The list is cleared and rebuilt from the flags, so it always matches them, in
                // the order of filterList.
                selectedOptionList.clear()
                // The old state is read before setAllCheckedFalse runs, because that also resets
                // this row. In single mode with row 2 checked, tapping row 2 leaves nothing
                // selected, and tapping row 0 selects only row 0.
                val wasChecked = filterList[position].isChecked
                if (!isFilterMultipleOption) {
                    setAllCheckedFalse()
                }
                filterList[position].isChecked = !wasChecked
                for (model in filterList) {
                    if (model.isChecked) {
                        val optionName = model.optionName
                        if (optionName != null) {
                            selectedOptionList.add(optionName)
                        }
                    }
                }
                Log.d("OptionalFilter", " selectedOptionList size - " + selectedOptionList.size);
                Log.d("OptionalFilter", " selectedOptionList - " + selectedOptionList.toString());
                // Refreshes every row, because in single mode one tap can uncheck other rows too.
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    /**
     * The holder is inner so that it can read contentItemModel and context for styling. The
     * styling runs once per created holder, not on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var filterCheckBox: CheckBox
        var filterName: TextView
        var viewSeperatorLine: View

        init {
            filterCheckBox = itemView.findViewById(R.id.checkbox_filter_content)
            filterName = itemView.findViewById(R.id.tv_filter_name)
            viewSeperatorLine = itemView.findViewById(R.id.view_seperatorline)
            FontUtils.requestDownload(contentItemModel.filterOptionTextFont, filterName ,context)
            filterName.setTextColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterOptionTextColor))
            filterName.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentItemModel.filterOptionTextSize.toFloat())

        }
    }

    /**
     * Resets only the flags, so callers must clear or rebuild selectedOptionList themselves.
     */
    private fun setAllCheckedFalse() {
        for (model in filterList) {
            model.isChecked = false
        }
    }

    fun onClearClick() {
        selectedOptionList.clear()
        setAllCheckedFalse()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list rather than a new one, so later taps or clears change what
     * the caller holds.
     */
    fun onApplyClick(): ArrayList<String> {
        return selectedOptionList
    }
}
