package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import com.opensource.svgaplayer.utils.SVGARange

/**
 * Stand-in for the SVGA player view. It draws nothing (see SVGADrawable) but plays the movie's
 * timeline: frames at the movie's fps, `loops` times (0 = endless), telling the callback each step,
 * each repeat and the end, then applying the fill mode. An endless movie reports its first step and
 * plays until stopped.
 */
open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    enum class FillMode {
        Backward, Forward, Clear
    }

    var isAnimating = false
        private set
    // Callers use both the properties and setX calls; the setters keep other JVM names so both exist.
    var loops = 0
        @JvmName("updateLoops") set
    var clearsAfterStop = false
    var clearsAfterDetached = false
        @JvmName("updateClearsAfterDetached") set
    var fillMode: FillMode = FillMode.Forward
        @JvmName("updateFillMode") set
    var callback: SVGACallback? = null
        @JvmName("updateCallback") set

    private var clickListener: SVGAClickAreaListener? = null
    private val timeline = Handler(Looper.getMainLooper())
    private var playId = 0

    init {
        // the library's layout attribute loopCount (0 = endless)
        val loopCount = context.resources.getIdentifier("loopCount", "attr", context.packageName)
        if (attrs != null && loopCount != 0) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(loopCount))
            loops = a.getInt(0, 0)
            a.recycle()
        }
    }

    fun setLoops(loops: Int) {
        this.loops = loops
    }

    fun setClearsAfterDetached(clear: Boolean) {
        clearsAfterDetached = clear
    }

    fun setFillMode(mode: FillMode) {
        fillMode = mode
    }

    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setVideoItem(videoItem, SVGADynamicEntity())
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?, dynamicItem: SVGADynamicEntity?) {
        if (videoItem == null) {
            setImageDrawable(null)
        } else {
            setImageDrawable(SVGADrawable(videoItem, dynamicItem ?: SVGADynamicEntity()))
        }
    }

    fun startAnimation() {
        startAnimation(null, false)
    }

    @JvmOverloads
    fun startAnimation(range: SVGARange?, reverse: Boolean = false) {
        val drawable = drawable as? SVGADrawable ?: return
        stopTimeline()
        drawable.cleared = false
        val frames = drawable.videoItem.frames
        if (frames <= 0) return
        val first = range?.location?.coerceIn(0, frames - 1) ?: 0
        val last = if (range != null) (first + range.length - 1).coerceIn(first, frames - 1) else frames - 1
        isAnimating = true
        play(drawable, if (reverse) last else first, first, last, reverse, 1, playId)
    }

    private fun play(drawable: SVGADrawable, frame: Int, first: Int, last: Int, reverse: Boolean, loop: Int, id: Int) {
        val frameMillis = 1000L / drawable.videoItem.FPS.coerceAtLeast(1)
        timeline.postDelayed({
            if (id != playId) return@postDelayed
            drawable.currentFrame = frame
            val total = last - first + 1
            val done = if (reverse) last - frame + 1 else frame - first + 1
            callback?.onStep(frame, done.toDouble() / total)
            val atEnd = if (reverse) frame == first else frame == last
            when {
                !atEnd -> play(drawable, if (reverse) frame - 1 else frame + 1, first, last, reverse, loop, id)
                // For an endless movie this stub stops posting at the last frame, leaving
                // isAnimating true without calling onRepeat; the library keeps cycling and calls
                // onRepeat on each pass.
                loops <= 0 -> Unit
                loop < loops -> {
                    callback?.onRepeat()
                    play(drawable, if (reverse) last else first, first, last, reverse, loop + 1, id)
                }
                else -> finish(drawable, first)
            }
        }, frameMillis)
    }

    private fun finish(drawable: SVGADrawable, first: Int) {
        isAnimating = false
        when (fillMode) {
            FillMode.Clear -> drawable.cleared = true
            FillMode.Backward -> drawable.currentFrame = first
            FillMode.Forward -> Unit
        }
        drawable.invalidateSelf()
        callback?.onFinished()
    }

    private fun stopTimeline() {
        playId++
        timeline.removeCallbacksAndMessages(null)
    }

    fun pauseAnimation() {
        stopTimeline()
        if (isAnimating) {
            isAnimating = false
            callback?.onPause()
        }
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        stopTimeline()
        isAnimating = false
        (drawable as? SVGADrawable)?.let {
            it.cleared = clear
            it.invalidateSelf()
        }
    }

    /** Stops and drops the movie. */
    fun clear() {
        stopAnimation(true)
        setImageDrawable(null)
    }

    fun stepToFrame(frame: Int, andPlay: Boolean) {
        val drawable = drawable as? SVGADrawable ?: return
        val frames = drawable.videoItem.frames
        if (frames <= 0) return
        pauseAnimation()
        drawable.currentFrame = frame.coerceIn(0, frames - 1)
        if (andPlay) {
            startAnimation(SVGARange(drawable.currentFrame, frames - drawable.currentFrame), false)
        } else {
            callback?.onStep(drawable.currentFrame, (drawable.currentFrame + 1).toDouble() / frames)
        }
    }

    fun setOnAnimKeyClickListener(clickListener: SVGAClickAreaListener) {
        // The listener is only stored: this stub has no touch handling, so onClick never fires,
        // while the library reports a tap on a keyed click area to it.
        this.clickListener = clickListener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterDetached)
    }
}
