/*
 * Shows a two-column home list of anchors, plays muted preview videos on some cards and reports
 * which anchors were seen. Head anchors, category data, category cards and the banner are loaded
 * in parallel through FontManager. checkAllDataFinished waits until the category, banner and card
 * flags are all set, then a Gson copy of the category data goes through buildHomeData into the
 * adapter. Scroll callbacks and delayed handler messages share the stored position fields. They
 * pick preview cards and group exposures by scroll time, and doStatistics reports those groups.
 * Lifecycle and visibility callbacks start or tear down this work, and onReceive handles the
 * registered broadcast actions.
 */
package com.ixvavel.sixninexiu.fragment

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.ScreenAutoTracker
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.aliyun.player.IPlayer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainPageWebActivity
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.activity.ShortVideoActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.HomeHotAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.bean.HomeTagInfo
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo
import com.ixvavel.sixninexiu.bean.RandomRoomBean
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.NetworkUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.VisibilityStatistics
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.fragment.shortvideo.ShortVideoListController
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.constant.RefreshState
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener
import com.ixvavel.sixninexiu.view.NewUser100YiMainView
import com.ixvavel.sixninexiu.view.NewUserCutDownView
import com.ixvavel.sixninexiu.view.NewUserHelper
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.WrapContentGridLayoutManager
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.dialog.NewUser100YiMainDialog
import com.ixvavel.sixninexiu.view.getScreenHeight
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.random.Random
import org.json.JSONObject
import java.io.File
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import statusbar.StatusBarHelper

class HomeHotFragment : BaseBroadcastFragment(), StateView.OnRefreshListener, VideoPageCallback,StatisticsCallback,ScreenAutoTracker {
    /**
     * Players currently attached to cover containers. Each teardown path (onStop,
     * releaseVideoViews, scrolling the first container out of view) stops them, hides them with
     * alpha 0 and empties the list.
     */
    private val videoViews = mutableListOf<ZalvoTiaVideoView>()
    /**
     * Cover containers filled in the current preview round. An empty list means no preview is
     * active, and that alone allows the idle and append paths to queue another preview scan.
     */
    private val coverLayouts = mutableListOf<FrameLayout>()
    /**
     * Video paths handed to the player. Exposure reports and click events send 1 for an anchor
     * whose dynamicVideo or video_stream is in here. The scroll listener also uses it to skip
     * rescheduling a preview for the top card once its video has played.
     */
    private val playedVideoPaths = mutableListOf<String>()

    companion object {
        const val TAG = "HomeHotFragment"
        const val PROCESS_TAG = "tag_process"
        const val PAGE_POSITION_KEY = "page_position"
        const val NEW_USER_CUT_KEY = "new_user_cut_need_show"
        // MSG_VISIBLE_AREA measures the completely visible pair and starts previews.
        // MSG_DELAY_VIDEO reruns preview selection on the stored pair. MSG_STAT_VISIBLE measures
        // the full visible range for exposure statistics. Every sender removes a pending copy
        // before posting, so at most one of each is queued at a time.
        private const val MSG_VISIBLE_AREA = 1001
        private const val MSG_DELAY_VIDEO = 1002
        private const val MSG_STAT_VISIBLE = 1003

        /** The hot list's adapter; HeadAnchorAdapter puts the head anchors in front of its anchors. */
        fun getHotAdapter(fragment: HomeHotFragment) = fragment.hotAdapter
    }

    /**
     * Null when the fragment has no arguments. onReceive compares it with the broadcast
     * current_index, so a null never matches.
     */
    val pagePosition by lazy { arguments?.getInt(PAGE_POSITION_KEY,0) }
    /**
     * Falls back to -1 when the argument is missing. Exposure reports send an empty string instead
     * of "-1".
     */
    val hallTagId by lazy { arguments?.getInt("hallTagID", -1) }
    val tabName by lazy { arguments?.getString("", "") }

    /**
     * Uses the no-argument Handler constructor, which binds it to the Looper of the thread that
     * constructs the fragment. All three message kinds therefore run on that thread.
     */
    private val messageHandler = FragmentHandler(this)
    /**
     * Returned as the random key. notifyParentVisibility resets it whenever the list top is fully
     * shown while the fragment is visible.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Key under which recordVisibleAnchor groups exposures in visibilityMap. It is also the
     * reference point for the adapter's two-second exposure window. Idle scroll and the stat
     * message both refresh it before scanning.
     */
    private var lastScrollTime = System.currentTimeMillis()
    private var visibleToUser = false
    private var resumed = false
    /**
     * Shared duration map from TDEventMap. This fragment only adds whole seconds under
     * label_hot_stay_duration.
     */
    private val stayStatistics = TDEventMap.labelStayDurations
    /**
     * 0 means visible time is not being measured. It is set when the fragment becomes visible and
     * reset to 0 when it is hidden.
     */
    private var stayStartTime = 0L

    // --- 其他基础变量 ---
    var dialog: Dialog? = null
    /**
     * Created at most once by initVideoHelper, because a non-null value blocks creation.
     * releaseVideoHelper nulls it when the view is destroyed.
     */
    var videoHelper: ShortVideoListController? = null
    /**
     * Set in onDestroy. initVideoHelper refuses to build a controller once it is true.
     */
    var destroyed = false
    /**
     * Built from the first non-empty head anchor list and used as the hot adapter's header view.
     * It is kept afterwards, so later lists only replace its adapter data.
     */
    private var headRecycler: RecyclerView? = null
    private var headAdapter: BaseQuickAdapter<AnchorInfo, BaseViewHolder>? = null

    private var disposable: Disposable? = null
    private var bannerInfo: AdvertiseResultInfo? = null
    private var homeTagInfo: HomeTagInfo? = null
    private var categoryInfo: MoreTypeResultInfo? = null
    /**
     * Page requested by the next load-more. The category and card loads reset it to 1, and each
     * hot page that returned content advances it by one.
     */
    private var pageNumber = 1
    /**
     * Copied from isRandom of the last hot page. When it is 1, preview selection picks nextInt 1
     * or 2 at random; any other value always gives 1.
     */
    private var randomFlag = 0
    private var cardInfo: MoreTypeResultInfo? = null
    /**
     * Separate object graph built from categoryInfo by copyCategoryInfo. FontManager processes
     * this copy, hot pages are appended to it, and it is what buildHomeData turns into rows.
     */
    private var templeCategoryInfo: MoreTypeResultInfo? = null

    /**
     * Completion flags for the category, banner and card loads. The list is built only when all
     * three are true. applyRandomMode and onRefreshView reset them before reloading.
     */
    private var categoryFinished = false
    private var bannerFinished = false
    private var cardFinished = false
    private var hotAdapter: HomeHotAdapter? = null
    private var newUserDialog: NewUser100YiMainDialog?=null

    /**
     * Tracks startTime, so the key changes whenever notifyParentVisibility resets that field.
     */
    override fun getRandomKey(): Long = startTime

    /**
     * Holds the fragment through a SoftReference, and a message is dropped once the reference has
     * been cleared. Each branch looks up hotRecy again and only acts when the layout manager is a
     * WrapContentGridLayoutManager. Any exception is swallowed, so a failed measurement just skips
     * that round.
     */
    private class FragmentHandler(fragment: HomeHotFragment) : Handler() {
        private val fragmentRef = SoftReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get() ?: return

            when (msg.what) {
                MSG_VISIBLE_AREA -> {
                    LogUtil2.debug(TAG + " fragment.recyclerview-->" + fragment.view?.findViewById<RecyclerView>(R.id.hotRecy))
                    fragment.view?.findViewById<RecyclerView>(R.id.hotRecy)?.apply {
                        try {
                            if (layoutManager is WrapContentGridLayoutManager) {
                                // Preview candidates are the first completely visible position and
                                // the next one, e.g. a first completely visible item at 4 gives
                                // the pair 4 and 5.
                                fragment.firstVisiblePosition = (layoutManager as WrapContentGridLayoutManager).findFirstCompletelyVisibleItemPosition()
                                fragment.lastVisiblePosition = fragment.firstVisiblePosition + 1
                                fragment.findCurrentVisibleAreaItem()
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
                MSG_DELAY_VIDEO -> {
                    fragment.findCurrentVisibleAreaItem()
                }
                MSG_STAT_VISIBLE -> {
                    // 全屏全卡片曝光统计
                    fragment.view?.findViewById<RecyclerView>(R.id.hotRecy)?.apply {
                        try {
                            if (layoutManager is WrapContentGridLayoutManager) {
                                // Unlike the preview pair, the stat range includes partly visible
                                // items at both ends.
                                fragment.firstVisiblePosForStat = (layoutManager as WrapContentGridLayoutManager).findFirstVisibleItemPosition()
                                fragment.lastVisiblePosForStat = (layoutManager as WrapContentGridLayoutManager).findLastVisibleItemPosition()
                                // A fresh timestamp makes the anchors found in this scan a new
                                // group in visibilityMap.
                                fragment.lastScrollTime = System.currentTimeMillis()
                                fragment.findCurrentVisibleItem()
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        }
    }


    private fun updateHeaderTitle() {
        if (CommonUtils.isAppInfoReady()) {
            // The header release title is replaced only once CommonUtils reports app info as
            // ready.
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setHeaderReleaseTitle("释放刷新,继续下拉进入活动")
        }
    }

    /**
     * Round-trips categoryInfo through Gson so templeCategoryInfo is a separate graph. FontManager
     * edits and appended hot pages then never touch categoryInfo. If serialization throws,
     * templeCategoryInfo keeps its previous value, and that earlier copy is processed again.
     */
    private fun copyCategoryInfo() {
        categoryInfo?.let { info ->
            if (info.data != null) {
                try {
                    val gson = Gson()
                    templeCategoryInfo = gson.fromJson(gson.toJson(categoryInfo), MoreTypeResultInfo::class.java)
                } catch (e: Exception) {
                    LogUtil2.debugWithTag(TAG, "原始数据 -> 临时数据 通过 Gson 序列化失败 : ${e.message}")
                }

                templeCategoryInfo?.takeIf { it.data != null }?.let {
                    try {
                        // An IndexOutOfBoundsException from processing is only reported to crash
                        // reporting. Other exception types are not caught here.
                        FontManager.instance.processTempleData(templeCategoryInfo!!)
                    } catch (ioe: java.lang.IndexOutOfBoundsException) {
                        CrashReport.postCatchedException(Throwable("首页数据处理错误  记录---------------"))
                    }
                }
            }
        }
    }

    /**
     * Swaps categoryInfo for FontManager's handled version. Nothing happens when categoryInfo or
     * its data is null.
     */
    private fun refreshCategoryFromCache() {
        categoryInfo?.takeIf { it.data != null }?.let {
            categoryInfo = FontManager.instance.handleCategoryData(it)
        }
    }

    /**
     * Lets FontManager merge the current rows with the processed copy, tags and banner, then
     * applies the result in the callback. A refresh replaces the rows only when there are at least
     * two entries. Otherwise it writes both the rejected list and its source to a log file and
     * leaves the old rows on screen. An append always adds the new rows.
     */
    private fun setAdapterData(isRefresh: Boolean) {
        val localList = hotAdapter?.data
        FontManager.instance.buildHomeData(isRefresh, localList, templeCategoryInfo, homeTagInfo, bannerInfo) { newDataSource ->
            if (isRefresh) {
                if (!newDataSource.isEmpty() && newDataSource.size > 1) {
                    hotAdapter?.setNewData(newDataSource)
                    // The old containers belonged to the replaced rows, so the list is dropped.
                    // The preview scan runs 1000 ms later and the exposure scan 300 ms later, once
                    // the new rows are laid out.
                    coverLayouts.clear()
                    messageHandler.removeMessages(MSG_VISIBLE_AREA)
                    messageHandler.sendEmptyMessageDelayed(MSG_VISIBLE_AREA, 1000)
                    messageHandler.removeMessages(MSG_STAT_VISIBLE)
                    messageHandler.sendEmptyMessageDelayed(MSG_STAT_VISIBLE, 300)
                } else {
                    // 数据异常时写入本地日志
                    val dataStr = Gson().toJson(newDataSource)
                    val originStr = Gson().toJson(templeCategoryInfo)
                    writeAnchorListLog("首页主播列表显示异常", dataStr, originStr)
                }
            } else {
                hotAdapter?.addData(newDataSource)
                // On append, the preview scan is queued only when nothing is previewing, so a
                // running preview is not interrupted by new rows.
                if (coverLayouts.size == 0 || !hasPlayingVideo()) {
                    messageHandler.removeMessages(MSG_VISIBLE_AREA)
                    messageHandler.sendEmptyMessageDelayed(MSG_VISIBLE_AREA, 1000)
                }
                messageHandler.removeMessages(MSG_STAT_VISIBLE)
                messageHandler.sendEmptyMessageDelayed(MSG_STAT_VISIBLE, 300)
            }
        }
    }

    /**
     * With a non-empty list, the header grid is built once. It is then inserted and scrolled to
     * the top if the hot adapter has no header, or only given the new data if it does. A null or
     * empty list removes an existing header. Exceptions are swallowed throughout.
     */
    private fun updateHeadAnchor(listData: List<AnchorInfo>?) {
        try {
            if (listData != null && !listData.isEmpty()) {
                if (headRecycler == null) {
                    headRecycler = context?.let { RecyclerView(it) }
                    headRecycler?.layoutManager = GridLayoutManager(context, 2)
                    headRecycler?.setHasFixedSize(true)
                    headRecycler?.isNestedScrollingEnabled = false

                    headAdapter = HeadAnchorAdapter(this, listData, R.layout.adapter_anchor_home_item, listData)
                    headRecycler?.let {
                        try {
                            // A failed bind is ignored. The header view is still added below, but
                            // it may then show no items.
                            headAdapter?.bindToRecyclerView(it)
                        } catch (e: Throwable) {
                        }
                    }
                }

                if (hotAdapter?.headerLayoutCount == 0) {
                    headAdapter?.setNewData(listData)
                    // Removing first means the same view is never registered twice as a header.
                    hotAdapter?.removeHeaderView(headRecycler)
                    hotAdapter?.addHeaderView(headRecycler)
                    view?.findViewById<RecyclerView>(R.id.hotRecy)?.scrollToPosition(0)
                } else {
                    headAdapter?.setNewData(listData)
                }
            } else {
                // A null hotAdapter also passes this check, because null differs from 0. The calls
                // below are then no-ops.
                if (hotAdapter?.headerLayoutCount != 0) {
                    hotAdapter?.removeHeaderView(headRecycler)
                    view?.findViewById<RecyclerView>(R.id.hotRecy)?.scrollToPosition(0)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 1 maps to ReleaseToRefresh and 2 to TwoLevelReleased; any other value is ignored.
     */
    fun setRefreshState(state: Int) {
        if (state == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.notifyStateChanged(RefreshState.ReleaseToRefresh)
        } else if (state == 2) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.notifyStateChanged(RefreshState.TwoLevelReleased)
        }
    }

    /**
     * Forwards to releaseVideo only when the parent is a LiveHallFragment; otherwise it does
     * nothing.
     */
    fun notifyLiveHallClose(close: Boolean) {
        val parent = parentFragment
        if (parent is LiveHallFragment) {
            parent.releaseVideo(close)
        }
    }

    /**
     * Releases and drops the controller. A user close also sets the activity's close flag, and
     * initVideoHelper checks that flag before building another controller.
     */
    fun releaseVideoHelper(isUserClose: Boolean) {
        videoHelper?.release(isUserClose)
        videoHelper = null
        if (isUserClose) {
            (getHostActivity() as? MainTabActivity)?.setIsCloseShortVideo(true)
        }
    }

    /**
     * Resets the page counter and cancels the polling subscription, then marks the fragment
     * destroyed. removeCallbacksAndMessages(null) clears every pending handler message, so no scan
     * runs after this point.
     */
    override fun onDestroy() {
        currentPage = 0
        disposable?.dispose()
        disposable = null

        destroyed = true
        super.onDestroy()
        LogUtil2.error(TAG + "  onDestroy")
        playedVideoPaths.clear()
        visibilityMap.clear()
        view?.findViewById<RecyclerView>(R.id.hotRecy)?.removeOnScrollListener(scrollListener)
        messageHandler.removeCallbacksAndMessages(null)
        coverLayouts.forEach { layout ->
            layout.visibility = View.INVISIBLE
            layout.removeAllViews()
        }
        coverLayouts.clear()

    }

    /**
     * Releases the video controller as a non-user close, so the activity's close flag stays
     * unchanged.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseVideoHelper(false)
    }

    /**
     * Stops and hides every preview player, then clears the player and path lists. It also cancels
     * pending preview and stat scans and stops the controller.
     */
    override fun onStop() {
        super.onStop()
        videoViews.forEach { videoView ->
            videoView.setInUse(false)
            videoView.alpha = 0f
            videoView.stopPlay()
        }
        videoViews.clear()
        playedVideoPaths.clear()
        messageHandler.removeMessages(MSG_VISIBLE_AREA)
        messageHandler.removeMessages(MSG_STAT_VISIBLE)

        videoHelper?.stop()
    }

    /**
     * Clears resumed before the teardown in releaseVideoViews, which also reports pending
     * exposures.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        LogUtil2.error(TAG + "  onPause")
        releaseVideoViews()
    }


    /**
     * Restarts polling and the preview and stat scans. The controller resumes only if the last
     * visibility hint was true.
     */
    override fun onResume() {
        super.onResume()
        resumed = true

        LogUtil2.error(TAG + "  onResume")
        startVisibilityPolling()
        updateResumeState(null, true)
        if (visibleToUser) {
            videoHelper?.resume()
        }
    }



    /**
     * Preview candidate pair. The second value is always first + 1 once measured. A -1 second
     * value is skipped as a candidate.
     */
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = -1
    /**
     * Exposure range from the last stat measurement. When both are 0, findCurrentVisibleItem
     * measures again before using them.
     */
    private var firstVisiblePosForStat = 0
    private var lastVisiblePosForStat = 0
    /**
     * Last RecyclerView scroll state; onScrolled reads it to decide when to record direction.
     */
    private var scrollState = 0
    /**
     * 1 after a drag or fling with positive dy, 0 otherwise.
     */
    private var scrollDirection = 0
    /**
     * Counts idle stops after downward scrolls since the last reset. onDestroy, releaseVideoViews
     * and startVisibilityPolling reset it to 0.
     */
    private var currentPage = 0

    /**
     * Drives both statistics and previews from scroll state, and tears down previews that scroll
     * out of view.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            this@HomeHotFragment.scrollState = newState
            LogUtil2.debug(TAG + " onScrollStateChanged newState-->" + newState)
            try {
                when (newState) {
                    // On idle, the listener first tells the parent whether the top is shown and
                    // counts the page. It then starts a new exposure group and scans it. Finally
                    // it re-measures both ranges and decides whether to queue a preview scan.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        notifyParentVisibility()
                        if (this@HomeHotFragment.scrollDirection == 1) {
                            // The event is logged only when the count reaches exactly 2, so it
                            // fires at most once per reset. For example, a third downward stop
                            // logs nothing.
                            currentPage++
                            if (currentPage == 2) {
                                StatisticsUtil.onEventLogged("999315")
                            }
                        }
                        this@HomeHotFragment.lastScrollTime = System.currentTimeMillis()
                        this@HomeHotFragment.findCurrentVisibleItem()

                        (recyclerView.layoutManager as? WrapContentGridLayoutManager)?.let {
                            this@HomeHotFragment.firstVisiblePosForStat = it.findFirstVisibleItemPosition()
                            this@HomeHotFragment.lastVisiblePosForStat = it.findLastVisibleItemPosition()
                            this@HomeHotFragment.firstVisiblePosition = it.findFirstCompletelyVisibleItemPosition()
                            this@HomeHotFragment.lastVisiblePosition = this@HomeHotFragment.firstVisiblePosition + 1
                            var shouldScheduleVideo = false
                            // Special case for the top card. If item 0 is fully visible, is a
                            // poster-video card and has tagId 1, a scan is queued only if its
                            // video has not played yet. The generic scheduling below is skipped
                            // either way. For example, once its dynamicVideo is in
                            // playedVideoPaths, previews are left as they are.
                            if (this@HomeHotFragment.firstVisiblePosition == 0) {
                                if ((hotAdapter?.itemCount)!! > this@HomeHotFragment.firstVisiblePosition) {
                                    (hotAdapter?.getItem(this@HomeHotFragment.firstVisiblePosition))?.anchorInfo?.let { anchor ->
                                        try {
                                            if (anchor.isShowPosterVideo && anchor.tagId == 1) {
                                                if (!playedVideoPaths.contains(anchor.dynamicVideo) && !playedVideoPaths.contains(anchor.video_stream)) {
                                                    messageHandler.removeMessages(MSG_DELAY_VIDEO)
                                                    messageHandler.sendEmptyMessageDelayed(MSG_DELAY_VIDEO, 800L)
                                                }
                                                shouldScheduleVideo = true
                                            }
                                        } catch (e: Throwable) {
                                        }
                                    }
                                }
                            }
                            // Otherwise a rescan runs 800 ms after the list settles, but only when
                            // nothing is playing, so a running preview is kept.
                            if (!shouldScheduleVideo && (coverLayouts.size == 0 || !hasPlayingVideo())) {
                                messageHandler.removeMessages(MSG_DELAY_VIDEO)
                                messageHandler.sendEmptyMessageDelayed(MSG_DELAY_VIDEO, 800L)
                            }
                        }
                    }
                    else -> {
                        // The start of a drag flushes the exposures gathered so far. Every
                        // non-idle state cancels a pending preview scan, so previews never start
                        // mid-scroll.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            this@HomeHotFragment.doStatistics()
                        }
                        messageHandler.removeMessages(MSG_DELAY_VIDEO)
                    }
                }
            } catch (e: Exception) {
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 1 is SCROLL_STATE_DRAGGING, so direction is recorded during drags and flings only.
            if (scrollState == 1 || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                scrollDirection = if (dy <= 0) 0 else 1
            }
            // Only the first recorded container is checked. Once it is less than 99.9% visible,
            // every player is stopped and all three lists are cleared. The next idle stop can then
            // queue a new preview scan.
            if (coverLayouts.size > 0 && context != null) {
                try {
                    if (!CommonUtils.isViewVisibleRatio(context, coverLayouts[0], 0.999f)) {
                        LogUtil2.debug("$TAG onScrolled 大于三分之一")
                        for (videoView in videoViews) {
                            videoView.setInUse(false)
                            videoView.alpha = 0f
                            videoView.stopPlay()
                        }

                        for (layout in coverLayouts) {
                            layout.visibility = View.INVISIBLE
                            layout.removeAllViews()
                        }
                        videoViews.clear()
                        playedVideoPaths.clear()
                        coverLayouts.clear()
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * True if any attached player reports playing. An empty list gives false.
     */
    private fun hasPlayingVideo(): Boolean {
        return videoViews.any { it.isPlaying() }
    }

    /**
     * Runs on pause and when hidden. Exposures are flushed before playedVideoPaths is cleared,
     * because doStatistics reads those paths for each anchor's video flag. Pending scans are
     * cancelled and the controller is paused.
     */
    private fun releaseVideoViews() {
        currentPage = 0
        disposable?.dispose()
        disposable = null
        doStatistics()
        for (videoView in videoViews) {
            videoView.setInUse(false)
            videoView.alpha = 0f
            videoView.stopPlay()
        }
        videoViews.clear()
        playedVideoPaths.clear()

        for (layout in coverLayouts) {
            layout.visibility = View.INVISIBLE
            layout.removeAllViews()
        }
        coverLayouts.clear()
        messageHandler.removeMessages(MSG_VISIBLE_AREA)
        messageHandler.removeMessages(MSG_STAT_VISIBLE)
        updateResumeState(null, false)

        videoHelper?.pause()
    }

    /**
     * Only a non-null isResumed changes the resumed field.
     */
    private fun updateResumeState(visible: Boolean?, isResumed: Boolean?) {
        isResumed?.let { resumed = it }
    }

    /**
     * Shows the loading state and fires all four loads at once. The content appears when
     * checkAllDataFinished sees all three flags set.
     */
    private fun initData() {
        val stateView = view?.findViewById<StateView>(R.id.sv_state_view)
        stateView?.showLoadingDefault()
        loadHeadAnchor()
        loadCategoryData()
        loadCategoryCardData(true)
        loadBannerData()
    }

    /**
     * A failed head anchor load removes an existing header and scrolls back to the top.
     */
    private fun loadHeadAnchor() {
        try {
            FontManager.instance.loadHeadAnchorData({ listData ->
                updateHeadAnchor(listData)
            }, { code, msg ->
                if (hotAdapter?.headerLayoutCount != 0) {
                    hotAdapter?.removeHeaderView(headRecycler)
                    view?.findViewById<RecyclerView>(R.id.hotRecy)?.scrollToPosition(0)
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * On success the category data is stored, passed through refreshCategoryFromCache and marked
     * done. On error it is also marked done, but categoryInfo stays unchanged. On a first load
     * that leaves it null, and the gate never builds the list.
     */
    private fun loadCategoryData() {
        pageNumber = 1
        FontManager.instance.loadAllCategoryData({ allCategoryInfo ->
            categoryInfo = allCategoryInfo
            LogUtil2.debugWithTag(TAG, "所有分类数据热门分类 : ${categoryInfo?.data?.hot?.size ?: "热门数据为空"}")
            refreshCategoryFromCache()
            checkAllDataFinished(true, null, null)
            finishRefreshAndLoad()
            notifyParentVisibility()
        }, { code, msg, shortUrl, webUrl ->
            LogUtil2.debugWithTag(TAG, "所有分类数据 error : $code , ${msg ?: "网络错误"}")
            checkAllDataFinished(true, null, null)
            finishRefreshAndLoad()

            // When the error carries a web URL, a page opens only if both URLs are non-empty.
            // Without one, the state view shows either the empty or the no-network state,
            // depending on connectivity.
            if (webUrl != null) {
                // UI work from this callback is posted to the host activity's UI thread.
                getHostActivity()?.runOnUiThread {
                    val hostActivity = getHostActivity()
                    if (hostActivity != null && !TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(shortUrl)) {
                        MainPageWebActivity.openWithBanUniversalData(hostActivity, shortUrl, webUrl, false)
                    }
                }
            } else {
                getHostActivity()?.runOnUiThread {
                    if (NetworkUtils.isNetworkAvailable()) {
                        view?.findViewById<StateView>(R.id.sv_state_view)?.showEmpty(context?.resources?.getString(R.string.sv_show_no_anchor))
                    } else {
                        ToastUtils2.showToastMessage(getString(R.string.request_no_network))
                        view?.findViewById<StateView>(R.id.sv_state_view)?.showNoSignal(context?.resources?.getString(R.string.empty_no_network))
                    }
                }
            }
        })
    }

    /**
     * With isInit true, the result is only stored and the card flag set, and the gate merges it
     * later. With false, useCardRoom and teamPk are patched into categoryInfo and the list is
     * rebuilt at once. Both callers in this class pass true.
     */
    private fun loadCategoryCardData(isInit: Boolean) {
        pageNumber = 1
        FontManager.instance.loadCategoryCardData(onSuccess = { cardRefreshInfos ->
            cardInfo = cardRefreshInfos
            LogUtil2.debugWithTag(TAG, "内容创造营刷新 : ${cardInfo?.data?.useCardRoom?.size ?: "内容创造营刷新加载为空"}")
            if (isInit) {
                checkAllDataFinished(null, null, true)
            } else {
                categoryInfo?.data?.useCardRoom = cardRefreshInfos.data?.useCardRoom
                categoryInfo?.data?.teamPk = cardRefreshInfos.data?.teamPk
                refreshCategoryFromCache()
                copyCategoryInfo()
                setAdapterData(true)
                finishRefreshAndLoad()
            }
        }, onError = { code, msg ->
            if (isInit) {
                // The card flag is set even on error, so the gate can open with category and
                // banner alone. cardInfo then keeps its earlier value, which is null on the first
                // load.
                checkAllDataFinished(null, null, true)
            }
            finishRefreshAndLoad()
            LogUtil2.debugWithTag(TAG, "内容创造营刷新 error : $code , ${msg ?: "网络错误"}")
        })
    }

    private fun loadBannerData() {
        FontManager.instance.loadBannerData({ info ->
            bannerInfo = info
            // Marked done on both success and error. After an error, bannerInfo keeps whatever an
            // earlier load stored.
            checkAllDataFinished(null, true, null)
            LogUtil2.debugWithTag(TAG, "轮播数据 : ${info.data?.size ?: "轮播数据为空"}")
        }, { code, msg ->
            checkAllDataFinished(null, true, null)
            LogUtil2.debugWithTag(TAG, "轮播加载 error : $code , ${msg ?: "网络错误"}")
        })
    }
    private fun finishRefreshAndLoad() {
        // Ends both the load-more and the refresh indicator, whichever one started this load.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
    }

    /**
     * A null argument leaves its flag unchanged, while true or false overwrites it. For example, a
     * banner result (null, true, null), then a category result (true, null, null), then a card
     * result (null, null, true) build the list only on the third call. categoryInfo.data must also
     * be non-null.
     */
    private fun checkAllDataFinished(cateloryFinished: Boolean?, bannerFinished: Boolean?, cardFinished: Boolean?) {
        LogUtil2.debugWithTag(TAG, "categoryFinish : $cateloryFinished , bannerFinish : $bannerFinished , cardFinish : $cardFinished")
        cateloryFinished?.let { categoryFinished = it }
        bannerFinished?.let { this.bannerFinished = it }
        cardFinished?.let { this.cardFinished = it }

        if (categoryFinished && this.bannerFinished && this.cardFinished && categoryInfo != null && categoryInfo!!.data != null) {
            // The card results overwrite these two category fields. A null cardInfo makes both
            // fields null.
            categoryInfo?.data?.useCardRoom = cardInfo?.data?.useCardRoom
            categoryInfo?.data?.twoRcommendRoom = cardInfo?.data?.twoRcommendRoom
            copyCategoryInfo()
            getHostActivity()?.runOnUiThread {
                view?.findViewById<StateView>(R.id.sv_state_view)?.showContent()
            }
            setAdapterData(true)
            LogUtil2.debugWithTag(PROCESS_TAG, "------------  数据加载完成,刷新界面")
        }
    }

    /**
     * Click type 5 uses recommend with channel 0, and 6 uses newRecommend with channel 2. Type 7
     * uses channel 4 with an empty list. Any other value keeps the empty list and channel -1. A
     * null list (missing category data) opens nothing. Empty lists are left out of the bundle.
     */
    private fun openCategoryList(clickType: Int) {
        LogUtil2.debugWithTag(PROCESS_TAG, "clickType : $clickType")
        var list: ArrayList<AnchorInfo>? = ArrayList()
        var channelType = -1
        when (clickType) {
            5 -> {
                list = categoryInfo?.data?.recommend
                channelType = 0
                StatisticsUtil.onEventLogged("91118")
            }
            6 -> {
                list = categoryInfo?.data?.newRecommend
                channelType = 2
                StatisticsUtil.onEventLogged("91119")
            }
            7 -> {
                channelType = 4
                StatisticsUtil.onEventLogged("91120")
            }
        }

        val hotList = categoryInfo?.data?.hot ?: ArrayList()
        list?.let { targetList ->
            val intent = Intent(context, SubPageActivity::class.java)
            intent.putExtra("CLASSFRAMENT", HotNewFragment::class.java)
            val bundle = Bundle()
            bundle.putInt("channelType", channelType)
            if (!hotList.isNullOrEmpty()) {
                bundle.putSerializable("table", hotList)
            }
            if (!targetList.isNullOrEmpty()) {
                bundle.putSerializable("table01", targetList)
            }
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }
    }

    /**
     * Creates the dialog once and reuses it. Hiding only dismisses while it is showing and the
     * host is not finishing.
     */
    private fun showLoadingDialog(show: Boolean) {
        if (getHostActivity() == null) return
        if (show) {
            if (dialog == null) {
                dialog = CommonUtils.createLoadingDialog2(getHostActivity(), "正在加载...", false)
            }
            dialog?.show()
        } else if (getHostActivity()?.isFinishing == false && dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Re-enables load-more and clears the three flags so the gate waits for fresh results, then
     * reloads all four sources. The category and card loads reset pageNumber to 1.
     */
    override fun applyRandomMode(isNeedRandom: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setNoMoreData(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(true)

        categoryFinished = false
        cardFinished = false
        bannerFinished = false
        loadHeadAnchor()
        loadBannerData()
        loadCategoryData()
        loadCategoryCardData(true)
    }

    /**
     * 上报可见时长超过两秒的主播曝光数据
     */
    override fun doStatistics() {
        val visibilityMapInstance = visibilityMap
        try {
            LogUtil2.error("HomeHotFragment-->doStatistics-->visibilityMap${visibilityMapInstance.size}")
            val iterator = visibilityMapInstance.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val time = entry.key
                // Only groups at least two seconds old are reported. For example, a group keyed at
                // 10,000 ms is sent only if this runs at 12,000 ms or later. The map is cleared
                // afterwards either way, so younger groups are discarded rather than kept.
                if (System.currentTimeMillis() - time >= 2000) {
                    LogUtil2.error("HomeHotFragment-->doStatistics-->大于两秒-->${entry.value.size}")
                    val birdList = entry.value
                    if (birdList != null) {
                        for (anchor in birdList) {
                            VisibilityStatistics.instance.recordVisibility(
                                anchor?.flowcardId.toString(),
                                if (hallTagId == -1) "" else hallTagId.toString(),
                                anchor?.uid,
                                anchor?.rid,
                                if (anchor?.isShowPosterVideo == true &&
                                    (playedVideoPaths.contains(anchor.dynamicVideo ?: "") ||
                                            playedVideoPaths.contains(anchor.video_stream ?: ""))) 1 else 0
                            )
                        }
                    }
                }
            }
            visibilityMapInstance.clear()
        } catch (e: Throwable) {
        }
    }

    /**
     * Maps a lastScrollTime value to the anchors recorded under it. Entries are appended without
     * checking, so repeated scans under one key can record an anchor twice.
     */
    private val visibilityMap = mutableMapOf<Long, MutableList<AnchorInfo?>>()

    /**
     * Walks the stat range, clamped to the adapter's item count. It keeps positions whose fl_icon
     * view is at least two thirds visible and records their anchors. For example, a range of 3 to
     * 8 with 7 items checks only 3 to 6.
     */
    private fun findCurrentVisibleItem() {
        try {
            LogUtil2.error(TAG + " findCurrentVisibleItem firstVisiblePosForStat-->" + firstVisiblePosForStat + "  lastVisiblePosForStat-->" + lastVisiblePosForStat)
            if (hotAdapter == null || hotAdapter?.itemCount == 0) return
            val hotRecy = view?.findViewById<RecyclerView>(R.id.hotRecy) ?: return

            if (firstVisiblePosForStat != lastVisiblePosForStat) {
                val visibilityItems = mutableListOf<Int>()
                var i = firstVisiblePosForStat
                while (i <= lastVisiblePosForStat) {
                    if (i < (hotAdapter?.itemCount ?: 0) && i >= 0) {
                        visibilityItems.add(i)
                    }
                    i++
                }
                LogUtil2.error("$TAG findCurrentVisibleItem  visibilityItems-->$visibilityItems")
                if (visibilityItems.isNotEmpty()) {
                    val removeOverHeight = filterVisibleItems(visibilityItems, R.id.fl_icon, 0.6666667f)
                    LogUtil2.error("$TAG findCurrentVisibleItem  removeOverHeight-->$removeOverHeight")
                    if (removeOverHeight.isNotEmpty()) {
                        for (position in removeOverHeight) {
                            val homeInfo = hotAdapter?.getItem(position)
                            recordVisibleAnchor(homeInfo?.anchorInfo)
                        }
                    }
                }
            } else {
                // Both values 0 means not yet measured, or only item 0 is in view. The method
                // re-measures. If both are still 0, item 0 is recorded directly; otherwise it
                // recurses with the measured range. A single visible item at another position
                // records nothing.
                if (firstVisiblePosForStat == 0 && lastVisiblePosForStat == 0) {
                    view?.findViewById<RecyclerView>(R.id.hotRecy)?.apply {
                        try {
                            if (layoutManager is WrapContentGridLayoutManager) {
                                firstVisiblePosForStat = (layoutManager as WrapContentGridLayoutManager).findFirstVisibleItemPosition()
                                lastVisiblePosForStat = (layoutManager as WrapContentGridLayoutManager).findLastVisibleItemPosition()
                                if (firstVisiblePosForStat == 0 && lastVisiblePosForStat == 0) {
                                    try {
                                        if (hotAdapter != null && hotAdapter!!.itemCount > 0) {
                                            val homeInfo = hotAdapter?.getItem(0)
                                            recordVisibleAnchor(homeInfo?.anchorInfo)
                                        }
                                    } catch (e: Throwable) {
                                    }
                                    return
                                }
                                findCurrentVisibleItem()
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Appends to the group under the current lastScrollTime, creating the group on first use. A
     * null anchor is stored as-is.
     */
    private fun recordVisibleAnchor(anchor: AnchorInfo?) {
        val anchorList = visibilityMap[lastScrollTime] ?: mutableListOf()
        anchorList.add(anchor)
        visibilityMap[lastScrollTime] = anchorList
    }

    /**
     * The loading dialog is dismissed on every response. The short video screen opens only for
     * type 1 with non-null data.
     */
    private fun openShortVideoList() {
        showLoadingDialog(true)
        ApiRequestManager.getInstance().getRecommendVideoList(0, object : ApiCallbacks.MicroVideoRecommendListener {
            override fun getData(bean: MicroVideoRecommendBean?, type: Int) {
                showLoadingDialog(false)
                if (bean?.data != null && type == 1) {
                    ShortVideoActivity.start(getHostActivity(), 4, 0, 0L, 1, false, bean.data as ArrayList<VideoRoomBean.VideoInfo>?, false)
                }
            }
        })
    }

    /**
     * Candidates are the first and last positions whose anchor is a poster-video card. Only those
     * whose cover container is at least 99.9% visible remain. The survivors go to
     * attachVideosToPositions, with nextInt 1 (one random card) or 2 (all).
     */
    private fun findCurrentVisibleAreaItem() {
        try {
            LogUtil2.debug(TAG + " findCurrentVisibleAreaItem  mFirstVisiblePosition-->" + firstVisiblePosition + "  mLastVisiblePosition-->" + lastVisiblePosition)
            if (hotAdapter == null || hotAdapter?.itemCount == 0) return
            val hotRecy = view?.findViewById<RecyclerView>(R.id.hotRecy) ?: return

            if (firstVisiblePosition != lastVisiblePosition) {
                val visiblePositions = mutableListOf<Int>()
                if ((hotAdapter?.itemCount ?: 0) > firstVisiblePosition && firstVisiblePosition >= 0) {
                    val homeInfo = hotAdapter?.getItem(firstVisiblePosition)
                    if (homeInfo?.anchorInfo?.isShowPosterVideo == true) {
                        visiblePositions.add(firstVisiblePosition)
                    }
                }
                if ((hotAdapter?.itemCount ?: 0) > lastVisiblePosition && lastVisiblePosition != -1) {
                    val homeInfo = hotAdapter?.getItem(lastVisiblePosition)
                    if (homeInfo?.anchorInfo?.isShowPosterVideo == true) {
                        visiblePositions.add(lastVisiblePosition)
                    }
                }
                LogUtil2.error(TAG + " findCurrentVisibleItem  visibleAreaList-->" + visiblePositions)
                val removeOverHeight = filterVisibleItems(visiblePositions, cn.sixninexiu.tomatojy.R.id.coverContainerLayout, 0.999f)
                LogUtil2.error(TAG + " findCurrentVisibleItem  removeOverHeight-->" + removeOverHeight)

                if (removeOverHeight.isNotEmpty()) {
                    // nextInt(1, 3) excludes its upper bound, so the result is 1 or 2.
                    val nextInt = if (randomFlag == 1) Random.nextInt(1, 3) else 1
                    LogUtil2.debug("$TAG findCurrentVisibleAreaItem nextInt-->$nextInt")
                    attachVideosToPositions(removeOverHeight, nextInt)
                }
            } else {
                // This branch handles first and last being equal. It re-measures and recurses so
                // the main branch handles the fresh pair.
                if (firstVisiblePosition == 0 && lastVisiblePosition == -1) {
                    view?.findViewById<RecyclerView>(R.id.hotRecy)?.apply {
                        try {
                            if (layoutManager is WrapContentGridLayoutManager) {
                                firstVisiblePosition = (layoutManager as WrapContentGridLayoutManager).findFirstCompletelyVisibleItemPosition()
                                lastVisiblePosition = firstVisiblePosition + 1
                                if (firstVisiblePosition == 0 && lastVisiblePosition == 0) {
                                    try {
                                        if (hotAdapter != null && hotAdapter!!.itemCount > 0) {
                                            val homeInfo = hotAdapter?.getItem(0)
                                            if (homeInfo?.anchorInfo?.isShowPosterVideo == true) {
                                                attachVideosToPositions(listOf(0), 1)
                                            }
                                        }
                                    } catch (e: Throwable) {
                                    }
                                    return
                                }
                                findCurrentVisibleAreaItem()
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Records the path before playback, then configures the cover view from MainTabActivity as
     * muted, looping and aspect-fill. The view starts with alpha 0 and is moved into the card's
     * container. The container is recorded even when the path is null.
     */
    private fun getCurrentShortVideoByCoverPosition(position: Int, path: String?) {
        LogUtil2.debug(TAG + " getCurrentVideo  position-->" + position + " videoPath-->" + path)
        try {
            val coverLayout = hotAdapter?.getViewByPosition(position, cn.sixninexiu.tomatojy.R.id.coverContainerLayout) as? FrameLayout ?: return
            val videoCover = (getHostActivity() as? MainTabActivity)?.getVideoCoverView() ?: return
            if (path != null) {
                try {
                    playedVideoPaths.add(path)
                    videoCover.setMute(true)
                    videoCover.setLoop(true)
                    videoCover.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                    videoCover.setVideoPath(path)
                    videoCover.alpha = 0f
                    videoCover.startPlay()
                    coverLayout.removeAllViews()
                    (videoCover.parent as? ViewGroup)?.removeView(videoCover)
                    coverLayout.addView(videoCover)
                    videoViews.add(videoCover)
                } catch (e: Throwable) {
                }
            }
            coverLayouts.add(coverLayout)
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the previous round's containers first. With nextInt 1 and no candidate tagged 1, 10
     * or 11, one random candidate gets a preview; otherwise every candidate does. For example,
     * positions 4 and 5 with tags 3 and 7 give one of them, but a tag of 10 on 5 gives both.
     */
    private fun attachVideosToPositions(positions: List<Int>, nextInt: Int) {
        LogUtil2.debug(TAG + " findCurrentVisibleAreaItem  positions-->" + positions)
        try {
            for (layout in coverLayouts) {
                layout.visibility = View.INVISIBLE
                layout.removeAllViews()
            }
            coverLayouts.clear()

            var hasSpecialTagId = false
            for (pos in positions) {
                val homeInfo = hotAdapter?.getItem(pos)
                val tagId = homeInfo?.anchorInfo?.tagId
                if (tagId == 1 || tagId == 10 || tagId == 11) {
                    hasSpecialTagId = true
                }
            }

            if (nextInt == 1 && !hasSpecialTagId) {
                val randomPos = positions[Random.nextInt(positions.size)]
                val homeInfo = hotAdapter?.getItem(randomPos)
                val anchor = homeInfo?.anchorInfo
                if (anchor != null) {
                    try {
                        // show_poster_video 1 plays dynamicVideo and 2 plays video_stream. Other
                        // values, or an empty path, attach nothing.
                        if (anchor.show_poster_video == 1) {
                            val videoPath = anchor.dynamicVideo
                            if (!TextUtils.isEmpty(videoPath)) {
                                getCurrentShortVideoByCoverPosition(randomPos, videoPath)
                            }
                        } else if (anchor.show_poster_video == 2) {
                            val videoStream = anchor.video_stream
                            if (!TextUtils.isEmpty(videoStream)) {
                                getCurrentShortVideoByCoverPosition(randomPos, videoStream)
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }
            } else {
                for (pos in positions) {
                    val homeInfo = hotAdapter?.getItem(pos)
                    val anchor = homeInfo?.anchorInfo
                    if (anchor != null) {
                        try {
                            if (anchor.show_poster_video == 1) {
                                val videoPath = anchor.dynamicVideo
                                if (!TextUtils.isEmpty(videoPath)) {
                                    getCurrentShortVideoByCoverPosition(pos, videoPath)
                                }
                            } else if (anchor.show_poster_video == 2) {
                                val videoStream = anchor.video_stream
                                if (!TextUtils.isEmpty(videoStream)) {
                                    getCurrentShortVideoByCoverPosition(pos, videoStream)
                                }
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Restarts the polling subscription. intervalRange emits ten values, one per second starting
     * at once, so onComplete logs its event about nine seconds later. That happens only if nothing
     * disposes the subscription first (pause, hide, destroy or another start). It then queues the
     * preview scan if nothing plays, and the stat scan.
     */
    private fun startVisibilityPolling() {
        currentPage = 0
        disposable?.dispose()
        disposable = null

        Observable.intervalRange(
            0L,
            10L,
            0L,
            1L,
            TimeUnit.SECONDS
        ).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(aLong: Long) {

            }

            override fun onError(e: Throwable) {
                disposable?.dispose()
                disposable = null
            }

            override fun onComplete() {
                StatisticsUtil.onEventLogged("999314")
                disposable?.dispose()
                disposable = null
            }
        })

        if (coverLayouts.size == 0 || !hasPlayingVideo()) {
            messageHandler.removeMessages(MSG_VISIBLE_AREA)
            messageHandler.sendEmptyMessageDelayed(MSG_VISIBLE_AREA, 1000)
        }
        messageHandler.removeMessages(MSG_STAT_VISIBLE)
        messageHandler.sendEmptyMessageDelayed(MSG_STAT_VISIBLE, 300)
    }

    /**
     * Returns without action unless hotRecy uses the wrap grid layout manager. When the fragment
     * is visible and item 0 is fully shown, startTime resets and the parent schedules an
     * auto-refresh after 120000 ms (two minutes). In every other case the parent's onHallShown
     * runs.
     */
    private fun notifyParentVisibility() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.hotRecy) ?: return
        val firstCompletelyVisible = (recyclerView.layoutManager as? WrapContentGridLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: return
        val parent = parentFragment
        if (parent is LiveHallFragment) {
            if (visibleToUser && firstCompletelyVisible == 0) {
                startTime = System.currentTimeMillis()
                parent.scheduleAutoRefresh(120000L)
            } else {
                parent.onHallShown()
            }
        }
    }

    /**
     * Looks up the view with containerId in each row; an unbound row or a non-FrameLayout view
     * gives null. A position is kept only when CommonUtils says at least ratio of it is visible.
     * Null positions, or no context, give an empty list.
     */
    private fun filterVisibleItems(positions: List<Int>?, containerId: Int, ratio: Float): MutableList<Int> {
        val visibleItems = mutableListOf<Int>()
        if (positions == null) return visibleItems
        try {
            for (pos in positions) {
                val coverLayout = hotAdapter?.getViewByPosition(pos, containerId) as? FrameLayout
                LogUtil2.error("$TAG coverContainerLayout-->$coverLayout")
                if (context != null) {
                    try {
                        val isVisible = CommonUtils.isViewVisibleRatio(context, coverLayout, ratio)
                        LogUtil2.debug("$TAG videoViewOffsetY-->$isVisible   position-->$pos")
                        if (isVisible) {
                            visibleItems.add(pos)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        } catch (e: Exception) {
        }
        return visibleItems
    }

    private fun initVideoHelper() {
        val act = getHostActivity() ?: return
        // No controller is built while the host is finishing, the race flag is on or eggCount is
        // 1. It also needs isShowBrill, a MainTabActivity host that has not recorded a user close,
        // a LiveHallFragment parent and no existing controller.
        if (act.isFinishing || AppCnfSpHelper.getInstance().isYear2021RaceOpen || NewUserHelper.eggCount == 1) return
        if (AppCnfSpHelper.getInstance().isShowBrill()) {
            val tabAct = act as? MainTabActivity ?: return
            if (!tabAct.getIsCloseShortVideo() && !destroyed && videoHelper == null) {
                val parent = parentFragment as? LiveHallFragment ?: return
                val videoContainer = view?.findViewById<FrameLayout>(R.id.home_video_layout)
                val videoView = parent.getVideoView()
                videoHelper = ShortVideoListController(tabAct, videoContainer, videoView, this)
                videoHelper?.initViews()
                videoHelper?.loadRecommendations()
            }
        }
    }

    /**
     * A random room opens only when the response holds a non-empty room value. Type 1 additionally
     * logs its event.
     */
    private fun openRandomRoomByType(type: Int) {
        ApiRequestManager.getInstance().getRandomRoom(object : ApiCallbacks.RandomRoomListener {
            override fun onRandomRoom(data: RandomRoomBean?) {
                if (data != null && !TextUtils.isEmpty(data.data)) {
                    if (type == 1) {
                        StatisticsUtil.onEventLogged("999196")
                    }
                    CommonUtils.openAnchorRoom(context, 0, data.data, 0, "")
                }
            }
        })
    }

    /**
     * Picks from recommend, falling back to hot when recommend is null or empty. Nothing opens
     * when both are missing. enterFrom depends on whether tabName equals the home label.
     */
    private fun openRandomAnchorRoom(onlyOpenLive: Boolean) {
        var allDataList = categoryInfo?.data?.recommend
        if (allDataList.isNullOrEmpty()) {
            allDataList = categoryInfo?.data?.hot
        }

        allDataList?.takeIf { it.isNotEmpty() }?.let { list ->
            val anchorInfo = list[Random.nextInt(list.size)]
            if (TextUtils.equals(tabName, "首页")) {
                anchorInfo.enterFrom = tabName + "推荐"
            } else {
                anchorInfo.enterFrom = "首页" + tabName
            }
            CommonUtils.enterLiveRoomWithFlags(context, anchorInfo, false, onlyOpenLive, false)
        }
    }


    /**
     * The log file name is per day, plus the user's uid when logged in. Once the file passes
     * 524,288 bytes (512 KB), it is renamed with a suffix equal to the number of existing
     * HomeAnchorList logs; with 3 such files the suffix is -3. Nothing is written when the host is
     * missing, finishing or destroyed.
     */
    private fun writeAnchorListLog(logPrefix: String, reallyData: String, originalData: String) {
        try {
            var logFileName = "HomeAnchorList-" + AppUtils.getTodayDateText()
            if (AppGlobals.userInfo != null) {
                logFileName += "-${AppGlobals.userInfo?.uid}"
            }
            if (getHostActivity() == null || getHostActivity()?.isFinishing == true || getHostActivity()?.isDestroyed == true) return
            val filesDir = getHostActivity()?.filesDir?.absolutePath
            if (!TextUtils.isEmpty(filesDir)) {
                val file = File("$filesDir${File.separator}$logFileName.log")
                if (file.exists() && file.length() > 1024 * 512) {
                    val fileList = File(filesDir).listFiles()
                    val historyList = ArrayList<File>()
                    if (fileList != null && fileList.isNotEmpty()) {
                        for (f in fileList) {
                            if (f.name.startsWith("HomeAnchorList") && f.name.endsWith(".log")) {
                                historyList.add(f)
                            }
                        }
                    }
                    file.renameTo(File("$filesDir${File.separator}$logFileName-${historyList.size}.log"))
                }
                val text = "Log generated time-->" + AppUtils.getCurrentDateTime() + " \n " + logPrefix + " \nDisplayData-->" + reallyData + " \nResponseData-->" + originalData
                CommonUtils.writeTextFile(getHostActivity(), text, logFileName, ".log")
            }
        } catch (e: Exception) {
        }
    }

    private fun initView() {
        // Sets up the two-column list and its adapter, scroll listener, new-user entry, refresh
        // handlers and adapter callbacks, then tries to create the video controller.
        view?.findViewById<RecyclerView>(R.id.hotRecy)?.layoutManager = WrapContentGridLayoutManager(context, 2)
        hotAdapter = HomeHotAdapter(hallTagId, tabName)
        hotAdapter!!.bindToRecyclerView(view?.findViewById(R.id.hotRecy))
        // Disables item animations on the hot list.
        view?.findViewById<RecyclerView>(R.id.hotRecy)?.itemAnimator = null


        view?.findViewById<RecyclerView>(R.id.hotRecy)?.addOnScrollListener(scrollListener)

        // 安全初始化 newUserDialog
        context?.let { ctx ->
            newUserDialog = NewUser100YiMainDialog(ctx).apply {
                // Dismissing the dialog shows the entry view again; clicking the entry hides it
                // and opens the dialog.
                user100yiDialogDismiss = {
                    this@HomeHotFragment.view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)!!.visibility = View.VISIBLE
                }
            }
        }

        view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)!!.setOnClickListener {
            newUserDialog?.show()
            newUserDialog?.startAnimaton()
            view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)!!.visibility = View.GONE
        }
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh reloads every source and restarts the controller's
                // recommendations from page 1.
                applyRandomMode(true)
                videoHelper?.setPage(1)
                videoHelper?.loadRecommendations()
            }
        })

        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadCategoryHotPage()
            }
        })

        if (ZalvoTiaApplication.isSkinLoaded) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setHeadTitleTextColor(Color.WHITE)
        }
        updateHeaderTitle()

        hotAdapter?.setOnShortVideoEntryClick {
            openShortVideoList()
        }
        // Reports an adapter exposure only when it happens within two seconds of lastScrollTime.
        // The last argument is 1 when the anchor's preview video has played.
        hotAdapter?.setOnAnchorExposure { anchorInfo ->
            // 滑动停止两秒内展示的主播才上报
            if (System.currentTimeMillis() - lastScrollTime < 2000) {
                VisibilityStatistics.instance.recordVisibility(
                    anchorInfo?.flowcardId.toString(),
                    if (hallTagId == -1) "" else hallTagId.toString(),
                    anchorInfo?.uid,
                    anchorInfo?.rid,
                    if (anchorInfo != null && anchorInfo.isShowPosterVideo && (playedVideoPaths.contains(anchorInfo.dynamicVideo) || playedVideoPaths.contains(anchorInfo.video_stream))) 1 else 0
                )
            }
        }
        view?.findViewById<StateView>(R.id.sv_state_view)?.setOnRefreshListener(this)
        hotAdapter?.setOnMoreClick { clickType ->
            openCategoryList(clickType)
        }

        hotAdapter?.setOnAnchorClick { anchorInfo, position ->
            if (hasPlayingVideo() && anchorInfo.isShowPosterVideo) {
                if (playedVideoPaths.contains(anchorInfo.dynamicVideo) || playedVideoPaths.contains(anchorInfo.video_stream)) {
                    if (anchorInfo.show_poster_video == 1) {
                        StatisticsUtil.onEventLogged("999231")
                    } else if (anchorInfo.show_poster_video == 2) {
                        StatisticsUtil.onEventLogged("999328")
                    }
                }
            }
            when (position) {
                1 -> StatisticsUtil.onEventLogged("999240")
                2 -> StatisticsUtil.onEventLogged("999241")
                3 -> StatisticsUtil.onEventLogged("999242")
                4 -> StatisticsUtil.onEventLogged("999243")
                5 -> StatisticsUtil.onEventLogged("999244")
                6 -> StatisticsUtil.onEventLogged("999245")
                7 -> StatisticsUtil.onEventLogged("999246")
                8 -> StatisticsUtil.onEventLogged("999247")
                9 -> StatisticsUtil.onEventLogged("999248")
                10 -> StatisticsUtil.onEventLogged("999249")
                11 -> StatisticsUtil.onEventLogged("999250")
                12 -> StatisticsUtil.onEventLogged("999251")
                13 -> StatisticsUtil.onEventLogged("999252")
                14 -> StatisticsUtil.onEventLogged("999253")
            }
        }

        // Sizes the new-user layer to the full screen width and height.
        view?.findViewById<ConstraintLayout>(R.id.userConstraint)!!.let {
            val params = it.layoutParams
            params.width = getScreenWidth(context)
            params.height = getScreenHeight(context)
            it.layoutParams = params
        }

        view?.findViewById<NewUserCutDownView>(R.id.newUserCutDownView)?.onNewUserClick = setOnNewUserClick@{
            // A logged-out user gets the login dialog and stops here. A logged-in user sees the
            // countdown view dismissed and the show-dialog action broadcast.
            if (AppGlobals.userInfo == null && getHostActivity() != null) {
                StatisticsUtil.onEventLogged("999175")
                CommonUtils.showLoginDialog(getHostActivity(), 1001)
                return@setOnNewUserClick
            }
            view?.findViewById<NewUserCutDownView>(R.id.newUserCutDownView)?.dismiss()
            StatisticsUtil.onEventLogged("999174")
            EventBus.getInstance().sendAction("action_new_user_show_dialog_event")
        }

        // eggCount 1 shows the new-user entry; initVideoHelper also skips the controller in that
        // case.
        if (NewUserHelper.eggCount == 1) {
            view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)?.visibility = View.GONE
        }
        initVideoHelper()
    }

    /**
     * Appends the page's hot anchors to the processed copy and updates randomFlag. The page
     * advances only when the response carries hidden points or hot anchors. When both are empty,
     * load-more ends with no more data. Every successful response is then appended to the list.
     */
    private fun loadCategoryHotPage() {
        FontManager.instance.loadCategoryHotData(pageNumber, { hotMoreInfos ->
            hotMoreInfos.data?.hot?.let { hot ->
                templeCategoryInfo?.data?.hot?.addAll(hot)
            }
            randomFlag = hotMoreInfos.data?.isRandom ?: randomFlag
            val hiddenPoints = hotMoreInfos.data?.hiddenPoints
            val layout = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

            if (!hiddenPoints.isNullOrEmpty()) {
                hotMoreInfos.data?.hiddenPoints?.let { tmp ->
                    templeCategoryInfo?.data?.hiddenPoints?.addAll(tmp)
                }
                pageNumber++
                layout?.setEnableLoadMore(true)
                finishRefreshAndLoad()
            } else {
                if (hotMoreInfos.data?.hot.isNullOrEmpty()) {
                    layout?.finishLoadMoreWithNoMoreData()
                } else {
                    hotMoreInfos.data?.hot?.let { tmp ->
                        templeCategoryInfo?.data?.hiddenPoints?.addAll(tmp)
                    }
                    pageNumber++
                    layout?.setEnableLoadMore(true)
                    finishRefreshAndLoad()
                }
            }
            setAdapterData(false)
        }, { code, msg ->
            finishRefreshAndLoad()
            LogUtil2.debugWithTag(TAG, "热门分类分页加载 error : $code , ${msg ?: "网络错误"}")
        })
    }

    /**
     * Retry from the state view clears all three flags before reloading everything.
     */
    override fun onRefreshView() {
        checkAllDataFinished(false, false, false)
        initData()
    }

    override fun onReceive(action: String?, type: Int, extras: Bundle?) {
        super.onReceive(action, type, extras)
        when (action) {
            "action_new_user_show_hot_icon_event" -> view?.findViewById<NewUserCutDownView>(R.id.newUserCutDownView)?.show()
            "action_new_user_dismiss_hot_icon_event" -> view?.findViewById<NewUserCutDownView>(R.id.newUserCutDownView)?.dismiss()
            "action_main_page_double_click" -> {
                // A fast repeated click is ignored. Only the tab whose pagePosition equals
                // current_index scrolls to the top and refreshes; a missing index gives -1.
                if (!AppUtils.isFastDoubleClick()) {
                    val currentIndex = extras?.getInt("current_index") ?: -1
                    if (pagePosition == currentIndex) {
                        LogUtil2.debugWithTag(PROCESS_TAG, " --->   双击刷新")
                        view?.findViewById<RecyclerView>(R.id.hotRecy)?.smoothScrollToPosition(0)
                        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
                    }
                }
            }
            "action_teens_contenttalent_useroom" -> applyRandomMode(true)
            "com.zalvotia.logout" -> view?.findViewById<NewUserCutDownView>(R.id.newUserCutDownView)?.setTimeWhenLoginOut("退出登录")
            "action_tdup_liveduation" -> {
                try {
                    // Adds the elapsed whole seconds and restarts timing from now without stopping
                    // it. For example, 3,700 ms adds 3. A gap of 1000 ms or less adds nothing, but
                    // the start still moves to now.
                    if (stayStartTime != 0L) {
                        val now = System.currentTimeMillis()
                        val stayDuration = now - stayStartTime
                        stayStartTime = now
                        if (stayDuration > 1000) {
                            stayStatistics["label_hot_stay_duration"] = (stayStatistics["label_hot_stay_duration"] ?: 0) + (stayDuration / 1000).toInt()
                        }
                    }
                } catch (e: Exception) { }
            }
            "action_new_user_open_random_room" -> {
                val openType = extras?.getInt("dialog_type", 0) ?: 0
                openRandomRoomByType(openType)
            }
            "action_random_openliveroom" -> {
                val openEgg = extras?.getBoolean("is_open_egg") ?: false
                openRandomAnchorRoom(openEgg)
            }
            "action_show_tenbillicon_smallbag" -> view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)?.visibility = View.VISIBLE
            "action_gone_tenbillicon_smallbag" -> view?.findViewById<NewUser100YiMainView>(R.id.newUserMainView)?.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        try {
            LogUtil2.error(TAG + "  isVisibleToUser-->" + isVisibleToUser)
            // Becoming visible restarts polling, resumes the controller and, if already resumed,
            // sends a page view. Becoming hidden runs the full preview and statistics teardown.
            visibleToUser = isVisibleToUser
            if (isVisibleToUser) {
                startVisibilityPolling()
                videoHelper?.resume()
                // TD页面访问事件
                if (resumed) {
                    try {
                        ThinkingAnalyticsSDK.sharedInstance(context, ThinkingTracker.instance.appKey).trackViewScreen(this)
                    } catch (ignored: Exception) { }
                }
            } else {
                releaseVideoViews()
            }

            if (isVisibleToUser) {
                stayStartTime = System.currentTimeMillis()
            } else {
                // Becoming hidden closes the timing window. For example, 65,400 ms adds 65
                // seconds, and a gap of 1000 ms or less adds nothing.
                if (stayStartTime != 0L) {
                    val stayDuration = System.currentTimeMillis() - stayStartTime
                    stayStartTime = 0L
                    if (stayDuration > 1000) {
                        stayStatistics["label_hot_stay_duration"] = (stayStatistics["label_hot_stay_duration"] ?: 0) + (stayDuration / 1000).toInt()
                    }
                }
            }
            updateResumeState(isVisibleToUser, null)
        } catch (e: Exception) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ns_hot_new_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHostActivity()?.let {
            // Top padding grows by the status bar height plus 48 dp, so the list starts below the
            // bar and a 48 dp strip.
            view.setPadding(
                view.paddingLeft,
                view.paddingTop + StatusBarHelper.getStatusBarHeight(it) + AppUtils.dp2px(it, 48f),
                view.paddingRight,
                view.paddingBottom
            )
        }
        initView()
        initData()
        LogUtil2.debugWithTag(PROCESS_TAG, "------------  数据初始化")
    }

    override fun setBroadcastFilter(intentFilter: IntentFilter?) {
        // Registers every action that onReceive handles.
        super.setBroadcastFilter(intentFilter)
        intentFilter?.addAction("action_main_page_double_click")
        intentFilter?.addAction("action_teens_contenttalent_useroom")
        intentFilter?.addAction("action_random_openliveroom")
        intentFilter?.addAction("action_tdup_liveduation")
        intentFilter?.addAction("action_new_user_show_hot_icon_event")
        intentFilter?.addAction("action_new_user_dismiss_hot_icon_event")
        intentFilter?.addAction("com.zalvotia.logout")
        intentFilter?.addAction("action_new_user_open_random_room")
        intentFilter?.addAction("action_show_tenbillicon_smallbag")
        intentFilter?.addAction("action_gone_tenbillicon_smallbag")
    }

    override fun registerReceiver(): Boolean {
        return true
    }

    override fun getScreenUrl(): String = ""

    /**
     * Page id and name sent with the page view that setUserVisibleHint tracks; a failed put leaves
     * the object partly filled.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        try {
            properties.put("entrance_page_id", "page_live_103")
            properties.put("entrance_page_name", "直播_推荐")
        } catch (e: Exception) { }
        return properties
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (hotAdapter != null) {
                try {
                    // Lets the adapter recompute its layout settings for the new configuration,
                    // then redraws every row.
                    hotAdapter!!.refreshLayoutConfig()
                    hotAdapter!!.notifyDataSetChanged()
                } catch (e: Throwable) { }
            }
        } catch (e: Exception) { }
    }
}
