/*
 * Shows a list of content entries in a RecyclerView, where each row has an image on one side and
 * the title, date, excerpt and tags beside it. onCreateViewHolder picks the left or right row
 * layout from contentModel.imageAlignment and records the choice in isImageAlignLeft. The
 * ViewHolder init then reads that flag to place the guideline, so the flag must be set before the
 * holder is built. All styling from contentModel (fonts, colours, sizes, paddings, margins and the
 * look of the tags) is applied once per holder in init. onBindViewHolder only fills in each item's
 * text, image, tags and visibility, and row taps go to the open onItemClick hook for subclasses.
 */
package com.jalrotec.tac.plugin.contentList

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView

import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.jalrotec.tac.R
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.utils.StringUtils

/**
 * contentList supplies the rows, and contentModel supplies the style and show flags that every
 * holder reads in the same way.
 */
open class PluginContentListImageLeftRightAdapter(private val contentList: List<ContentListModel>, private val contentModel: ContentItemModel, private val context: Context) : RecyclerView.Adapter<PluginContentListImageLeftRightAdapter.ViewHolder>() {

    /**
     * onCreateViewHolder writes this and each new ViewHolder's init reads it; since every holder
     * uses the same contentModel, it gets the same value each time.
     */
    var isImageAlignLeft = true
    /**
     * Function will use when user will click on item through plugin content list
     */
    open fun onItemClick(position: Int) {
        //pass the item position. for custom click.
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        // Only an exact, case-sensitive match with keyImageRight ("right") selects the right-hand
        // layout; any other value, such as "Right" or a blank value, falls back to the left
        // layout.
        if (contentModel.imageAlignment.equals(WordpressContentConstant.keyImageRight, ignoreCase = false)) {
            isImageAlignLeft = false
            view = LayoutInflater.from(context).inflate(R.layout.item_plugin_content_list_right, parent, false)

        } else {
            isImageAlignLeft = true
            view = LayoutInflater.from(context).inflate(R.layout.item_plugin_content_list_left, parent, false)

        }

        return ViewHolder(view)
    }

    /**
     * Fills one row from contentList[position] and leaves the style set in the ViewHolder init
     * untouched, so recycling changes only per-item content and visibility.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvTitle.text = contentList[position].title
        holder.tvDate.text = contentList[position].date

        // An empty imgUrl skips loading and clears any image a recycled holder last showed.
        if (contentList[position].imgUrl.length > 0) {
            Picasso.get()
                    .load(contentList[position].imgUrl)
                    .into(holder.imgContent)
        } else {
            // The cancel is needed because a load started for the item this holder showed before
            // could still finish and put that item's image into this row.
            Picasso.get().cancelRequest(holder.imgContent)
            holder.imgContent.setImageDrawable(null)
        }
        holder.tvExcerpt.text = contentList[position].excerpt

        holder.tagContentView.setTags(contentList[position].listTag)

        // Hides the divider under the last row only: with 5 items, position 4 gives 4 + 1 == 5, so
        // it is GONE, while positions 0 to 3 show it.
        if (contentList.size == (position + 1)) {
            holder.viewLineSeparator.visibility = View.GONE
        } else {
            holder.viewLineSeparator.visibility = View.VISIBLE
        }
        //excerpt Gone
        holder.tvExcerpt.visibility =
                if (contentModel.isExcerptShow && contentList[position].excerpt.length > 0) View.VISIBLE else View.GONE
        // Date Gone
        holder.tvDate.visibility = if (contentModel.isDateShow && contentList[position].date.length > 0) View.VISIBLE else View.GONE

        // Tags show only when isTagShow is on and the item has at least one tag; the excerpt and
        // the date above follow the same rule of flag plus non-empty text.
        holder.tagContentView.visibility =
                if (contentModel.isTagShow && contentList[position].listTag.count() > 0) View.VISIBLE else View.GONE

    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * Inner so that it can read the adapter's contentModel, context and isImageAlignLeft; it looks
     * up the row views once, styles them, and handles row clicks and tag callbacks itself.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, TagView.OnTagClickListener {

        /**
         * Every id looked up here must exist in both item_plugin_content_list_left and
         * item_plugin_content_list_right, because either layout can reach this constructor.
         */
        var guideLine: Guideline = itemView.findViewById(R.id.guideline30)
        var viewLineSeparator: View = itemView.findViewById(R.id.view_line_separator)

        var tvTitle: TextView = itemView.findViewById(R.id.tv_content_title)
        var tvExcerpt: TextView = itemView.findViewById(R.id.tv_content_description)
        var tvDate: TextView = itemView.findViewById(R.id.tv_content_date)
        var imgContent: RoundedImageView = itemView.findViewById(R.id.img_content)
        var tagContentView: TagContainerLayout = itemView.findViewById(R.id.content_tag_view)
        private var rootConstrainLayout: ConstraintLayout = itemView.findViewById(R.id.plugin_content_constraint_main)
        private var contentConstrainLayout: ConstraintLayout = itemView.findViewById(R.id.constraint_content)

        init {

            // Only the root layout gets this listener, which is why onClick matches on its id.
            rootConstrainLayout.setOnClickListener(this)

            // lineSeparatorWidth becomes the separator's height in pixels, which is the thickness
            // of the horizontal line.
            viewLineSeparator.layoutParams.height = contentModel.lineSeparatorWidth
            viewLineSeparator.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentModel.lineSeparatorColor))

            //Set Title details
            FontUtils.requestDownload(contentModel.titleStyleFamily, tvTitle, context)
            // Title, excerpt and date sizes are used directly as sp, while the tag size and
            // padding below go through StringUtils conversions first.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.titleStyleSize.toFloat())
            tvTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.titleStyleColor))
            //Set excerpt details
            FontUtils.requestDownload(contentModel.excerptStyleFont, tvExcerpt, context)
            tvExcerpt.setTextColor(ColorUtils.getARGBColorFromRGBA(this@PluginContentListImageLeftRightAdapter.contentModel.excerptStyleColor))
            tvExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.excerptStyleSize.toFloat())
            //Set Date details
            FontUtils.requestDownload(contentModel.dateStyleFamily, tvDate, context)
            tvDate.setTextColor(ColorUtils.getARGBColorFromRGBA(this@PluginContentListImageLeftRightAdapter.contentModel.dateStyleColor))
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.dateStyleSize.toFloat())
            //Set Image details
            imgContent.setPadding(
                    this@PluginContentListImageLeftRightAdapter.contentModel.imagePaddingLeft,
                    this@PluginContentListImageLeftRightAdapter.contentModel.imagePaddingTop,
                    this@PluginContentListImageLeftRightAdapter.contentModel.imagePaddingRight,
                    this@PluginContentListImageLeftRightAdapter.contentModel.imagePaddingBottom
            )
            imgContent.requestLayout()
            imgContent.cornerRadius = this@PluginContentListImageLeftRightAdapter.contentModel.imageBorderRadius.toFloat()
            contentConstrainLayout.setPadding(
                    this@PluginContentListImageLeftRightAdapter.contentModel.itemPaddingLeft,
                    this@PluginContentListImageLeftRightAdapter.contentModel.itemPaddingTop,
                    this@PluginContentListImageLeftRightAdapter.contentModel.itemPaddingRight,
                    this@PluginContentListImageLeftRightAdapter.contentModel.itemPaddingBottom
            )
            // Set tag view details
            tagContentView.setOnTagClickListener(this)

            // No target view is passed here; instead the tag typeface is read from
            // FontUtils.resultedTypeFace and applied only when it is not null. Any exception while
            // applying it is printed, so the rest of the tag styling still runs.
            FontUtils.requestDownload(contentModel.tagsStyleFamily, null, context)
            try {
                if (FontUtils.resultedTypeFace != null) {
                    tagContentView.setTagTypeface(FontUtils.resultedTypeFace)
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
            tagContentView.setTheme(-0x1)
            tagContentView.setTagTextSize(StringUtils.getSPfromPX(contentModel.tagsStyleSize))
            tagContentView.setTagTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsStyleColor))
            tagContentView.setTagBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBackgroundColor))
            tagContentView.setTagBorderWidth(contentModel.tagsButtonBorderSize)
            tagContentView.setTagBorderColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBorderColor))
            tagContentView.setTagBorderRadius(contentModel.tagsButtonBorderRadius)
            tagContentView.setTagHorizontalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingLeft))
            tagContentView.setTagVerticalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingTop))


            // These casts assume that date, excerpt and tags are direct children of a
            // ConstraintLayout in both row layouts; each gets the same top margin, and assigning
            // layoutParams again makes the view lay out with it.
            val params1 = tvDate.layoutParams as ConstraintLayout.LayoutParams
            params1.topMargin = contentModel.filterHeaderItemSpacing
            tvDate.layoutParams = params1

            val params2 = tvExcerpt.layoutParams as ConstraintLayout.LayoutParams
            params2.topMargin = contentModel.filterHeaderItemSpacing
            tvExcerpt.layoutParams = params2

            val params3 = tagContentView.layoutParams as ConstraintLayout.LayoutParams
            params3.topMargin = contentModel.filterHeaderItemSpacing
            tagContentView.layoutParams = params3


            // The guideline percent is a fraction of the width measured from the start. With the
            // image shown, left alignment puts it at 0.3 and right alignment at 0.7; with the
            // image hidden, 0 or 1 moves it to the edge on the image side.
            if (contentModel.isFeaturedImageShow) {
                imgContent.visibility = View.VISIBLE
                if (isImageAlignLeft) {
                    guideLine.setGuidelinePercent(0.3f)
                } else {
                    guideLine.setGuidelinePercent(0.7f)
                }
            } else {
                imgContent.visibility = View.GONE
                if (isImageAlignLeft) {
                    guideLine.setGuidelinePercent(0f)
                } else {
                    guideLine.setGuidelinePercent(1f)
                }
            }

        }

        /**
         * Passes row taps to onItemClick with adapterPosition, which RecyclerView reports as
         * NO_POSITION (-1) when the holder has no current adapter position.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.plugin_content_constraint_main -> onItemClick(adapterPosition)
            }
        }

        /**
         * Tag taps are only logged, and the drag, cross and long-click callbacks below do nothing.
         */
        override fun onTagClick(position: Int, text: String?) {
            Log.d("PluginContentList", " Position:- " + position + "  Text:- " + text)
        }

        override fun onSelectedTagDrag(position: Int, text: String?) {

        }

        override fun onTagCrossClick(position: Int) {

        }

        override fun onTagLongClick(position: Int, text: String?) {

        }

    }
}
