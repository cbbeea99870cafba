/*
 * Shows each TotalRechargeMessageInfoBean as a row with its ucname as text and its url loaded as
 * an image, using the constructor's context instead of the base adapter's.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.TotalRechargeMessageInfoBean
import com.ixvavel.sixninexiu.common.util.BitmapLoader

class TotalRechargedGiftAdapter (mContext: Context, data:MutableList<TotalRechargeMessageInfoBean>) : BaseQuickAdapter<TotalRechargeMessageInfoBean,BaseViewHolder>(R.layout.adapter_total_recharged_gift,data) {

    val appContext: Context

    init {
        appContext = mContext
    }

    override fun convert(helper: BaseViewHolder?, dataBean: TotalRechargeMessageInfoBean?) {
        if (null==helper||dataBean==null)return
        // The two view ids are taken from cn.sixninexiu.tomatojy.R, not from the R imported above.
        helper.setText(cn.sixninexiu.tomatojy.R.id.giftName,dataBean.ucname.toString())
        BitmapLoader.loadImageDefaultCache(appContext,dataBean.url,helper.getView<ImageView>(cn.sixninexiu.tomatojy.R.id.giftIv))
    }
}
