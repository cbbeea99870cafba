/*
 * Binds visitor records to rows showing avatar, nickname, time since the last visit, description
 * and visit count. The holder type is the inner AccountSeeMeHolder, which looks its views up once
 * when it is created, so each bind only sets their content. The divider is hidden on the last row,
 * and tapping a row passes the visitor's uid to itemClickListener.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.SeeMeData
import com.ixvavel.sixninexiu.common.util.DateTimeUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ViewUtils2

class AccountSeeMeAdapter(data: List<SeeMeData>) : BaseQuickAdapter<SeeMeData, AccountSeeMeAdapter.AccountSeeMeHolder>(R.layout.item_account_see_me, data) {

    /**
     * 点击条目时回调访客uid
     */
    var itemClickListener: ((String) -> Unit)? = null


    /**
     * Lint is suppressed because the time and count labels are built by string templates.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: AccountSeeMeHolder?, item: SeeMeData?) {
        if (helper != null && item != null) {
            // A null or blank headimage skips the load, and the avatar view is cleared.
            if (!(item.headimage.isNullOrBlank())) {
                GlideImageLoader.loadDefaultHeadImage(helper.itemView.context, item.headimage, helper.avatar)
            } else {
                helper.avatar.setImageDrawable(null)
            }
            helper.nickName.text = item.nickname
            // visit_time is turned into relative text by DateTimeUtils and placed after a fixed
            // prefix.
            helper.time.text = "最近访问 ${DateTimeUtils.formatTimeAgo(item.visit_time)}"
            helper.info.text = item.desc
            helper.count.text = "${item.visit_count}次"
            // The last row is position itemCount - 1: with 4 visitors, the row at position 3 hides
            // its divider and rows 0 to 2 show theirs.
            if (helper.layoutPosition == (itemCount - 1)) {
                ViewUtils2.hide(helper.divider)
            } else {
                ViewUtils2.show(helper.divider)
            }
            // The listener is replaced on each bind so it captures the current item; a null uid
            // makes the tap do nothing.
            helper.itemView.setOnClickListener {
                item.uid?.also {
                    itemClickListener?.invoke(it)
                }
            }
        }
    }


    /**
     * Inner class, so each instance keeps a reference to its adapter.
     */
    inner class AccountSeeMeHolder(view: View): BaseViewHolder(view) {
        /**
         * 头像
         */
        val avatar: ImageView = view.findViewById(R.id.ivAnchor)

        /**
         * 昵称
         */
        val nickName: TextView = view.findViewById(R.id.tvNickName)

        /**
         * 时间
         */
        val time: TextView = view.findViewById(R.id.tvTime)

        /**
         * 说明
         */
        val info: TextView = view.findViewById(R.id.tvInfo)

        /**
         * 次数
         */
        val count: TextView = view.findViewById(R.id.tvCount)

        /**
         * Shown or hidden in convert according to the row's position.
         */
        val divider: View = view.findViewById(R.id.viewDivider)
    }
}
