/*
 * Renders the options of a more-actions dialog, each with an icon resource and a label. The tapped
 * option's type code is reported through onItemClick, and taps are ignored when no callback is
 * given.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dialog.MoreDataBean

/**
他人信息dialog或个人信息dialog通用
 */
class MoreCommenDialogAdapter(data: List<MoreDataBean>,
                              val onItemClick:((type: Int)->Unit)? = null
) :BaseQuickAdapter<MoreDataBean,MoreCommenDialogAdapter.MoreCommenVH>(R.layout.item_more_dialog,data){
    /**
     * Sets the option's icon resource and label, then rebinds the tap so a recycled row reports
     * its current option's type.
     */
    override fun convert(helper: MoreCommenVH?, item: MoreDataBean?) {
        if (helper != null && item != null) {

            helper.icon.setImageResource(item.res)
            helper.label.text = item.name
            helper.itemView.setOnClickListener {
                onItemClick?.invoke(item.type)
            }
        }
    }

    /**
     * Finds the icon and label views once when the holder is created; as an inner class, it keeps
     * a reference to its adapter.
     */
    inner class MoreCommenVH(view: View):BaseViewHolder(view){
        val icon: ImageView = view.findViewById(R.id.ivMore)
        val label: TextView = view.findViewById(R.id.tvMore)
    }
}
