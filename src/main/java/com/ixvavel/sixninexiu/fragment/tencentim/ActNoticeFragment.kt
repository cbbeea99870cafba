/*
 * Shows the user's activity notices. When its view is created, the fragment requests a list from
 * CelebrationPartyManager with type "0". An empty result or an error shows the StateView's default
 * empty state. Otherwise the items are bound to a new ActNoticeAdapter, and tapping a row opens
 * AdvertiseActivity with that item's link.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.bean.PartyDynamicInfo
import com.ixvavel.sixninexiu.common.party.CelebrationPartyManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.tencent.qcloud.tim.uikit.utils.TimeUtils
import kotlinx.android.synthetic.main.fragment_act_notice.*

/**
 * 活动通知fragment
 */
class ActNoticeFragment : BaseFragment() {
    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_act_notice, null)
    }

    // Binds one PartyDynamicInfo row: the avatar with a default placeholder, the party icon, the
    // nickname, the two content parts and a formatted send time.
    class ActNoticeAdapter : BaseQuickAdapter<PartyDynamicInfo, BaseViewHolder>(R.layout.party_dynamic_notice_item) {
        override fun convert(helper: BaseViewHolder?, item: PartyDynamicInfo?) {
            val userAvatar: ImageView? = helper?.getView(R.id.iv_party_user_avatar)
            val partyIcon: ImageView? = helper?.getView(R.id.iv_dynamic_party_icon)
            GlideImageLoader.loadImageNoTransition(mContext, item?.headimage, userAvatar, R.drawable.icon_default_avatar)
            GlideImageLoader.loadUrlImage(mContext, item?.icon, partyIcon)
            helper?.setText(R.id.tv_party_user_name, item?.nickname)
            helper?.setText(R.id.tv_party_dynamic_content, item?.onePart)
            helper?.setText(R.id.tv_party_dynamic_content2, item?.twoPart)
            // The time is in seconds and is multiplied by 1000 for milliseconds, so 90 becomes
            // 90000. A null item or time formats as 0.
            helper?.setText(R.id.tv_dynamic_party_sendTime, TimeUtils.getChatTime(false, (item?.time
                    ?: 0L) * 1000))
        }
    }

    // Views are reached with ?., so a callback that arrives after the view is gone does nothing.
    // Each successful call builds a new adapter, not a reused one.
    fun loadData() {
        CelebrationPartyManager.getUserZanList(type = "0", success = { b ->
            if (b?.infos.isNullOrEmpty()) {
                sv_state_view?.showDefaultEmpty()
            } else {
                val infos = b?.infos
                val adapter = ActNoticeAdapter()
                rv_dynamic_notice?.adapter = adapter
                adapter.setNewData(infos)
                // The click handler reads the same infos list that was given to setNewData, so the
                // position indexes straight into it.
                adapter.setOnItemClickListener { adapter, view, position ->
                    AdvertiseActivity.start(context, false, infos?.get(position)?.linkUrl)
                }
            }
        }, onError = {
            sv_state_view?.showDefaultEmpty()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title?.text = "榜单互动"
        // The layout manager is set before loadData so that the adapter attached in the callback
        // has one.
        rv_dynamic_notice?.layoutManager = LinearLayoutManager(context)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
