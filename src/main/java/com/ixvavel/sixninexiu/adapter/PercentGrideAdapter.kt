/*
 * Adapts the personal center grid entries. The only thing set per item is the red-dot flag of each
 * cell's PersonCenterItemView. The companion holds the numeric item-type codes for the personal
 * center, from 0 to 14.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PercentGrideBean
import com.ixvavel.sixninexiu.view.PersonCenterItemView

class PercentGrideAdapter(
    data: MutableList<PercentGrideBean>,
    val hostContext: Context
) : BaseQuickAdapter<PercentGrideBean, PercentGrideAdapter.PercentGrideHolder>(
    R.layout.item_percent_gride,
    data
) {
    companion object {

        /**
         * 个人中心item类型
         */
        const val ITEM_TYPE_0 = 0//0 我的关注
        const val ITEM_TYPE_1 = 1//1 直播间预约
        const val ITEM_TYPE_2 = 2//2 月光幻想
        const val ITEM_TYPE_3 = 3//3 贵族副本购买
        const val ITEM_TYPE_4 = 4//4 忘了密码
        const val ITEM_TYPE_5 = 5//5 拉新
        const val ITEM_TYPE_6 = 6//6 分享
        const val ITEM_TYPE_7 = 7//7 联系我们
        const val ITEM_TYPE_8 = 8//8 反馈意见
        const val ITEM_TYPE_9 = 9//9 关于我们
        const val ITEM_TYPE_10 = 10//10 功能网址
        const val ITEM_TYPE_11 = 11//11 注销账号
        const val ITEM_TYPE_12 = 12//vip 区间
        const val ITEM_TYPE_13 = 13//上榜通知
        const val ITEM_TYPE_14 = 14//一键私聊

    }

    override fun convert(helper: PercentGrideHolder?, item: PercentGrideBean?) {
        if (helper != null && item != null) {
            // Only dot visibility is refreshed on each bind, so any other content the cell shows
            // has to come from the layout or from the view itself.
            helper.gridView.setDotVisible(item.dotVisible)
        }
    }

    class PercentGrideHolder(view: View) : BaseViewHolder(view) {
        /**
         * The view is looked up once when the holder is created, so binds reuse it without
         * searching again.
         */
        val gridView: PersonCenterItemView = view.findViewById(R.id.grideView)
    }
}
