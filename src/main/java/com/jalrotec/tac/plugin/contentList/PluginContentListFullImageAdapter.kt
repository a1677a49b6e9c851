/*
 * Shows a vertical list of content entries as image cards, where the text block either sits below
 * the image or is laid over its bottom edge. onCreateViewHolder picks one of two layouts from
 * contentModel.imageAlignment and records the choice in isFullImageOverlay, which the ViewHolder's
 * init block then reads to decide overlay placement and background. All styling that depends only
 * on contentModel (fonts, colors, sizes, paddings, margins, tag look) is applied once per holder
 * in init. onBindViewHolder writes only per-item data and visibility. Row clicks go to the open
 * onItemClick hook for subclasses to override.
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
import co.lujun.androidtagview.ColorFactory
import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.jalrotec.tac.R
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.utils.StringUtils

open class PluginContentListFullImageAdapter(
    private val contentList: List<ContentListModel>,
    private val contentModel: ContentItemModel,
    private val context: Context?
) : RecyclerView.Adapter<PluginContentListFullImageAdapter.ViewHolder>() {

    /**
     * Adapter-wide flag shared with the inner ViewHolder; it must be set before a ViewHolder is
     * constructed, because init reads it only once.
     */
    private var isFullImageOverlay = false

    /**
     * Every holder gets the same layout, since the choice depends only on contentModel and not on
     * viewType or position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            if (contentModel.imageAlignment == "full text overlay") {
                // Set before ViewHolder(view) runs below so the holder's init sees the flag for
                // the layout just inflated.
                isFullImageOverlay = true
                LayoutInflater.from(context)
                    .inflate(R.layout.item_plugin_content_full_image_overlay, parent, false)
            } else {
                isFullImageOverlay = false
                LayoutInflater.from(context)
                    .inflate(R.layout.item_plugin_content_full_image_under, parent, false)
            }

        // Constructing the holder here runs its whole styling block, so styling costs happen per
        // created holder, not per bind.
        return ViewHolder(view)
    }

    /**
     * Every per-item field is rewritten on each bind, including visibility, so a recycled holder
     * never keeps values from an earlier item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = contentList[position].title
        holder.tvDate.text = contentList[position].date

        if (contentList[position].imgUrl.isNotEmpty()) {
            Picasso.get().load(contentList[position].imgUrl).into(holder.imgContent)
        } else {
            // With no URL, any pending Picasso load for this recycled ImageView is cancelled and
            // the image cleared; otherwise a late load for a previous item could fill it.
            Picasso.get().cancelRequest(holder.imgContent)
            holder.imgContent.setImageDrawable(null)
        }

        holder.tvExcerpt.text = contentList[position].excerpt
        holder.tagContentView.tags = contentList[position].listTag
        // Hides the separator only under the last row; e.g. size 3 gives GONE at position 2 (2 + 1
        // == 3) and VISIBLE at 0 and 1.
        if (contentList.size == position + 1) {
            holder.viewLineSeparator.visibility = View.GONE
        } else {
            holder.viewLineSeparator.visibility = View.VISIBLE
        }

        // Each optional field needs both its contentModel switch and non-empty item data; an
        // enabled date with an empty string is still GONE.
        holder.tvExcerpt.visibility =
            if (contentModel.isExcerptShow && contentList[position].excerpt.isNotEmpty()) View.VISIBLE else View.GONE
        holder.tvDate.visibility =
            if (contentModel.isDateShow && contentList[position].date.isNotEmpty()) View.VISIBLE else View.GONE
        holder.tagContentView.visibility =
            if (contentModel.isTagShow && contentList[position].listTag.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * Called from ViewHolder.onClick with the holder's adapter position; subclasses override it to
     * react to row taps.
     */
    open fun onItemClick(position: Int) {

    }

    /**
     * Declared inner so init and onClick can reach contentModel, context, isFullImageOverlay and
     * onItemClick of the enclosing adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        TagView.OnTagClickListener {
        private var rootConstrainLayout: ConstraintLayout = itemView.findViewById(R.id.plugin_content_constraint_main)
        private var constraintContentOverlay: ConstraintLayout =
            itemView.findViewById(R.id.constraint_content_overlay)
        var viewLineSeparator: View = itemView.findViewById(R.id.view_line_separator)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_content_title)
        var tvExcerpt: TextView = itemView.findViewById(R.id.tv_content_description)
        var tvDate: TextView = itemView.findViewById(R.id.tv_content_date)
        var imgContent: RoundedImageView = itemView.findViewById(R.id.img_content)
        var tagContentView: TagContainerLayout = itemView.findViewById(R.id.content_tag_view)
        private var contentConstrainLayout: ConstraintLayout = itemView.findViewById(R.id.constraint_item_view)

        /**
         * Applies the contentModel-driven look once when the holder is created; onBindViewHolder
         * later fills only data and visibility.
         */
        init {
            rootConstrainLayout.setOnClickListener(this)

            //====================================================================================
            // Set view line separator color and height
            //====================================================================================
            viewLineSeparator.layoutParams.height = contentModel.lineSeparatorWidth
            viewLineSeparator.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentModel.lineSeparatorColor))

            //====================================================================================
            // Set title font, text size and text color
            //====================================================================================
            FontUtils.requestDownload(contentModel.titleStyleFamily, tvTitle, context)
            // Text sizes from the model are taken as sp, so they scale with the user's font-size
            // setting.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.titleStyleSize.toFloat())
            tvTitle.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.titleStyleColor))

            //====================================================================================
            // Set excerpt font, text size and text color
            //====================================================================================
            FontUtils.requestDownload(contentModel.excerptStyleFont, tvExcerpt, context)
            tvExcerpt.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.excerptStyleColor))
            tvExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.excerptStyleSize.toFloat())

            //====================================================================================
            // Set date font, text size and text color
            //====================================================================================
            FontUtils.requestDownload(contentModel.dateStyleFamily, tvDate, context)
            tvDate.setTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.dateStyleColor))
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentModel.dateStyleSize.toFloat())

            //====================================================================================
            // Set image padding
            //====================================================================================
            imgContent.setPadding(
                contentModel.imagePaddingLeft,
                contentModel.imagePaddingTop,
                contentModel.imagePaddingRight,
                contentModel.imagePaddingBottom
            )
            // In overlay mode the text block gets full width, wraps its content and is pinned to
            // the parent's bottom, and its side and bottom margins reuse the image paddings so it
            // lines up with the padded image edges.
            if (isFullImageOverlay) {
                val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.leftMargin = contentModel.imagePaddingLeft
                layoutParams.rightMargin = contentModel.imagePaddingRight
                layoutParams.bottomMargin = contentModel.imagePaddingBottom

                constraintContentOverlay.layoutParams = layoutParams
            }


            // Requested after the padding and overlay params change so the new geometry is
            // measured on the next layout pass.
            imgContent.requestLayout()
            imgContent.cornerRadius = contentModel.imageBorderRadius.toFloat()


            //====================================================================================
            // Set content view padding
            //====================================================================================
            constraintContentOverlay.setPadding(
                contentModel.itemPaddingLeft,
                contentModel.itemPaddingTop,
                contentModel.itemPaddingRight,
                contentModel.itemPaddingBottom
            )


            //====================================================================================
            // Set tagView font, text size and text color, background color, border color, padding of cell
            //====================================================================================
            tagContentView.setOnTagClickListener(this)
            // No target view is passed; the typeface is instead read back from
            // FontUtils.resultedTypeFace, a value held in FontUtils and not tied to this holder.
            FontUtils.requestDownload(contentModel.tagsStyleFamily, null, context)
            try {
                // When no typeface is available at this moment, the tag view keeps its default
                // typeface.
                if (FontUtils.resultedTypeFace != null) {
                    tagContentView.tagTypeface = FontUtils.resultedTypeFace!!

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Applied before the explicit colors below so those color settings are the ones that
            // stay in effect.
            tagContentView.setTheme(ColorFactory.NONE)
            tagContentView.setTagTextSize(StringUtils.getSPfromPX(contentModel.tagsStyleSize))
            tagContentView.setTagTextColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsStyleColor))
            tagContentView.setTagBackgroundColor(
                ColorUtils.getARGBColorFromRGBA(
                    contentModel.tagsButtonBackgroundColor
                )
            )
            tagContentView.setTagBorderWidth(contentModel.tagsButtonBorderSize)
            tagContentView.setTagBorderColor(ColorUtils.getARGBColorFromRGBA(contentModel.tagsButtonBorderColor))
            tagContentView.setTagBorderRadius(contentModel.tagsButtonBorderRadius)

            tagContentView.setTagHorizontalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingLeft))
            tagContentView.setTagVerticalPadding(StringUtils.getDPfromPX(contentModel.tagPaddingTop))
            // Overlay mode gets a filled background behind the text, and under mode keeps it
            // transparent so nothing tinted covers the area below the image.
            if (isFullImageOverlay) {

                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor(ColorUtils.getARGBColorFromRGBA(contentModel.imageOverlayBackground))
                // GradientDrawable radii come as four x/y pairs for top-left, top-right,
                // bottom-right and bottom-left, so with tagsButtonBorderRadius 8 the top corners
                // stay square and both bottom corners round by 8.
                gradientDrawable.cornerRadii = floatArrayOf(
                    0.0f, 0.0f, 0.0f, 0.0f,
                    contentModel.tagsButtonBorderRadius.toFloat(), contentModel.tagsButtonBorderRadius.toFloat(),
                    contentModel.tagsButtonBorderRadius.toFloat(), contentModel.tagsButtonBorderRadius.toFloat()
                )
                constraintContentOverlay.background = gradientDrawable
            } else {
                constraintContentOverlay.setBackgroundColor(Color.TRANSPARENT)
            }

            //====================================================================================
            // Set Visibility for image
            //====================================================================================
            imgContent.visibility = if (contentModel.isFeaturedImageShow) View.VISIBLE else View.GONE


            //====================================================================================
            // Set Filter header item spacing from top
            //====================================================================================

            val layoutParamsDate: ConstraintLayout.LayoutParams =
                tvDate.layoutParams as ConstraintLayout.LayoutParams
            // The same top spacing is applied to date, excerpt and tags; each cast assumes the
            // view's parent is a ConstraintLayout and throws ClassCastException otherwise.
            layoutParamsDate.topMargin = contentModel.filterHeaderItemSpacing

            // Reassigning layoutParams makes the view pick up the changed margin.
            tvDate.layoutParams = layoutParamsDate

            val layoutParamsExcerpt: ConstraintLayout.LayoutParams =
                tvExcerpt.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsExcerpt.topMargin = contentModel.filterHeaderItemSpacing

            tvExcerpt.layoutParams = layoutParamsExcerpt

            val layoutParamsTags: ConstraintLayout.LayoutParams =
                tagContentView.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsTags.topMargin = contentModel.filterHeaderItemSpacing

            tagContentView.layoutParams = layoutParamsTags
        }

        /**
         * The listener is attached only to the root layout, so the id check forwards clicks from
         * that view alone.
         */
        override fun onClick(v: View?) {

            when (v?.id) {

                R.id.plugin_content_constraint_main -> {
                    // adapterPosition is the holder's current position in the adapter, which can
                    // be RecyclerView.NO_POSITION while an update is pending.
                    onItemClick(adapterPosition)
                }
            }

        }

        override fun onTagClick(position: Int, text: String?) {
            // Tag taps are only logged with their index and text; they do not trigger onItemClick.
            Log.d("PluginContentList", " Position:- $position  Text:- $text")
        }

        override fun onTagLongClick(position: Int, text: String?) {
        }

        override fun onSelectedTagDrag(position: Int, text: String?) {
        }

        override fun onTagCrossClick(position: Int) {
        }
    }
}
