/*
 * Binds each FirstGiftList to a row that shows its name and the image from item.image, and
 * forwards row clicks to an optional itemClickListener. BaseQuickAdapter calls convert for each
 * bound row and reuses the FirstRechargeHolder views that were looked up when the holder was
 * created.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FirstGiftList
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class FirstRechargeAdapter(data: MutableList<FirstGiftList>, val context: Context) : BaseQuickAdapter<FirstGiftList, FirstRechargeAdapter.FirstRechargeHolder?>(R.layout.item_first_recharge, data) {

    /**
     * The caller sets this. While it is null, clicks do nothing. It receives the row position, the
     * row view and the bound item.
     */
    var itemClickListener: ((position: Int, v: View, bean: FirstGiftList?) -> Unit)? = null

    override fun convert(holder: FirstRechargeHolder?, item: FirstGiftList?) {
        holder?.apply {
            if (item != null) {
                name.text = item.name
                try {
                    GlideImageLoader.loadSimpleImage(holder.itemView.context, item.image, icon)
                } catch (e: Exception) {

                }
                holder.itemView.setOnClickListener({
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // gives the row's current place.
                    itemClickListener?.invoke(adapterPosition, holder.itemView, item)
                })
            }
        }
    }

    inner class FirstRechargeHolder(view: View) : BaseViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIconItem)
        val name: TextView = view.findViewById(R.id.tvNameItem)
    }

}
