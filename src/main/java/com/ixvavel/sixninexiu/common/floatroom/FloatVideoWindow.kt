/*
 * Shows the room's video inside a floating window, sized from the float config and the room type.
 * Each stream change puts the shared main video view, and the PK view when the config allows it,
 * into one lazily created layout inside the window card. It then registers an error listener. Chat
 * callbacks drive a second stream: a rank message with two or more teams plays the second team's
 * URL, and rank type 2 or is_pk 2 stops it. releaseVideo undoes this setup in reverse and closes
 * the window.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.Domain
import com.ixvavel.sixninexiu.bean.FloatConfig
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.VideoPlayerListener
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.VideoViewManager
import com.ixvavel.sixninexiu.view.dpToPxInt

class FloatVideoWindow(mContext: Context,floatConfig: FloatConfig): FloatingWindowHelper(mContext,floatConfig) {
    /**
     * Width is 400dp times defaultScaleRatio; with a ratio of 1 it is the pixel value of 400dp.
     */
    var floatWidth = (mContext.dpToPxInt(400) * floatConfig.defaultScaleRatio).toInt()
    /**
     * getRoomScale already multiplies by defaultScaleRatio, so the height uses that ratio twice.
     * With a ratio of 1 and room type 5, the height is 400dp × 0.5625 = 225dp. A null room type
     * falls back to 0, giving 0.75.
     */
    var floatHeight = (mContext.dpToPxInt(400) * getRoomScale(floatConfig.roomInfo?.roomType ?: 0)).toInt()
    private var videoLayout: LinearLayout? = null
    private var playerListener: FloatPlayerListener? = null
    private var progressBar: ProgressBar? = null

    private fun playRtmp(rtmpUrl: String) {
        // A finishing Activity context must not get new views, so the call returns without
        // playing.
        if (getContext() is Activity && (getContext() as Activity).isFinishing) {
            return
        }
        // buildVideoUrl returns an empty string when it has no usable domain, so such messages
        // start nothing.
        if (!TextUtils.isEmpty(rtmpUrl)) {
            // Creates the PK view in the layout with the same position, height and weight
            // arguments the attach calls in onStreamChanged use, then starts the URL on it.
            VideoViewManager.createPkVideoView(videoLayout, 0, floatHeight, 1f)
            VideoViewManager.startPkMode(0f, rtmpUrl, 0f)
        }
    }

    /**
     * Maps a room type to a height-to-base ratio. Type 5 gives 9/16, type 6 gives 16/9, types 0,
     * 7, 8 and 10 give 3/4, and any other type gives 1. Each result is scaled by
     * defaultScaleRatio.
     */
    private fun getRoomScale(roomType: Int): Float {
        return when (roomType) {
            5 -> 0.5625f * floatConfig.defaultScaleRatio//直播比例
            6 -> 1.7777778f * floatConfig.defaultScaleRatio//直播比例
            7, 8, 0, 10 -> 0.75f * floatConfig.defaultScaleRatio//直播比例
            else ->  1f * floatConfig.defaultScaleRatio
        }
    }

    /**
     * Gives an empty string when the domain is null or its video_flow is empty. Otherwise it
     * concatenates video_domain and video_flow unchanged, so "a/" plus "b" gives "a/b".
     */
    private fun buildVideoUrl(domain: Domain?): String {
        return if (domain == null) {
            ""
        } else {
            if (TextUtils.isEmpty(domain.video_flow)) {
                ""
            } else domain.video_domain + domain.video_flow
        }
    }

    private fun stopPlayer() {
        VideoViewManager.hideAndReleasePkView()
    }

    /**
     * The main listener is detached before any view is released, so no callbacks reach this window
     * after it is torn down. Only when isRelease is true are the main and PK players released;
     * either way the layout is emptied and dropped. isRelease is also passed on to closeWindow.
     */
    fun releaseVideo(isRelease: Boolean){
        VideoViewManager.setMainListener(null)
        playerListener = null
        if (isRelease) {
            VideoViewManager.releaseMainVideoView()
            VideoViewManager.releasePkVideoView()
        }
        videoLayout?.removeAllViews()
        playerListener = null
        progressBar = null
        videoLayout = null
        closeWindow(isRelease, false)
    }

    /**
     * Applies the same on/off volume, 1 or 0, to both the main and the PK player.
     */
    override fun updateVolumeIcon(isHasVolume: Boolean) {
        super.updateVolumeIcon(isHasVolume)
        if (isHasVolume) {
            VideoViewManager.setMainVolume(1f)
            VideoViewManager.setPkVolume(1f)
        } else {
            VideoViewManager.setMainVolume(0f)
            VideoViewManager.setPkVolume(0f)
        }
    }

    override fun onStreamChanged(
        isAudioMode: Boolean,
        mRtmpUrl: String,
        roomInfo: RoomInfo?
    ) {
        super.onStreamChanged(isAudioMode, mRtmpUrl, roomInfo)
        try {
            // Nothing is attached, and no listener is set, unless a main video view already
            // exists.
            if (VideoViewManager.hasMainView()){
                // The layout is built only once, at floatWidth × floatHeight, and reused on later
                // stream changes.
                if (videoLayout == null){
                    videoLayout = LinearLayout(getContext())
                    videoLayout?.layoutParams = FrameLayout.LayoutParams(floatWidth, floatHeight)
                }
                VideoViewManager.addMainVideoViewToWindow(videoLayout,0,floatHeight,1f)
                // pkVideoIsShow is nullable, so only an explicit true attaches the PK view, and
                // only if one exists.
                if (floatConfig.pkVideoIsShow == true && VideoViewManager.hasPkView()){
                    VideoViewManager.attachPkVideoView(videoLayout, 0, floatHeight, 1f)
                }
                videoLayout?.let { cardView?.addView(it) }
                // A new listener replaces the old one on each stream change.
                playerListener = FloatPlayerListener()
                VideoViewManager.setMainListener(playerListener)
            }
        }catch (e: Exception){
            LogUtil2.debug("VideoHelper error  "+e.message)
            e.printStackTrace()
            LogUtil2.debug("VideoHelper error  " + Unit)
        }
    }

    override fun onChatReceived(chatMessage: ChatMessage?) {
        super.onChatReceived(chatMessage)
    }

    override fun onChatSent(chatMessage: ChatMessage?) {
        super.onChatSent(chatMessage)
        LogUtil2.debug("收到排位赛长链接========================= "+chatMessage?.rankType)
        // A null message or null rankType counts as 0, which matches neither branch.
        when (chatMessage?.rankType ?: 0) {
            1 -> {
                val rankDataInfo = chatMessage?.rankDataInfo
                if (rankDataInfo != null) {
                    val teamList = (rankDataInfo.teamList?.size ?: 0).toLong()
                    // Two or more teams are needed because the stream played is the one at index
                    // 1.
                    if (teamList > 1) {
                        playRtmp(buildVideoUrl(rankDataInfo.teamList?.get(1)?.domain))
                    }
                }
            }
            2 -> {
                stopPlayer()
            }
        }
    }

    override fun onChatUpdated(chatMessage: ChatMessage?) {
        super.onChatUpdated(chatMessage)
        // A null message or a null is_pk counts as 0, so only an explicit 2 stops the PK stream.
        if ((chatMessage?.is_pk ?: 0) == 2) {
            stopPlayer()
        }
    }

    /**
     * Only reacts to ERROR_GENERAL_EPERM, showing a toast that the host has gone offline; every
     * other callback does nothing.
     */
    class FloatPlayerListener: VideoPlayerListener {

        override fun onError(errorInfo: ErrorInfo) {
            if (errorInfo.code == ErrorCode.ERROR_GENERAL_EPERM) {
                CommonUtils.showToast("主播下播了，去别的房间看看吧。")
            }
        }

        override fun onInfo(infoBean: InfoBean) {
        }

        override fun onRenderingStart() {
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }
    }
}
