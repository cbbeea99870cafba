/*
 * Shows stock gift text lines in item_sock_gift rows and styles the same TextView one of two ways,
 * chosen by the from flag.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R

class StockGiftAdapter(val from:Int, val context: Context, data: ArrayList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sock_gift, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.getView<TextView>(R.id.stock_info_tv)?.apply {
            text = item
        }
        // A from value of 1 gives start-aligned 11sp text in color_999999; any other value gives
        // centered 9sp text in color_fabc0a. Both branches set all three properties, so a recycled
        // row never keeps the other style.
        if(from == 1){
            helper?.getView<TextView>(R.id.stock_info_tv)?.apply {
                gravity = Gravity.START
                setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                textSize = 11f
            }
        }else{
            helper?.getView<TextView>(R.id.stock_info_tv)?.apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setTextColor(ContextCompat.getColor(mContext, R.color.color_fabc0a))
                textSize = 9f
            }
        }


    }
}
