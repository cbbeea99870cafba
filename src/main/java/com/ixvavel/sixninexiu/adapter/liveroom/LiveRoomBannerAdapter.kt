/*
 * Binds a mixed list of live-room banners and picks a layout for each item from its type field.
 * Type 2 is the first-recharge banner, type 6 is a new-user banner with a countdown, type 10 is a
 * web banner hosted in a cached BannerWebView, and any other type shows a poster image. setData
 * refills the same LinkedList, and both setData and release destroy the cached WebViews, so web
 * banners are rebuilt on the next bind. A single LiveBannerCountDownTimer is shared by every bind
 * of a type-6 banner. Clicks on any item go to the optional OnBannerClickListener along with the
 * position and banner.
 */
package com.ixvavel.sixninexiu.adapter.liveroom

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.NewUser100yiLiveBannerView
import com.ixvavel.sixninexiu.view.banner.live.BannerBean
import com.ixvavel.sixninexiu.view.banner.live.IBanner
import com.ixvavel.sixninexiu.view.banner.live.LiveBannerCountDownTimer
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.liveroom.BannerWebView
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import java.util.LinkedList

class LiveRoomBannerAdapter(val context: Context?, val roomInfo: RoomInfo? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Declared as a fun interface so that setOnItemClickListener can take a lambda.
     */
    fun interface OnBannerClickListener {
        // 点击回调，传入 View 和它在列表中的位置（position）、以及数据类型/对象（bannerData）
        fun onBannerClick(view: View?, position: Int, bannerData: IBanner?)
    }

    private var itemClickListener: OnBannerClickListener? = null
    /**
     * Maps each adapter position to its BannerWebView, so rebinding the same position reuses the
     * page already loaded instead of creating a new one.
     */
    private val webViewCache: MutableMap<Int, BannerWebView> = mutableMapOf()
    /**
     * setData mutates this instance in place, so any holder of this reference sees the new
     * content.
     */
    var banners: LinkedList<IBanner>? = LinkedList()
    /**
     * Holds at most one timer. It is created on the first bind of a type-6 banner whose status is
     * 3, and it is cleared only by release.
     */
    private var countDownTimer: LiveBannerCountDownTimer? = null

    /**
     * Call this when the host goes away. The timer gets onFinish before it is dropped. Each cached
     * WebView is destroyed inside runCatching, so a failure on one does not stop the rest.
     */
    fun release() {
        countDownTimer?.onFinish()
        countDownTimer = null
        webViewCache.forEach {
            runCatching {
                it?.value?.destroyWebView()
            }
        }
        webViewCache.clear()
    }

    fun setData(List: LinkedList<IBanner>) {
        // An empty list is ignored, which leaves the current banners and cached WebViews in place.
        if (List.size == 0) return

        // 清理之前缓存的 WebView
        webViewCache.values.forEach {
            runCatching {
                it.destroyWebView()
            }
        }
        webViewCache.clear()

        // 关键点：不要创建新对象，直接清空并添加
        banners?.clear()
        banners?.addAll(List)

        // 通知 RecyclerView 刷新 UI
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnBannerClickListener?) {
        this.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        val size = banners?.size ?: 0
        // Returns 0 when banners is null.
        return if (size == 0) 0 else size
    }

    override fun getItemViewType(position: Int): Int {
        // This type field drives both onCreateViewHolder and onBindViewHolder. A null list or a
        // null type throws here.
        return banners?.get(position)?.type!!
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        //判断类型，设置数据
        when (getItemViewType(position)) {
            // 情况一：首充 Banner（type=2）
            2 -> {
                // Type 2 is paired with AdBannerViewHolder in onCreateViewHolder, and its data
                // must be a BannerBean.
                val itemView = (holder as AdBannerViewHolder).view
                val bannerData = banners?.get(position) as BannerBean

                // 绑定数据到视图
                bindFirstRechargeView(itemView, bannerData)
            }

            // 情况2 type=6
            6 -> {
                val bannerBean = banners?.get(position) as BannerBean
                // Type 6 requires a BannerBean with newUser100YiBanner set, because it is
                // dereferenced with !!.
                val bannerView = (holder as NewUser100YiViewHolder).view.findViewById<NewUser100yiLiveBannerView>(
                    R.id.banner_view
                )
                // Status 3 starts a countdown of lastTime × 1000 ms with a 1000 ms tick, so
                // lastTime 90 gives 90000 ms. Once the timer is running, later binds only repoint
                // it at the current holder's text view and root view, so the countdown continues
                // instead of restarting.
                holder.view.let {
                    // 绑定数据
                    bannerView.bindBannerData(bannerBean.newUser100YiBanner!!)
                    // status 为 3 时进入计时
                    if (bannerBean.newUser100YiBanner?.status == 3) {
                        // 如果已经在倒计时，不再重复启动
                        if (countDownTimer == null) {
                            // 启动时计时
                            countDownTimer = LiveBannerCountDownTimer(
                                bannerBean.newUser100YiBanner?.lastTime!! * 1000L,
                                1000,
                                bannerView.getCountDownTextView(),
                                holder.view
                            )
                            countDownTimer?.start()
                        } else {
                            // 更新 View 引用
                            countDownTimer?.bindViews(bannerView.getCountDownTextView(),holder.view)
                        }
                    }
                }
            }

            10 -> {
                // Building the WebView needs a Context, so with a null context the type-10 item is
                // left unbound.
                if (context != null) {
                    val bannerData = banners?.get(position) as ActivityInformation
                    val webContainer = (holder as WebBannerViewHolder).view.findViewById<CardView>(
                        cn.sixninexiu.tomatojy.R.id.webContainer
                    )

                    // 按 position 缓存 WebView，重用实例
                    if (webViewCache[position] == null) {
                        // Each position creates its BannerWebView only once and reuses it for the
                        // life of the cache.
                        webViewCache[position] = BannerWebView(context, roomInfo)
                    }
                    // A cached WebView may still sit in an older holder's container, and a view
                    // can have only one parent, so it is detached before it is added here.
                    val webView = webViewCache[position]
                    // 先移除，防止重复添加
                    if (webView?.parent != null) {
                        (webView.parent as ViewGroup).removeView(webView)
                    }
                    webView?.setBannerWebViewUrl(bannerData.bannerUrl)

                    // 参数 3：gravity（水平方向上居中，垂直方向上是底部靠齐）
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM // 居中且靠底
                    )
                    // 设置底部边距 8dp
                    params.bottomMargin = context.dpToPx(8f)
                    // 将 WebView 按 params 添加到 cardView
                    for (i in webContainer.childCount - 1 downTo 0) {
                        // Removes any BannerWebView that a recycled container still holds from an
                        // earlier position. The loop walks backward so that a removal does not
                        // shift indices still to be checked.
                        if (webContainer.getChildAt(i) is BannerWebView) webContainer.removeViewAt(i)
                    }
                    // The WebView fills the card, is centered horizontally and aligned to the
                    // bottom with an 8 dp margin, and is then sized from activityWidth and
                    // activityHeight.
                    webContainer.addView(webView, params)
                    webView?.setBannerWidthHeight(bannerData.activityWidth, bannerData.activityHeight)
                }
            }


            // 其他情况 其他类型 Banner
            else -> {
                // The fallback type expects an ActivityInformation and loads its posterbg with
                // Glide. If the layout has no iv_img, the image step is skipped.
                val itemView = (holder as AdBannerViewHolder).view
                val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)

                val bannerData = banners?.get(position) as ActivityInformation
                // 直接加载 URL
                if (ivImg != null) {
                    GlideImageLoader.loadUrlImage(context, bannerData.posterbg, ivImg)
                }
            }
        }

        // 统一处理 ItemView 的点击事件
        holder.itemView.setOnClickListener {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks. The position passed to it is the one captured at bind time.
            if (itemClickListener != null) {
                itemClickListener!!.onBannerClick(it, position, banners?.get(position))
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 2 and every unknown type share the ad banner layout, while types 6 and 10 each get
        // their own layout.
        return when (viewType) {
            6 -> NewUser100YiViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_banner_100yi, parent, false)
            )

            10 -> WebBannerViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_banner_type_web, parent, false)
            )

            2 -> AdBannerViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_ad_banner_layout, parent, false)
            )


            else -> {
                AdBannerViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_ad_banner_layout, parent, false)
                )
            }
        }
    }


    /**
     * 专门为 100yi 活动设计的 ViewHolder
     */
    class NewUser100YiViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)

    /**
     * 专门为 广告和首充 活动设计的 ViewHolder
     */
    class AdBannerViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)

    /**
     * 专门为 web 活动设计的 ViewHolder
     */
    class WebBannerViewHolder(val view: View) : RecyclerView.ViewHolder(view)


/**
 * 绑定首充 Banner 的数据和视图
 */
    private fun bindFirstRechargeView(itemView: View?, bannerData: BannerBean) {
        // 1. 找到所有需要操作的 View
        val ivImg = itemView?.findViewById<ImageView>(R.id.iv_img)
        val bannerTv = itemView?.findViewById<RoundTextView>(R.id.bannerTv)
        val lastTimeTv = itemView?.findViewById<View>(cn.sixninexiu.tomatojy.R.id.lastTimeTv)
        val bannerHour = itemView?.findViewById<RoundTextView>(R.id.bannerHour)
        val bannerMinutes = itemView?.findViewById<RoundTextView>(R.id.bannerMinutes)
        /**
         * Both overlays start hidden so that a recycled view does not keep the previous state. The
         * branches below show at most one of them.
         */
        bannerTv?.visibility = View.GONE
        lastTimeTv?.visibility = View.GONE

        // 2. 优先使用 "第2天/第3天" 的用户首充礼物状态
        if (AppGlobals.userInfo?.newRecharge != null && AppGlobals.userInfo?.newRecharge?.recharge_day == 2) {
            // On recharge day 2, a get_gift_last_time of 0 shows the fixed pending text. Any other
            // value shows the time block, and CommonUtils.setMinuteSecondText fills the hour and
            // minute views from that value.
            ivImg?.setImageResource(R.drawable.first_recharge_new_2)
            // 如果没到领取时间（get_gift_last_time == 0）
            if (AppGlobals.userInfo?.newRecharge?.get_gift_last_time == 0) {
                bannerTv?.text = "待明日领取"
                bannerTv?.visibility = View.VISIBLE
            } else {
                lastTimeTv?.visibility = View.VISIBLE
                if (bannerHour != null && bannerMinutes != null) {
                    CommonUtils.setMinuteSecondText(
                        AppGlobals.userInfo?.newRecharge?.get_gift_last_time!!,
                        bannerHour,
                        bannerMinutes
                    )
                }
            }
        } else if (AppGlobals.userInfo?.newRecharge != null && AppGlobals.userInfo?.newRecharge?.recharge_day == 3) {
            // Day 3 follows the same rules as day 2 with its own image. Any other day, or a
            // missing newRecharge, falls back to the day-1 image.
            ivImg?.setImageResource(R.drawable.first_recharge_new_3)
            if (AppGlobals.userInfo?.newRecharge?.get_gift_last_time == 0) {
                bannerTv?.text = "待明日领取"
                bannerTv?.visibility = View.VISIBLE
            } else {
                lastTimeTv?.visibility = View.VISIBLE
                if (bannerHour != null && bannerMinutes != null) {
                    CommonUtils.setMinuteSecondText(
                        AppGlobals.userInfo?.newRecharge?.get_gift_last_time!!,
                        bannerHour,
                        bannerMinutes
                    )
                }
            }
        } else {
            // 3. 回退到首充第 1 天的图片
            ivImg?.setImageResource(R.drawable.first_recharge_new_1)
        }
    }
}
