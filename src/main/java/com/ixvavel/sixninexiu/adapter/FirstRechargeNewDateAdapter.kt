/*
 * Shows one row per FirstRechangeNewDateBean with its dateString, highlights rows whose selected
 * flag is true, and reports taps through onItemSelectedListener. The adapter never changes
 * selected itself. The caller has to update the flags and rebind rows before the highlight moves.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FirstRechangeNewDateBean

class FirstRechargeNewDateAdapter(mContext:Context,data: MutableList<FirstRechangeNewDateBean>,val onItemSelectedListener: ((position: Int) -> Unit)? = null) :
        BaseQuickAdapter<FirstRechangeNewDateBean, BaseViewHolder?>(R.layout.adapter_first_recharge_new_date, data){
    override fun convert(holder: BaseViewHolder?, item: FirstRechangeNewDateBean?) {
        if(holder==null|| item==null){
            return
        }
        val selectBg = holder.getView<ImageView>(R.id.selectBg)
        val dateTv = holder.getView<TextView>(R.id.dateTv)
        dateTv.setText(item.dateString)
        // mContext here is BaseQuickAdapter's context field. The constructor's mContext parameter
        // is not stored, so it is not in scope inside convert.
        if(item.selected){
            selectBg.visibility = View.VISIBLE
            dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }else{
            // INVISIBLE rather than GONE keeps the background view's space in the layout.
            selectBg.visibility = View.INVISIBLE
            dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffbf00))
        }
        holder.itemView.setOnClickListener {
            onItemSelectedListener?.invoke(holder.layoutPosition)
        }
    }
}
