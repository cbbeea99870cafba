/*
 * Shows a full-screen vertical video pager: a RecyclerView with a PagerSnapHelper shows one item
 * per page, and a single video view created here is passed to the list adapter, which starts it
 * for whichever holder the snap settles on. The item list comes either from the launching intent
 * or from one of three requests chosen by the `from` code, and more items are fetched when the
 * user nears the end. For each settled page an info fragment is created once and then rebound:
 * MicroVideoPlayFragment with a seek bar and tap-to-pause, or ShortVideoLivingFragment for the
 * home lists. The activity is also the player's listener, so prepare, seek, info and render events
 * come back here to start playback, feed the progress bar and trigger preloading, while lifecycle
 * callbacks pause and resume it.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.MicroVideoPlayFragment
import com.ixvavel.sixninexiu.fragment.shortvideo.ShortVideoListAdapter
import com.ixvavel.sixninexiu.fragment.shortvideo.ShortVideoLivingFragment
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import statusbar.StatusBarHelper
import java.io.Serializable
import java.util.ArrayList

/**
 * The player listener interfaces are registered on mVideoView in initEvents, so events from the
 * one shared player arrive here whichever page is current.
 */
class ShortVideoActivity: BaseActivity(),
    IPlayer.OnPreparedListener,
    IPlayer.OnRenderingStartListener,
    IPlayer.OnErrorListener,
    IPlayer.OnSeekCompleteListener,
    IPlayer.OnInfoListener {
    /**
     * Backing list for the pager; this list object itself is passed to the adapter, and fetched
     * pages are appended to it before initData calls notifyDataSetChanged.
     */
    private var mItemList: MutableList<VideoRoomBean.VideoInfo> = arrayListOf()
    /**
     * True until the first posted start has run; while true, startCurVideoView starts playback
     * even if the visible position has not changed.
     */
    private var mShouldPlay: Boolean = true
    // 打开页面时传入的位置
    private var initPosition= -1
    /**
     * Index of the page whose video is playing; also the index loadFragment binds and the position
     * sent back from finish.
     */
    private var mCurrentPosition = 0
    private var uid = 0L
    private var from = FROM_ATTENTION_VIDEO_LIST
    /**
     * Next page to request for the paged sources; raised only after a successful fetch.
     */
    private var pageNum = 1
    private var mShortVideoListAdapter: ShortVideoListAdapter? = null
    private var mVideoView: ZalvoTiaVideoView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Created lazily by loadFragment on the first settled page and reused for every later page.
     */
    private var mInfoFragment: Fragment? = null
    private var isOpenComment: Boolean = false
    /**
     * Only when true is the scroll listener attached, so switching videos on swipe and loading
     * more on scroll both depend on it.
     */
    private var needScroll: Boolean = false
    /**
     * Stops overlapping requests; every response callback clears it, whatever the result.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Cleared in onSeekComplete; it is public so other code can mark the seek bar as being
     * dragged.
     */
    var seekBarIsTouch: Boolean = false
    /**
     * Playback progress on a 0..50000 scale, from the last position reported through onInfo.
     * Example: position 5000 and duration 20000 give 5000 * 50000 / 20000 = 12500.
     */
    val currentProgress: Int
        get() {
            var progress = 0
            val videoView = mVideoView
            if (videoView != null) {
                // A duration of zero or less leaves progress at 0 and avoids dividing by zero.
                if (videoView.duration.toInt() > 0) {
                    progress = (currentPosition * 50000L / videoView.duration).toInt()
                }
                LogUtil2.debug("getCurrentProgress ========================================== $progress    duration ${videoView.duration}")
            }
            return progress
        }


    /**
     * 是播放状态启动后台
     */
    private var activityStateIsStop: Boolean = false
    /**
     * 视频加载状态标志
     */
    private var loadingSuccess: Boolean = false

    /**
     * Inflated info layout holding the container the video view is added to; the adapter receives
     * it along with the video view.
     */
    private var shortVideoRoot :View?=null

    override fun setContentView() {
        setContentView(R.layout.activity_short_video)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Lets the back button sit under the translucent status bar instead of being covered by
        // it.
        StatusBarHelper.setTranslucentForView(this,findViewById<ImageView>(R.id.video_list_back_iv))
        StatusBarHelper.setLightStatusBar(this)
    }

    /**
     * 当前播放位置
     */
    private var currentPosition: Long = 0L

    /**
     * The listeners attach only if mVideoView already exists from initViews; otherwise these safe
     * calls do nothing.
     */
    override fun initEvents() {
        super.initEvents()
        mVideoView?.setOnPreparedListener(this)
        mVideoView?.setOnRenderingStartListener(this)
        mVideoView?.setOnErrorListener(this)
        mVideoView?.setOnSeekCompleteListener(this)
        mVideoView?.setOnInfoListener(this)
       findViewById<ImageView>(R.id.video_list_back_iv)?.setOnClickListener(object: View.OnClickListener{
           override fun onClick(v: View?) {
               finish()
           }

       })
    }

    override fun initViews() {
        super.initViews()
        // Each read falls back to a default when the intent or its extras are missing.
        from = intent?.extras?.getInt(FROM)?: FROM_ATTENTION_VIDEO_LIST
        // Bundle.getInt returns 0 for an absent key, so -1 survives only when there are no extras
        // at all.
        initPosition = intent?.extras?.getInt(CURRENT_POSITION)?: -1
        if (initPosition >= 0) mCurrentPosition = initPosition
        isOpenComment = intent?.extras?.getBoolean(IS_OPEN_COMMENT, false) ?: false
        needScroll = intent?.extras?.getBoolean(NEED_SCROLL, false) ?: false
        uid = intent?.extras?.getLong(UID, 0L) ?: 0L
        // Only these three sources page their requests; for the others pageNum stays 1. With no
        // extras it becomes 0.
        if (FROM_PERSON_VIDEO_LIST == from || FROM_HOME_VIDEO_LIST == from || FROM_MAIN_HOME_VIDEO_SMALL_SCREEN == from) {
            pageNum = intent?.extras?.getInt(PAGE_NUM) ?: 0
        }


        // A caller-supplied list fills the pager at once; if the cast fails the list stays empty
        // and the code below fetches instead.
        val serializable: Serializable? = intent?.extras?.getSerializable(SHORT_VIDEO_LIST)
        if(serializable!=null){
            try{
                val temp = serializable as ArrayList<VideoRoomBean.VideoInfo>
                mItemList.addAll(serializable)
            }catch (e:Exception){

            }
        }
        // Vertical layout plus PagerSnapHelper makes each item one full page, so after a fling the
        // last completely visible item is the settled page.
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.video_list_rv)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.video_list_rv)?.setHasFixedSize(true)
        //绑定事件
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.video_list_rv))
        // One player view serves the whole list and loops the current video.
        mVideoView = ZalvoTiaVideoView(this)
        mVideoView?.initPlayerConfig(1, true)
        mVideoView?.setLoop(true)
        shortVideoRoot = LayoutInflater.from(this).inflate(R.layout.layout_short_video_info, null)
        val videoTextureView = shortVideoRoot?.findViewById<FrameLayout>(R.id.video_texture_view)
        val videoParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        videoParams.gravity = Gravity.CENTER

        // The video view is placed, centred and full size, in the container inside shortVideoRoot.
        videoTextureView?.addView(mVideoView, videoParams)
        // With items already present the adapter is built now; otherwise initData runs from the
        // fetch callback once data arrives.
        if(mItemList.size>0){
            initData()
        }else{
            initShortVideoData()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the small-screen home source reapplies the adapter's scale mode after a
        // configuration change, and only on API 23 and above.
        if (FROM_MAIN_HOME_VIDEO_SMALL_SCREEN == from) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mShortVideoListAdapter?.applyScaleMode()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        findViewById<RecyclerView>(R.id.video_list_rv)?.removeOnScrollListener(
            mOnScrollListener
        )
        // Listeners are detached and the player muted before release, then the field is nulled so
        // later callbacks find no view.
        if (mVideoView != null) {
            mVideoView?.setOnRenderingStartListener(null)
            mVideoView?.setOnPreparedListener(null)
            mVideoView?.setOnCompletionListener(null)
            mVideoView?.setOnErrorListener(null)
            mVideoView?.setOnSeekCompleteListener(null)
            mVideoView?.setMute(true)
            mVideoView?.release()
            mVideoView = null
        }
        mShortVideoListAdapter = null
    }

    private val mOnScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Work happens only once a swipe settles. Near the end it loads more: with 10 items,
            // position 7 meets 7 >= 10 - 3 and triggers a fetch.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                startCurVideoView()
                if (mCurrentPosition >= mItemList.size - 3) {
                    initShortVideoData()
                }

            }
        }

    }

    private fun startCurVideoView() {
        // -1 when no item is completely visible or there is no layout manager.
        val pos = linearLayoutManager?.findLastCompletelyVisibleItemPosition()?:-1
        // Kotlin groups this as (pos >= 0 && position changed) || mShouldPlay, so the first call
        // proceeds even when pos is -1.
        if (pos >= 0 && mCurrentPosition != pos || mShouldPlay) {
            mShortVideoListAdapter?.pauseIfPlaying()
            mCurrentPosition = pos
            // Finds the child whose tag equals the position; if none matches, playback is not
            // started and no fragment is bound.
            val childView = findViewById<RecyclerView>(R.id.video_list_rv)?.findViewWithTag<View>(mCurrentPosition)?:null
            if (childView != null) {
                val viewHolder = findViewById<RecyclerView>(R.id.video_list_rv)?.getChildViewHolder(childView)?:null
                if (viewHolder != null && viewHolder is ShortVideoListAdapter.ShortVideoViewHolder) {
                    mShortVideoListAdapter?.setCurrentHolder(viewHolder)
                    mShortVideoListAdapter?.startCurrentVideo()
                    // Resets the reported position so progress for the new video starts from zero.
                    this.currentPosition = 0L
                    loadFragment()
                }
            }
        }
    }

    /**
     * Drives the adapter's playback and mirrors the state into the play fragment so its controls
     * match; the living fragment is not told.
     */
    private fun changePlay(play: Boolean) {
        if (play) {
            mShortVideoListAdapter?.resumePlayback()
            val mayBeRoom = mInfoFragment
            if (mayBeRoom != null && mayBeRoom is MicroVideoPlayFragment) {
                mayBeRoom.setPlaying(true)
            }
        } else {
            mShortVideoListAdapter?.pausePlayback()
            val mayBeRoom = mInfoFragment
            if (mayBeRoom != null && mayBeRoom is MicroVideoPlayFragment) {
                mayBeRoom.setPlaying(false)
            }
        }
    }
    /**
     * The first call builds the adapter, scrolls to the start position and posts the first start;
     * every later call only refreshes the adapter after new items were appended.
     */
    private fun initData() {
        if (mShortVideoListAdapter == null) {
            mShortVideoListAdapter =
                ShortVideoListAdapter(mItemList as ArrayList<VideoRoomBean.VideoInfo>, mVideoView, false, this,shortVideoRoot,from)
            findViewById<RecyclerView>(R.id.video_list_rv)?.adapter = mShortVideoListAdapter
            if (mCurrentPosition  >= 0) {
                linearLayoutManager?.scrollToPosition(mCurrentPosition)
            }
            if (needScroll) {
                findViewById<RecyclerView>(R.id.video_list_rv)?.addOnScrollListener(mOnScrollListener)
            }
            if (mShouldPlay) {
                // Posted so the start runs after the RecyclerView has laid out and scrolled, when
                // the target page's view exists.
                findViewById<RecyclerView>(R.id.video_list_rv)?.post(object  : Runnable {
                    override fun run() {
                        startCurVideoView()
                        // From here on a video starts only when the settled position changes.
                        mShouldPlay = false
                    }

                })
            }
        } else {
            mShortVideoListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 首页精彩 推荐
     */
    private fun initShortVideoData() {
        // Ignores a new call while a request is in flight; the flag is cleared in each response
        // callback.
        if (isLoadingMore) return
        isLoadingMore = true
        if (FROM_HOME_VIDEO_LIST == from || FROM_MAIN_HOME_VIDEO_SMALL_SCREEN == from) {
            ApiRequestManager.getInstance().getBrillVideoList(pageNum,
                object: ApiCallbacks.MicroVideoRecommendListener {
                    override fun getData(
                        bean: MicroVideoRecommendBean ?,
                        parUid: Int
                    ) {
                        isLoadingMore = false
                        // parUid 0 and 3 reset paging to the first page and append nothing, 2 does
                        // nothing, any other value appends the data.
                        when (parUid) {
                            0 -> {
                                pageNum = 1
                            }
                            2 -> {
                            }
                            3 -> {
                                pageNum = 1
                            }
                            else -> {
                                try {
                                    // An empty or null page leaves both list and pageNum
                                    // unchanged, so the same page is requested next time.
                                    if (bean != null && bean.data != null && bean.data?.size?:0>0) {
                                        mItemList?.addAll(bean?.data!!)
                                        pageNum++
                                        initData()
                                    }
                                } catch (e: Exception) {
                                    LogUtil2.debug(e.toString())
                                }
                            }
                        }
                    }
                })
        } else if (FROM_PERSON_VIDEO_LIST == from) {
            ApiRequestManager.getInstance().getUserVideoList(uid, pageNum,
                object: ApiCallbacks.MicroVideoRecommendListener {

                    override fun getData(
                        bean: MicroVideoRecommendBean ?,
                        parUid: Int
                    ) {
                        isLoadingMore = false
                        // Only a response code of 1 is handled; pageNum advances then even when
                        // the page was empty.
                        if (parUid == 1) {
                            // Skips adding items once the activity is finishing.
                            if (!isFinishing) {
                                if (bean != null && bean.data?.size?:0 > 0) {
                                    mItemList?.addAll(bean.data!!)
                                    initData()
                                }
                            }
                            pageNum++
                        }
                    }
                })
        } else {
            // Always requests with argument 0 and appends whatever comes back, with no page
            // counter.
            ApiRequestManager.getInstance().getRecommendVideoList(0,
                object: ApiCallbacks.MicroVideoRecommendListener {
                    override fun getData(
                        bean: MicroVideoRecommendBean ?,
                        parUid: Int
                    ) {
                        isLoadingMore = false
                        try {
                            if (bean != null && bean.data != null && bean.data?.size?:0>0) {
                                LogUtil2.debug("      initShortVideoData    add ==================================")
                                mItemList?.addAll(bean?.data!!)
                                initData()
                            }
                        } catch (e: Exception) {
                            LogUtil2.debug(e.toString())
                        }
                    }
                })
        }
    }

    /**
     * 父Activity Dispatch到Fragment判断点击事件
     */
    private fun isShouldHideInput(v: MotionEvent): Boolean {
        // True when the touch lies above the comment input, comparing the touch y with the second
        // value from ViewUtils2.getViewLocation; false when there is no play fragment or input.
        var tag = false
        val mayBeRoom = mInfoFragment
        if (mayBeRoom != null && mayBeRoom is MicroVideoPlayFragment) {
            if (mayBeRoom.inputEdit != null) {
                val edit = mayBeRoom.inputEdit
                val location = ViewUtils2.getViewLocation(edit)
                if (v.y < location[1]) {
                    tag = true
                }
            }
        }
        return tag
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On a press above the comment input the keyboard is hidden, then the event is dispatched
        // as usual.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view: View? = this.currentFocus
            val info = mInfoFragment
            if (info is MicroVideoPlayFragment) {
                if (isShouldHideInput(ev)) {
                    val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    if (inputMethodManager != null && view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // Events other than ACTION_DOWN skip super and go straight to the window, falling back to
        // onTouchEvent when nothing handles them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * 加载fragment
     */
    private fun loadFragment() {
        // Guards against -1 or a stale index past the end of the list, for example when
        // startCurVideoView found no visible item.
        if (mCurrentPosition != -1 && (mCurrentPosition < mItemList.size)) {
            val liveInfo = mItemList[mCurrentPosition]
            if (mInfoFragment != null) {
                when (from) {
                    // Reused play fragment: its error state is reset before the new video is bound
                    // below.
                    FROM_ATTENTION_VIDEO_LIST, FROM_PERSON_VIDEO_LIST, FROM_DYNAMIC_VIDEO, FROM_DYNAMIC_MESSAGE_VIDEO, FROM_OTHER -> {
                        val mayBeRoom = mInfoFragment
                        if (mayBeRoom is MicroVideoPlayFragment) {
                            mayBeRoom.resetOnError()
                        }
                    }
                    FROM_HOME_VIDEO_LIST, FROM_MAIN_HOME_VIDEO_SMALL_SCREEN -> {
                        val mayBeRoom = mInfoFragment
                        if (mayBeRoom is ShortVideoLivingFragment) {
                            // Reused living fragment: it is told which index is now showing.
                            mayBeRoom.showIndex = mCurrentPosition
                        }
                    }
                    else -> {
                    }
                }
            } else {
                when (from) {
                    FROM_ATTENTION_VIDEO_LIST, FROM_PERSON_VIDEO_LIST, FROM_DYNAMIC_VIDEO, FROM_DYNAMIC_MESSAGE_VIDEO, FROM_OTHER -> {
                        // Play-fragment sources hide the title and bottom shadow; the home sources
                        // below show the title.
                        mInfoFragment = MicroVideoPlayFragment()
                        val tip = findViewById<TextView>(R.id.video_list_title_tv)
                        if (tip != null) {
                            setVisibleOrGone(tip, false)
                        }
                        val bv = findViewById<View>(R.id.bottomViewShadow)
                        if (bv != null) {
                            setVisibleOrGone(bv, false)
                        }
                        val bundle = Bundle()
                        bundle.putSerializable(VIDEO_SHOW_DATA, liveInfo)
                        bundle.putInt(VIDEO_SHOW_INDEX, mCurrentPosition)
                        bundle.putBoolean(IS_OPEN_COMMENT, isOpenComment)
                        bundle.putInt(FROM,from)
                        (mInfoFragment as MicroVideoPlayFragment?)?.setArguments(bundle)
                        (mInfoFragment as MicroVideoPlayFragment?)
                            ?.setSingleTapCallback {
                                // Tap toggles playback from the player's real state and keeps the
                                // fragment's play state in step.
                                if (mVideoView != null) {
                                    if (mVideoView?.isPlaying() == true) {
                                        mShortVideoListAdapter?.pausePlayback()
                                        (mInfoFragment as MicroVideoPlayFragment).setPlaying(false)
                                    } else {
                                        mShortVideoListAdapter?.resumePlayback()
                                        (mInfoFragment as MicroVideoPlayFragment)?.setPlaying(true)
                                    }
                                }
                            }
                        (mInfoFragment as MicroVideoPlayFragment?)
                            ?.setSeekCallback { seekProgress ->
                                onSeekChanged(seekProgress)
                            }

                    }
                    // Home sources get a living fragment with the item and index as arguments.
                    FROM_HOME_VIDEO_LIST, FROM_MAIN_HOME_VIDEO_SMALL_SCREEN -> {
                        val tip = findViewById<TextView>(R.id.video_list_title_tv)
                        if (tip != null) {
                            setVisibleOrGone(tip, true)
                        }
                        val bundle = Bundle()
                        bundle.putSerializable(VIDEO_SHOW_DATA, liveInfo)
                        bundle.putInt(VIDEO_SHOW_INDEX, mCurrentPosition)
                        mInfoFragment = ShortVideoLivingFragment()
                        (mInfoFragment as ShortVideoLivingFragment?)?.setArguments(bundle)
                    }
                    else -> {
                    }
                }
                // Added once with replace into fl_show_frag; since the field stays set afterwards,
                // later pages take the reuse branch.
                if (mInfoFragment != null) {
                    //显示fragment
                    val ft = supportFragmentManager?.beginTransaction()?:null
                    ft?.replace(
                        R.id.fl_show_frag,
                        mInfoFragment!!,
                        "RoomFragment"
                    )?.commit()
                }
            }
            // Runs for new and reused fragments alike, binding the current item's data on every
            // settled page.
            if (mInfoFragment != null) {
                when (from) {
                    FROM_ATTENTION_VIDEO_LIST, FROM_PERSON_VIDEO_LIST, FROM_DYNAMIC_VIDEO, FROM_DYNAMIC_MESSAGE_VIDEO, FROM_OTHER -> {
                        val mayBeRoom = mInfoFragment
                        if (mayBeRoom is MicroVideoPlayFragment) {
                            mayBeRoom.setVideoId(liveInfo.videoid)
                        }
                    }
                    FROM_HOME_VIDEO_LIST, FROM_MAIN_HOME_VIDEO_SMALL_SCREEN -> {
                        val mayBeRoom = mInfoFragment
                        if (mayBeRoom is ShortVideoLivingFragment) {
                            mayBeRoom.bindVideoInfo(liveInfo, true)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 进度条控制
     */
    internal fun onSeekChanged(seekProgress: Int) :Int{
        // Maps a 0..50000 seek value back to a time in the video: duration 20000 with seekProgress
        // 12500 seeks to 5000. Returns 1 when a seek was issued, 0 when there is no player or
        // seekTo throws.
        if (mVideoView != null) {
            if (mVideoView != null) {
                val currentPosition = mVideoView?.duration!! * (seekProgress / 50000.0f)
                try {
                    mVideoView?.seekTo(currentPosition.toLong(), IPlayer.SeekMode.Accurate)
                } catch (ignored: Exception) {
                    return 0
                }

            }
            return 1
        }
        return 0
    }

    override fun finish() {
        // Nothing is reported back when no fragment was ever shown.
        if (mInfoFragment != null) {
            // The dynamic source was launched for result, so like count, like state and reply
            // count go back with the starting position under result code 20.
            if (from == FROM_DYNAMIC_VIDEO) {
                var bean: VideoRoomBean.VideoInfo? = null
                if (mInfoFragment is MicroVideoPlayFragment) {
                    bean = (mInfoFragment as MicroVideoPlayFragment).videoInfo
                }

                // Only when the fragment has reported a successful load through setLoadingSuccess;
                // otherwise the home check below runs and the plain finish follows.
                if (bean != null && loadingSuccess) {
                    val intent = Intent()
                    intent.putExtra("position", initPosition)
                    intent.putExtra("like_num", (mInfoFragment as MicroVideoPlayFragment).getLikeNum())
                    intent.putExtra("is_praise", (mInfoFragment as MicroVideoPlayFragment).getLikeState())
                    intent.putExtra("comment_count", (mInfoFragment as MicroVideoPlayFragment).getReplyNum())
                    setResult(20, intent)
                    super.finish()
                    return
                }
            }
            // Home sources broadcast a copy of the grown list and the current position so the
            // caller's list can follow what was viewed here.
            if (from == FROM_HOME_VIDEO_LIST || from == FROM_MAIN_HOME_VIDEO_SMALL_SCREEN) {
                val bundle = Bundle()
                bundle.putSerializable(SHORT_VIDEO_LIST, ArrayList(mItemList))
                bundle.putInt(CURRENT_POSITION, mCurrentPosition)
                AppBroadcastHelper.getInstance().sendBroadcast("action_refresh_home_short_video_position", bundle)
            }
        }
        super.finish()
    }

    /**
     * 加载成功回调
     */
    fun setLoadingSuccess(isSuccessStae: Boolean) {
        // finish returns a result for the dynamic source only after this has been set to true.
        loadingSuccess = isSuccessStae
    }

    /**
     * Called for each prepared video; it does not auto-start while activityStateIsStop is set, so
     * a video prepared in the background stays paused.
     */
    override fun onPrepared() {
        currentPosition = 0L
        if (!activityStateIsStop) {
            mVideoView?.start()
        }
        val mayBeRoom = mInfoFragment
        if (mayBeRoom != null && mayBeRoom is MicroVideoPlayFragment) {
            if (mVideoView != null) {
                LogUtil2.debug("video.getDuration ====================== " + mVideoView?.duration)
                // 时长小于0时再次启动播放
                if (mVideoView?.duration!! < 0) {
                    mVideoView?.start()
                }
                try {
                    if (mInfoFragment != null) {
                        val mayBeRoom = mInfoFragment
                        // The fragment's progress bar gets the duration as its maximum and starts
                        // updating.
                        if (mayBeRoom is MicroVideoPlayFragment) {
                            (mInfoFragment as MicroVideoPlayFragment).setPlaying(true)
                            (mInfoFragment as MicroVideoPlayFragment).setMaxProgress(mVideoView?.duration!!.toInt())
                            (mInfoFragment as MicroVideoPlayFragment).startProgress()
                        }
                    }
                } catch (ignored: Exception) {
                }

            }
        }
    }


    /**
     * Playback restarts after every seek, and the drag flag is cleared.
     */
    override fun onSeekComplete() {
        mVideoView?.start()
        seekBarIsTouch = false
    }

    override fun onError(errorInfo: ErrorInfo?) {
        LogUtil2.debug("ZalvoTiaVideoView onError code ${errorInfo?.code}  message ${errorInfo?.msg}")
    }

    override fun onInfo(infoBean: InfoBean?) {
        LogUtil2.debug("ZalvoTiaVideoView  onInfo ${infoBean?.code} ")
        // Position updates feed currentPosition, which currentProgress turns into the 0..50000
        // value.
        if (infoBean?.code == InfoCode.CurrentPosition) {
            currentPosition = infoBean.extraValue
        }

    }

    /**
     * On the first rendered frame the view is made fully opaque and the adapter is asked to
     * preload other videos.
     */
    override fun onRenderingStart() {
        mShortVideoListAdapter?.release()
        mVideoView?.setAlpha(1f)
        mShortVideoListAdapter?.preloadVideos()
    }

    override fun onResume() {
        super.onResume()
        // Clears the stop flag so onPrepared may start playback again, then resumes.
        activityStateIsStop = false
        changePlay(true)
    }

    /**
     * 切换到后台
     */
    override fun onPause() {
        super.onPause()
        // Only home sources mark stopped on pause; the others are marked only in onStop, so a
        // video prepared while merely paused still auto-starts for them.
        if (FROM_HOME_VIDEO_LIST == from|| FROM_MAIN_HOME_VIDEO_SMALL_SCREEN == from) {
            activityStateIsStop = true
        }
        changePlay(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With no fragment shown, any key finishes the activity before the default handling runs.
        return if (mInfoFragment == null) {
            finish()
            super.onKeyDown(keyCode, event)
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with a play fragment closes an open comment view first and finishes only when
            // none is open; it returns false without calling super.
            if (mInfoFragment is MicroVideoPlayFragment) {
                if ((mInfoFragment as MicroVideoPlayFragment).hasCommentFragment()) {
                    (mInfoFragment as MicroVideoPlayFragment).refreshCommentFragment()
                } else {
                    finish()
                }
                false
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Marks stopped so a video prepared in the background does not start, pauses, and stops
        // the progress updates.
        activityStateIsStop = true
        changePlay(false)
        val mayBeRoom = mInfoFragment
        if (mayBeRoom != null && mayBeRoom is MicroVideoPlayFragment) {
            mayBeRoom.stopProgress()
        }
    }

    companion object {
        /**
         * Extra keys and source codes shared by start, initViews, loadFragment and finish.
         */
        const val CURRENT_POSITION = "current_position"
        const val VIDEO_SHOW_DATA = "live_show_data"
        const val VIDEO_SHOW_INDEX = "live_show_index"
        const val IS_OPEN_COMMENT = "is_open_comment"
        const val NEED_SCROLL = "need_scroll"
        const val FROM = "from"
        const val FROM_ATTENTION_VIDEO_LIST = 1
        const val FROM_HOME_VIDEO_LIST = 2
        const val FROM_PERSON_VIDEO_LIST = 3
        const val FROM_DYNAMIC_VIDEO = 4
        const val FROM_DYNAMIC_MESSAGE_VIDEO = 5
        const val FROM_OTHER = 6
        const val FROM_MAIN_HOME_VIDEO_SMALL_SCREEN = 7
        const val UID = "uid"
        const val PAGE_NUM = "page_num"
        const val SHORT_VIDEO_LIST = "short_video_list"

        /**
         * @param context
         * @param position
         * @param uid
         */public fun start(
            context: Context?,
            from :Int = FROM_ATTENTION_VIDEO_LIST,
            position: Int = 0,
            uid: Long = 0,
            pageNum :Int =1,
            openComment:Boolean = false,
            mItemList:ArrayList<VideoRoomBean.VideoInfo>  ?= null,
            needScroll:Boolean = false
        ) {
            LogUtil2.debug("onActivityResult test ======================= currentPosition $position")
            // A null context makes the call do nothing.
            if (context == null) return
            val intent = Intent(context, ShortVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(FROM, from)
            bundle.putInt(PAGE_NUM, pageNum)
            bundle.putInt(CURRENT_POSITION, position)
            bundle.putLong(UID, uid)
            bundle.putBoolean(IS_OPEN_COMMENT, openComment)
            bundle.putBoolean(NEED_SCROLL, needScroll)
            // A null list is stored as is; initViews then finds the pager empty and fetches.
            bundle.putSerializable(SHORT_VIDEO_LIST, mItemList)
            intent.putExtras(bundle)
            // Only the dynamic source, launched from an Activity, uses request code 19, so the
            // result code 20 set in finish reaches the caller.
            if (context is Activity&&from == FROM_DYNAMIC_VIDEO) {
                context.startActivityForResult(intent,19)
            } else {
                context.startActivity(intent)
            }
        }
    }

}
