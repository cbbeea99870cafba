/*
 * Builds one fresh item view per position for a vertical banner of AnchorHotBean entries. Each
 * item shows the bean's hot value in one of two layouts, chosen by the bean's type.
 */
package com.ixvavel.sixninexiu.common.wish

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorHotBean
import com.ixvavel.sixninexiu.view.verticalbanner.BaseVerticalBannerAdapter

/**
 * 主播冲麦和钛金还需banner
 */

class AnchorHotBannerAdapter(val context: Context, val hotList: List<AnchorHotBean>) :
    BaseVerticalBannerAdapter<AnchorHotBean>(context, hotList) {

    /**
     * Type 1 shows only coinText and hides the other two views. Any other type shows prefixText
     * and hotText and hides coinText. So exactly one value field is visible in every item.
     */
    override fun createItemView(position: Int): View {
        val itemView = inflateView(R.layout.item_head_banner_hot_coin)
        val viewHolder = HotViewHolder(itemView)
        val hotData = hotList[position]
        if (hotData.type == 1) {  //type 1 为钛金还需
            viewHolder.coinText.visibility = View.VISIBLE
            viewHolder.hotText.visibility = View.GONE
            viewHolder.prefixText.visibility = View.GONE
            viewHolder.coinText.text = "${hotData.hot}"
        } else {           //其他为 冲麦还需
            viewHolder.hotText.visibility = View.VISIBLE
            viewHolder.prefixText.visibility = View.VISIBLE
            viewHolder.coinText.visibility = View.GONE
            viewHolder.hotText.text = "${hotData.hot}"
        }
        return itemView
    }

    class HotViewHolder(itemView: View) {
        var coinText: TextView = itemView.findViewById(R.id.tv_anchor_coin)
        var prefixText: TextView = itemView.findViewById(R.id.prefixText)
        var hotText: TextView = itemView.findViewById(R.id.tv_anchor_hot)
    }
}
