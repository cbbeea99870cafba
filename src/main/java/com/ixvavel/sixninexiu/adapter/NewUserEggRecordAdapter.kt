/*
 * Shows one lucky-egg record per row in adapter_new_user_egg_record, with the gift text and its
 * time string.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserEggLuckyDataBean

class NewUserEggRecordAdapter(
    val context: Context,
    data: List<NewUserEggLuckyDataBean>):BaseQuickAdapter<NewUserEggLuckyDataBean,BaseViewHolder>(R.layout.adapter_new_user_egg_record,data) {

    /**
     * Both arguments are nullable from the base adapter, and the row is filled only when both are
     * present.
     */
    override fun convert(helper: BaseViewHolder?, item: NewUserEggLuckyDataBean?) {
        if (helper != null && item != null) {
            val tvGiftInfo = helper.getView<TextView>(R.id.tvGiftInfo)
            // `giftnamestr` and `tm` are shown as given, with no formatting.
            tvGiftInfo.text=item.giftnamestr
            val tvData = helper.getView<TextView>(R.id.tvData)
            tvData.text=item.tm
        }
    }
}
