/*
 * Lists top-up amounts as titles and reports taps by position. Selection lives in each bean's
 * selected flag, which this adapter only reads. The caller must update the flags and refresh the
 * list before a tap changes how the rows look.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserGiftResultDataBean
import com.ixvavel.sixninexiu.common.util.LogUtil2

class NewUserPayAdapter(
    context: Context,
    data: MutableList<NewUserGiftResultDataBean>,
    val onItemSelected: ((Int) ->Unit)? = null
) : BaseQuickAdapter<NewUserGiftResultDataBean, BaseViewHolder>(
    R.layout.adapter_new_user_pay_title,
    data
) {

    override fun convert(helper: BaseViewHolder?, item: NewUserGiftResultDataBean?) {
        if (helper != null && item != null) {
            LogUtil2.debugWithTag("NewUserPayAdapter : ", "title : " + item)
            val tvTitle: TextView = helper.getView(R.id.tvTitle)
            // The amount is shown with the yuan suffix, so money 30 displays as 30元.
            tvTitle.text = "${item.money}元"

            // The text color and background are always set as a pair in both branches, so a
            // recycled row never keeps the other state's look.
            if (item.selected) {
                tvTitle.setTextColor(ContextCompat.getColor(helper.itemView.context,R.color.color_ffddbb))
                tvTitle.setBackgroundResource(R.drawable.ic_new_user_item_selected)
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(helper.itemView.context,R.color.color_a54f1f))
                tvTitle.setBackgroundResource(R.drawable.ic_new_user_item_unselected)
            }

            helper.itemView.setOnClickListener {
                // layoutPosition is read when the tap happens, so it gives the row's current place
                // rather than its place at bind time.
                onItemSelected?.invoke(helper.layoutPosition)
            }
        }
    }
}
