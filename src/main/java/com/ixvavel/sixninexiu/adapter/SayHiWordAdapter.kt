/*
 * Shows say-hi phrases in item_say_hi_word rows, with a delete icon visible only for items flagged
 * as history. Tapping the icon removes the phrase from AppPreferences, drops the row from the
 * adapter's data and redraws the whole list.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.SayHiWordBean
import com.ixvavel.sixninexiu.common.AppPreferences

class SayHiWordAdapter(val context: Context ,data:ArrayList<SayHiWordBean>?) : BaseQuickAdapter<SayHiWordBean, BaseViewHolder>(R.layout.item_say_hi_word, data) {
    override fun convert(helper: BaseViewHolder?, item: SayHiWordBean?) {
        helper?.setText(cn.sixninexiu.tomatojy.R.id.contentTv, item?.word)
        if (item?.isHistory == true) {
            helper?.setVisible(R.id.delete,true)
        } else {
            helper?.setVisible(R.id.delete,false)
        }
        // The listener reads adapterPosition when tapped, not when bound, so it removes the row at
        // its current place in data.
        helper?.getView<ImageView>(R.id.delete)?.setOnClickListener {
            AppPreferences.getInstance().removeSayHiWord(item?.word)
            data.removeAt(helper.adapterPosition)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }
}
