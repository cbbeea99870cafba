/*
 * Base class for a draggable overlay window that shows a live room outside the app, with
 * subclasses supplying the content. createWindow builds bottom-right anchored layout params, a
 * CardView driven by FloatTouchController, a background-play notification and, through onAudioRoom
 * or onStreamChanged, the content. Only if content was added does it add the close and volume
 * buttons and pass the chat handler to the application helper. The card reaches the screen through
 * setContentVisible(true), which also resumes playback, while hiding pauses it. closeWindow undoes
 * all of this and nulls the handler, so a later createWindow on the same instance fails unless
 * setHandler supplies a new one.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.FloatConfig
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.VideoViewManager
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.common.util.notification.BackPlayNotification
import com.ixvavel.sixninexiu.view.setVisibleOrGone

/**
 * @description 通用悬浮窗 Helper
 *
 * - 创建 / 关闭悬浮窗
 * - 显示 / 隐藏悬浮窗
 * - 横竖屏切换时重置悬浮窗位置
 *
 */
abstract class FloatingWindowHelper(
    private val context: Context,
    @get:JvmName("floatConfigValue") val floatConfig: FloatConfig
) {

    /**
     * Both are set in createWindow and nulled by closeWindow. They are shared with
     * FloatTouchController, which moves the window by editing layoutParams.
     */
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Root of the overlay. createWindow counts it as holding content only when a subclass hook has
     * added at least one child, which happens before the buttons are added.
     */
    @get:JvmName("cardViewValue") @set:JvmName("cardViewValue")
    protected var cardView: CardView? = null

    /*关闭按钮*/
    private var closeView: ImageView? = null
    /*音量按钮*/
    private var volumeView: ImageView? = null

    /*悬浮窗TouchHelper*/
    private var touchHelper: FloatTouchController? = null

    /*后台播放的 Notification*/
    private var cover: BackPlayNotification? = null

    /**
     * Cancels the notification but keeps cover, so setContentVisible can post it again later.
     */
    fun dismissCover() {
        cover?.cancelNotification()
    }



    private var screenWidth = 0

    /*创建悬浮窗时交给 ZalvoTiaApplication helper 的 handler*/
    private var handler: ChatMessageHandler? =
        null


    fun getContext(): Context {
        return context
    }


    /*更新音量按钮图标*/
    open fun updateVolumeIcon(isHasVolume: Boolean) {
        // The volume button's click reads this Boolean tag to toggle, so an override that stops
        // setting it also stops the toggle.
        if (isHasVolume) {
            volumeView?.setImageResource(R.drawable.icon_open_volume)
        } else {
            volumeView?.setImageResource(R.drawable.icon_close_volume)
        }
        volumeView?.tag = isHasVolume
    }

    /****************************************创建***************************************/

    /*创建悬浮窗*/
    @SuppressLint("ClickableViewAccessibility")
    fun createWindow(callback: FloatCreateCallback) {
        val roomInfo = floatConfig.roomInfo
        // With no room there is nothing to show, so it reports failure and tears down at once.
        if (roomInfo == null) {
            callback.onResult(false)
            closeWindow(true, false)
            return
        }

        cover = BackPlayNotification(context).also {
            it.showNotification(
                true,
                roomInfo.headimage,
                roomInfo.nickname
            )
        }

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        layoutParams = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is used from API 26 on and TYPE_PHONE below that.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            // With END|BOTTOM gravity, x and y are offsets from the right and bottom edges, so the
            // default y of 100 keeps the card 100 pixels above the bottom.
            gravity = Gravity.END or Gravity.BOTTOM
            // NOT_TOUCH_MODAL passes touches outside the card to windows behind it. NOT_FOCUSABLE
            // keeps key input away, and LAYOUT_NO_LIMITS lets the window extend past the screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = floatConfig.startX ?: 0
            y = floatConfig.startY ?: 100
        }

        cardView = CardView(context).apply {
            radius = 12f
            z = 0f
            elevation = 0f
            keepScreenOn = true
        }
        //拖动交给 FloatTouchController 处理
        touchHelper = FloatTouchController(context, layoutParams, windowManager)
        // A short tap reaches the click listener below only through the controller's performClick
        // on ACTION_UP.
        cardView?.setOnTouchListener { v, event ->
            touchHelper?.onTouch(v, event) ?: false
        }
        cardView?.setOnClickListener {
            // isFastDoubleClick keeps quick repeated taps from opening the room more than once.
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            val ai = AnchorInfo().apply {
                isFromFloatingWindow = 1
                rid = floatConfig.roomInfo?.roomId
                fromSoucre = "悬浮窗"
            }

            CommonUtils.openAnchor(context, ai)
        }



        // Rooms with roomType 19 go to onAudioRoom; all others get the stream settings from
        // floatConfig.
        if (roomInfo.roomType == 19) {
            onAudioRoom()
        } else {
            onStreamChanged(floatConfig.isAudioMode, floatConfig.videoRtmp, roomInfo)
        }



        // Success depends on a subclass hook having added a child. The card is not yet added to
        // the window manager at this point.
        if ((cardView?.childCount ?: 0) > 0) {
            callback.onResult(true)

            addControlButtons()
            ZalvoTiaApplication.getInstance().helper?.setActive(false)
            val chatHandler = handler
            if (chatHandler != null) {
                // Exceptions from setHandler are swallowed.
                try {
                    ZalvoTiaApplication.getInstance().helper?.setHandler(chatHandler)
                } catch (e: Throwable) {

                }
            } else {
                callback.onResult(false)
                this.closeWindow(true, false)
            }

        } else {
            callback.onResult(false)
            this.closeWindow(true, false)
        }
    }


    /*悬浮窗点击按钮逻辑*/
    private fun addControlButtons() {
        /*X 号按钮*/
        closeView = ImageView(context).also { iv ->
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.TOP
            )
            // Padding enlarges the tap area around the icon. The close button sits top-end and the
            // volume button bottom-end, over the subclass content.
            iv.setPadding(20, 20, 20, 20)
            iv.layoutParams = lp
            iv.setImageResource(R.drawable.icon_home_video_close)
            cardView?.addView(iv)
        }

        /*音量按钮*/
        volumeView = ImageView(context).also { iv ->
            iv.setPadding(20, 20, 20, 20)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.BOTTOM
            )
            iv.layoutParams = lp
            iv.setImageResource(R.drawable.icon_open_volume)
            // Starts as true to match the open-volume icon set above.
            iv.tag = true
            cardView?.addView(iv)
        }
        closeView?.setOnClickListener {
            // Finishes the live room activities only when the app is in the foreground or that
            // activity is running, then closes fully with isClose true.
            if (ZalvoTiaApplication.isAppForeground || ViewUtils2.isActivityRunning(AppGlobals.context, MBLiveRoomActivity::class.java.name)) {
                ZalvoTiaApplication.getInstance().finishActivitiesOf(MBLiveRoomActivity::class.java)
            }
            closeWindow(true, true)
        }
        volumeView?.setOnClickListener {
            try {
                val tag = volumeView?.tag
                // Because of the type check, a missing or non-Boolean tag does nothing.
                if (tag != null && tag is Boolean) {
                    updateVolumeIcon(!tag)
                }
            } catch (e: Exception) { }
        }
    }

    /*显示或隐藏悬浮窗*/
    fun setContentVisible(isShow: Boolean) {
        LogUtil2.debugWithTag("ZalvoTiaVideoView", "filterContentView      isShow = $isShow")
        try {
            // The application playing flag is set to the opposite of isShow.
            ZalvoTiaApplication.getInstance().setPlaying(!isShow)
            if (isShow) {
                floatConfig.roomInfo?.let {
                    cover?.showNotification(
                        true,
                        it.headimage,
                        it.nickname
                    )
                }
                //悬浮窗还没有 add 到窗口上时 add 回去
                val card = cardView
                // The first show after createWindow adds the card with the stored params and skips
                // the playback checks below.
                if (card != null && !card.isAttachedToWindow) {
                    windowManager?.addView(card, layoutParams)
                } else if (floatConfig.roomInfo?.roomType == 19) { //直接显示悬浮窗
                    cardView?.setVisibleOrGone(true)
                }
                //否则检查播放状态后再显示悬浮窗
                else {
                    // With no main video view there is nothing to play, so the window closes
                    // instead of showing.
                    if (!VideoViewManager.hasMainView()) {
                        this.closeWindow(true, false)
                    } else {
                        //去检测当前 mainVideoView 以及  pkVideoView 的状态 是否是在播放状态 如果不是在播放 直接重新开始播放
                        if (!VideoViewManager.isMainPlaying()) {
                            VideoViewManager.startMainVideo()
                        }
                        if (VideoViewManager.hasPkView() && !VideoViewManager.isPkPlaying()) {
                            VideoViewManager.startPkVideo()
                        }
                        cardView?.setVisibleOrGone(true)
                    }
                }

                updateVolumeIcon(true)
            } else {
                floatConfig.roomInfo?.let {
                    cover?.showNotification(
                        false,
                        it.headimage,
                        it.nickname
                    )
                }
                cardView?.let {
                    // Nothing is paused or hidden if the card was never added.
                    if (it.isAttachedToWindow) {
                        //检测当前的 video 是否是在播放状态 是的话，要先暂停
                        if (VideoViewManager.hasMainView() && VideoViewManager.isMainPlaying()) {
                            VideoViewManager.pauseMainVideo()
                        }
                        if (VideoViewManager.hasPkView() && VideoViewManager.isPkPlaying()) {
                            VideoViewManager.pausePkVideo()
                        }
                        it.setVisibleOrGone(false)
                        updateVolumeIcon(false)
                    }
                }
            }
        } catch (ignored: Exception) {}
    }

    /****************************************接口***************************************/
    fun onConfigChanged(newConfig: Configuration) {
       // Skipped unless the splash flag is set. closeWindow clears that flag, so a closed window
       // ignores later changes. The position resets to the right edge and 100 pixels above the
       // bottom, while floatConfig's start values become 0.
       if(!ZalvoTiaApplication.getInstance().isSplashShown) return
        screenWidth = ScreenUtil3.getScreenWidth(context)
        if (cardView != null && layoutParams != null) {
            floatConfig.startX = 0
            floatConfig.startY = 0
            layoutParams?.x = 0
            layoutParams?.y = 100
            // updateViewLayout is called only while the card is attached.
            if (cardView?.isAttachedToWindow == true) windowManager?.updateViewLayout(cardView, layoutParams)
        }
        // Runs even when there is no card, as long as the splash check passed.
        onLayoutRefresh()
    }

    /*关闭窗口*/
    open fun closeWindow(release: Boolean, isClose: Boolean = false) {
        // Teardown order: flags and the FloatManager entry first, then the application helper and
        // handler, then the card is detached and removed, and last the references and
        // notification.
        ZalvoTiaApplication.getInstance().isSplashShown = false
        FloatManager.removeFloat(floatConfig.floatTag)
        // The application helper is released and dropped only when release is true.
        if (release && ZalvoTiaApplication.getInstance().helper != null) {
            ZalvoTiaApplication.getInstance().helper?.release()
            ZalvoTiaApplication.getInstance().helper = null
        }
        handler?.let { h ->
            h.removeCallbacksAndMessages(null)
            handler = null
        }

        touchHelper = null
        cardView?.let { card ->
            card.removeAllViews()
            card.setOnTouchListener(null)
            card.setOnClickListener(null)
            // Removed only when attached, since the card may have been created but never shown.
            if (card.isAttachedToWindow) windowManager?.removeViewImmediate(card)
            cardView = null
        }

        closeView = null
        volumeView = null
        layoutParams = null
        windowManager = null
        cover?.cancelNotification()
        cover = null

        // With isClose true, roomType 19 rooms hand off to onReleased and skip detaching video
        // views, while other rooms detach them. With isClose false, only the main video listener
        // is cleared.
        if (isClose) {
            if(floatConfig.roomInfo?.roomType == 19){
                onReleased(release)
                return
            }
            VideoViewManager.detachVideoViews(true)
        } else {
            VideoViewManager.setMainListener(null)
        }

    }

    /*显示悬浮窗*/
    fun show(callback: FloatCreateCallback) {
        // Any exception from createWindow becomes a failed result and a full close.
        try {
            this.createWindow(callback)
        }catch (e: Exception){
            e.printStackTrace()
            LogUtil2.error("FloatingWindowHelper  创建失败 $e")
            callback.onResult(false)
            this.closeWindow(true, false)
        }
    }

    /*音频 / 视频切换，由子类处理*/
    open fun onStreamChanged(isAudioMode: Boolean, videoRtmp: String, roomInfo: RoomInfo?) {}

    /*刷新悬浮窗布局（横竖屏切换后）*/
    open fun onLayoutRefresh() {}

    /*roomType 为 19 的房间，由子类处理*/
    open fun onAudioRoom() {}

    /*关闭 roomType 为 19 的房间悬浮窗时，由子类处理*/
    open fun onReleased(isVideoRelease: Boolean) {}

    /**
     * Chat hooks are empty here; subclasses override the ones they need.
     */
    open fun onChatMessage(chatMessage: ChatMessage?) {}


    open fun onChatReceived(msg: ChatMessage?) {}
    open fun onChatSent(msg: ChatMessage?) {}
    open fun onChatUpdated(msg: ChatMessage?) {}

    /****************************************get and  set***************************************/
    fun getCardView(): CardView? {
        return cardView
    }

    /**
     * Replacing the card here skips the touch and click wiring that createWindow sets up.
     */
    fun setCardView(cardView: CardView?) {
        this.cardView = cardView
    }

    fun getCloseView(): ImageView? {
        return closeView
    }

    fun setCloseView(closeView: ImageView?) {
        this.closeView = closeView
    }

    fun getFloatConfig(): FloatConfig {
        return floatConfig
    }


    fun getHandler(): ChatMessageHandler? {
        return handler
    }

    /**
     * A handler set before createWindow is the one passed to the application helper. Setting one
     * after closeWindow lets createWindow pass its handler check again.
     */
    fun setHandler(handler: ChatMessageHandler?) {
        this.handler = handler
    }


    fun getCover(): BackPlayNotification? {
        return cover
    }

    fun setCover(cover: BackPlayNotification?) {
        this.cover = cover
    }

    fun getLayoutParams(): WindowManager.LayoutParams? {
        return layoutParams
    }

    fun setLayoutParams(layoutParams: WindowManager.LayoutParams?) {
        this.layoutParams = layoutParams
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }


    fun getTouchHelper(): FloatTouchController? {
        return touchHelper
    }

    fun setTouchHelper(touchHelper: FloatTouchController?) {
        this.touchHelper = touchHelper
    }

    fun getVolumeView(): ImageView? {
        return volumeView
    }

    fun setVolumeView(volumeView: ImageView?) {
        this.volumeView = volumeView
    }

    fun getWindowManager(): WindowManager? {
        return windowManager
    }

    fun setWindowManager(windowManager: WindowManager?) {
        // Replacing it after createWindow does not update the FloatTouchController, which keeps
        // the manager it was built with.
        this.windowManager = windowManager
    }

    /**
     * Runs after the property initializers above, so handler ends up as a new ChatMessageHandler
     * rather than null.
     */
    init {
        screenWidth = ScreenUtil3.getScreenWidth(context)
        handler = ChatMessageHandler(this)
    }
}
