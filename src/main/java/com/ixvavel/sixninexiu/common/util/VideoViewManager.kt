/*
 * Keeps one shared main player view and one PK player view, creates each lazily and moves it
 * between parent layouts rather than building a new one per screen. Player callbacks from the main
 * view go through four fixed listener objects, which forward them to a main-side and a pk-side
 * business listener held by soft reference. Nearly every method is a null-safe no-op until
 * createMainVideoView or createPkVideoView has run, and each release sets its field back to null
 * so the next create builds a fresh view. The methods after the block marker are aliases the
 * live-room screen calls, plus a preload url set and an active flag.
 */
package com.ixvavel.sixninexiu.common.util

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.source.UrlSource
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.VideoPlayerListener
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import java.lang.ref.SoftReference

object VideoViewManager {
    private val logTag = "ZalvoTiaVideoView"

    /**
     * Null until createMainVideoView runs and again after releaseMainVideoView or releasePlayer,
     * so every use below goes through a safe call.
     */
    private var mainVideoView: ZalvoTiaVideoView? = null
    /**
     * Null until createPkVideoView runs and again after releasePkVideoView or
     * hideAndReleasePkView.
     */
    private var pkVideoView: ZalvoTiaVideoView? = null

    /** 业务层回调，以软引用持有 */
    private var mainListenerRef: SoftReference<VideoPlayerListener>? = null
    /**
     * A listener that only this manager refers to can be collected under memory pressure; get()
     * then returns null and the forwards below silently skip it.
     */
    private var pkListenerRef: SoftReference<VideoPlayerListener>? = null

    /** 主视频 View 的播放器回调，转发给已注册的业务 listener（尺寸变化只转发给 pk 侧） */
    private val videoSizeListener = object : IPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {
            pkListenerRef?.get()?.onVideoSizeChanged(width, height)
        }
    }
    private val renderingStartListener = object : IPlayer.OnRenderingStartListener {
        override fun onRenderingStart() {
            // Both sides are told, pk side first; the same order holds for errors and infos.
            pkListenerRef?.get()?.onRenderingStart()
            mainListenerRef?.get()?.onRenderingStart()
        }
    }
    private val errorListener = object : IPlayer.OnErrorListener {
        override fun onError(info: ErrorInfo?) {
            // The log runs before the null check, so a null info is still logged (as null) and
            // then dropped.
            LogUtil2.errorWithTag("VideoManager", "liveroom videoview onErrorListener: ${info?.code}")
            info ?: return
            pkListenerRef?.get()?.onError(info)
            mainListenerRef?.get()?.onError(info)
        }
    }
    private val infoListener = object : IPlayer.OnInfoListener {
        override fun onInfo(bean: InfoBean?) {
            // Code and extraMsg are joined with no separator; a null bean is logged and then
            // dropped.
            LogUtil2.errorWithTag("VideoManager", "liveroom videoview onInfoListener: ${bean?.code}${bean?.extraMsg}")
            bean ?: return
            pkListenerRef?.get()?.onInfo(bean)
            mainListenerRef?.get()?.onInfo(bean)
        }
    }

    /** 从父布局中移除 View，异常忽略 */
    fun removeFromParent(view: View?) {
        // A null view or a parent that is not a ViewGroup makes this a no-op, and any exception
        // thrown by removeView is discarded.
        runCatching {
            (view?.parent as? ViewGroup)?.removeView(view)
        }
    }

    /** 同时改 main/pk View alpha */
    fun setVideoViewsAlpha(alpha: Float) {
        mainVideoView?.alpha = alpha
        pkVideoView?.alpha = alpha
    }

    /** 注册 main 侧业务 listener，传 null 时清除 */
    fun setMainListener(videoListener: VideoPlayerListener?) {
        // Each call replaces the previous reference, so only one main listener is held at a time.
        mainListenerRef = videoListener?.let { SoftReference(it) }
    }

    /** 注册 pk 侧业务 listener，传 null 时清除 */
    fun setPkListener(videoListener: VideoPlayerListener?) {
        pkListenerRef = videoListener?.let { SoftReference(it) }
    }

    /** 改 PK View 的 LinearLayout 布局参数 */
    fun setPkLayoutParams(width: Int, height: Int, weight: Float) {
        // Builds new LinearLayout.LayoutParams, so any margins or gravity set earlier on the PK
        // view are dropped.
        pkVideoView?.layoutParams = LinearLayout.LayoutParams(width, height, weight)
    }

    /** 改 PK View 音量 */
    fun setPkVolume(volume: Float) {
        pkVideoView?.setVolume(volume)
    }

    /** PK View 正在播时按 [isClosed] 静音或开声：返回 0 已静音，1 已开声，-1 未播放 */
    fun setPkVolumeClosed(isClosed: Boolean): Int {
        // Returns -1 both when there is no PK view and when it exists but is not playing; a caller
        // cannot tell these apart.
        val pkView = pkVideoView ?: return -1
        if (!pkView.isPlaying) return -1
        // For example, isClosed true on a playing view sets volume 0 and returns 0; false sets
        // volume 1 and returns 1.
        return if (isClosed) {
            pkVideoView?.setVolume(0f)
            0
        } else {
            pkVideoView?.setVolume(1f)
            1
        }
    }

    /** 改主视频 View alpha */
    fun setMainAlpha(alpha: Float) {
        mainVideoView?.alpha = alpha
    }

    /** 设置主视频 View 纯音频模式 */
    fun setMainAudioMode(audioMode: Boolean) {
        mainVideoView?.setAudioMode(audioMode)
    }

    /** 设置主视频 View 数据源 */
    fun setMainDataSource(urlSource: UrlSource) {
        mainVideoView?.setDataSource(urlSource)
    }

    /** 主视频 View 播放指定地址 */
    fun playMainUrl(url: String) {
        mainVideoView?.playUrl(url)
    }

    /** 设置主视频 View 是否循环播放 */
    fun setMainLoop(isLooper: Boolean) {
        mainVideoView?.setLoop(isLooper)
    }

    /**
     * 停止并释放视频 View：isSplashShown 为 false 时释放 PK View；
     * activityCount 大于 1 且非浮窗时直接返回，否则清除对应侧 listener 并按条件释放主视频 View
     */
    fun setVideoViewStopDestroy(isFromFloat: Boolean) {
        // Any exception thrown inside, including from the application lookup, is discarded and the
        // rest of the block is skipped.
        runCatching {
            // The PK view is released only while isSplashShown is false; the same check guards the
            // main release below.
            if (!ZalvoTiaApplication.getInstance().isSplashShown) {
                LogUtil2.errorWithTag(logTag, "setVideoViewStopDestroy pkVideoView=$pkVideoView")
                releasePkVideoView()
            }
            // With more than one activity and a call not from the float, it returns right after
            // the PK step and leaves both listeners and the main view untouched.
            if (ZalvoTiaApplication.getInstance().activityCount > 1 && !isFromFloat) {
                return@runCatching
            }
            // Only one side's listener is cleared: the main one for a float call, the pk one
            // otherwise.
            if (isFromFloat) {
                setMainListener(null)
            } else {
                setPkListener(null)
            }
            mainVideoView?.let {
                if (!ZalvoTiaApplication.getInstance().isSplashShown) {
                    releaseMainVideoView()
                }
            }
        }
    }

    /** PK 开始：把主 / PK View 移到 marginTop，显示 PK View 并以 toVolume 播放 rtmpPKUrl */
    fun startPkMode(marginTop: Float, rtmpPKUrl: String?, toVolume: Float) {
        mainVideoView?.y = marginTop
        pkVideoView?.run {
            y = marginTop
            // Pauses first if playing, then makes the view visible and opaque at toVolume before
            // switching the path and resuming.
            if (isPlaying) pause()
            setVisibleOrGone(this, true)
            setVolume(toVolume)
            alpha = 1f
            setVideoPath(rtmpPKUrl)
            resume()
        }
    }

    /** 停止主 + PK 双 View 上正在播的内容 */
    fun stopAllVideos() {
        // Only views that report isPlaying are stopped; a paused view is left as it is.
        mainVideoView?.takeIf { it.isPlaying }?.stop()
        pkVideoView?.takeIf { it.isPlaying }?.stop()
    }

    /** 改 PK View 高度和 Y 位置（全屏时用屏幕高度，否则按宽度×比例） */
    fun setPkLayoutHeight(
        isFullScreen: Boolean,
        screenHeight: Int,
        realScreenWidth: Int,
        mRoomPkLayoutInitalY: Float,
        videoScaleRatio: Float,
    ) {
        pkVideoView?.run {
            // If the PK view has no layout params yet, nothing is changed, including y.
            layoutParams?.let {
                if (isFullScreen) {
                    it.height = screenHeight
                    layoutParams = it
                    y = 0f
                } else {
                    // For example, realScreenWidth 1080 and videoScaleRatio 0.75 give height 810,
                    // and y goes to mRoomPkLayoutInitalY; full screen uses screenHeight and y 0.
                    it.height = (realScreenWidth * videoScaleRatio).toInt()
                    layoutParams = it
                    y = mRoomPkLayoutInitalY
                }
            }
        }
    }

    /** 改主视频 View 尺寸和 Y 位置 */
    fun setMainLayoutSize(
        isFullScreen: Boolean,
        videoScaleRatio: Float,
        realScreenWidth: Int,
        screenHeight: Int,
        ninesixteenWindowSize: Int,
        heightForVideoOffsetY: Float,
        density: Float,
    ) {
        mainVideoView?.run {
            layoutParams?.let {
                if (isFullScreen) {
                    // Only a ratio of exactly 1f gets MATCH_PARENT height; any other full-screen
                    // ratio gets screenHeight.
                    if (videoScaleRatio == 1f) {
                        it.width = realScreenWidth
                        it.height = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        it.width = realScreenWidth
                        it.height = screenHeight
                    }
                    layoutParams = it
                    y = 0f
                } else {
                    // Above 0.8 the height is ninesixteenWindowSize; otherwise width times ratio,
                    // e.g. 1080 × 0.5625 = 607.5, truncated to 607.
                    if (density > 0.8) {
                        it.width = realScreenWidth
                        it.height = ninesixteenWindowSize
                    } else {
                        it.width = realScreenWidth
                        it.height = (realScreenWidth * videoScaleRatio).toInt()
                    }
                    layoutParams = it
                    y = heightForVideoOffsetY
                }
            }
        }
    }

    /** 以 (width, height) 固定主视频 View 尺寸，y 复位为 0 */
    fun setMainSize(width: Int, height: Int) {
        mainVideoView?.run {
            // Requires the main view to already have layout params, since they are read without a
            // null check.
            val params = layoutParams
            params.width = width
            params.height = height
            layoutParams = params
            y = 0f
        }
    }

    /** 主视频 View 是否正在播 */
    fun isMainPlaying(): Boolean = mainVideoView?.isPlaying == true

    /** 主视频 View 是否存在 */
    fun hasMainView(): Boolean = mainVideoView != null

    /** 暂停主视频 View（不释放） */
    fun pauseMainVideo() {
        mainVideoView?.pause()
    }

    /** 暂停 PK 视频 View（不释放） */
    fun pausePkVideo() {
        pkVideoView?.pause()
    }

    /** 恢复主视频 View（不释放） */
    fun resumeMainVideo() {
        mainVideoView?.resume()
    }

    /** 启动主视频 View */
    fun startMainVideo() {
        LogUtil2.debugWithTag(logTag, "videoViewStart")
        mainVideoView?.start()
    }

    /** 启动 PK 视频 View */
    fun startPkVideo() {
        pkVideoView?.start()
    }

    /** 设好尺寸后把 PK View 挂到指定父布局 */
    fun attachPkVideoViewSized(
        parent: LinearLayout?,
        width: Int,
        height: Int,
        weight: Float,
    ) {
        // A null parent returns before anything changes; params are set before the view leaves its
        // old parent.
        parent ?: return
        setPkLayoutParams(width, height, weight)
        removeFromParent(pkVideoView)
        pkVideoView?.let { parent.addView(it) }
    }

    /** 从旧父布局摘出 PK View 并加到 videoLinear，重置 alpha/y/可见性/layoutParams */
    fun attachPkVideoView(
        videoLinear: LinearLayout?,
        width: Int,
        height: Int,
        weight: Float,
    ) {
        // Unlike attachPkVideoViewSized, a null videoLinear still takes the view out of its old
        // parent, leaving it detached but reset.
        pkVideoView?.let { pkView ->
            removeFromParent(pkView)
            videoLinear?.addView(pkView)
            pkView.alpha = 1f
            pkView.y = 0f
            setVisibleOrGone(pkView, true)
            setPkLayoutParams(width, height, weight)
        }
    }

    /** 设好尺寸后把主视频 View 挂到指定父布局 */
    fun attachMainVideoViewSized(
        parent: LinearLayout?,
        width: Int,
        height: Int,
        weight: Float,
    ) {
        parent ?: return
        setMainLayoutParams(width, height, weight)
        removeFromParent(mainVideoView)
        mainVideoView?.let { parent.addView(it) }
    }

    /** 移除旧父布局的主视频 View，挂到 videoLinear，重置 alpha/volume/y/ScaleMode 并 start */
    fun addMainVideoViewToWindow(
        videoLinear: LinearLayout?,
        width: Int,
        height: Int,
        weight: Float,
    ) {
        // The view is started even when videoLinear is null and it ends up detached.
        mainVideoView?.let { videoTextureView ->
            removeFromParent(videoTextureView)
            videoLinear?.addView(videoTextureView)

            // Params are replaced after addView, with a new LinearLayout.LayoutParams built from
            // width, height and weight.
            setMainLayoutParams(width, height, weight)

            videoTextureView.alpha = 1f
            videoTextureView.setVolume(1f)
            videoTextureView.y = 0f
            videoTextureView.scaleModel = IPlayer.ScaleMode.SCALE_ASPECT_FILL
            videoTextureView.start()
            LogUtil2.debugWithTag(logTag, "addVideoViewToWindow")
        }
    }

    /** 改主视频 View 的 LinearLayout 布局参数 */
    fun setMainLayoutParams(width: Int, height: Int, weight: Float) {
        mainVideoView?.layoutParams = LinearLayout.LayoutParams(width, height, weight)
    }

    /** 改主视频 View 音量 */
    fun setPlayerVolume(volume: Float) {
        mainVideoView?.setVolume(volume)
    }

    /** 改主视频 View 渲染模型 */
    fun setMainScaleMode(scaleMode: IPlayer.ScaleMode) {
        mainVideoView?.setScaleModel(scaleMode)
    }

    /** 按百分比缩放主视频 View 高度并调整 Y 位置 */
    fun setMainHeightForPercent(
        isFullScreen: Boolean,
        screenHeight: Int,
        realScreenWidth: Int,
        videoScaleRatio: Float,
        percent: Int,
        heightForVideoOffsetY: Float,
    ) {
        val video = mainVideoView ?: return
        val params = video.layoutParams
        if (isFullScreen) {
            // Example: screenHeight 2000, width 1000, ratio 0.5 leave a gap of 1500; percent 0
            // gives 500 and y = offset, percent 100 gives 2000 and y = 0.
            params?.height = (screenHeight - (screenHeight - realScreenWidth * videoScaleRatio) * (100 - percent) / 100).toInt()
            video.layoutParams = params
            video.y = heightForVideoOffsetY - percent * heightForVideoOffsetY / 100
        } else {
            // The mirror of the full-screen branch: percent 0 gives 2000 and y 0, percent 100
            // gives width × ratio and y = offset. This branch also needs non-null params.
            params.height = (screenHeight - (screenHeight - realScreenWidth * videoScaleRatio) * percent / 100).toInt()
            video.layoutParams = params
            video.y = heightForVideoOffsetY * percent / 100
        }
    }

    /** 设置正在播的主 / PK View 音量；volume 为 1 且 isOpen 为 false 时不改 PK 音量 */
    fun applyVolumes(volume: Float, isOpen: Boolean) {
        // Only a view that is playing gets the new volume.
        mainVideoView?.takeIf { it.isPlaying }?.setVolume(volume)
        pkVideoView?.takeIf { it.isPlaying }?.let {
            // applyVolumes(1f, false) raises only the main view and leaves PK at its current
            // volume; any other volume, such as 0f, reaches PK whatever isOpen is.
            if (volume == 1f && !isOpen) {
                return@let
            }
            it.setVolume(volume)
        }
    }

    /** isSplashShown 为 false 时把 PK View 音量置 0 */
    fun mutePkVideo() {
        if (!ZalvoTiaApplication.getInstance().isSplashShown) {
            pkVideoView?.setVolume(0f)
        }
    }

    /**
     * 根据 [videoScaleRatio] 重设主 View 尺寸：
     * 1f 时宽为 realScreenWidth、高匹配父布局并把 y 复位为 0；其他情况高按宽度×比例
     */
    fun applyMainLayoutParams(videoScaleRatio: Float, realScreenWidth: Int) {
        LogUtil2.errorWithTag(logTag, "changeVideoViewLayoutParams radio=$videoScaleRatio sw=$realScreenWidth")
        mainVideoView?.run {
            val params = layoutParams
            // Only the ratio-1f branch resets y to 0; the other branch keeps the current y.
            if (videoScaleRatio == 1f) {
                params?.width = realScreenWidth
                params?.height = ViewGroup.LayoutParams.MATCH_PARENT
                y = 0f
            } else {
                params?.width = realScreenWidth
                params?.height = (realScreenWidth * videoScaleRatio).toInt()
            }
            layoutParams = params
        }
    }

    /**
     * 按 (width, height, weight) 重设 PK View 的 LinearLayout.LayoutParams
     */
    fun updatePkLayoutParams(width: Int, height: Int, weight: Float) {
        setPkLayoutParams(width, height, weight)
    }

    fun updateMainLayoutParams(width: Int, height: Int, weight: Float) {
        setMainLayoutParams(width, height, weight)
    }

    /** PK 视频 View 不存在时创建，按默认参数初始化并加入父布局 */
    @Synchronized
    fun createPkVideoView(
        parent: LinearLayout?,
        width: Int,
        height: Int,
        weight: Float,
    ) {
        LogUtil2.debugWithTag(logTag, "createPkVideoView   ${pkVideoView == null} ")
        if (pkVideoView == null) {
            val view = ZalvoTiaVideoView(AppGlobals.context).also {
                // The field is set before initView, so hasPkView reports true from here on.
                pkVideoView = it
            }
            view.initView(0, /*isMainPlayer=*/ false)
            view.layoutParams = LinearLayout.LayoutParams(width, height, weight)
            view.scaleModel = IPlayer.ScaleMode.SCALE_ASPECT_FILL
            view.setAutoPlay(true)
            // The new PK view starts hidden; startPkMode or attachPkVideoView make it visible.
            setVisibleOrGone(pkVideoView, false)
            view.y = 0f
            // With a null parent the view is created and initialised but not attached to any
            // layout.
            parent?.let {
                removeFromParent(view)
                it.addView(view)
            }
        }
    }

    /** 主视频 View 不存在时创建，并设置播放开始 / 错误 / 信息 / 尺寸回调 */
    @Synchronized
    fun createMainVideoView() {
        LogUtil2.debugWithTag(logTag, "createVideoView   ${mainVideoView == null} ")
        if (mainVideoView == null) {
            val view = ZalvoTiaVideoView(AppGlobals.context).also {
                mainVideoView = it
            }
            view.initView(0, /*isMainPlayer=*/ true)
            removeFromParent(view)

            // Only the main view's player feeds both business listeners; the PK view gets none of
            // these four listeners.
            view.setOnRenderingStartListener(renderingStartListener)

            view.setOnErrorListener(errorListener)

            view.setOnInfoListener(infoListener)

            view.setOnVideoSizeChangedListener(videoSizeListener)

            view.scaleModel = IPlayer.ScaleMode.SCALE_ASPECT_FILL

            view.setAutoPlay(true)
            // setFixedLayout is only called on the main view; createPkVideoView does not call it.
            view.setFixedLayout(true)
            // Starts fully transparent; addMainVideoViewToWindow or setMainAlpha make it visible.
            view.alpha = 0f
        }
    }

    /** 主视频 View 的渲染模型 */
    fun getMainScaleMode(): IPlayer.ScaleMode? = mainVideoView?.scaleModel

    /**
     * 获取主视频 View 在屏幕上的 Y 坐标
     * [firstVideoYpos] 小于 1 时才重新取，否则原样返回
     */
    fun getVideoScreenY(firstVideoYpos: Int): Int {
        var yPos = firstVideoYpos
        mainVideoView?.let { video ->
            if (yPos < 1) {
                val intArr = IntArray(2)
                video.getLocationOnScreen(intArr)
                if (intArr[1] > 0) {
                    yPos = intArr[1]
                }
            }
        }
        return yPos
    }

    /** 暂停主 + PK 双 View 上正在播的内容 */
    fun pauseAllVideos() {
        mainVideoView?.takeIf { it.isPlaying }?.pause()
        pkVideoView?.takeIf { it.isPlaying }?.pause()
    }

    /** 暂停并隐藏 PK 侧视频 View */
    fun pausePkVideoView() {
        LogUtil2.errorWithTag(logTag, "pausePkVideoView pkVideoView=${pkVideoView}")
        // Pauses and hides whether or not it was playing.
        pkVideoView?.pause()
        setVisibleOrGone(pkVideoView, false)
    }

    /** isSplashShown 为 false 时暂停主侧视频 View */
    fun pauseMainVideoIfNotFloating() {
        if (!ZalvoTiaApplication.getInstance().isSplashShown) {
            mainVideoView?.pause()
        }
    }

    /** PK 视频 View 是否正在播 */
    fun isPkPlaying(): Boolean = pkVideoView?.isPlaying == true

    /** PK 视频 View 是否存在 */
    fun hasPkView(): Boolean = pkVideoView != null

    /** 释放 PK 侧视频 View 并置 null */
    fun releasePkVideoView() {
        LogUtil2.errorWithTag(logTag, "releasePkVideoView pkVideoView=${pkVideoView}")
        // Releases before nulling; the next createPkVideoView builds a new view.
        pkVideoView?.release()
        pkVideoView = null
    }

    /** 释放主视频 View 并置 null */
    fun releaseMainVideoView() {
        LogUtil2.errorWithTag(logTag, "releaseVideoView")
        mainVideoView?.run {
            // Three of the four forwarding listeners are cleared from the player before it is
            // released.
            setOnRenderingStartListener(null)
            setOnErrorListener(null)
            setOnInfoListener(null)
            release()
            mainVideoView = null
        }
    }

    /** 隐藏并静音 PK View，摘出父布局后释放 */
    fun hideAndReleasePkView() {
        pkVideoView?.let {
            it.alpha = 0f
            it.setVolume(0f)
            try {
                // Any failure while leaving the parent is ignored so release and nulling still
                // happen.
                val parent = it.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(it)
                }
            } catch (_: Exception) {
            }
            it.release()
            pkVideoView = null
        }
    }

    // ---- The names the live-room activity calls these steps by.

    /** Neighbour-room streams the pager has marked for preloading; a second mark drops the url. */
    private val preloadUrls = mutableSetOf<String>()

    /** False once the room page has finished. */
    var isActive = true
        /**
         * setActive is the only writer.
         */
        private set

    fun isPlayerEnabled(): Boolean = hasMainView()

    /**
     * Same result as hasPkView.
     */
    fun hasPkPlayer(): Boolean = pkVideoView != null

    fun setActive(active: Boolean) {
        isActive = active
    }

    fun updatePreload(url: String?) {
        if (url.isNullOrEmpty()) return
        // remove returns true when the url was present, so marking "a" adds it, marking "a" again
        // drops it, and a third mark adds it back.
        if (!preloadUrls.remove(url)) preloadUrls.add(url)
    }

    fun setVideoListener(listener: VideoPlayerListener?) = setMainListener(listener)

    fun setVolume(volume: Float) = setPlayerVolume(volume)

    fun setMainVolume(volume: Float) = setPlayerVolume(volume)

    /**
     * The Int is converted directly, so 1 is full volume and 0 mutes.
     */
    fun setInitVolume(volume: Int) = setPlayerVolume(volume.toFloat())

    /**
     * pkHasVolume becomes isOpen, so applyVolume(1, false) leaves the PK volume alone.
     */
    fun applyVolume(volume: Int, pkHasVolume: Boolean) = applyVolumes(volume.toFloat(), pkHasVolume)

    /**
     * Returns 0, 1 or -1 with the meanings of setPkVolumeClosed.
     */
    fun setPkMuted(muted: Boolean): Int = setPkVolumeClosed(muted)

    fun setScaleMode(scaleMode: IPlayer.ScaleMode) = setMainScaleMode(scaleMode)

    fun setDataSource(source: UrlSource) = setMainDataSource(source)

    fun setAudioOnly(audioOnly: Boolean) = setMainAudioMode(audioOnly)

    /** A child (clip) video loops. */
    fun setChildVideo(isChild: Boolean) = setMainLoop(isChild)

    fun startPlay() = startMainVideo()

    fun pauseVideo() = pauseMainVideo()

    /**
     * Stops rather than pauses, and only views that are playing.
     */
    fun stopVideo() = stopAllVideos()

    fun stopPlay() = stopAllVideos()

    /** Silences and stops both players before the pager shows another room. */
    fun resetPlayers() {
        stopAllVideos()
        // The main view stays visible; only the PK view is hidden. Neither view is released.
        pkVideoView?.let { setVisibleOrGone(it, false) }
    }

    fun prepareVideoView() = createMainVideoView()

    fun addVideoView(parent: LinearLayout?, width: Int, height: Int, weight: Float) =
        addMainVideoViewToWindow(parent, width, height, weight)

    fun addPkView(parent: LinearLayout?, width: Int, height: Int, weight: Float) =
        createPkVideoView(parent, width, height, weight)

    fun resizePkView(parent: LinearLayout?, width: Int, height: Int, weight: Float) =
        attachPkVideoViewSized(parent, width, height, weight)

    /** The PK ended: its view stops and leaves the screen. */
    fun hidePkView() {
        pkVideoView?.let {
            // Stops only a playing view but hides it in every case; the view is kept so
            // startPkMode can reuse it.
            if (it.isPlaying) it.stop()
            setVisibleOrGone(it, false)
        }
    }

    fun restoreVideoLayout(videoScaleRatio: Float, realScreenWidth: Int) =
        applyMainLayoutParams(videoScaleRatio, realScreenWidth)

    fun updateVideoSize(width: Int, height: Int, weight: Float) = updateMainLayoutParams(width, height, weight)

    fun setFullScreenSize(width: Int, height: Int) = setMainSize(width, height)

    fun getVideoYPos(firstVideoYpos: Int): Int = getVideoScreenY(firstVideoYpos)

    /** PK starts muted; the room turns its sound on when the user asks. */
    fun startPkPlay(marginTop: Float, url: String?, videoType: Int) = startPkMode(marginTop, url, 0f)

    /**
     * Arguments are passed in the same order; percent moves the height between width × ratio and
     * screenHeight as traced in setMainHeightForPercent.
     */
    fun animateModeLayout(isVideoMode: Boolean, screenHeight: Int, screenWidth: Int, ratio: Float, percent: Int, marginTop: Float) =
        setMainHeightForPercent(isVideoMode, screenHeight, screenWidth, ratio, percent, marginTop)

    /**
     * aspect fills the density slot of setMainLayoutSize, so it decides which branch the 0.8
     * threshold picks.
     */
    fun switchModeLayout(isVideoMode: Boolean, ratio: Float, screenWidth: Int, screenHeight: Int, nineSixteenHeight: Int, marginTop: Float, aspect: Float) =
        setMainLayoutSize(isVideoMode, ratio, screenWidth, screenHeight, nineSixteenHeight, marginTop, aspect)

    /**
     * marginTop becomes mRoomPkLayoutInitalY and ratio becomes videoScaleRatio.
     */
    fun updateModeLayout(isVideoMode: Boolean, screenHeight: Int, screenWidth: Int, marginTop: Float, ratio: Float) =
        setPkLayoutHeight(isVideoMode, screenHeight, screenWidth, marginTop, ratio)

    /**
     * Detaches both views without stopping or releasing them; attach or add methods can put them
     * back.
     */
    fun removeVideoViews() {
        removeFromParent(mainVideoView)
        removeFromParent(pkVideoView)
    }

    /**
     * Releases both players but leaves the registered business listeners in place.
     */
    fun releasePlayer() {
        releaseMainVideoView()
        releasePkVideoView()
    }

    /**
     * False takes the non-float path: with more than one activity it only does the PK step,
     * otherwise it clears the pk listener.
     */
    fun releaseOnExit() = setVideoViewStopDestroy(false)

    /**
     * True clears the main listener and skips the activity-count early return.
     */
    fun detachVideoViews(isFromFloat: Boolean) = setVideoViewStopDestroy(isFromFloat)
}
