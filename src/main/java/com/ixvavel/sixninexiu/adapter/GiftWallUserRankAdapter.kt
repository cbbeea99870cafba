/*
 * Shows only the avatar of each CardInfoUserRankBean row, as a circular image loaded from
 * headimage, or as a bundled default head when headimage has nothing to load.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.CardInfoUserRankBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

/**
 * 在用户详情里面拥护的榜单所用
 */
class GiftWallUserRankAdapter(val context: Context, list: ArrayList<CardInfoUserRankBean>?) : BaseQuickAdapter<CardInfoUserRankBean, BaseViewHolder>(R.layout.item_gift_wall_user_rank, list) {
    override fun convert(viewholder: BaseViewHolder?, item: CardInfoUserRankBean?) {
        // A null holder or item leaves the row as it was.
        viewholder?.let {viewHolder ->
            item?.let {cardInfoUserRankBean ->
                if (TextUtils.isEmpty(cardInfoUserRankBean.headimage)){
                    // TextUtils.isEmpty is true for both null and "", so either case uses the
                    // local default drawable and skips the image load.
                    viewHolder.setImageResource(R.id.item_gift_wall_user_rank_iv, R.drawable.icon_gift_wall_user_default_head)
                }else{
                    GlideImageLoader.loadCircleImage(context, cardInfoUserRankBean.headimage, viewHolder.getView<ImageView>(R.id.item_gift_wall_user_rank_iv))
                }
            }
        }
    }
}
