/*
 * Shows LabelBean album items as circular thumbnails, with a play icon shown only for video items.
 * The nested ViewHolder finds the thumbnail and play icon views once for reuse on each bind.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LabelBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class NewPersonDynamicAdapter(list: List<LabelBean>) : BaseQuickAdapter<LabelBean, NewPersonDynamicAdapter.ViewHolder>(R.layout.item_personal_dialog_album, list) {

    override fun convert(holder: ViewHolder?, item: LabelBean?) {
        GlideImageLoader.loadCircleImage(mContext,item?.imageurl,holder?.icon)
        // Elvis binds tighter than ==, so this reads (isvideo ?: 0) == 1; a null item or null
        // isvideo counts as 0 and hides the play icon.
        if (item?.isvideo?: 0 ==1){
            holder?.playIcon.setVisibleOrGoneNonNull(true)
        } else {
            holder?.playIcon.setVisibleOrGoneNonNull(false)
        }
    }

     /**
      * A nested, not inner, class, so it holds no reference to the adapter.
      */
     class ViewHolder(view: View):BaseViewHolder(view){
         // 图标
         val icon = view.findViewById<ImageView>(R.id.img_personal_item_icon)
         // 视频的播放按钮
         val playIcon = view.findViewById<ImageView>(R.id.play_icon)
     }
}
