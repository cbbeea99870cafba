/*
 * Builds rows for a vertical banner, one per Int in items, each from a newly inflated
 * item_true_love layout.
 */
package com.ixvavel.sixninexiu.common.wish

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.verticalbanner.BaseVerticalBannerAdapter

class TrueLoveBannerAdapter(
    val context: Context,
    val items: List<Int>
) : BaseVerticalBannerAdapter<Int>(context, items) {

    class TrueLoveViewHolder(itemView: View) {

        var titleView: TextView = itemView.findViewById(R.id.tv_true_love)
        var numView: TextView = itemView.findViewById(R.id.tv_true_love_num)
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int): View {
        // A new view is inflated on every call and none is reused, so the holder only looks up the
        // two TextViews.
        val view = inflate(R.layout.item_true_love)
        val viewHolder = TrueLoveViewHolder(view)

        // For items [12, -1], row 0 hides the title and shows "12人", while row 1 keeps the
        // layout's default visibility and text.
        if (items[position] >= 0) {
            viewHolder.titleView.setVisibleOrGoneNonNull(false)
            viewHolder.numView.setVisibleOrGoneNonNull(true)
            viewHolder.numView.text = "${items[position]}人"
        }

        return view
    }
}
