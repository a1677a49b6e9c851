/*
 * A RecyclerView adapter that lists filter options as checkable rows, styled by the font, colour
 * and size settings of a WordpressContentItemModel. Checked state lives in each option's isChecked
 * flag; a tap toggles the tapped option, and in single-choice mode it first clears all the others.
 * selectedOptionList mirrors the names of checked options: clicks rebuild it, onClearClick empties
 * it, and onApplyClick rebuilds and returns it. The returned list is the adapter's own instance,
 * so later clicks change what a caller holds.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin.filter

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
import com.jalrotec.tac.plugin.contentList.WordpressTagOptionModel
import com.jalrotec.tac.plugin.worpressContentPlugin.WordpressContentItemModel
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils

class WordpressOptionalFilterAdapter(private val filterList: List<WordpressTagOptionModel>,
                                      private val isFilterMultipleOption: Boolean,
                                      private val context: Context?,
                                      private val contentItemModel: WordpressContentItemModel)
    : RecyclerView.Adapter<WordpressOptionalFilterAdapter.ViewHolder>() {

    /**
     * Names of checked options in list order, without null names.
     */
    private val selectedOptionList = ArrayList<String>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var filterName: TextView = itemView.findViewById(R.id.tv_filter_name)
        var filterCheckBox: CheckBox = itemView.findViewById(R.id.checkbox_filter_content)
        var viewSeperatorLine: View = itemView.findViewById(R.id.view_seperatorline)

        // Styling runs once per holder when it is created, not on each bind; the colour is
        // converted from RGBA to Android's ARGB and the size is in sp.
        init {
            FontUtils.requestDownload(contentItemModel.filterOptionTextFont, filterName, context)

            filterName.setTextColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterOptionTextColor))

            filterName.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentItemModel.filterOptionTextSize.toFloat())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordpressOptionalFilterAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_dialog_optional_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: WordpressOptionalFilterAdapter.ViewHolder, position: Int) {
        holder.filterName.text = filterList[position].optionName

        // The separator is hidden only under the last row.
        if (position == filterList.size - 1) {
            holder.viewSeperatorLine.visibility = View.GONE
        } else {
            holder.viewSeperatorLine.visibility = View.VISIBLE
        }

        holder.filterCheckBox.isChecked = filterList[position].isChecked
        // Adds names of options that arrive already checked, skipping duplicates, so the list is
        // right before any click.
        if (filterList[position].isChecked) {
            val optionName = filterList[position].optionName
            if (optionName != null && !selectedOptionList.contains(optionName)) {
                selectedOptionList.add(optionName)
            }
        }

        // Each tap rebuilds the list from all options. For example, in single-choice mode with A
        // checked, tapping B clears A and checks B, giving [B]; tapping A while it is checked
        // leaves nothing checked, giving [].
        holder.itemView.setOnClickListener {
            selectedOptionList.clear()
            // Read before any clearing, so that in single-choice mode tapping a checked option
            // unchecks it rather than checking it again.
            val wasChecked = filterList[position].isChecked
            if (!isFilterMultipleOption) {
                setAllCheckedFalse()
            }
            filterList[position].isChecked = !wasChecked
            for (option in filterList) {
                if (option.isChecked) {
                    val optionName = option.optionName
                    if (optionName != null) {
                        selectedOptionList.add(optionName)
                    }
                }
            }
            Log.d("OptionalFilter", " selectedOptionList size - ${selectedOptionList.size}")
            Log.d("OptionalFilter", " selectedOptionList - $selectedOptionList")
            // A full refresh is needed because single-choice mode can change rows other than the
            // tapped one.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    private fun setAllCheckedFalse() {
        for (filterOption in filterList) {
            filterOption.isChecked = false
        }
    }

    fun onClearClick() {
        selectedOptionList.clear()
        setAllCheckedFalse()
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the list from the options' current flags, without null names, and returns the
     * adapter's own list.
     */
    fun onApplyClick() : ArrayList<String> {
        selectedOptionList.clear()
        filterList.mapNotNullTo(selectedOptionList) { if (it.isChecked) it.optionName else null }
        return selectedOptionList
    }

}
