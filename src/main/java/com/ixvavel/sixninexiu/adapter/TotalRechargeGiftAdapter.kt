/*
 * Shows each TotalRechargeGifts entry as a row holding its ucname text and an image loaded from
 * its url through BitmapLoader, using the context kept from the constructor.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.TotalRechargeGifts
import com.ixvavel.sixninexiu.common.util.BitmapLoader

class TotalRechargeGiftAdapter(mContext: Context, data:MutableList<TotalRechargeGifts>) : BaseQuickAdapter<TotalRechargeGifts,BaseViewHolder>(R.layout.adapter_total_recharge_gift,data) {

    val appContext: Context

    init {
        appContext = mContext
    }

    override fun convert(helper: BaseViewHolder?, dataBean: TotalRechargeGifts?) {
        if (null==helper||dataBean==null)return
        // The view ids come from cn.sixninexiu.tomatojy.R, while the layout comes from the
        // imported R.
        helper.setText(cn.sixninexiu.tomatojy.R.id.giftName,dataBean.ucname.toString())
        BitmapLoader.loadImageDefaultCache(appContext,dataBean.url,helper.getView<ImageView>(cn.sixninexiu.tomatojy.R.id.giftIv))
    }
}
