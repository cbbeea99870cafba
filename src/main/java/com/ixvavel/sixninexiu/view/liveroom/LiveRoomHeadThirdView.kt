/*
 * Manages a row of live-room widgets inside an inflated container, plus a recharge banner. Each
 * newly added widget is announced by an icon that flies over the host's root view. bindManagers
 * must run before the add and update methods, because it supplies the host fragment callbacks and
 * the root container that the click guard and the fly icons use. setRoomData then sets up the
 * banner. The add and update methods create a widget on first use and afterwards only refresh it.
 * Flights run one at a time through isAnimating and pendingQueue, and each landing calls the
 * widget's AnimationEndCallback.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.LuckyBagInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.WatchTask
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter
import com.ixvavel.sixninexiu.common.LiveRoomBannerController
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.LoveRevelationEnvelopeView
import com.ixvavel.sixninexiu.view.NewUserTotalWatchView
import com.ixvavel.sixninexiu.view.WeekStartBoxLayout
import com.ixvavel.sixninexiu.view.banner.live.IBanner
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedList

class LiveRoomHeadThirdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var roomInfo: RoomInfo? = null
    private var mbLiveHeadManager: com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager? = null
    private var chatFragment: com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks? = null
    private var rootContainer: ViewGroup? = null
    private var isVideoRoom: Boolean = true
    private var isLand: Boolean = false
    private var dynamicWidgetContainer: android.widget.LinearLayout? = null
    private var rechargeBanner: com.ixvavel.sixninexiu.view.banner.BGABanner? = null
    private var watchTaskView: com.ixvavel.sixninexiu.view.NewUserTotalWatchView? = null
    private var weekStarBoxView: com.ixvavel.sixninexiu.view.WeekStartBoxLayout? = null
    private var redPacketView: com.ixvavel.sixninexiu.view.liveroom.LiveRedPacketView? = null
    private var luckyBagView: com.ixvavel.sixninexiu.view.liveroom.LiveLuckyBagView? = null
    private var envelopeView: com.ixvavel.sixninexiu.view.LoveRevelationEnvelopeView? = null
    /**
     * Set when a flight starts. Cleared when its scale-out ends, or when the slide ends for the
     * last-time icon or for a lost view. While it is set, new fly icons go into pendingQueue
     * instead of starting.
     */
    private var isAnimating: Boolean = false
    private var bannerManager: com.ixvavel.sixninexiu.view.liveroom.BannerPanel? = null
    /**
     * Endless shake on lastTimeIconView. Each startShakeAnimation call replaces it, and release
     * stops it.
     */
    private var rotateAnimator: android.animation.ObjectAnimator? = null
    /**
     * Created lazily by updateLastTimeIcon. After its flight it stays in rootContainer and shakes;
     * other fly icons are removed once they land.
     */
    private var lastTimeIconView: com.ixvavel.sixninexiu.view.liveroom.LastTimeRedPacketIconView? = null
    private var slideAnimator: ObjectAnimator? = null
    /**
     * Loaded once and shared by every flight. startFlyAnimation swaps in a new listener each time,
     * which works only because isAnimating keeps flights from overlapping.
     */
    private var scaleAnimation: Animation? = null
    /**
     * Fly icons waiting, in FIFO order, for the running flight to end. Each entry is a one-entry
     * map from icon to the widget notified on landing, and only its first key is read.
     */
    private var pendingQueue = LinkedList<MutableMap<View, AnimationEndCallback>>()

    init {
        // Inflation has to come before bindViews, which looks up the container and banner in the
        // inflated layout.
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        bindViews()
    }

    /**
     * The watch-task view always goes first in the row, as a 32dp square with 4dp end and top
     * margins.
     */
    private fun placeWatchView(totalWatchView: NewUserTotalWatchView?) {
        val ctx = context ?: return
        dynamicWidgetContainer?.removeView(totalWatchView)
        val lp = LinearLayout.LayoutParams(dpToPx(ctx, 32f), dpToPx(ctx, 32f))
        lp.marginEnd = dpToPx(ctx, 4f)
        lp.topMargin = dpToPx(ctx, 4f)
        dynamicWidgetContainer?.addView(totalWatchView, 0, lp)
    }

    private fun placeWeekStarBox(weekStarBox: WeekStartBoxLayout?) {
        val ctx = context ?: return

        dynamicWidgetContainer?.removeView(weekStarBox)
        val lp = LinearLayout.LayoutParams(dpToPx(ctx, 32f), dpToPx(ctx, 32f))
        lp.marginEnd = dpToPx(ctx, 4f)
        lp.topMargin = dpToPx(ctx, 4f)

        // The week-star box follows the watch-task view when that is first. For example, [watch,
        // X] gives index 1, and [X] or an empty row gives 0.
        var insertIndex = 0
        if (dynamicWidgetContainer?.childCount!! > 0) {
            if (dynamicWidgetContainer?.getChildAt(0) != null && dynamicWidgetContainer?.getChildAt(0) is NewUserTotalWatchView) {
                insertIndex = 1
            }
        }

        dynamicWidgetContainer?.addView(weekStarBox, insertIndex, lp)
    }

    private fun isAndroidOreoOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * Gate for widget and banner clicks. The viewType codes (1 watch, 2 week star, 3 red packet, 4
     * banner, 5 lucky bag) match those performClickByType dispatches on. onClick runs only if the
     * host fragment's activity is alive, the screen is not landscape, a user is logged in and the
     * tap is not a fast repeat.
     */
    private fun performGuardedClick(viewType: Int, externalData: Serializable?, onClick: (() -> Unit)?) {
        // Only the two known fragment types with a non-finishing activity pass. A null or other
        // chatFragment, for example after release, ends the click here.
        val goodAct = when (this@LiveRoomHeadThirdView.chatFragment) {
            is BaseLiveRoomFragment -> {
                val baseLiveRoomFragment =
                    this@LiveRoomHeadThirdView.chatFragment as BaseLiveRoomFragment
                baseLiveRoomFragment.activity != null && baseLiveRoomFragment.activity!!.isFinishing == false
            }

            is LiveRoomFragment -> {
                val liveRoomFragment = this@LiveRoomHeadThirdView.chatFragment as LiveRoomFragment
                liveRoomFragment.activity != null && liveRoomFragment.activity!!.isFinishing == false
            }

            else -> {
                false
            }
        }
        if (goodAct == false) {
            return
        }

        // Any Throwable from the checks or from onClick is caught and discarded, so a failed
        // action shows nothing.
        try {
            val goFragment = this@LiveRoomHeadThirdView.chatFragment ?: return

            // In landscape nothing runs. The type and externalData are broadcast instead, in a
            // shape that can later be replayed through performClickByType.
            if (goFragment.context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横向不响应，登录后如果是竖向 则显示
                val args = Bundle()
                args.putInt("performClick", viewType)
                args.putSerializable("externalData", externalData)
                BroadcastCenter.getInstance().post("action_open_orientation_portrait_login_dialog", args)
                return
            }

            // With no user info, a login dialog is shown and the action is dropped rather than
            // deferred.
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialog(goFragment.context, 12)
                return
            }

            if (AppUtils.isFastDoubleClick()) return

            onClick?.invoke()
        } catch (e: Throwable) {
        }
    }

    /**
     * bannerManager is created before the early returns, so stopBanner, updateBannerType and
     * performClickByType have a target even without room data. Banner clicks pass through the
     * guard as type 4, with the banner as externalData.
     */
    private fun initData() {
        if (bannerManager == null) bannerManager = BannerPanel()
        roomInfo ?: return
        rechargeBanner ?: return
        val ctx = context ?: return

        bannerManager?.init(ctx, roomInfo!!, rechargeBanner!!) {
            performGuardedClick(4, it) {
                handleBannerClick(it)
            }
        }
    }

    private fun bindViews() {
        dynamicWidgetContainer = findViewById(R.id.dynamicWidgetContainer)
        rechargeBanner = findViewById(R.id.rechargeBanner)
    }

    /**
     * Dispatches a banner click. The banner's type field is tested first, for 2, 9, 4 and 11.
     * newOpenType is read only for an ActivityInformation whose type is none of these. Most
     * branches need a BaseLiveRoomFragment host; with another host they do nothing.
     */
    private fun handleBannerClick(bannerBean: IBanner?) {
        roomInfo ?: return
        val context: Context = context ?: return
        if (bannerBean?.type == 2) {
            (this.chatFragment as? BaseLiveRoomFragment)?.let {
                it.onTypeAction(2)
            }
        } else if (bannerBean?.type == 9) {
            CommonUtils.shareRoom(
                context, roomInfo,
                DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.liveshow.example/mActive/index.html#/new-users"),
                "充值任务",
                1
            )
        } else if (bannerBean?.type == 4) {

            // This login test uses mediaManager, separate from the AppGlobals.userInfo check
            // already passed in performGuardedClick. Without this login the fragment's onNeedLogin
            // is called and nothing else happens.
            if (!ZalvoTiaApplication.mediaManager.isLoggedIn) {
                val goToFragment = this.chatFragment as? BaseLiveRoomFragment
                goToFragment?.onNeedLogin()
                return
            }

            PartyDialogManager.shared.handleAction(1)
            // Counted only after the login check passes.
            AppGlobals.clickCount += 1
            (this.chatFragment as? BaseLiveRoomFragment)?.onTypeAction(1)
        } else if (bannerBean?.type == 11) {
            if (!ZalvoTiaApplication.mediaManager.isLoggedIn) {
                (this.chatFragment as? BaseLiveRoomFragment)?.onNeedLogin()
                return
            }

            (this.chatFragment as? BaseLiveRoomFragment)?.onTypeAction(9)
        } else if (bannerBean is ActivityInformation) {
            // Values 0 and 5 behave the same. Any newOpenType other than 0, 1, 3, 4 or 5 is
            // ignored.
            when (bannerBean.newOpenType) {
                0 -> {
                    this.chatFragment.let {
                        if (it is BaseLiveRoomFragment) {
                            it.onActivityClick(bannerBean)
                        }
                    }
                }

                1 -> {
                    val intent = Intent(context, AdvertiseActivity::class.java)
                    intent.putExtra("url", bannerBean.posterurl)
                    context.startActivity(intent)
                }

                3 -> {
                    // An empty or null rid leaves the click without effect.
                    if (!TextUtils.isEmpty(bannerBean.rid)) {
                        CommonUtils.openAnchorRoom(context, 0, bannerBean.rid, 0, "")
                    }
                }

                4 -> {
                    // Works only when the host fragment implements BannerCallback. It opens tab 16
                    // with the room info and the banner's tab_id.
                    val bannerCallback =
                        this.chatFragment as? LiveRoomBannerController.BannerCallback
                    if (bannerCallback != null) {
                        val bundler = Bundle()
                        bundler.putSerializable("roomInfo", roomInfo)
                        bundler.putInt("tab_id", bannerBean.tab_id)
                        bannerCallback.onOpenTab(16, bundler)
                    }
                }

                5 -> {
                    (this.chatFragment as? BaseLiveRoomFragment)?.onActivityClick(bannerBean)
                }
            }
        }
    }

    /**
     * Only delegates to bannerManager.reloadBanners, and does nothing before initData has created
     * bannerManager.
     */
    fun stopBanner() {
        bannerManager?.reloadBanners()
    }

    /**
     * Nothing happens when num is zero or below: the existing view is neither hidden nor removed,
     * which is removeLuckyBagView's job. A flight runs when showAnim is 1 or when the view is
     * being created. For example, the first call with showAnim 0 flies, and a later call with
     * showAnim 0 calls onFinished directly.
     */
    fun updateLuckyBag(mLuckyBagInfo: LuckyBagInfo, showAnim: Int) {
        val ctx = context ?: return
        if (mLuckyBagInfo.num > 0) {
            // Computed before the view is created, so a first-time creation always counts as
            // needing animation.
            val animator = showAnim == 1 || luckyBagView == null
            if (luckyBagView == null) {
                luckyBagView = LiveLuckyBagView(ctx).apply {
                    setOnClickListener {
                        performGuardedClick(5, null) { luckyBagView?.reset() }
                    }
                    visibility = View.GONE
                }
                addLuckyBagView(luckyBagView)
            }
            roomInfo?.let {
                luckyBagView?.setData(it, mLuckyBagInfo)
            }
            if (isAndroidOreoOrLater() && animator) {
                val animView = ImageView(ctx).apply {
                    setImageResource(R.drawable.ic_lucky_bag_fly_icon)
                }
                // The params type follows the host fragment. Under BaseLiveRoomFragment they are
                // RelativeLayout params aligned to the top of the video or voice root. Under
                // LiveRoomFragment they are ConstraintLayout params pinned to the parent (id 0),
                // 150dp down. Any other host gets no params set.
                if (this@LiveRoomHeadThirdView.chatFragment is BaseLiveRoomFragment) {
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                        topMargin = dpToPxInt(ctx, 20)
                        leftMargin = dpToPxInt(ctx, 10)
                        bottomMargin = dpToPxInt(ctx, 12)
                        if (isVideoRoom) addRule(
                            RelativeLayout.ALIGN_TOP,
                            R.id.ns_live_video
                        ) else addRule(
                            RelativeLayout.ALIGN_TOP, R.id.rl_voice_root
                        )
                    }
                    animView.layoutParams = params
                } else if (this@LiveRoomHeadThirdView.chatFragment is LiveRoomFragment) {
                    val params = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        startToStart = 0
                        topToTop = 0
                        topMargin = dpToPxInt(ctx, 150)
                        leftMargin = dpToPxInt(ctx, 10)
                        bottomMargin = dpToPxInt(ctx, 12)
                    }
                    animView.layoutParams = params
                }
                animView.visibility = View.GONE
                rootContainer?.addView(animView)
                // A flight is in progress, so this icon waits and starts after the current one's
                // scale-out ends.
                if (isAnimating) {
                    val map = HashMap<View, AnimationEndCallback>()
                    map[animView] = luckyBagView!!
                    pendingQueue.add(map)
                } else {
                    startFlyAnimation(animView, luckyBagView)
                }
            } else {
                // Before Android O, or when no flight is wanted, the widget is told it is finished
                // at once.
                luckyBagView?.onFinished()
            }
        }
    }


    /**
     * Clearing the field makes the next updateLuckyBag with num above zero create the view again
     * and fly it in.
     */
    fun removeLuckyBagView() {
        luckyBagView?.let {
            dynamicWidgetContainer?.removeView(it)
            luckyBagView = null
        }
    }

    /**
     * Creates a new watch-task view on every call; updateWatchTask calls this only when none
     * exists. The widget stays GONE, and its fly icon reports landing through onFinished.
     */
    fun addWatchTask(dataBean: WatchTask?) {
        val context = context ?: return

        watchTaskView = NewUserTotalWatchView(context)
        watchTaskView?.tag = dataBean
        watchTaskView?.setOnClickListener {
            // The task is read from the tag at click time, so a task re-tagged by updateWatchTask
            // is used.
            val watchTask = watchTaskView?.tag as WatchTask
            performGuardedClick(1, null) {
                val actUrl = watchTask.act_url
                // With a null act_url the click passes the guard but does nothing.
                if (actUrl != null) {
                    StatisticsUtil.onEventLogged("999313")
                    CommonUtils.shareRoom(
                        getContext(), roomInfo, actUrl, "观看任务", 1
                    )
                }
            }
        }
        watchTaskView?.visibility = View.GONE
        roomInfo?.let {
            watchTaskView?.bindTask(dataBean, it)
        }
        placeWatchView(watchTaskView)

        if (isAndroidOreoOrLater()) {
            val animV: ImageView = ImageView(context)
            val aniUrl = dataBean?.ani_url
            val params: RelativeLayout.LayoutParams
            // A non-empty ani_url is loaded remotely into a 70dp square. Otherwise the bundled
            // watch-task icon is used at its natural size. Both are aligned to the top of the
            // video or voice root.
            if (!TextUtils.isEmpty(aniUrl)) {
                GlideImageLoader.loadUrlImage(context, aniUrl, animV)

                params = RelativeLayout.LayoutParams(
                    dpToPxInt(context, 70),
                    dpToPxInt(context, 70)
                )
                    .apply {
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                        topMargin = dpToPxInt(context, 20)
                        leftMargin = dpToPxInt(context, 10)
                        bottomMargin = dpToPxInt(context, 12)
                        if (isVideoRoom) addRule(
                            RelativeLayout.ALIGN_TOP, R.id.ns_live_video
                        ) else addRule(
                            RelativeLayout.ALIGN_TOP, R.id.rl_voice_root
                        )
                    }
            } else {
                animV.setImageResource(R.drawable.ic_watch_task_fly_icon)
                params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                        topMargin = dpToPxInt(context, 20)
                        leftMargin = dpToPxInt(context, 10)
                        bottomMargin = dpToPxInt(context, 12)
                        if (isVideoRoom) addRule(
                            RelativeLayout.ALIGN_TOP, R.id.ns_live_video
                        ) else addRule(
                            RelativeLayout.ALIGN_TOP, R.id.rl_voice_root
                        )
                    }
            }
            animV.layoutParams = params
            animV.visibility = View.GONE
            rootContainer?.addView(animV)
            if (isAnimating) {
                val map = HashMap<View, AnimationEndCallback>()
                map[animV] = watchTaskView!!
                pendingQueue.add(map)
            } else {
                startFlyAnimation(animV, watchTaskView)
            }
        } else {
            watchTaskView?.onFinished()
        }
    }

    /**
     * Clearing the field makes the next updateWeekStarBox build a new box.
     */
    fun removeWeekStarBoxView() {
        weekStarBoxView?.let {
            dynamicWidgetContainer?.removeView(it)
            weekStarBoxView = null
        }
    }

    /**
     * Inserts the lucky bag before the last child, or before the last two when an envelope view
     * exists, so that the envelope stays behind it.
     */
    private fun addLuckyBagView(liveLuckyBagView: LiveLuckyBagView?) {
        val context = getContext() ?: return

        dynamicWidgetContainer?.removeView(liveLuckyBagView)

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = dpToPx(context, 1f) }

        // Worked example: with 4 children and an envelope the index is 2; without one it is 3; an
        // empty row gives 0.
        val duiliuIndex = dynamicWidgetContainer?.childCount!!
        val index =
            if (duiliuIndex > 0) {
                // 排在信封之前
                if (envelopeView != null) {
                    duiliuIndex - 2
                } else {
                    duiliuIndex - 1
                }
            } else {
                0
            }
        dynamicWidgetContainer?.addView(liveLuckyBagView, index, params)
    }

    private fun addRedPacketView(liveRedPacketView: LiveRedPacketView?) {
        val context = getContext() ?: return

        dynamicWidgetContainer?.removeView(liveRedPacketView)

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { it.topMargin = dpToPx(context, 1f) }

        // Worked example: with 5 children and both envelope and lucky bag present the index is 2.
        // With only one of them it is 3, and with neither it is 4. The red packet therefore sits
        // ahead of both.
        val duiliuIndex = dynamicWidgetContainer?.childCount!!
        val index =
            if (duiliuIndex > 0) {
                // 排在信封和福袋之前
                if (envelopeView != null && luckyBagView != null) {
                    duiliuIndex - 3
                } else if (envelopeView != null || luckyBagView != null) {
                    duiliuIndex - 2
                } else {
                    duiliuIndex - 1
                }
            } else {
                0
            }
        dynamicWidgetContainer?.addView(liveRedPacketView, index, params)
    }

    /**
     * The countdown starts while the box is still GONE. A null roomInfo passes the text "null" as
     * rid, because toString is called on a nullable value.
     */
    fun addWeekStarBox(countDownTime: Int) {
        val ctx = context ?: return
        weekStarBoxView = WeekStartBoxLayout(ctx).apply {

            setOnClickListener {
                performGuardedClick(2, null) {
                    weekStarBoxView?.openBox()
                }
            }
            visibility = View.GONE
            startCountdown(countDownTime)
            setRid(roomInfo?.rid.toString())
            (this@LiveRoomHeadThirdView.chatFragment as? LiveRoomBannerController.BannerCallback)?.let {
                bannerCallback = it
            }
        }
        placeWeekStarBox(weekStarBoxView)

        if (isAndroidOreoOrLater()) {
            val animV: ImageView = ImageView(ctx)
            animV.setImageResource(R.drawable.ic_week_star_box_fly_icon)
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                topMargin = dpToPxInt(ctx, 20)
                leftMargin = dpToPxInt(ctx, 10)
                bottomMargin = dpToPxInt(ctx, 12)
                if (isVideoRoom) addRule(
                    RelativeLayout.ALIGN_TOP, R.id.ns_live_video
                )
                else addRule(
                    RelativeLayout.ALIGN_TOP, R.id.rl_voice_root
                )
            }
            animV.layoutParams = params
            animV.visibility = View.GONE
            rootContainer?.addView(animV)
            if (isAnimating) {
                val map = HashMap<View, AnimationEndCallback>()
                map[animV] = weekStarBoxView!!
                pendingQueue.add(map)
            } else {
                startFlyAnimation(animV, weekStarBoxView)
            }
        } else {
            weekStarBoxView?.onFinished()
        }
    }

    /**
     * Each call appends a new VerticalBannerView at the end of the row, flipping every 10 seconds.
     * The wish manager is bound to it only when roomInfo is already set.
     */
    fun addWishBanner(liveRoomAnchorWishManager: LiveRoomAnchorWishManager?) {
        if (getContext() == null) return
        val context: Context = getContext()!!
        val view = VerticalBannerView(context)
        view.setFlipInterval(10000)
        val lp = LinearLayout.LayoutParams(
            dpToPx(context, 76f), dpToPx(context, 32f)
        )
        lp.topMargin = dpToPx(context, 4f)
        dynamicWidgetContainer?.removeView(view)
        dynamicWidgetContainer?.addView(view, lp)
        if (roomInfo != null) {
            liveRoomAnchorWishManager?.initData(
                roomInfo!!.getRid(),
                roomInfo!!.getUid(), view
            )
        }
    }

    /**
     * The roomInfo argument shadows the field, so the packet data comes from the argument.
     * lastTimeCallBack forwards each remaining-time value to updateLastTimeIcon.
     */
    fun addRedPacket(roomInfo: RoomInfo?) {
        val ctx = context ?: return
        redPacketView = LiveRedPacketView(ctx).apply {
            setOnClickListener {
                performGuardedClick(3, null) {
                    redPacketView?.robRedPacket()
                }
            }
            visibility = View.GONE
        }
        roomInfo?.let {
            redPacketView?.setRedPacketData(roomInfo)
        }
        addRedPacketView(redPacketView)
        redPacketView?.apply {
            lastTimeCallBack = { time ->
                this@LiveRoomHeadThirdView.updateLastTimeIcon(time)
            }
        }
        if (isAndroidOreoOrLater()) {
            val animView = ImageView(ctx).apply {
                setImageResource(R.drawable.ic_red_pack_fly_icon)
            }
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                topMargin = dpToPxInt(ctx, 20)
                leftMargin = dpToPxInt(ctx, 10)
                bottomMargin = dpToPxInt(ctx, 12)
                if (isVideoRoom)
                    addRule(RelativeLayout.ALIGN_TOP, R.id.ns_live_video)
                else addRule(RelativeLayout.ALIGN_TOP, R.id.rl_voice_root)
            }
            animView.layoutParams = params
            animView.visibility = View.GONE
            rootContainer?.addView(animView)
            if (isAnimating) {
                val map = HashMap<View, AnimationEndCallback>()
                map[animView] = redPacketView!!
                pendingQueue.add(map)
            } else {
                startFlyAnimation(animView, redPacketView)
            }
        } else {
            redPacketView?.onFinished()
        }
    }

    /**
     * Builds the floating remaining-time icon, which uses the same guarded click (type 3) as the
     * red packet. It adds itself hidden to rootContainer, or to nothing if bindManagers has not
     * supplied one.
     */
    private fun getLastTimeRedPacketIconView(): com.ixvavel.sixninexiu.view.liveroom.LastTimeRedPacketIconView {
        val ctx = context
        return com.ixvavel.sixninexiu.view.liveroom.LastTimeRedPacketIconView(ctx).apply {
            setOnClickListener {
                performGuardedClick(3, null) {
                    redPacketView?.robRedPacket()
                }
            }
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                topMargin = dpToPxInt(context, 20)
                leftMargin = dpToPxInt(context, 10)
                bottomMargin = dpToPxInt(context, 12)
                if (isVideoRoom) {
                    addRule(
                        RelativeLayout.ALIGN_TOP, R.id.ns_live_video
                    )
                } else {
                    addRule(
                        RelativeLayout.ALIGN_TOP, R.id.rl_voice_root
                    )
                }
            }
            visibility = View.GONE
            rootContainer?.addView(this)
        }
    }

    /**
     * Slides the icon in from the left over 500 ms and makes it visible. After a further 500 ms it
     * plays the shared scale animation. When the scale ends, the icon is removed, the callback
     * fires and the next queued icon starts. The last-time icon skips the scale and starts shaking
     * instead.
     */
    private fun startFlyAnimation(
        view: View, callback: AnimationEndCallback?
    ) {
        // Hides the remaining-time icon while another widget's icon is flying.
        if (view !is LastTimeRedPacketIconView) {
            lastTimeIconView?.visibility = View.GONE
        }
        // The listeners reach the icon only through this weak reference and check it for null
        // before use.
        val viewRef = WeakReference(view)
        isAnimating = true
        // The start offset is -89dp and the end is 0, so the icon ends at its laid-out position.
        slideAnimator = ObjectAnimator.ofFloat(viewRef.get(), View.TRANSLATION_X, dpToPxInt(context, -89).toFloat(), 0f)
        slideAnimator?.duration = 500
        slideAnimator?.start()
        viewRef.get()?.visibility = VISIBLE
        if (scaleAnimation == null) {
            scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_anim_right_bottom)
        }
        scaleAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // isAnimating is cleared before the next entry is started, so the recursive call can
            // set it again for that flight.
            override fun onAnimationEnd(animation: Animation?) {
                val parent = viewRef.get()?.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(viewRef.get())
                }
                callback?.onFinished()
                pendingQueue.let { queue ->
                    isAnimating = false
                    val nextEntry = queue.pollFirst()
                    if (nextEntry != null) {
                        val nextView = nextEntry.keys.first()
                        startFlyAnimation(nextView, nextEntry[nextView])
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        slideAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Normal icons go on to the scale-out. The last-time icon, or a lost view or scale
            // animation, shakes instead. That path clears isAnimating without polling
            // pendingQueue, so queued icons wait for the next flight's scale-out end.
            override fun onAnimationEnd(animation: Animator) {
                if (viewRef.get() != null && scaleAnimation != null) {
                    if (view !is LastTimeRedPacketIconView) {
                        // The offset delays the scale-out by 500 ms after the slide ends.
                        scaleAnimation!!.startOffset = 500
                        viewRef.get()!!.startAnimation(scaleAnimation)
                    } else {
                        startShakeAnimation()
                        isAnimating = false
                    }
                } else {
                    // 处理 animation 或 view.get() 为 null 的情况，或者展示默认动画
                    startShakeAnimation()
                    isAnimating = false
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }

    /**
     * Implemented by the widget views stored as queue values. onFinished is called after their fly
     * icon lands, or directly when no flight runs.
     */
    interface AnimationEndCallback {
        fun onFinished()
    }

    /**
     * A positive lastTime shows the time. A value from -10 to 0 shows a fixed label. Anything
     * lower hides the icon. The icon then flies in only if no flight is running, it is not already
     * visible and lastTime is at least -10. For example, -5 on a hidden icon flies it in, while
     * -11 hides it with no flight. Before Android O the icon is created but never shown.
     */
    fun updateLastTimeIcon(lastTime: Int) {
        if (getContext() == null) return
        if (lastTimeIconView == null) lastTimeIconView = getLastTimeRedPacketIconView()
        if (isAndroidOreoOrLater()) {
            if (lastTime > 0) lastTimeIconView!!.setTime(lastTime)
            else if (lastTime <= 0 && lastTime >= -10) {
                lastTimeIconView!!.setText("待领取")
            } else {
                lastTimeIconView!!.visibility = View.GONE
            }
            // The visibility check stops repeated timer ticks from restarting the flight while the
            // icon is already on screen.
            if (isAnimating == false && (lastTimeIconView == null || lastTimeIconView!!.visibility != View.VISIBLE) && lastTime >= -10) {
                startFlyAnimation(lastTimeIconView!!, null)
            }
        }
    }

    /**
     * Replays a click by its guard code, and the click passes through performGuardedClick again.
     * Only type 4 uses externalData, which must be an IBanner. Unknown types are ignored.
     */
    fun performClickByType(viewType: Int, externalData: Serializable?) {
        when (viewType) {
            1 -> watchTaskView?.performClick()
            2 -> weekStarBoxView?.performClick()
            3 -> redPacketView?.performClick()
            5 -> luckyBagView?.performClick()
            4 -> (externalData as IBanner?)?.let { bannerManager?.bannerClickListener?.invoke(it) }
        }
    }

    /**
     * Delegates banner removal by type to bannerManager, if it exists.
     */
    fun updateBannerType(type: Int) {
        bannerManager?.removeBannersByType(type)
    }

    /**
     * Full teardown: stops flights and the shake, empties the queue, releases the widgets and the
     * banner, and drops chatFragment so later guarded clicks end early.
     */
    fun release() {
        scaleAnimation?.cancel()
        scaleAnimation?.setAnimationListener(null)
        // end() jumps the slide to its final value and runs its end listener before
        // removeAllListeners detaches it. Because the scale listener is already cleared, no queued
        // icon starts from there.
        slideAnimator?.end()
        slideAnimator?.cancel()
        slideAnimator?.removeAllListeners()
        scaleAnimation = null
        slideAnimator = null
        pendingQueue.clear()
        isAnimating = false
        watchTaskView?.release()
        weekStarBoxView?.stopAnimations()
        redPacketView?.release()
        luckyBagView?.reset()
        bannerManager?.releaseWebView()
        chatFragment = null
        rotateAnimator?.cancel()
        rotateAnimator?.end()
        rotateAnimator = null
    }

    /**
     * Rotation keyframes alternate between -20 and 20 degrees at every tenth of a 2-second cycle,
     * start and end at 0, and repeat forever. The target is always lastTimeIconView, whichever
     * icon triggered the shake.
     */
    fun startShakeAnimation() {
        val keyframe1: Keyframe = Keyframe.ofFloat(0f, 0f)
        val keyframe2: Keyframe = Keyframe.ofFloat(0.1f, -20f)
        val keyframe3: Keyframe = Keyframe.ofFloat(0.2f, 20f)
        val keyframe4: Keyframe = Keyframe.ofFloat(0.3f, -20f)
        val keyframe5: Keyframe = Keyframe.ofFloat(0.4f, 20f)
        val keyframe6: Keyframe = Keyframe.ofFloat(0.5f, -20f)
        val keyframe7: Keyframe = Keyframe.ofFloat(0.6f, 20f)
        val keyframe8: Keyframe = Keyframe.ofFloat(0.7f, -20f)
        val keyframe9: Keyframe = Keyframe.ofFloat(0.8f, 20f)
        val keyframe10: Keyframe = Keyframe.ofFloat(0.9f, -20f)
        val keyframe11: Keyframe = Keyframe.ofFloat(1f, 0f)
        val propertyValuesHolder: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe("rotation",
            keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6, keyframe7, keyframe8,
            keyframe9, keyframe10, keyframe11)
        // Cancels the previous shake so that only one animator drives the icon.
        rotateAnimator?.cancel()
        rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(lastTimeIconView, propertyValuesHolder)
        rotateAnimator!!.duration = 2000
        rotateAnimator!!.repeatCount = ValueAnimator.INFINITE
        rotateAnimator!!.start()
    }

    /**
     * Must be called before any add or update method, since rootContainer and chatFragment are
     * read there. isVideoRoom decides which root the fly icons align to.
     */
    fun bindManagers(
        mbLiveHeadManager: LiveRoomHeadManager,
        mbLiveChatFragment: LiveRoomCallbacks?,
        rootView: View?, isVideoRoom: Boolean, isLand: Boolean
    ) {
        this.mbLiveHeadManager = mbLiveHeadManager
        this.chatFragment = mbLiveChatFragment
        // A non-null rootView that is not a ViewGroup throws ClassCastException here.
        this.rootContainer = rootView as ViewGroup?
        this.isVideoRoom = isVideoRoom
        this.isLand = isLand
    }

    /**
     * The first call builds the view and flies it in. Later calls only re-tag and rebind it.
     */
    fun updateWatchTask(dataBean: WatchTask, roomInfo: RoomInfo) {
        if (watchTaskView == null) {
            addWatchTask(dataBean)
        } else {
            watchTaskView?.tag = dataBean
            watchTaskView?.bindTask(dataBean, roomInfo)
        }
    }

    /**
     * The first call builds the view. Later calls pass only roomInfo.redbag to the existing view.
     */
    fun updateRedPacket(roomInfo: RoomInfo) {
        if (redPacketView == null) {
            addRedPacket(roomInfo)
        } else {
            redPacketView?.showRedPacket(roomInfo.redbag)
        }
    }

    /**
     * The first call builds the box. Later calls restart its countdown.
     */
    fun updateWeekStarBox(countDownTime: Int) {
        if (weekStarBoxView == null) {
            addWeekStarBox(countDownTime)
        } else {
            weekStarBoxView?.startCountdown(countDownTime)
        }
    }

    /**
     * Stops only the running flight and its listeners. pendingQueue, isAnimating and the widgets
     * are left as they are; release resets those.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleAnimation?.cancel()
        scaleAnimation?.setAnimationListener(null)
        slideAnimator?.end()
        slideAnimator?.cancel()
        slideAnimator?.removeAllListeners()
    }

    /**
     * Sets roomInfo before initData, which returns early without it.
     */
    fun setRoomData(roomInfo: RoomInfo) {
        this.roomInfo = roomInfo
        initData()
    }

    /**
     * A giftNum of 0 removes the envelope. Any other value creates it once, inserted before the
     * last child, and updates its count.
     */
    fun updateEnvelope(
        giftNum: Int,
        url: String
    ) {
        val ctx = context ?: return
        if (giftNum == 0) {
            envelopeView?.let {
                dynamicWidgetContainer?.removeView(it)
                envelopeView = null
            }
        } else {
            if (envelopeView == null) {
                envelopeView = LoveRevelationEnvelopeView(ctx)

                val lp = LinearLayout.LayoutParams(dpToPx(ctx, 32f), dpToPx(ctx, 32f))
                lp.marginEnd = dpToPx(ctx, 4f)
                lp.topMargin = dpToPx(ctx, 4f)

                val duiliuIndex = dynamicWidgetContainer?.childCount!!
                // Worked example: with 3 children the envelope goes in at index 2; an empty row
                // gives 0.
                val index = if (duiliuIndex > 0) {
                    duiliuIndex - 1
                } else {
                    0
                }
                dynamicWidgetContainer?.addView(envelopeView, index, lp)
            }
            envelopeView?.setEnvelopeNum(giftNum)
            // The listener is replaced on each call, so the newest url is used. This click skips
            // performGuardedClick and only filters fast repeats.
            envelopeView?.setOnClickListener {
                if (AppUtils.isFastDoubleClick()) return@setOnClickListener
                CommonUtils.shareRoom(ctx, roomInfo, url, "信封礼物", 1)
            }
        }
    }

    /**
     * Clearing the field makes the next updateRedPacket build and fly a new view.
     */
    fun removeRedPacketView() {
        redPacketView?.let {
            dynamicWidgetContainer?.removeView(it)
            redPacketView = null
        }
    }

    /**
     * The layout must contain dynamicWidgetContainer and rechargeBanner for bindViews.
     */
    private fun getResourceLayout(): Int {
        return R.layout.view_mb_live_room_head_third
    }
}
