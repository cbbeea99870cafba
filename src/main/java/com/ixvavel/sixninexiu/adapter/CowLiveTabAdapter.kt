/*
 * Binds anchors into cover cards showing a name, a rounded poster, a city and a count. The city
 * falls back to a fixed value when it is null.
 */
package com.ixvavel.sixninexiu.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class CowLiveTabAdapter : BaseQuickAdapter<AnchorInfo, BaseViewHolder>(R.layout.item_cow_live) {

    override fun convert(helper: BaseViewHolder?, item: AnchorInfo?) {
        // The count is a new random number from 5000 to 9000, inclusive, on every bind, so it
        // changes each time the row is rebound.
        helper?.setText(cn.sixninexiu.tomatojy.R.id.tv_cow_live_count, (5000..9000).random().toString())
        item?.let {
            helper?.setText(cn.sixninexiu.tomatojy.R.id.tv_cow_name, it.nickname)
            GlideImageLoader.loadRoundedAdvertiseBanner(
                mContext,
                it.phonehallposter,
                18,
                helper?.getView<ImageView>(cn.sixninexiu.tomatojy.R.id.iv_cow_cover)
            )
            helper?.setText(cn.sixninexiu.tomatojy.R.id.tv_home_sign,it.city ?: "北京")
        }
    }

}
