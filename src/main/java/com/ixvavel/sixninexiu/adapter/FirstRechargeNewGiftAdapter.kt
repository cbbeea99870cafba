/*
 * Binds each FirstRechangeNewGiftBean to a gift card. desc is split into a name and a count,
 * typeMsg is shown as a label, pic is loaded into the image, and the card colors depend on
 * typeMsg. One adapter-wide status decides whether every card shows a cover with claimed or
 * expired text, and a change to status reaches only rows bound afterwards.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FirstRechangeNewGiftBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView

//首冲新礼物适配器
class FirstRechargeNewGiftAdapter(mContext:Context,data: MutableList<FirstRechangeNewGiftBean>) :
        BaseQuickAdapter<FirstRechangeNewGiftBean, BaseViewHolder?>(R.layout.adapter_first_recharge_new_gift_content, data) {

    //0 不显示遮罩，1 已领取，2 已过期
    var status:Int?=0

    /**
     * Stored because the constructor parameter is not in scope inside convert.
     */
    val appContext=mContext
    override fun convert(holder: BaseViewHolder?, dataBean: FirstRechangeNewGiftBean?) {
        if(dataBean==null || holder==null){
            return
        }

       // desc is split at its first space, e.g. "Rose 10" gives "Rose" and " 10", with the space
       // kept. A desc without a space is kept whole as the name, with an empty count.
       val spaceIndex= dataBean.desc.indexOf(" ").let { if (it < 0) dataBean.desc.length else it }
       val giftName= dataBean.desc.substring(0,spaceIndex)
       val giftName2= dataBean.desc.substring(spaceIndex,dataBean.desc.length)
        holder.setText(R.id.giftName,giftName)
        holder.setText(R.id.giftNum,giftName2)
        holder.setText(R.id.typeName, dataBean.typeMsg)



        GlideImageLoader.loadImageDefaultCache(appContext, dataBean.pic, holder.getView<ImageView>(R.id.giftIv))


        val bgView=holder.getView<RoundTextView>(R.id.bgView)
        val topView=holder.getView<RoundTextView>(R.id.topView)

        // TextUtils.equals returns false for a null against text, so a null typeMsg gets the else
        // colors (fff8de and ffc600).
        if(android.text.TextUtils.equals(dataBean.typeMsg, "座驾")){
            bgView.delegate.backgroundColor= ContextCompat.getColor(appContext,R.color.color_f7eaff)
            topView.delegate.backgroundColor= ContextCompat.getColor(appContext,R.color.color_b137ff)
        }else{
            bgView.delegate.backgroundColor= ContextCompat.getColor(appContext,R.color.color_fff8de)
            topView.delegate.backgroundColor= ContextCompat.getColor(appContext,R.color.color_ffc600)
        }



        // status is nullable. Null, 0 or any value other than 1 and 2 hides the cover.
        if(status==1){
            holder.setVisible(R.id.coverTv,true)
            holder.setText(R.id.coverTv,"已领取")
        }else if(status==2){
            holder.setVisible(R.id.coverTv,true)
            holder.setText(R.id.coverTv,"已过期")
        }else{
            holder.setVisible(R.id.coverTv,false)
        }
    }
}
