/*
 * Same pattern as FirstRechargeAdapter, but each row shows only an image, loaded from
 * item.after_image instead of item.image, and has no name text. Clicks go to itemClickListener
 * with the current adapter position.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FirstGiftList
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class FirstRechargeGetAdapter(data: MutableList<FirstGiftList>, val context: Context) : BaseQuickAdapter<FirstGiftList, FirstRechargeGetAdapter.FirstRechargeHolder?>(R.layout.item_first_recharge_get, data) {

    var itemClickListener: ((position: Int, v: View, bean: FirstGiftList?) -> Unit)? = null

    override fun convert(holder: FirstRechargeHolder?, item: FirstGiftList?) {
        holder?.apply {
            if (item != null) {
                try {
                    // Any exception thrown while starting the image load is swallowed, so the
                    // click listener below is still attached.
                    GlideImageLoader.loadSimpleImage(holder.itemView.context, item.after_image, icon)
                } catch (e: Exception) {

                }

                holder.itemView.setOnClickListener({
                    itemClickListener?.invoke(adapterPosition, holder.itemView, item)
                })
            }
        }

    }

    inner class FirstRechargeHolder(view: View) : BaseViewHolder(view) {
        /**
         * Looked up once per holder, so convert reuses it for every item later bound to that row.
         */
        val icon: ImageView = view.findViewById(R.id.ivIconItem)
    }
}
