/*
 * Binds image URLs into square thumbnails whose side is itemHeight, with one click callback shared
 * by every item.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class MsgDynamicPicAdapter(data: List<String>, val itemHeight: Int) :
    BaseQuickAdapter<String, MsgDynamicPicAdapter.MsgDynamicPicHolder>(R.layout.item_msg_dynamic_pic, data) {

    /**
     * The holder is inner so it can read itemHeight. The size is applied once, when the holder is
     * created, not on each bind.
     */
    inner class MsgDynamicPicHolder(view: View) : BaseViewHolder(view) {
        val picView = view.findViewById<ImageView>(R.id.ivDynamicPic).apply {
            layoutParams = layoutParams.apply {
                val itemWidth = itemHeight
                width = itemWidth
                height = itemWidth
            }
        }
    }

    var clickAction: (() -> Unit)? = null

    override fun convert(helper: MsgDynamicPicHolder?, item: String?) {
        // A null item skips image loading but still gets the listener. clickAction is read at
        // click time, so it can be assigned after binding.
        helper?.let { holder ->
            item?.let { GlideEngine.loadCornerImage(holder.picView, it, null) }
            holder.itemView.setOnClickListener {
                clickAction?.invoke()
            }
        }
    }

}
