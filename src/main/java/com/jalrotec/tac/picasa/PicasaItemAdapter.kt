/*
 * Shows a list of MediaContent image URLs as grid cells. Each image is loaded with Universal Image
 * Loader, caching in memory and on disk and applying EXIF orientation. An image fades in over 500
 * ms only the first time its URL finishes loading. Tapping a cell calls onItemClick, which does
 * nothing here so that subclasses can override it.
 */
package com.jalrotec.tac.picasa

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.jalrotec.tac.R

import java.util.Collections
import java.util.LinkedList

open class PicasaItemAdapter(val context: Context?, private val imageUrlList: List<MediaContent>) : RecyclerView.Adapter<PicasaItemAdapter.ViewHolder>() {
    private val options: DisplayImageOptions = DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build()
    private val animateFirstListener = AnimateFirstDisplayListener()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val viewItem = View.inflate(context, R.layout.picasa_grid_item, null)
        return ViewHolder(viewItem)
    }

    override fun getItemCount(): Int {
        return imageUrlList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        ImageLoader.getInstance().displayImage(imageUrlList[position].strUrl, holder.imageView, options, animateFirstListener)
        // The position is captured when the cell is bound, so the click reports the index it had
        // at that moment.
        holder.itemView.setOnClickListener { onItemClick(position) }
    }

    /**
     * Empty hook; subclasses override it to react to a tapped image position.
     */
    open fun onItemClick(position: Int) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imgView_picasa)
    }

    private class AnimateFirstDisplayListener : SimpleImageLoadingListener() {
        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
            // Failed loads give a null bitmap and are not recorded, so a later successful load
            // still fades in.
            if (loadedImage != null) {
                val imageView = view as ImageView?
                val firstDisplay = !displayedImages.contains(imageUri)
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500)
                    if (imageUri != null) {
                        displayedImages.add(imageUri)
                    }
                }
            }
        }

        companion object {
            /**
             * Kept in the companion, this list is shared by every listener, so a URL fades in only
             * once across all adapters. It is synchronized because load callbacks may arrive from
             * different threads.
             */
            internal val displayedImages: MutableList<String> = Collections.synchronizedList(LinkedList<String>())
        }
    }
}
