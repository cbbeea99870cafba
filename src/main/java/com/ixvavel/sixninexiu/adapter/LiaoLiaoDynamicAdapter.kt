/*
 * Shows a grid of dynamic thumbnails. Each row loads imageurl with the dynamic_square placeholder
 * and shows the play icon only when isvideo is 1.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LiaoLiaoDynamic
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class LiaoLiaoDynamicAdapter(val context: Context, list: List<LiaoLiaoDynamic>) : BaseQuickAdapter<LiaoLiaoDynamic, BaseViewHolder>(R.layout.item_personal_dialog_album, list) {

    override fun convert(viewHolder: BaseViewHolder?, liaoLiaoDynamic: LiaoLiaoDynamic?) {
        // A null item or holder leaves the row untouched.
        liaoLiaoDynamic?.let { dynamic ->
            viewHolder?.let { holder ->

                GlideImageLoader.loadWithPlaceholder(context, dynamic.imageurl,
                    holder.getView<ImageView>(R.id.img_personal_item_icon), R.drawable.dynamic_square)

                //有视频的时候 ,显示播放按钮
                if (dynamic.isvideo == 1){
                    holder.setGone(R.id.play_icon,true)
                }else{
                    // The icon is hidden explicitly because holders are recycled, and a video
                    // row's icon would otherwise stay on a later non-video row; any isvideo other
                    // than 1 hides it.
                    holder.setGone(R.id.play_icon,false)
                }
            }
        }
    }

}
