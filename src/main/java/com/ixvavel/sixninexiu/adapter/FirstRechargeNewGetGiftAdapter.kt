/*
 * Binds each FirstRechangeNewGiftBean to a row that shows its desc text and its pic image. The
 * bind is skipped when the holder or the item is null.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FirstRechangeNewGiftBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class FirstRechargeNewGetGiftAdapter(mContext:Context,data: MutableList<FirstRechangeNewGiftBean>) :
        BaseQuickAdapter<FirstRechangeNewGiftBean, BaseViewHolder?>(R.layout.adapter_first_recharge_new_get_gift, data){

    /**
     * Keeps the constructor context, because a plain constructor parameter is not visible inside
     * convert. Image loads use it rather than a row's own context.
     */
    val appContext=mContext

    override fun convert(holder: BaseViewHolder?, dataBean: FirstRechangeNewGiftBean?) {
        if(holder==null||dataBean==null){
            return
        }
        holder.setText(R.id.giftName,dataBean.desc)
        GlideImageLoader.loadImageDefaultCache(appContext, dataBean.pic, holder.getView<ImageView>(R.id.giftIv))
    }
}
