/*
 * Shows the gift images of an opened new-user bag, sized against the screen width. The holder
 * fixes each image's size once when it is created. Convert then loads the entry's url into it and
 * sends row taps, with the entry's content and a width-based pixel value, to the required
 * onItemClick.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserGiftOpenDataBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class NewUserGiftOpenBagAdapter(
    data: MutableList<NewUserGiftOpenDataBean>,
    val onItemClick: (View, String?,Int) ->Unit
) : BaseQuickAdapter<NewUserGiftOpenDataBean, NewUserGiftOpenBagAdapter.NewUserGiftOpenBagHolder>(
    R.layout.item_user_open_bag,
    data
) {
    override fun convert(helper: NewUserGiftOpenBagHolder?, item: NewUserGiftOpenDataBean?) {
        if (helper != null && item != null) {
            helper.itemView.setOnClickListener {
                // Computed at tap time from the screen width in pixels: on a 1080-pixel-wide
                // screen, 1080 × 0.195 = 210.6, which truncates to 210.
                val dpValue = helper.itemView.context.resources.displayMetrics.widthPixels
                onItemClick(helper.itemView, item.content,(dpValue * 0.195).toInt())
            }

            GlideImageLoader.loadSimpleImage(
                helper.itemView.context,
                item.url,
                helper.imageView
            )
        }
    }

    inner class NewUserGiftOpenBagHolder(view: View) : BaseViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.constraintContainer)

        /**
         * Width is a share of the screen width, and height keeps a fixed ratio to it: at 1080
         * pixels, width is 181 and height is (181 × 1.1587).toInt() = 209.
         */
        init {
            val dpValue = view.context.resources.displayMetrics.widthPixels
            val params = imageView.layoutParams
            val width = (dpValue * 0.168).toInt()
            params.width   = width
            params.height  = (width * 1.1587).toInt()
            imageView.layoutParams = params
        }
    }
}
