/*
 * Shows one tab per FirstRechangeNewBean with its price followed by 元 and its tmsg, draws the
 * selected tab larger, and reports taps through onItemSelectedListener. Color and size are chosen
 * separately: size depends only on selected, while color also depends on dimUnselected.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FirstRechangeNewBean
import com.ixvavel.sixninexiu.common.util.LogUtil2

class FirstRechargeNewTitleAdapter(mContext:Context,data: MutableList<FirstRechangeNewBean>,val onItemSelectedListener: ((position: Int) -> Unit)? = null) :
        BaseQuickAdapter<FirstRechangeNewBean, BaseViewHolder?>(R.layout.adapter_first_recharge_new_title, data){
    override fun convert(holder: BaseViewHolder?, item: FirstRechangeNewBean?) {
        if(holder==null|| item==null){
            return
        }
        // Logs every bound item through its string form.
        LogUtil2.debugWithTag("NewUserPayAdapter : ","title : ${item}")
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvTitleName = holder.getView<TextView>(R.id.tvTitleName)
        tvTitle.setText("${item.price}元")
        tvTitleName.text=item.tmsg.toString()
        // With dimUnselected false, every tab gets color_c10b00. With it true, only the selected
        // tab does and the others get color_white_80ffffff.
        if(item.selected||!dimUnselected){
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_c10b00))
            tvTitleName.setTextColor(ContextCompat.getColor(mContext, R.color.color_c10b00))
        }else{
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_white_80ffffff))
            tvTitleName.setTextColor(ContextCompat.getColor(mContext, R.color.color_white_80ffffff))
        }
        // setTextSize(float) uses sp units. A selected tab gets a 16sp name and a 12sp price, and
        // any other tab gets 13sp and 10sp.
        if(item.selected){
            tvTitleName.setTextSize(16f)
            tvTitle.setTextSize(12f)
        }else{
            tvTitleName.setTextSize(13f)
            tvTitle.setTextSize(10f)
        }
        holder.itemView.setOnClickListener {
            onItemSelectedListener?.invoke(holder.layoutPosition)
        }
    }

    /**
     * Read during convert, so a change shows only after rows are rebound. It defaults to true,
     * which dims unselected tabs.
     */
    var dimUnselected=true
}
