/*
 * Builds and shows the live-room banner carousel: init stores the context, room, banner view and
 * click callback, then buildBannerList collects entries from the global user info and the room's
 * bannerIcon list and hands them to refreshBanner. refreshBanner wires the click delegate,
 * releases old web views, pushes the list into the BGABanner and binds each page through one
 * lazily created adapter. Entries of type 10 are rendered in a BannerWebView inside the page's
 * container, and all others as a rounded image. The panel keeps every web view it creates and
 * destroys them in releaseWebView before each data reload.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.banner.live.BannerBean
import com.ixvavel.sixninexiu.view.banner.live.IBanner
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class BannerPanel {

    var context: Context? = null
    var roomInfo: RoomInfo? = null
    var bannerView: BGABanner? = null
    /**
     * Created on the first refreshBanner call and reused afterwards; it reads context and roomInfo
     * from this panel when a page is bound.
     */
    var adapter: BGABanner.Adapter<*, *>? = null
    var bannerClickListener: ((IBanner) -> Unit)? = null
    /**
     * Holds the first BannerWebView the adapter creates and is set to null in releaseWebView, so
     * the next type-10 bind starts over with a new one.
     */
    var webView: BannerWebView? = null

    /**
     * Banner entries in display order; cleared and refilled by buildBannerList and passed as they
     * stand to setData.
     */
    var banners: MutableList<IBanner> = mutableListOf()

    private val extraWebViews: MutableList<BannerWebView> = mutableListOf()

    /**
     * Rebuilds banners in a fixed order: first charge (type 2), pack (4), welfare pack (11), total
     * recharge (9), then the room's bannerIcon entries, and refreshes the view. It does nothing
     * until init has set context and bannerView.
     */
    private fun buildBannerList() {
        context ?: return
        bannerView ?: return
        banners.clear()
        // 首充
        val userInfo = AppGlobals.userInfo
        // A first-charge entry is added only when firstrechargev1 exists; status 0 or 4, or a room
        // with rid 99003, adds nothing.
        if (userInfo?.firstrechargev1 != null) {
            val firstCharge = AppGlobals.userInfo?.firstrechargev1
            if (userInfo != null && firstCharge != null && firstCharge.status == 0) {

            } else if (userInfo != null && firstCharge != null && firstCharge.status == 4) {

            } else if (roomInfo != null && roomInfo?.rid == 99003) {

            } else {
                // Status 1, 2 and 3 each pick their own image; any other status falls back to the
                // status-1 image, so status 5 shows the same banner as status 1.
                when (userInfo?.firstrechargev1?.status) {
                    1 -> {
                        val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_new_recharge_1.png")
                        val bannerInfo = BannerBean(2, imgUrl)
                        banners.add(bannerInfo)
                    }
                    2 -> {
                        val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_new_recharge_2.png")
                        val bannerInfo = BannerBean(2, imgUrl)
                        banners.add(bannerInfo)
                    }
                    3 -> {
                        val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_new_recharge_3.png")
                        val bannerInfo = BannerBean(2, imgUrl)
                        banners.add(bannerInfo)
                    }
                    else -> {
                        val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_new_recharge_1.png")
                        val bannerInfo = BannerBean(2, imgUrl)
                        banners.add(bannerInfo)
                    }
                }
            }
        }

        // 礼包
        if (AppGlobals.userInfo != null && AppGlobals.userInfo?.isPackBag == 1) {
            // Only the listed packBagType values add an entry; any other value adds nothing even
            // when isPackBag is 1.
            when (AppGlobals.userInfo?.packBagType) {
                "pack_6_rechage", "pack_1_rechage" -> {
                    val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_recharge_six.png")
                    val bannerInfo = BannerBean(4, imgUrl)
                    banners.add(bannerInfo)
                }

                "pack_30_rechage" -> {
                    val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_recharge_thirty.png")
                    val bannerInfo = BannerBean(4, imgUrl)
                    banners.add(bannerInfo)
                }

                "pack_100_rechage" -> {
                    val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/first_recharge_hundred.png")
                    val bannerInfo = BannerBean(4, imgUrl)
                    banners.add(bannerInfo)
                }
            }
        }
        // 福利礼包
        if (AppGlobals.userInfo != null && AppGlobals.userInfo?.isfpackBag == 1) {
            // Both welfare pack types share one image and the same type 11.
            when (AppGlobals.userInfo?.fpackBagType) {
                "pack_f6_rechage", "pack_f100_rechage" -> {
                    val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/welfare_bag_banner.png")
                    val bannerInfo = BannerBean(11, imgUrl)
                    banners.add(bannerInfo)
                }

            }
        }
        // 全部充值
        if (AppGlobals.userInfo != null && AppGlobals.userInfo?.isShowRecharge == 1) {
            val imgUrl =  DoMainConfigManager.getInstance().resolveDoMainUrl("https://img.img.9xiu.com/resource/mobile/activity/chong/total_recharge.png")
            val bannerInfo = BannerBean(9, imgUrl)
            banners.add(bannerInfo)
        }
        // bannerIcon
        (roomInfo?.bannerIcon)?.runCatching {
            if (this.isNotEmpty()) {
                for (activityInformation in this) {
                    if (!TextUtils.isEmpty(activityInformation.bannerUrl)) {
                        activityInformation.type = 10
                    } else {
                        activityInformation.type = 0
                    }
                    banners.add(activityInformation)
                }
            }
        }
        refreshBanner()
    }

    /**
     * Re-applies delegate, autoplay, data and adapter on every call, so it must run after each
     * change to banners.
     */
    private fun refreshBanner() {
        bannerView?.setDelegate(object : BGABanner.Delegate<View, IBanner> {
            override fun onBannerItemClick(
                banner: BGABanner?,
                view: View?,
                model: IBanner?,
                position: Int
            ) {
                // Null models are ignored; otherwise the click is logged with a fixed event id
                // before the callback receives the entry.
                model?.let { bean ->
                    // 埋点
                    StatisticsUtil.onEventLogged("999310")
                    bannerClickListener?.invoke(bean)
                }
            }
        })

        // Autoplay runs only with two or more pages; a single banner stays still.
        bannerView?.setAutoPlayAble(banners.size > 1)
        // setData inflates new pages, so the web views of the old pages are released first.
        releaseWebView()
        bannerView?.setData(R.layout.item_live_pay_banner, banners, null)

        if (adapter == null) {
            adapter = object : BGABanner.Adapter<View, IBanner> {
                override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: IBanner?, position:
                Int) {
                    bindItem(banner, itemView, model, position)
                }

                private fun bindItem(
                    banner: BGABanner?,
                    itemView: View?,
                    model: IBanner?,
                    position: Int
                ) {
                    if (itemView == null || model == null) return

                    // Type 2 is only created as BannerBean in buildBannerList, which the hard cast
                    // relies on.
                    if (model.type == 2) {//首充
                        val bannerModel: BannerBean = model as BannerBean
                        bindBannerView(itemView, bannerModel)
                    } else if (model.type == 10) {//网页banner
                        val bannerModel: ActivityInformation? = model as? ActivityInformation
                        val webParentView: FrameLayout =
                            itemView.findViewById<CardView>(cn.sixninexiu.tomatojy.R.id.webContainer)
                        val ivBannerUrl: ImageView = itemView.findViewById(R.id.iv_img)
                        // The page layout is shared with image banners, so the web container is
                        // shown and the image hidden for this type.
                        webParentView.visibility = View.VISIBLE
                        ivBannerUrl.visibility = View.GONE
                        // Each type-10 item container holds its own BannerWebView. The first one
                        // created is kept in webView and the others in extraWebViews.
                        var itemWebView = (0 until webParentView.childCount)
                            .map { webParentView.getChildAt(it) }
                            .firstOrNull { it is BannerWebView } as? BannerWebView
                        // A new web view is made only when the container has none, so rebinding
                        // the same page reuses its view; without a context none is created and the
                        // URL is not loaded.
                        if (itemWebView == null) {
                            itemWebView = context?.let { BannerWebView(it, roomInfo) }
                            itemWebView?.let { created ->
                                webParentView.addView(created)
                                if (webView == null) webView = created else extraWebViews.add(created)
                            }
                        }
                        bannerModel?.bannerUrl?.let {
                            itemWebView?.setBannerWebViewUrl(it)
                        }
                        itemWebView?.setBannerWidthHeight(84, 32)
                    } else {
                        // Types 0, 4, 9 and 11 land here: ActivityInformation shows posterbg and
                        // BannerBean shows bannerUrl; an empty URL or a missing iv_img leaves the
                        // page untouched.
                        val ivBannerUrl: ImageView? = itemView.findViewById(R.id.iv_img)
                        // 校验 param 类型
                        var bannerUrl = when (model) {
                            is ActivityInformation -> model.posterbg
                            is BannerBean -> model.bannerUrl
                            else -> ""
                        }

                        if (!TextUtils.isEmpty(bannerUrl) && ivBannerUrl != null) {
                            GlideImageLoader.loadRoundedAdvertiseBanner(
                                context,
                                bannerUrl,
                                dpToPxInt(context, 5),
                                ivBannerUrl
                            )
                        }
                    }
                }
            }
        }
        bannerView?.setAdapter(adapter)
    }

    /**
     * Loads the entry's image into iv_img with 5 dp rounded corners; a page without iv_img is left
     * as it is.
     */
    private fun bindBannerView(itemView: View?, model: BannerBean?) {
        val ivImg = itemView?.findViewById<ImageView>(R.id.iv_img)
        val bannerTv = itemView?.findViewById<RoundTextView>(R.id.bannerTv)
        val lastTimeTv = itemView?.findViewById<View>(cn.sixninexiu.tomatojy.R.id.lastTimeTv)
        val bannerHour = itemView?.findViewById<RoundTextView>(R.id.bannerHour)
        val bannerMinutes = itemView?.findViewById<RoundTextView>(R.id.bannerMinutes)

        if (ivImg != null) {
            GlideImageLoader.loadRoundedAdvertiseBanner(
                context,
                model?.bannerUrl,
                dpToPxInt(context, 5),
                ivImg
            )
        }

    }

    /**
     * Removes the first banner of the given [type] and refreshes the banner view.
     */
    fun removeBannersByType(type: Int) {
        // An empty list returns at once, so no refresh happens.
        if (banners.size <= 0) return
        val it = banners.iterator()
        while (it.hasNext()) {
            val banner = it.next()
            if (banner.type == type) {
                it.remove()
                banners.remove(banner)
                // The carousel is hidden once the last entry is gone; refreshBanner still runs
                // afterwards with the empty list.
                if (banners.isEmpty()) {
                    bannerView?.visibility = View.GONE
                }
                refreshBanner()
                break
            }
        }
    }

    /**
     * Rebuilds from the current AppGlobals.userInfo and roomInfo so changed statuses show up; it
     * is skipped while the list is empty, so a panel that started empty never fills through this
     * call.
     */
    fun reloadBanners() {
        if (banners.size <= 0) return
        buildBannerList()
        refreshBanner()
    }

    /**
     * Each web view is detached from its page before being destroyed, and the references are
     * cleared so the next type-10 bind creates fresh ones. refreshBanner also calls this before
     * every setData.
     */
    fun releaseWebView() {
        if (null != webView?.parent) {
            (webView?.parent as ViewGroup).removeView(webView)
        }
        webView?.destroyWebView()
        webView = null
        for (extra in extraWebViews) {
            (extra.parent as? ViewGroup)?.removeView(extra)
            extra.destroyWebView()
        }
        extraWebViews.clear()
    }

    /**
     * Must run before the other public calls: buildBannerList returns at once while context or
     * bannerView is null, and the remove and reload calls do nothing while the list is empty.
     */
    fun init(context: Context, roomInfo: RoomInfo, bgaBanner: BGABanner, onBannerClick:
    (IBanner) -> Unit) {
        this.context = context
        this.roomInfo = roomInfo
        this.bannerView = bgaBanner
        this.bannerClickListener = onBannerClick
        buildBannerList()
    }
}
