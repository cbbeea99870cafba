/*
 * Binds each GiftWallRankBean into a ranking row in one of two modes, fixed by the isRoom
 * constructor flag. Room mode hides the plain count view, shows the "被冠名次数" count from num, and
 * marks positions 0 to 2 with medal drawables; later rows get a transparent image and a 1-based
 * rank number. The other mode hides the room count view and fills the plain count from naming_num
 * or num depending on type, numbering rows from position + 4. Both modes then load a circular
 * avatar and set a trimmed nickname, and type 1 also registers the avatar for child clicks.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftWallRankBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

/**
 * 榜单类型的适配器
 * 1. 在房间中的榜单
 * 2. 在用户详情里的榜单
 */
class GiftWallRankAdapter(val context: Context, val type: Int, isRoom:Boolean,list: ArrayList<GiftWallRankBean>?) : BaseQuickAdapter<GiftWallRankBean, BaseViewHolder>(R.layout.item_gift_wall_rank_other,list) {


    /**
     * Fixed for the adapter's lifetime, so every row hides the same one of the two count views.
     */
    private val isRoom: Boolean = isRoom

    override fun convert(helper: BaseViewHolder?, item: GiftWallRankBean?) {
        helper?.let {userHelper ->
            item?.let { rankBean ->
                if (isRoom){
                    userHelper.setGone(R.id.item_gift_rank_count_tv, false)
                    userHelper.setText(R.id.item_gift_room_rank_count_tv,"被冠名次数: "+rankBean.num)
                    // Picks the badge from the row's current adapter position; for example,
                    // position 0 gets the top1 medal and position 5 shows the text "6".
                    when(userHelper.adapterPosition){
                        0-> {
                            userHelper.setImageResource(R.id.gift_wall_rank_iv, R.drawable.gift_wall_rank_top1)
                            // Medal rows clear the rank text because a recycled holder may still
                            // show a number from an earlier row.
                            userHelper.setText(R.id.item_gift_rank_tv, "")
                        }
                        1-> {
                            userHelper.setImageResource(R.id.gift_wall_rank_iv, R.drawable.gift_wall_rank_top2)
                            userHelper.setText(R.id.item_gift_rank_tv, "")
                        }
                        2-> {
                            userHelper.setImageResource(R.id.gift_wall_rank_iv, R.drawable.gift_wall_rank_top3)
                            userHelper.setText(R.id.item_gift_rank_tv, "")
                        }
                        else->{
                            // The transparent drawable replaces any medal left on a recycled
                            // holder.
                            userHelper.setImageResource(R.id.gift_wall_rank_iv, R.drawable.transparent)
                            userHelper.setText(R.id.item_gift_rank_tv, (userHelper.adapterPosition + 1).toString())
                        }
                    }
                }else{
                    userHelper.setGone(R.id.item_gift_room_rank_count_tv, false)
                    // Type 0 shows naming_num labelled "冠名次数"; any other type shows num labelled
                    // "被冠名次数".
                    if (type == 0) {
                        userHelper.setText(R.id.item_gift_rank_count_tv, "冠名次数: "+rankBean.naming_num)
                    } else {
                        userHelper.setText(R.id.item_gift_rank_count_tv,"被冠名次数: "+rankBean.num)
                    }
                    // The rank starts at 4; for example, position 0 shows "4" and position 2 shows
                    // "6".
                    userHelper.setText(R.id.item_gift_rank_tv, (userHelper.adapterPosition + 4).toString())
                }

                GlideImageLoader.loadCircleImage(context, rankBean.headimage, userHelper.getView<ImageView>(R.id.item_gift_rank_user_iv))

                // Nicknames longer than 9 characters are cut to their first 9. A null nickname
                // clears the nickname text on this row.
                rankBean.nickname?.let {nickName->
                    if (nickName.length > 9) {
                        var cutNickName = nickName.substring(0, 9)
                        userHelper.setText(R.id.item_gift_rank_nickname_tv,cutNickName)
                    } else {
                        userHelper.setText(R.id.item_gift_rank_nickname_tv, rankBean.nickname)
                    }
                } ?: userHelper.setText(R.id.item_gift_rank_nickname_tv, "")

                // Only type 1 makes the avatar clickable; the tap reaches whatever item-child
                // click listener the caller set on this adapter.
                if (type == 1){
                    userHelper.addOnClickListener(R.id.item_gift_rank_user_iv)
                }
            }
        }
    }
}
