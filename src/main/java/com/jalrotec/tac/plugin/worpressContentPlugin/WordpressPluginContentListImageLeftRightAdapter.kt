/*
 * Shows a list of content items as RecyclerView rows with the featured image on the left or the
 * right, and styles every row from one shared WordpressContentItemModel. onCreateViewHolder picks
 * the row layout from imageAlignment and records the choice in isImageAlignLeft; the ViewHolder's
 * init reads that flag while it places the guideline, so the flag must be set before the holder is
 * built. Init applies fonts, colours, sizes, paddings and margins once per holder.
 * onBindViewHolder then fills the text, image and tags for each position and sets their
 * visibility. A tap on a row calls the open onItemClick hook, which does nothing in this class and
 * can be overridden by subclasses.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin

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
import com.jalrotec.tac.plugin.contentList.WordpressContentListModel
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.utils.StringUtils

open class WordpressPluginContentListImageLeftRightAdapter(private val contentList: List<WordpressContentListModel>,
                                                           private val contentModel: WordpressContentItemModel,
                                                           private val context: Context?) : RecyclerView.Adapter<WordpressPluginContentListImageLeftRightAdapter.ViewHolder>() {

    /**
     * The adapter holds this flag and every ViewHolder reads it, because ViewHolder is an inner
     * class. Each call to onCreateViewHolder overwrites it with the current alignment.
     */
    var isImageAlignLeft: Boolean = true


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder

        var view: View

        // The match is case-sensitive, so only the exact string "right" picks the right-hand
        // layout. Values such as "Right", "left" or an empty string all fall through to the
        // left-hand layout.
        if (contentModel.imageAlignment.equals("right", ignoreCase = false)) {
            isImageAlignLeft = false
            view = LayoutInflater.from(context).inflate(R.layout.item_plugin_content_list_right, parent, false)
        } else {
            isImageAlignLeft = true
            view = LayoutInflater.from(context).inflate(R.layout.item_plugin_content_list_left, parent, false)
        }

        // The holder is built only after isImageAlignLeft is set, because its init block reads the
        // flag to position the guideline.
        viewHolder = ViewHolder(view)

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = contentList[position].title
        holder.tvDate.text = contentList[position].date

        // An empty URL skips loading and clears the image a recycled holder showed before.
        if (contentList[position].imgUrl.isNotEmpty()) {
            Picasso.get().load(contentList[position].imgUrl).transform(BitmapUtils.getTransformation(300))
                    .into(holder.imgContent)
        } else {
            Picasso.get().cancelRequest(holder.imgContent)
            holder.imgContent.setImageDrawable(null)
        }
        holder.tvExcerpt.text = contentList[position].excerpt
        holder.tagContentView.tags = contentList[position].listTag
        // The last row hides its separator. For example, with 5 items, position 4 gives 5 == 4 +
        // 1, so the separator is GONE. The else branch is needed because a recycled holder may
        // have been hidden at the last position before.
        if (contentList.size == position + 1) {
            holder.viewLineSeparator.visibility = View.GONE
        } else {
            holder.viewLineSeparator.visibility = View.VISIBLE
        }

        // Each element is shown only when its model flag is on and the item has content for it.
        // Visibility is set again on every bind because recycled holders keep the state from the
        // item they showed before.
        holder.tvExcerpt.visibility = if (contentModel.isExcerptShow && contentList[position].excerpt.isNotEmpty()) View.VISIBLE else View.GONE
        holder.tvDate.visibility = if (contentModel.isDateShow && contentList[position].date.isNotEmpty()) View.VISIBLE else View.GONE
        holder.tagContentView.visibility = if (contentModel.isTagShow && !contentList[position].listTag.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return contentList.size
    }


    open fun onItemClick(position: Int) {

    }

    /**
     * Being an inner class lets the holder read contentModel, context and isImageAlignLeft, and
     * call the adapter's onItemClick.
     */
    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, TagView.OnTagClickListener {

        var guideLine: Guideline = itemView.findViewById(R.id.guideline30)
        var viewLineSeparator: View = itemView.findViewById(R.id.view_line_separator)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_content_title)
        var tvExcerpt: TextView = itemView.findViewById(R.id.tv_content_description)
        var tvDate: TextView = itemView.findViewById(R.id.tv_content_date)
        var imgContent: RoundedImageView = itemView.findViewById(R.id.img_content)
        var tagContentView: TagContainerLayout = itemView.findViewById(R.id.content_tag_view)
        private val rootConstrainLayout: ConstraintLayout = itemView.findViewById(R.id.plugin_content_constraint_main)
        private val contentConstrainLayout: ConstraintLayout = itemView.findViewById(R.id.constraint_content)


        /**
         * Styling happens once, when the holder is created, not on each bind. Changes to
         * contentModel made after a holder exists do not reach that holder.
         */
        init {
            rootConstrainLayout.setOnClickListener(this)
            // The separator's width setting is applied as the view's layout height, which is a
            // value in pixels.
            viewLineSeparator.layoutParams.height = contentModel.lineSeparatorWidth
            viewLineSeparator.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentModel.lineSeparatorColor))
            FontUtils.requestDownload(contentModel.titleStyleFamily,tvTitle,context)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.titleStyleSize.toFloat())
            tvTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.titleStyleColor))
            FontUtils.requestDownload(contentModel.excerptStyleFont,tvExcerpt,context)
            tvExcerpt.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.excerptStyleColor))
            tvExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.excerptStyleSize.toFloat())
            FontUtils.requestDownload(contentModel.dateStyleFamily, tvDate,context)
            tvDate.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.dateStyleColor))
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.dateStyleSize.toFloat())

            imgContent.setPadding(contentModel.imagePaddingLeft, contentModel.imagePaddingTop, contentModel.imagePaddingRight, contentModel.imagePaddingBottom)
            imgContent.requestLayout()
            imgContent.setCornerRadius(contentModel.imageBorderRadius.toFloat())

            contentConstrainLayout.setPadding(contentModel.itemPaddingLeft, contentModel.itemPaddingTop, contentModel.itemPaddingRight, contentModel.itemPaddingBottom)
            tagContentView.setOnTagClickListener(this)

            // No target view is passed here. The tag typeface is then taken from
            // FontUtils.resultedTypeFace as it stands at this moment, and if that is null the tags
            // keep their default typeface.
            FontUtils.requestDownload(contentModel.tagsStyleFamily,null,context)
            try {
                if(FontUtils.resultedTypeFace != null){
                    tagContentView.setTagTypeface(FontUtils.resultedTypeFace)
                }
            }
            catch (ex: Exception){
                ex.printStackTrace()
            }
            tagContentView.setTheme(-0x1)
            tagContentView.tagTextSize = StringUtils.getSPfromPX(contentModel.tagsStyleSize)
            tagContentView.setTagTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsStyleColor))
            tagContentView.tagBackgroundColor = ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBackgroundColor)
            tagContentView.setTagBorderWidth(contentModel.tagsButtonBorderSize)
            tagContentView.setTagBorderColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBorderColor))
            tagContentView.setTagBorderRadius(contentModel.tagsButtonBorderRadius.toFloat())
            // Only the left and top tag paddings are used. They become the horizontal and vertical
            // padding, so the right and bottom values play no part here.
            tagContentView.setTagHorizontalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingLeft))
            tagContentView.setTagVerticalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingTop))

            // Date, excerpt and tags all get the same top margin. The params are assigned back to
            // each view so the new margin takes effect.
            var params = tvDate.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = contentModel.filterHeaderItemSpacing
            tvDate.layoutParams = params

            params = tvExcerpt.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = contentModel.filterHeaderItemSpacing
            tvExcerpt.layoutParams = params

            params = tagContentView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = contentModel.filterHeaderItemSpacing
            tagContentView.layoutParams = params

            // With the image shown, the guideline sits at 30% of the width in the left layout and
            // at 70% in the right layout. When the image is hidden, the guideline moves to 0.0 or
            // 1.0 so the image column takes no width.
            if (contentModel.isFeaturedImageShow) {
                imgContent.visibility = View.VISIBLE
                if (isImageAlignLeft)
                    guideLine.setGuidelinePercent(0.3f)
                else
                    guideLine.setGuidelinePercent(0.7f)
            } else {
                imgContent.visibility = View.GONE
                if (isImageAlignLeft)
                    guideLine.setGuidelinePercent(0.0f)
                else
                    guideLine.setGuidelinePercent(1.0f)
            }
        }

        /**
         * Only taps on the root layout count. adapterPosition is read at click time, so it matches
         * the item's current place in the list even after items have moved since binding.
         */
        override fun onClick(v: View?) {
            if (v?.id == R.id.plugin_content_constraint_main) {
                onItemClick(adapterPosition)
            }

        }

        /**
         * A tag tap is only logged with its index and text. It does not trigger onItemClick.
         */
        override fun onTagClick(position: Int, text: String?) {
            Log.d("PluginContentList", " Position:- $position  Text:- $text");

        }

        override fun onTagLongClick(position: Int, text: String?) {

        }

        override fun onSelectedTagDrag(position: Int, text: String?) {

        }

        override fun onTagCrossClick(position: Int) {

        }

    }
}
