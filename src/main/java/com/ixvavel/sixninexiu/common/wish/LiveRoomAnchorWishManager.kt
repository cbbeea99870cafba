/*
 * Drives the live-room anchor wish banner. It loads wish data once through AnchorWishApi, then
 * keeps a VerticalBannerView and its WishProgressAdapter in step with pushed wish messages.
 * initData must run first, because it stores the banner view that updateGiftBanner and reset act
 * on. The first update creates and attaches the adapter, and later updates rebind its existing
 * items in place.
 */
package com.ixvavel.sixninexiu.common.wish

import android.content.Context
import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.AnchorWishInfoBean
import com.ixvavel.sixninexiu.bean.Gift
import com.ixvavel.sixninexiu.bean.WishInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.DanmakuManager
import com.ixvavel.sixninexiu.common.util.DanmakuType
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView

class LiveRoomAnchorWishManager(
    val context: Context,
    private var danmakuManager: DanmakuManager?,
    private val bannerClick: () -> Unit,
    private val wishToAchieve: () -> Unit
) {

    companion object {
        const val INVALID_ID = -999999
        const val TAG = "AnchorWish"
        /**
         * Resolved once, when the companion object is first loaded, through AppConfig's domain
         * mapping.
         */
        var wishUrl = AppConfig.getInstance().resolveDoMainUrl("https://www.liveroom.example/activity/ac2022/2022xinyuan/index.html?")
    }

    var bannerView: VerticalBannerView? = null
    var giftAdapter: WishProgressAdapter? = null

    fun initData(rid: Int, uid: Int, bannerView: VerticalBannerView?) {
        this.bannerView = bannerView
        AnchorWishApi.requestWishInfo(rid, uid) { data ->
            try {
                val list = data?.wishInfo?.giftList
                // An empty gift list skips the update. A null list still calls updateGiftBanner,
                // which returns early when wishInfo is null. Any error thrown inside the callback
                // is swallowed.
                if (list == null || list.size != 0)
                //礼物列表为空集合时不显示
                    updateGiftBanner(data?.wishInfo, data?.helpInfo?.top1 ?: "")
            } catch (e: Throwable) {}
        }
    }

    /**
     * Clears and hides the banner and drops both references. A later update then builds a new
     * adapter, but it has no view to show it in until initData supplies one again.
     */
    fun reset() {
        bannerView?.removeAllViews()
        bannerView?.setVisibleOrGoneNonNull(false)
        bannerView = null
        giftAdapter = null
    }

    private fun updateGiftBanner(wishInfo: WishInfo?, url: String?) {
        if (wishInfo == null) return
        try {
            val giftList = wishInfo.giftList
            LogUtil2.debugWithTag(TAG, "listSize:${giftList.size}")
            if (giftAdapter == null) {
                // A non-empty url means a helper head image exists. The adapter then gets a single
                // placeholder gift, so the banner shows one item with that image instead of the
                // gift list.
                giftAdapter = if (TextUtils.isEmpty(url))
                    WishProgressAdapter(context, giftList)
                else WishProgressAdapter(context, arrayListOf<Gift>().apply { add(Gift("", 0, 0)) }).apply { headImg = url }
                bannerView?.setVisibleOrGoneNonNull(true)
                bannerView?.setAdapter(giftAdapter)
            } else {
                giftAdapter?.refreshGifts(giftList, url, bannerView)
            }
            // The listener is set again on every update. Each click is dropped if it is a quick
            // repeat, then logged, then forwarded to bannerClick.
            bannerView?.setOnBulletinItemClickListener(object : VerticalBannerView.OnBulletinItemClickListener {
                override fun onItemClick(position: Int) {
                    //快速点击过滤
                    if (AppUtils.isQuickClick()) return
                    //点击统计
                    StatisticsUtil.onEventLogged("999311")
                    bannerClick.invoke()
                }
            })
        } catch (e: Throwable) {
            LogUtil2.debugWithTag(TAG, "updateGiftBanner error: ${e.message}")
        }
    }

    /**
     * 接收主播心愿相关消息
     *
     * type： 1 更新礼物进度条
     * type： 3 弹幕显示wish_info_five
     * type： 5 模块关闭
     */
    fun handleWishMessage(bean: AnchorWishInfoBean?) {
        if (bean == null) return
        try {
            // Types other than 1, 3 and 5 do nothing.
            when (bean.type) {
                //更新礼物进度条
                1 -> {
                    updateGiftBanner(bean.wishInfo, bean.helpInfo?.top1 ?: "")
                    EventBus.getInstance().post("action_refresh_anchor_wish_gift")
                }
                //展示心愿弹幕
                3 -> {
                    // Each wish text is queued with its index as the delay slot, and wishToAchieve
                    // runs once after all are queued.
                    bean.wish_info_five.forEachIndexed { index, wishContent ->
                        danmakuManager?.sendDelayedDanmaku(wishContent, index, DanmakuType.WISH)
                    }
                    wishToAchieve.invoke()
                }
                //模块关闭
                5 -> {
                    reset()
                    EventBus.getInstance().post("action_refresh_anchor_wish_close")
                }
            }
        } catch (_: Throwable) {
        }
    }
}
