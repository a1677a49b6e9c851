/*
 * Shows a list of content entries in a RecyclerView. Every row is styled from one shared
 * WordpressContentItemModel and filled from the matching WordpressContentListModel.
 * onCreateViewHolder picks one of two row layouts from imageAlignment and records the choice in
 * isFullImageOverlay. The ViewHolder's init block reads that flag while it applies fonts, colors,
 * paddings, margins and the caption background, once per holder. onBindViewHolder writes only
 * per-item text, image, tags and visibilities, so style work belongs in init and item data in
 * bind. Row taps go to the open onItemClick hook.
 */
package com.jalrotec.tac.plugin.contentList

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.jalrotec.tac.R
import com.jalrotec.tac.plugin.worpressContentPlugin.BitmapUtils
import com.jalrotec.tac.plugin.worpressContentPlugin.WordpressContentItemModel
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.utils.StringUtils

open class WordpressPluginContentListFullImageAdapter(
        private val contentList: List<WordpressContentListModel>,
        private val contentModel: WordpressContentItemModel,
        private val context: Context?
) : RecyclerView.Adapter<WordpressPluginContentListFullImageAdapter.ViewHolder>() {
    /**
     * Written by onCreateViewHolder right before each ViewHolder is built and read only inside
     * that holder's init block. Because it is adapter-wide, it reflects the layout of whichever
     * holder is being created at that moment.
     */
    private var isFullImageOverlay: Boolean = false

    /**
     * No-op hook that receives the adapter position of a tapped row; subclasses override it to
     * react to taps.
     */
    open fun onItemClick(position: Int) {}

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, TagView.OnTagClickListener {
        private var rootConstrainLayout: ConstraintLayout
        private var contentConstrainLayout: ConstraintLayout
        private var constraintContentOverlay: ConstraintLayout
        var viewLineSeparator: View
        var tvTitle: TextView
        var tvExcerpt: TextView
        var tvDate: TextView
        var imgContent: RoundedImageView
        var tagContentView: TagContainerLayout

        init {
            rootConstrainLayout = itemView.findViewById(R.id.plugin_content_constraint_main)
            constraintContentOverlay = itemView.findViewById(R.id.constraint_content_overlay)
            viewLineSeparator = itemView.findViewById(R.id.view_line_separator)
            tvTitle = itemView.findViewById(R.id.tv_content_title)
            tvExcerpt = itemView.findViewById(R.id.tv_content_description)
            tvDate = itemView.findViewById(R.id.tv_content_date)
            imgContent = itemView.findViewById(R.id.img_content)
            tagContentView = itemView.findViewById(R.id.content_tag_view)
            contentConstrainLayout = itemView.findViewById(R.id.constraint_item_view)
            // Only the root layout gets this listener, which is why onClick matches just that one
            // id.
            rootConstrainLayout.setOnClickListener(this)
            // Initlizing view frontend.
            viewLineSeparator.layoutParams.height = contentModel.lineSeparatorWidth
            viewLineSeparator.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentModel.lineSeparatorColor))
            // Font & Color setter method
            FontUtils.requestDownload(contentModel.titleStyleFamily, tvTitle, context)
            // Title, excerpt and date sizes are applied in sp units, so they scale with the system
            // font setting.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.titleStyleSize.toFloat())
            tvTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.titleStyleColor))

            FontUtils.requestDownload(contentModel.excerptStyleFont, tvExcerpt, context)
            tvExcerpt.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.excerptStyleColor))
            tvExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.excerptStyleSize.toFloat())

            FontUtils.requestDownload(contentModel.dateStyleFamily, tvDate, context)
            tvDate.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.dateStyleColor))
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.dateStyleSize.toFloat())

            imgContent.setPadding(contentModel.imagePaddingLeft, contentModel.imagePaddingTop, contentModel.imagePaddingRight, contentModel.imagePaddingBottom)
            // In overlay mode the caption block gets new constraints: it spans the full width,
            // wraps its content and is pinned to the parent's bottom. Its side and bottom margins
            // equal the image padding, so it lines up with the padded image edge.
            if (isFullImageOverlay) {
                val constraints = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                constraints.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                constraints.leftMargin = contentModel.imagePaddingLeft
                constraints.rightMargin = contentModel.imagePaddingRight
                constraints.bottomMargin = contentModel.imagePaddingBottom
                constraintContentOverlay.layoutParams = constraints
            }
            imgContent.requestLayout()
            imgContent.cornerRadius = contentModel.imageBorderRadius.toFloat()
            constraintContentOverlay.setPadding(contentModel.itemPaddingLeft, contentModel.itemPaddingTop, contentModel.itemPaddingRight, contentModel.itemPaddingBottom)
            // Handle for the tag view related properties
            tagContentView.setOnTagClickListener(this)
            // No target view is passed here, so the tag typeface is read afterwards from the
            // shared FontUtils.resultedTypeFace. When that is null, the tags keep their default
            // typeface.
            FontUtils.requestDownload(contentModel.tagsStyleFamily, null, context)
            try {
                if (FontUtils.resultedTypeFace != null) {
                    tagContentView.setTagTypeface(FontUtils.resultedTypeFace)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tagContentView.setTheme(-1)
            // Tag size goes through getSPfromPX and tag paddings through getDPfromPX, unlike the
            // raw sp values used for the text views above.
            tagContentView.setTagTextSize(StringUtils.getSPfromPX(contentModel.tagsStyleSize))
            tagContentView.setTagTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsStyleColor))
            tagContentView.setTagBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBackgroundColor))
            tagContentView.setTagBorderWidth(contentModel.tagsButtonBorderSize.toFloat())
            tagContentView.setTagBorderColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBorderColor))
            tagContentView.setTagBorderRadius(contentModel.tagsButtonBorderRadius.toFloat())
            // Horizontal padding is taken from tagPaddingLeft and vertical padding from
            // tagPaddingTop; the right and bottom tag paddings are not read.
            tagContentView.setTagHorizontalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingLeft))
            tagContentView.setTagVerticalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingTop))
            // Drawable for the full image caption overlay drawable.
            if (isFullImageOverlay) {
                val drawableOverlay = GradientDrawable()
                drawableOverlay.setColor(ColorUtils.getARGBColorFromRGBA(contentModel.imageOverlayBackground))
                // The eight values are x/y radius pairs for the top-left, top-right, bottom-right
                // and bottom-left corners. The caption therefore keeps square top corners and
                // rounds its bottom corners by tagsButtonBorderRadius.
                drawableOverlay.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f,
                        contentModel.tagsButtonBorderRadius.toFloat(),
                        contentModel.tagsButtonBorderRadius.toFloat(),
                        contentModel.tagsButtonBorderRadius.toFloat(),
                        contentModel.tagsButtonBorderRadius.toFloat())
                constraintContentOverlay.background = drawableOverlay
            } else {
                // Outside overlay mode the caption block has no background of its own.
                constraintContentOverlay.setBackgroundColor(Color.TRANSPARENT)
            }
            // Image visibility is fixed per holder from the shared setting and does not depend on
            // the item.
            imgContent.visibility = if (contentModel.isFeaturedImageShow) View.VISIBLE else View.GONE
            // Each cast assumes the view's parent is a ConstraintLayout in both row layouts.
            // Assigning layoutParams back makes the new top margin take effect.
            var layoutParams = tvDate.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = contentModel.filterHeaderItemSpacing
            tvDate.layoutParams = layoutParams
            layoutParams = tvExcerpt.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = contentModel.filterHeaderItemSpacing
            tvExcerpt.layoutParams = layoutParams
            layoutParams = tagContentView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = contentModel.filterHeaderItemSpacing
            tagContentView.layoutParams = layoutParams
        }

        override fun onClick(v: View?) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is not bound;
            // it is passed on to onItemClick without a check.
            when (v?.id) {
                R.id.plugin_content_constraint_main -> {
                    onItemClick(adapterPosition)
                }
            }
        }

        override fun onTagCrossClick(position: Int) {}
        /**
         * Tag taps are only logged; the cross, long-click and drag callbacks do nothing.
         */
        override fun onTagClick(position: Int, text: String) {
            Log.d("PluginContentList", " Position:- $position  Text:- $text")
        }

        override fun onTagLongClick(position: Int, text: String) {}
        override fun onSelectedTagDrag(position: Int, text: String) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View
        // The comparison is case-sensitive, so only this exact string selects the overlay layout.
        // Any other value, including a different casing, gets the image-under layout.
        if (contentModel.imageAlignment.equals("full text overlay", ignoreCase = false)) {
            // The flag must be set before ViewHolder is constructed, because the holder's init
            // block reads it to choose the overlay constraints and background.
            isFullImageOverlay = true
            itemView = LayoutInflater.from(context).inflate(R.layout.item_plugin_content_full_image_overlay, parent, false)
        } else {
            isFullImageOverlay = false
            itemView = LayoutInflater.from(context).inflate(R.layout.item_plugin_content_full_image_under, parent, false)
        }
        return (ViewHolder(itemView))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = contentList[position].title
                holder.tvDate.text = contentList[position].date
                // With an empty imgUrl nothing is loaded and the recycled view's image is
                // cleared.
                if (contentList[position].imgUrl.isNotEmpty()) {
                    // Each loaded image passes through BitmapUtils.getTransformation(500) before
                    // Picasso places it in the view.
                    val requestCreater = Picasso.get().load(contentList[position].imgUrl)
                    requestCreater.transform(BitmapUtils.getTransformation(500))
                    requestCreater.into(holder.imgContent)
                } else {
                    Picasso.get().cancelRequest(holder.imgContent)
                    holder.imgContent.setImageDrawable(null)
                }
                holder.tvExcerpt.text = contentList[position].excerpt
        // For the tag string
                holder.tagContentView.setTags(contentList[position].listTag)
                // The last row hides its separator: with 5 items, position 4 gives 5 == 4 + 1, so
                // the separator is GONE. Other rows set VISIBLE explicitly because a recycled
                // holder may still carry GONE.
                if (contentList.size == position + 1) {
                    holder.viewLineSeparator.visibility = View.GONE
                } else {
                    holder.viewLineSeparator.visibility = View.VISIBLE
                }
                // Each optional field shows only when its shared flag is on and the item has a
                // value. For example, isDateShow true with an empty date still hides tvDate.
                holder.tvExcerpt.visibility = if (contentModel.isExcerptShow && contentList[position].excerpt.isNotEmpty()) View.VISIBLE else View.GONE
                holder.tvDate.visibility = if (contentModel.isDateShow && contentList[position].date.isNotEmpty()) View.VISIBLE else View.GONE
                holder.tagContentView.visibility = if (contentModel.isTagShow && contentList[position].listTag.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return contentList.size
    }
}
