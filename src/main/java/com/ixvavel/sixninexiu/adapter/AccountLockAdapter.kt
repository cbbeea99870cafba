/*
 * Binds account lock items to rows that show a name, a status icon and a background colour. The
 * icon and colour both depend on whether lock equals 1.
 */
package com.ixvavel.sixninexiu.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AccountLockItem
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class AccountLockAdapter(data: List<AccountLockItem>) : BaseQuickAdapter<AccountLockItem, BaseViewHolder>(R.layout.item_account_lock, data) {

    /**
     * 背景颜色
     */
    private val colors: List<Int> = listOf(
        R.color.color_ff4179,
        R.color.color_266fff,
        R.color.color_5bd81e,
        R.color.color_268873f6,
        R.color.color_26fabc0a
    )


    override fun convert(helper: BaseViewHolder?, item: AccountLockItem?) {
        // Null holders or items are skipped, so nothing is bound.
        if (helper != null && item != null) {
            helper.getView<TextView>(R.id.tvName).text = item.name
            // lock 1 shows the complete icon; any other value shows the uncomplete shape.
            helper.getView<ImageView>(R.id.ivComplete).setImageResource(
                if (item.lock == 1) {
                    R.drawable.ic_account_info_complete
                } else {
                    R.drawable.shape_info_uncomplete
                }
            )
            // Position modulo 5 picks the colour: position 0 gets the first entry and position 7
            // gets 7 % 5 = 2, the third. Unlocked rows always use color_f5f5f5.
            if (item.lock == 1) {
                helper.getView<RoundConstraintLayout>(R.id.constraintContainer).getDelegate().setBackgroundColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        colors[helper.layoutPosition % colors.size]
                    )
                )
            } else {
                helper.getView<RoundConstraintLayout>(R.id.constraintContainer).getDelegate().setBackgroundColor(ContextCompat.getColor(helper.itemView.context, R.color.color_f5f5f5))
            }
        }
    }

}
