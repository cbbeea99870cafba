/*
 * Supplies vertical-banner item views that show guard counts, inflating a new item view for each
 * position.
 */
package com.ixvavel.sixninexiu.common.wish

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.verticalbanner.BaseVerticalBannerAdapter

class GuardAdapter(val context: Context,val guardCounts: List<Int>):
    BaseVerticalBannerAdapter<Int>(context,guardCounts) {

    override fun createItemView(position: Int): View {
        val itemView = inflateView(R.layout.item_guard)
        val viewHolder = GuardViewHolder(itemView)
        // A negative count leaves the inflated layout untouched. A count of 0 or more hides
        // guardIcon and shows the number, so 3 becomes "3人".
        if (guardCounts[position] >= 0){
            viewHolder.guardIcon.setVisibleOrGoneNonNull(false)
            viewHolder.guardNumText.setVisibleOrGoneNonNull(true)
            viewHolder.guardNumText.text = "${guardCounts[position]}人"
        }
        return itemView
    }

    class GuardViewHolder(itemView: View) {
        var guardIcon: TextView = itemView.findViewById(R.id.ivGuard)
        var guardNumText: TextView = itemView.findViewById(R.id.tvGuardNum)
    }

}
