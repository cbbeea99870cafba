/*
 * A ConstraintLayout that inflates a layout with three image slots (img1, img2, img3) and loads up
 * to three image URLs into them with Glide, filling either from the first slot or from the last.
 * Every slot lookup goes through findCachedView, which keeps findViewById results in a map that is
 * created on first use. clearImageViewCache empties that map, so the next lookup searches the
 * layout again. resizeImages converts dp sizes with dpToPxInt and applies them to all three slots.
 * The layout is inflated in init, so the slots exist before any of these methods run.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.ixvavel.sixninexiu.R

class PersonalInfoDialogImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Keyed by view id. A null lookup is stored too, but get then returns null, so that id is
     * searched again on the next call.
     */
    private var imageViewCache: HashMap<Int,View>? = null

    // Fills the image slots from the first one onwards; load failures are ignored
    fun setImageUrls(urls: List<String>?) {
        if (urls == null || urls!!.isEmpty()) return
        runCatching {
            // Lists longer than three use only their first three entries, and a slot that no URL
            // reaches keeps whatever it showed before.
            when (urls!!.size) {
                1 -> Glide.with(getContext()).load(urls!![0]).into(findCachedView(R.id.img1) as ImageView)
                2 -> {
                    Glide.with(getContext()).load(urls!![0]).into(findCachedView(R.id.img1) as ImageView)
                    Glide.with(getContext()).load(urls!![1]).into(findCachedView(R.id.img2) as ImageView)
                }
                else -> {
                    Glide.with(getContext()).load(urls!![0]).into(findCachedView(R.id.img1) as ImageView)
                    Glide.with(getContext()).load(urls!![1]).into(findCachedView(R.id.img2) as ImageView)
                    Glide.with(getContext()).load(urls!![2]).into(findCachedView(R.id.img3) as ImageView)
                }
            }
        }
    }

    // Fills the image slots so that the last url always lands in the last slot; load failures are ignored
    fun setImageUrlsOffset(urls: List<String>?) {
        if (urls == null || urls!!.isEmpty()) return
        runCatching {
            // For example, ["a", "b"] puts a in img2 and b in img3, and img1 is not loaded.
            when (urls!!.size) {
                1 -> Glide.with(getContext()).load(urls!![0]).into(findCachedView(R.id.img3) as ImageView)
                2 -> {
                    Glide.with(getContext()).load(urls!![0]).into(findCachedView(R.id.img2) as ImageView)
                    Glide.with(getContext()).load(urls!![1]).into(findCachedView(R.id.img3) as ImageView)
                }
                else -> {
                    Glide.with(getContext()).load(urls!![0]).into(findCachedView(R.id.img1) as ImageView)
                    Glide.with(getContext()).load(urls!![1]).into(findCachedView(R.id.img2) as ImageView)
                    Glide.with(getContext()).load(urls!![2]).into(findCachedView(R.id.img3) as ImageView)
                }
            }
        }
    }

    /**
     * Only existing layout params are changed; a null view or a view without params is left as it
     * is.
     */
    fun resizeImageView(imageView: ImageView?, width: Int, height: Int) {
        if (imageView != null) {
            val layoutParams = imageView!!.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.width = width
                layoutParams.height = height
                imageView!!.setLayoutParams(layoutParams)
            }
        }
    }

    fun resizeImages(imageWidth: Int, imageHeight: Int) {
        // Passes when either dimension is positive, so the other value is still converted and
        // applied even if it is zero or negative.
        if (imageWidth > 0 || imageHeight > 0) {
            val realImageWidth = dpToPxInt(getContext(), imageWidth)
            val realImageHeight = dpToPxInt(getContext(), imageHeight)
            resizeImageView(findCachedView(R.id.img1) as ImageView?, realImageWidth, realImageHeight)
            resizeImageView(findCachedView(R.id.img2) as ImageView?, realImageWidth, realImageHeight)
            resizeImageView(findCachedView(R.id.img3) as ImageView?, realImageWidth, realImageHeight)
        }
    }

    fun clearImageViewCache() {
        imageViewCache?.clear()
    }

    /**
     * Returns the cached view if one is present; otherwise it calls findViewById and stores the
     * result.
     */
    fun findCachedView(id: Int): View? {
        var cache = imageViewCache
        if (cache == null) {
            cache = HashMap()
            imageViewCache = cache
        }
        var target: View? =cache.get(id)
        if (target != null) {
            return target
        }
        target = findViewById(id)
        imageViewCache!!.put(id, target)
        return target
    }

    init {
        // Inflates with this view as the parent, so the image slots become its children and
        // findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_personal_dialog_image, this)
    }
}
