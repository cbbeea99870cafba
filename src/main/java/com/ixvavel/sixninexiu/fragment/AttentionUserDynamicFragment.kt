/*
 * Shows a followed-content feed: a header row of anchors (position 0) above a list of dynamics,
 * where adapter position p maps to dynamicList[p - 1]. initData resets paging and starts two
 * requests in parallel: followed anchors and followed dynamics for a logged-in user, or
 * recommended anchors and hall dynamics otherwise, with each falling back to the recommended/hall
 * endpoint when it returns too little. checkLoadFinished joins the two branches, then refreshes
 * the adapter, shows content and schedules autoplay. A main-looper Handler delays video playback
 * and records viewed dynamics, and scroll, visibility and lifecycle callbacks move one shared
 * video view between item containers or release it.
 */
package com.ixvavel.sixninexiu.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.thinkingdata.android.ScreenAutoTracker
import cn.thinkingdata.android.ThinkingAnalyticsSDK

import com.aliyun.player.IPlayer
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.adapter.AttentionUserDynamicAdapter
import com.ixvavel.sixninexiu.adapter.DynamicDataAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.audio.DynamicHelper
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.AttentionAnchorNewBean
import com.ixvavel.sixninexiu.bean.AttentionRecommendedResultInfo
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicResultInfo
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.AppCacheData
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CountTechnology
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.WrapContentLinearLayoutManager
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CommentDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog

import kotlinx.android.synthetic.main.fragment_attenttion_user.*

import org.json.JSONObject

class AttentionUserDynamicFragment : BaseFragment(), StateView.OnRefreshListener, ScreenAutoTracker {

    // 通知栏
    private var notificationManager: NotificationManagerCompat? = null

    /**
     * Inflated root view, kept from createContentView.
     */
    private lateinit var rootView2: View
    /**
     * True once the anchor header no longer needs the recommended list; copied into
     * loadFinishFlags for the adapter.
     */
    private var anchorDataLoaded = false
    /**
     * True only after the followed-dynamics endpoint returned data for a logged-in user;
     * onLoadMore uses it to choose between the followed and hall endpoints.
     */
    private var dynamicDataLoaded = false

    /**
     * 主播数据的页码
     */
    private var anchorPage: Int = 0
    /**
     * 关注动态的页码
     */
    private var dynamicPage: Int = 0

    /**
     * Backing list for the dynamic rows; the adapter holds this same list, so clear/addAll here
     * must be followed by an adapter notify.
     */
    private val dynamicList = arrayListOf<Dynamic>()
    /**
     * Backing list for the header row of anchors; followed anchors first, then recommended anchors
     * appended when too few are followed.
     */
    private val anchorList = arrayListOf<AnchorInfo>()
    /**
     * Holds copies of the two Boolean values, not references to the fields, so it starts as
     * [false, false] and notifyAdapterChanged must rebuild it before the adapter reads the current
     * state.
     */
    private val loadFinishFlags = arrayListOf(anchorDataLoaded, dynamicDataLoaded)

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Created in initView; callers that can run before that check isInitialized.
     */
    private lateinit var adapter: AttentionUserDynamicAdapter

    /**
     * Reference height in pixels for the visibility test, set in setupScrollListener from 245dp;
     * stays 0 until then.
     */
    private var videoHeight: Int = 0
    /**
     * Shared player view taken lazily from MainTabActivity and moved into whichever item container
     * is playing.
     */
    private var videoView: ZalvoTiaVideoView? = null

    /**
     * Container of the item currently playing; null means nothing is playing, which
     * autoPlayVisibleVideo and onScrolled both rely on.
     */
    private var videoContainer: FrameLayout? = null
    /**
     * Adapter position of the playing item, so the dynamic is dynamicList[playingPosition - 1];
     * releaseVideo sets it to -1 so it falls outside any visible range.
     */
    private var playingPosition: Int = 0

    /**
     * Message what-codes for the handler: 0 schedules playback, 1 records viewed items;
     * autoPlayVisibleVideo and the scroll listener remove them by these literal values.
     */
    private var msgPlayVideo: Int = 0
    private val msgCheckVisible: Int = 1
    /**
     * Guards against overlapping followed-anchor requests; reset in both success and failure
     * callbacks.
     */
    private var anchorRequesting: Boolean = false
    /**
     * Same guard for the recommended-anchor request.
     */
    private var recommendRequesting: Boolean = false
    // 更多动态数据
    private var hasMoreData: Boolean = true
    /**
     * Join flags for the two initial loads; checkLoadFinished acts only when both are true, and
     * initData clears them.
     */
    private var anchorLoadFinished: Boolean = false
    private var dynamicLoadFinished: Boolean = false
    // 视频本地缓存
    private val proxyServer = ZalvoTiaApplication.getVideoCache()

    /**
     * Rebinds all rows after a configuration change; the adapter may not exist yet if this runs
     * before initView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed.
        rootView2 = inflater.inflate(R.layout.fragment_attenttion_user, null, false)
        return rootView2
    }


    /**
     * Drops every pending handler message so a delayed play or autoplay cannot touch the view
     * after destroy, then detaches the scroll listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        val recyclerView = recy
        if (null != recyclerView) {
            recyclerView.clearOnScrollListeners()
        }
    }

    /**
     * Stopping video and audio here keeps playback from continuing in the background; viewed ids
     * collected by the check-visible message are sent on each pause.
     */
    override fun onPause() {
        super.onPause()
        releaseVideo()
        DynamicHelper.uploadViewedIds()
        SharedAudioPlayer.stop()
    }

    /**
     * Handles the actions registered in setBroadcastFilter; every branch needs a non-null action
     * and bundle, so a broadcast without extras is ignored.
     */
    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        if (null != action && null != bundle) {
            val uid = bundle.getString("uid")
            // 动态信息
            val dynamic = adapter.currentDynamic
            // Praise and comment counters are changed only when the broadcast uid matches the uid
            // of the adapter's current dynamic.
            if (TextUtils.equals(uid, dynamic?.info?.uid)) {
                when (action) {
                    "com.zalvotia.dynamic.praise" -> {
                        // A null count becomes 1 after a praise, e.g. upnum 7 becomes 8, null
                        // becomes 1.
                        val upnum = adapter.currentDynamic?.upnum?.plus(1) ?: 1L
                        adapter.currentDynamic?.upnum = upnum
                        adapter.currentDynamic?.ispraise = 1
                        adapter.notifyDataSetChanged()
                    }
                    "com.zalvotia.dynamic.comment" -> {
                        val isComment = bundle.getBoolean("isComment")
                        // A comment adds one and a removal subtracts one; with a null count the
                        // result is 1 or 0 respectively.
                        val replynum = if (isComment) adapter.currentDynamic?.replynum?.plus(1) ?: 1L else adapter.currentDynamic?.replynum?.minus(1) ?: 0L
                        adapter.currentDynamic?.replynum = replynum
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            // This second switch runs whatever the uid check decided.
            when (action) {
                "com.zalvotia.logout", "com.zalvotia.login" -> {
                    // 退出 & 登录
                    initData()
                }
                "action_hide_photo_view" -> {
                    adapter.releasePhotoAlbum()
                }
                "action_video_volume_update" -> {
                    // Mute state follows the negation of isMaintenance, and every dynamic row is
                    // rebound with the list as payload.
                    videoView?.setMute(!ZalvoTiaApplication.isMaintenance)
                    adapter.notifyItemRangeChanged(0, dynamicList.size, dynamicList)
                }
                "action_setting_personal_recommend_refresh" -> {
                    val isChecked = bundle.getBoolean("isChecked")
                    adapter.isRecommend = isChecked
                    // Rebinds only the header row with payload 102 after the recommend setting
                    // changes.
                    adapter.notifyItemChanged(0, 102)
                }
            }
        }
    }

    /**
     * Retry from the StateView error or empty page reloads both lists from page 0.
     */
    override fun onRefreshView() {
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Delayed so the list has laid out its rows before visible items are measured.
        handler.postDelayed({
            autoPlayVisibleVideo()
        }, 500)
        StatisticsUtil.onEventLogged("999104")
        updatePushNotificationBar()
    }


    /**
     * initView must run before initData because the request callbacks use the adapter it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Scrolls to the top first; autoRefresh then triggers the refresh listener set in
        // initView, which releases media and calls initData.
        recy?.scrollToPosition(0)
        smartRefreshLayout?.autoRefresh()
    }

    /**
     * Every action handled in onReceive must be added here or the broadcast never arrives.
     */
    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        filter?.addAction("com.zalvotia.dynamic.comment")
        filter?.addAction("com.zalvotia.dynamic.praise")
        filter?.addAction("com.zalvotia.logout")
        filter?.addAction("com.zalvotia.login")
        filter?.addAction("action_intercept_press_back")
        filter?.addAction("action_hide_photo_view")
        filter?.addAction("action_video_volume_update")
        filter?.addAction("action_setting_personal_recommend_refresh")
    }

    /**
     * Used by the pager: becoming visible logs the page event, schedules autoplay and reports a
     * screen view to the analytics SDK, with its exceptions ignored; becoming hidden stops video
     * and audio.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil2.debug("AttentionUserDynamicFragment setUserVisibleHint-->$isVisibleToUser")
        if (isVisibleToUser) {
            StatisticsUtil.onEventLogged("999104")
            handler.postDelayed({
                autoPlayVisibleVideo()
            }, 500)
            try {
                ThinkingAnalyticsSDK.sharedInstance(context, CountTechnology.Thinking.instance.appKey).trackViewScreen(this)
            } catch (ignore: Exception) {
            }
        } else {
            releaseVideo()
            SharedAudioPlayer.stop()
        }
    }

    override fun registerReceiver(): Boolean = true


    /**
     * 加载关注数据
     */
    private fun loadFollowedAnchors(isLoadMore: Boolean) {
        // Drops the call while a request is in flight, so a load-more during a refresh is lost
        // rather than queued.
        if (anchorRequesting) {
            return
        }
        anchorRequesting = true
        val requestParams = NSRequestParams()
        requestParams.put("page", anchorPage)
        requestParams.put("type", 1)
        AppGlobals.userInfo?.uid?.let {
            requestParams.put("uid", it.toLong())
        }
        // Requests one page of followed anchors; the uid is sent only for a logged-in user.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/videoshort/followList", requestParams, object : JsonHttpResponseHandler<AttentionAnchorNewBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, t: AttentionAnchorNewBean?) {
                LogUtil2.debugWithTag(TAG3, "关注-主播数据 : index : " + anchorPage + " size : " + (t?.data?.size ?: -1))
                if (statusCode == 200 && t?.data != null) {
                    // Page 0 replaces the header list; later pages append to it.
                    if (anchorPage == 0) {
                        anchorList.clear()
                        anchorList.addAll(t.data)

                        notifyHeaderChanged()

                        // More than three followed anchors counts as enough; with e.g. two,
                        // requestRecommendAnchors appends recommended anchors after them (minus
                        // those two uids) and anchorDataLoaded stays false.
                        val canFillScreen = t.data.size > 3
                        if (canFillScreen) {
                            anchorDataLoaded = true
                            anchorPage++
                            checkLoadFinished(loadAnchorFinish = true)
                        } else {
                            // 关注条数太少
                            requestRecommendAnchors()
                        }
                    } else {
                        anchorList.addAll(t.data)
                        // The page number advances only on a non-empty page, so an empty page is
                        // requested again next time.
                        if (t.data.size > 0) {
                            anchorPage++
                        }

                        // For load-more, an empty page turns off further load-more calls and only
                        // the header row is rebound; otherwise the whole list is refreshed and the
                        // refresh layout closed.
                        if (isLoadMore) {
                            if (t.data.size <= 0) {
                                hasMoreData = false
                            }
                            notifyHeaderChanged()
                        } else {
                            // 下拉刷新
                            notifyAdapterChanged()
                        }
                    }
                } else {
                    // Bad status or null data on page 0 falls back to recommended anchors so the
                    // header is not empty.
                    if (anchorPage == 0) {
                        requestRecommendAnchors()
                    }
                }
                anchorRequesting = false
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                // Failure on page 0 also falls back to recommendations; a failure on a later page
                // changes nothing except the in-flight flag.
                if (anchorPage == 0) {
                    requestRecommendAnchors()
                }
                anchorRequesting = false
            }

        })
    }

    /**
     * 加载关注的动态
     */
    private fun requestFollowDynamics() {
        // Requests one page of dynamics from followed users; the token is sent only when logged
        // in.
        val requestParams = NSRequestParams()
        requestParams.put("page", dynamicPage)
        AppGlobals.userInfo?.token?.let {
            requestParams.put("token", it)
        }
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/getFollowDynamicList", requestParams, object : JsonHttpResponseHandler<DynamicResultInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: DynamicResultInfo?) {
                LogUtil2.debugWithTag(TAG3, "关注-动态数据 : index : " + dynamicPage + " size : " + (response?.data?.size ?: -1))
                if (statusCode == 200 && response?.data != null) {
                    if (dynamicPage == 0) {
                        dynamicList.clear()
                        if (response.data.size > 0) {
                            // 有动态数据
                            if (AppCnfSpHelper.getInstance().showDynamic == 1) {
                                // 后台没有关闭动态功能
                                dynamicList.addAll(response.data)
                            }
                            // Items are added only when the showDynamic config is 1, but paging
                            // and the finished state still advance, so with the feature off the
                            // list stays empty without a hall fallback.
                            dynamicDataLoaded = null != AppGlobals.userInfo
                            // dynamicDataLoaded is true only for a logged-in user, which keeps
                            // later load-more on this endpoint.
                            dynamicPage++
                            checkLoadFinished(loadDynamicFinish = true)
                        } else {
                            // 没有动态数据
                            requestHallDynamics()
                        }
                    } else {
                        // Later pages append, again only when showDynamic is 1; an empty page
                        // keeps the same page number.
                        if (AppCnfSpHelper.getInstance().showDynamic == 1) {
                            // 后台没有关闭动态功能
                            dynamicList.addAll(response.data)
                        }
                        if (response.data.size > 0) {
                            dynamicPage++
                        }

                        notifyAdapterChanged()
                    }
                } else {
                    // Bad status or null data on page 0 falls back to hall dynamics; on later
                    // pages only the refresh/load-more indicator is closed.
                    if (dynamicPage == 0) {
                        requestHallDynamics()
                    } else {
                        refreshFinishedLayout()
                    }
                }
            }

            // Network failure on page 0 both starts the hall fallback and shows the no-network
            // state; the hall result's checkLoadFinished then calls showContent.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                if (dynamicPage == 0) {
                    requestHallDynamics()
                    val stateView = sv_state_view
                    if (null != stateView) {
                        stateView.showNoSignal(context?.resources?.getString(R.string.empty_no_network))
                    }
                } else {
                    refreshFinishedLayout()
                }
            }
        })
    }

    /**
     * 加载推荐的主播
     */
    private fun requestRecommendAnchors() {
        // Fetches recommended anchors for the header, either for a guest or when too few anchors
        // are followed.
        if (recommendRequesting) {
            return
        }
        recommendRequesting = true
        // Marks the header as recommendation-based and stops header load-more via hasMoreData.
        anchorDataLoaded = false
        hasMoreData = false
        val userInfo = AppGlobals.userInfo
        val requestParams = NSRequestParams()
        // Falls back to the token of a new UserBase when the logged-in token is missing or empty.
        requestParams.put("token", if (TextUtils.isEmpty(userInfo?.token)) UserBase().token else userInfo?.token)
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/channel/main/openFollow", requestParams, object : JsonHttpResponseHandler<AttentionRecommendedResultInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AttentionRecommendedResultInfo?) {
                if (null == AppGlobals.userInfo) {
                    // 必须放到 removeFollowedAnchors() 的前面
                    anchorList.clear()
                }
                LogUtil2.debugWithTag(TAG3, "推荐-主播数据 : index : " + anchorPage + " size : " + (response?.data?.recommend?.size ?: -1))
                // The safe cast yields null if the list is not a MutableList, in which case the
                // response list is added unfiltered.
                val recommendAnchors = response?.data?.recommend?.let {
                    it as? MutableList<AnchorInfo>
                }
                if (null == recommendAnchors || recommendAnchors.isEmpty()) {
                    anchorList.addAll(response?.data?.recommend ?: arrayListOf())
                } else {
                    // Removes recommendations whose uid already appears in anchorList before
                    // appending, so a followed anchor is not listed twice.
                    removeFollowedAnchors(recommendAnchors)
                    anchorList.addAll(recommendAnchors)
                }
                notifyHeaderChanged()
                // Reports the anchor branch as finished whatever the content, so the join in
                // checkLoadFinished can complete.
                checkLoadFinished(loadAnchorFinish = true)
                recommendRequesting = false
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                // For a guest the header is emptied on failure; a logged-in user keeps the
                // followed anchors already shown.
                if (null == AppGlobals.userInfo) {
                    anchorList.clear()
                    notifyHeaderChanged()
                }
                checkLoadFinished(loadAnchorFinish = true)
                recommendRequesting = false
            }
        })
    }

    /**
     * 加载热门动态
     */
    private fun requestHallDynamics() {
        // Switches load-more to this endpoint from now on.
        dynamicDataLoaded = false

        val requestParams = NSRequestParams()
        requestParams.put("page", dynamicPage)
        requestParams.put("type", 1)
        AppGlobals.userInfo?.token?.let {
            requestParams.put("token", it)
        }

        // 请求动态数据
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/dynamic/dynamic/getHallList", requestParams, object : JsonHttpResponseHandler<DynamicResultInfo>() {
            // Unlike the followed endpoint, this callback ignores the status code and uses any
            // data present.
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, t: DynamicResultInfo?) {
                LogUtil2.debugWithTag(TAG3, "推荐-动态数据 : index : " + dynamicPage + " , size : " + (t?.data?.size ?: -1))
                // Page 0 replaces the list and completes the dynamics branch of the join; later
                // pages only refresh the adapter.
                if (dynamicPage == 0) {
                    dynamicList.clear()
                }
                // 后台没有关闭动态功能
                t?.data?.let {
                    if (AppCnfSpHelper.getInstance().showDynamic == 1) {
                        dynamicList.addAll(it)
                    }
                }
                if (dynamicPage == 0) {
                    checkLoadFinished(loadDynamicFinish = true)
                } else {
                    notifyAdapterChanged()
                }
                // The page advances on every success, even with an empty or null result.
                dynamicPage++
            }

            // Only a page 0 failure is handled: the join completes and the no-network state is
            // shown; a later-page failure leaves the load-more indicator as it is.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                if (dynamicPage == 0) {
                    checkLoadFinished(loadDynamicFinish = true)
                    val stateView = sv_state_view
                    if (null != stateView) {
                        stateView.showNoSignal(context?.resources?.getString(R.string.empty_no_network))
                    }
                }
            }
        })
    }

    /**
     * A null argument leaves that flag unchanged, so each branch reports only itself, e.g.
     * checkLoadFinished(loadAnchorFinish = true) while dynamics are still loading does nothing
     * visible.
     */
    private fun checkLoadFinished(loadAnchorFinish: Boolean? = null, loadDynamicFinish: Boolean? = null) {
        loadAnchorFinish?.let {
            anchorLoadFinished = it
        }
        loadDynamicFinish?.let {
            dynamicLoadFinished = it
        }
        if (anchorLoadFinished && dynamicLoadFinished) {
            notifyAdapterChanged()
            sv_state_view?.showContent()

            // Autoplay waits 500ms for the new rows to be laid out.
            handler.postDelayed({
                autoPlayVisibleVideo()
            }, 500)
        }
    }

    /**
     * Rebuilds the adapter's flag list from the current Booleans before a full rebind, then closes
     * any running refresh or load-more animation.
     */
    private fun notifyAdapterChanged() {
        loadFinishFlags.clear()
        loadFinishFlags.add(anchorDataLoaded)
        loadFinishFlags.add(dynamicDataLoaded)
        adapter.notifyDataSetChanged()
        refreshFinishedLayout()
    }

    private fun refreshFinishedLayout() {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
    }

    private fun notifyHeaderChanged() {
        // Rebinds only the anchor header row, with payload 100.
        adapter.notifyItemChanged(0, 100)
    }

    /**
     * Exposed so callers can build messages with the same what-codes the handler switches on.
     */
    fun getMsgCheckVisible() = msgCheckVisible

    fun getMsgPlayVideo() = msgPlayVideo

    /**
     * Runs on the main looper because its messages touch views and the player.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                getMsgPlayVideo() -> {
                    // arg1 is an adapter position, so it must be at least 1 and at most
                    // dynamicList.size; e.g. with 5 dynamics, position 5 plays dynamicList[4].
                    if (msg.arg1 < dynamicList.size + 1 && dynamicList[msg.arg1 - 1].shortvideo != null) {
                        SharedAudioPlayer.stop()
                        // obj is the rlVideo FrameLayout found by findPlayableVideo.
                        videoContainer = msg.obj as FrameLayout
                        playingPosition = msg.arg1

                        // The player view is obtained from the host only once and reused for later
                        // items.
                        if (null == videoView) {
                            val activity = getHostActivity()
                            if (activity != null && !activity.isFinishing) {
                                if (activity is MainTabActivity) {
                                    videoView = activity.getVideoCoverView()
                                }
                            }
                        }

                        videoView?.apply {
                            // Alpha is left at 0 here; autoPlayVisibleVideo treats only alpha 1.0
                            // as a running, shown video.
                            setMute(!ZalvoTiaApplication.isMaintenance)
                            setLoop(true)
                            setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                            // Plays through the cache server's URL for the item's video rather
                            // than the remote URL directly.
                            setVideoPath(proxyServer.getProxyUrl(dynamicList[msg.arg1 - 1].shortvideo?.videoUrl))
                            alpha = 0f
                            startPlay()

                            videoContainer?.apply {
                                visibility = View.VISIBLE
                                (videoView?.parent as ViewGroup?)?.removeView(videoView)
                                removeAllViews()
                                addView(videoView)
                            }
                        }

                    }
                }
                // arg1/arg2 are the first and last visible adapter positions; each one inside the
                // dynamic range is recorded as viewed, e.g. top 2 and bot 4 record dynamicList[1],
                // [2] and [3].
                msgCheckVisible -> {
                    var top = msg.arg1
                    val bot = msg.arg2
                    var posInList = -1
                    // If either end is the header (0) or past the list, nothing is recorded for
                    // that range.
                    if (top >= 1 && top < dynamicList.size + 1 && bot >= 1 && bot < dynamicList.size + 1) {
                        if (top <= bot) {
                            while (top <= bot) {
                                posInList = top - 1
                                DynamicHelper.recordViewedId(dynamicList[posInList].dynamicid)
                                top++
                            }
                        }
                    }
                }
            }
            return true
        }
    })

    /**
     * Cancels a pending play, moves playingPosition outside any visible range, stops and mutes the
     * player, and empties the container so later checks see nothing playing; errors are ignored so
     * release cannot crash a lifecycle callback.
     */
    private fun releaseVideo() {
        try {
            handler.removeMessages(msgPlayVideo)
            playingPosition = -1
            videoView?.apply {
                try {
                    stopPlay()
                    setMute(true)
                    alpha = 0f
                } catch (ignore: Throwable) {
                }
            }
            videoContainer?.let {
                it.removeAllViews()
                videoContainer = null
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Decides what to play after the list settles: keep the current video, restart it, or look for
     * another, then schedules viewed-item recording 2 seconds later.
     */
    private fun autoPlayVisibleVideo() {
        try {
            // Cancels pending play and check messages so only the result of the latest call is
            // acted on.
            handler.removeMessages(0)
            handler.removeMessages(1)

            if (null == layoutManager || dynamicList.isEmpty()) {
                return
            }
            // Visible positions include the header at 0; a null manager gives 0.
            val top = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val bot = layoutManager?.findLastVisibleItemPosition() ?: 0

            LogUtil2.debugWithTag("theStateChanged : ", "top : $top , bot : $bot")

            val msg = Message.obtain()
            msg.what = getMsgCheckVisible()
            msg.arg1 = top
            msg.arg2 = bot
            handler.sendMessageDelayed(msg, 2000)

            // Nothing playing: search the visible range; the last argument of findPlayableVideo
            // only appears in its log.
            if (null == videoContainer) {
                // 没有视频正在播放，找到可以播放的视频
                findPlayableVideo(top, bot, 3)
                return
            }

            // The playing item is still in range and at least two thirds visible.
            if (playingPosition in top..bot) {
                if (isFrameMostlyVisible(videoContainer!!)) {
                    // 1.正在播放的视频仍可见, 检查正在播放的视频播放情况 // 在播放，继续播放
                    if (null != videoView && videoView?.isPlaying() == true && videoView?.alpha == 1.0f) {
                        SharedAudioPlayer.stop()
                        LogUtil2.debugWithTag("theStateChanged : result : ", "原来的视频还可以正常播放")
                        return
                    }
                    // 不在播放，需要播放的时候，应该先stop
                    if (playingPosition >= 1 && playingPosition < dynamicList.size + 1) {
                        LogUtil2.debugWithTag("theStateChanged : result : ", "原来的视频还可以正常播放 , stop")
                        SharedAudioPlayer.stop()
                        videoContainer?.visibility = View.VISIBLE
                        videoView?.apply {
                            setMute(!ZalvoTiaApplication.isMaintenance)
                            // 本地缓存视频播放 start
                            val path = dynamicList[playingPosition - 1].shortvideo?.videoUrl
                            if (!TextUtils.isEmpty(path)) {
                                val proxyUrl = proxyServer.getProxyUrl(dynamicList[playingPosition - 1].shortvideo?.videoUrl)
                                LogUtil2.error("proxyUrl-->$proxyUrl")
                                setVideoPath(proxyUrl)
                                alpha = 0f
                                this.startPlay()
                            }
                            // 本地缓存视频播放 end
                        }
                        return
                    }

                    // 2.从当前可见的item中找到可以播放的视频(上个视频不可见了，找一下其他可见item中有没有可播放的视频)
                    findPlayableVideo(top, bot, 1)
                } else {
                    // 1.正在播放的视频不可见，找到可播放的视频
                    findPlayableVideo(top, bot, 2)
                }
            } else {
                findPlayableVideo(top, bot, 3)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Scans visible positions from the top and schedules playback for the first type-10 dynamic
     * whose rlVideo container is mostly visible, so at most one video is queued per call.
     */
    private fun findPlayableVideo(top: Int, bot: Int, number: Int) {
        LogUtil2.debugWithTag("theStateChanged : result : ", "寻找可以播放的视频 , number -> $number")
        try {
            if (top >= 0 && top < dynamicList.size + 1 && bot >= 0 && bot < dynamicList.size + 1) {
                if (top > bot) {
                    return
                }
                // Position 0 is the header and is skipped by the pos - 1 >= 0 check.
                for (pos in top..bot) {
                    if ((pos - 1 >= 0) && (dynamicList[pos - 1].type == 10)) {
                        // If a type-10 item has no laid-out view the scan stops entirely rather
                        // than moving to the next item.
                        val holder = layoutManager?.findViewByPosition(pos) ?: break
                        val imageContainer = holder.findViewById<FrameLayout>(R.id.rlVideo)
                        if (null != imageContainer && isFrameMostlyVisible(imageContainer)) {
                            val msg = Message.obtain()
                            msg.what = getMsgPlayVideo()
                            msg.obj = imageContainer
                            msg.arg1 = pos
                            // 1000ms延时播放视频
                            handler.sendMessageDelayed(msg, 1000)
                            LogUtil2.debugWithTag("theStateChanged : result : ", "找到可以播放的 video ... pos -> $pos ... number -> $number")
                            // 只找到上下关系中的最上面一个视频，且成功安排播放后，可以结束findPlayableVideo方法。
                            return
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Tests the view's locally visible rectangle against videoHeight: the bottom must lie in
     * 0..videoHeight and the visible height must exceed two thirds of it, e.g. with density 3,
     * videoHeight is 735 and more than 490 pixels must show.
     */
    private fun isFrameMostlyVisible(frameLayout: FrameLayout?): Boolean {
        // view 可见区域
        val rectView = Rect()
        frameLayout?.getLocalVisibleRect(rectView)
        val height = (rectView.bottom - rectView.top) * 1.0f
        LogUtil2.debugWithTag("theStateChanged : rectView : ", "height : $videoHeight , bot : " + rectView.bottom + " , top : " + rectView.top)
        return rectView.bottom in 0..videoHeight && (height / videoHeight > 0.6666667f)
    }

    /**
     * Full reload: shows the loading state, clears both join flags and both page numbers, then
     * picks the request pair by login state.
     */
    private fun initData() {
        sv_state_view?.showLoadingDefault()

        anchorLoadFinished = false
        dynamicLoadFinished = false
        anchorDataLoaded = false
        dynamicDataLoaded = false
        anchorPage = 0
        dynamicPage = 0

        if (null == AppGlobals.userInfo) {
            requestRecommendAnchors()

            requestHallDynamics()
        } else {
            // false means a pull refresh, so later header pages rebind the whole list instead of
            // only the header.
            loadFollowedAnchors(false)

            requestFollowDynamics()
        }
    }

    private fun initView() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Releasing video and audio first keeps the shared player from pointing at rows about
            // to be replaced.
            override fun onRefresh(it: RefreshLayout) {
                releaseVideo()
                // 停止音频播放
                SharedAudioPlayer.stop()
                // 是否重置更多数据
                hasMoreData = true
                // Stops any fling in the header's nested anchor list before the data behind it is
                // reloaded.
                recy.getChildAt(0).findViewById<RecyclerView>(R.id.anchorRecy)?.stopScroll()
                initData()
            }
        })

        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            // dynamicDataLoaded routes paging to followed dynamics or, after a fallback, to the
            // hall list.
            override fun onLoadMore(it: RefreshLayout) {
                if (dynamicDataLoaded) {
                    requestFollowDynamics()
                } else {
                    requestHallDynamics()
                }
            }
        })

        sv_state_view?.run {
            setOnRefreshListener(this@AttentionUserDynamicFragment)
        }

        layoutManager = WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter receives the same list objects it displays, so the request callbacks fill
        // them directly.
        adapter = AttentionUserDynamicAdapter(
                getHostActivity(), loadFinishFlags, anchorList, dynamicList, EmoticonSpanBuilder.getInstance())
        // 是否个性化推荐
        AppGlobals.userInfo?.let { userInfo ->
            adapter.isRecommend = AppCnfSpHelper.getInstance().isPersonalRecommend(userInfo.uid)
        }
        recy.run {
            layoutManager = this@AttentionUserDynamicFragment.layoutManager
            adapter = this@AttentionUserDynamicFragment.adapter
        }
        // 滑动加载更多
        this.adapter.loadMoreCallback = {
            if (dynamicDataLoaded && hasMoreData) {
                loadFollowedAnchors(true)
            }
        }
        // 评论 & 点赞 & 删除
        adapter.setDynamicClickCallback(object : DynamicDataAdapter.DynamicClickListener {
            // This callback opens the delete dialog for the item.
            override fun onCommentClick(position: Int, dynamic: Dynamic?) {
                // 删除动态
                dynamic?.let { showDeleteDialog(position, it) }
            }

            // This callback opens CommentDialog for the item in the host's fragment manager.
            override fun onLikeClick(position: Int, dynamic: Dynamic?) {
                getHostActivity()?.let { activity ->
                    dynamic?.let {
                        val fragment = CommentDialog.newInstance(it)
                        fragment.show(activity.supportFragmentManager, "CommentListFragmentDialog")
                    }
                }
            }

            override fun onContentClick(position: Int, dynamic: Dynamic?) {

            }

        })
        // 播放视频的时候，释放资源
        adapter.playCallback = {
            releaseVideo()
        }

        // Must follow the RecyclerView setup because it adds a listener to recy and sets
        // videoHeight.
        setupScrollListener()

        // 打开推送通知
        messagecenter_tv_openpush.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent()
                // Builds the settings intent by API level: per-app notification settings from 5.0,
                // with the package extra name differing on 8.0 and above, and the app details page
                // on older versions.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        // android 8.0引导
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getHostActivity()?.packageName)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        // android 5.0-7.0
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", getHostActivity()?.packageName)
                        intent.putExtra("app_uid", getHostActivity()?.applicationInfo?.uid)
                    }
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT -> {
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse("package:" + getHostActivity()?.packageName)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 -> {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", getHostActivity()?.packageName, null)
                    }
                }
                startActivity(intent)
            }
        })

        // 关闭推送栏
        messagecenter_tv_close_push.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Setting count to 1 hides the bar now and keeps updatePushNotificationBar from
                // showing it again.
                AppCacheData.instance.count = 1
                rlPushNotification.setVisibleOrGoneNonNull(false)
            }

        })
    }

    /**
     * Removes in place from recommendAnchors every entry whose uid matches an anchor already in
     * anchorList; matches are gathered first because removing inside the loop over the same list
     * would throw.
     */
    private fun removeFollowedAnchors(recommendAnchors: MutableList<AnchorInfo>) {
        if (anchorList.isNotEmpty() && recommendAnchors.isNotEmpty()) {
            val removeList = ArrayList<AnchorInfo>()
            for (followedAnchor in anchorList) {
                for (anchor in recommendAnchors) {
                    if (TextUtils.equals(followedAnchor.uid, anchor.uid)) {
                        removeList.add(anchor)
                    }
                }
            }
            if (removeList.isEmpty()) {
                return
            }
            for (removeOne in removeList) {
                recommendAnchors.remove(removeOne)
            }
        }
    }

    /**
     * A confirmed first option (type 1) deletes the dynamic on the server, then removes it locally
     * at position - 1, because adapter positions are offset by the header.
     */
    private fun showDeleteDialog(position: Int, dynamic: Dynamic) {
        CurrencyBottomDialog.create(context)
                .setFirstText("删除")
                .setFirstTextColor("#E82929")
                .setSecondHideView()
                .setOnClickCallback(object : BaseDialog.OnClickCallback {
                    override fun onClickType(type: Int) {
                        if (type == 1) {
                            ApiRequestManager.getInstance().deleteDynamic(dynamic.dynamicid, object : ApiCallbacks.IntValueListener {
                                override fun getData(value: Int) {
                                    adapter.dynamicData.removeAt(position - 1)
                                    // With no dynamics left the whole list is rebound; otherwise
                                    // the removed row animates out and the rows after it are
                                    // rebound so their bound positions stay current.
                                    if (adapter.dynamicData.size == 0) {
                                        adapter.notifyDataSetChanged()
                                    } else {
                                        adapter.notifyItemRemoved(position)
                                        adapter.notifyItemRangeChanged(position, adapter.dynamicData.size - position)
                                    }
                                    ToastUtil2.showShort("删除成功")
                                }
                            })
                        }
                    }
                })
    }

    /**
     * Computes the visibility reference height and installs the scroll listener; with a zero
     * height no listener is added.
     */
    fun setupScrollListener() {
        // 视频可见比例的参考高度：245dp
        videoHeight = (context!!.resources.displayMetrics.density * 245).toInt()
        if (videoHeight <= 0) {
            return
        }
        recy.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll-state change cancels pending play and check messages; only an idle
                // list re-runs autoplay.
                handler.removeMessages(0)
                handler.removeMessages(1)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (null != videoContainer) {
                    try {
                        // While scrolling, the video is released as soon as its container drops to
                        // two thirds visible or less.
                        if (!isFrameMostlyVisible(videoContainer)) {
                            releaseVideo()
                        }
                    } catch (ignore: Exception) {
                    }
                }
            }
        })
    }

    /**
     * The prompt is shown only when system notifications are off and the user has not closed it;
     * if no manager is available notifications count as enabled.
     */
    private fun updatePushNotificationBar() {
        val activity = getHostActivity()
        if (activity == null) {
            rlPushNotification.setVisibleOrGoneNonNull(false)
            return
        }
        notificationManager = NotificationManagerCompat.from(activity)
        val isOpened: Boolean = notificationManager?.areNotificationsEnabled() ?: true
        if (!isOpened && AppCacheData.instance.count != 1) {
            rlPushNotification.setVisibleOrGoneNonNull(true)
        } else {
            rlPushNotification.setVisibleOrGoneNonNull(false)
        }
    }

    /**
     * Page id and name reported with the analytics screen view.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        try {
            properties.put("entrance_page_id", "page_follow")
            properties.put("entrance_page_name", "关注_关注")
        } catch (ignore: java.lang.Exception) {
        }
        return properties
    }

    override fun getScreenUrl(): String = ""

    companion object {
        const val TAG3 = "AttentionUserDynamicFragment : "
    }
}
