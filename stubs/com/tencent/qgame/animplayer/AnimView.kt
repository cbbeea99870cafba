package com.tencent.qgame.animplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

/**
 * Stand-in for the VAP (video animation player) view. Decoding and drawing an alpha MP4 needs the
 * device's video decoder and GL, so this view draws nothing: it accepts the file, tells the listener
 * the config is ready and playback started, and, unless it loops forever, that playback completed.
 * A missing file is reported through onFailed; stopPlay ends a playback with onVideoDestroy.
 */
open class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private var animListener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    private var scaleType = ScaleType.FIT_XY
    private var loop = 1
    private var videoMode = 0
    private var playing = false

    fun setAnimListener(listener: IAnimListener?) {
        animListener = listener
    }

    fun setFetchResource(fetchResource: IFetchResource?) {
        this.fetchResource = fetchResource
    }

    fun setScaleType(type: ScaleType) {
        scaleType = type
    }

    fun setLoop(playLoop: Int) {
        loop = playLoop
    }

    fun setVideoMode(mode: Int) {
        videoMode = mode
    }

    fun supportMask(isSupport: Boolean, isEdgeBlur: Boolean) {
    }

    fun enableAutoTxtColorFill(enable: Boolean) {
    }

    fun enableVersion1(enable: Boolean) {
    }

    fun startPlay(file: File) {
        handler.removeCallbacksAndMessages(null)
        playing = false
        if (!file.isFile) {
            animListener?.onFailed(ERROR_TYPE_FILE_NOT_FOUND, "file not found: ${file.path}")
            return
        }
        val config = AnimConfig().apply { videoMode = this@AnimView.videoMode }
        handler.post {
            val listener = animListener
            if (listener != null && !listener.onVideoConfigReady(config)) {
                return@post
            }
            playing = true
            listener?.onVideoStart()
            listener?.onVideoRender(0, config)
            if (loop != Int.MAX_VALUE) {
                playing = false
                listener?.onVideoComplete()
                listener?.onVideoDestroy()
            }
        }
    }

    fun stopPlay() {
        handler.removeCallbacksAndMessages(null)
        if (playing) {
            playing = false
            animListener?.onVideoDestroy()
        }
    }

    companion object {
        const val ERROR_TYPE_FILE_NOT_FOUND = 10007
    }
}
