/*
 * An anchor avatar that loads a head image and, while an SVGA entity plays, pulses its
 * animationContainer. playVideo always resets through stopVideo before posting the pulse 500 ms
 * later, so repeated calls do not stack runnables. stopVideo, which also runs on detach, cancels a
 * pending pulse, ends both animations and, while clear is true, clears the SVGA view.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

class AnchorHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Latest value passed to playVideo; it can be null, and then only the pulse gets scheduled.
     */
    private var videoEntity: SVGAVideoEntity? = null
    /**
     * Kept as a single instance so that removeCallbacks in stopVideo cancels exactly the runnable
     * that playVideo posted.
     */
    private val pulseRunnable: Runnable = Runnable { startPulseAnimation() }
    /**
     * When false, stopVideo still stops the SVGA animation but skips clear().
     */
    var clear = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_head, this)
    }

    /**
     * 启动无限往返的缩放动画，每次 500 毫秒
     */
    private fun startPulseAnimation() {
        // Shrinks to 88% about the centre and back in 500 ms steps; with REVERSE and INFINITE it
        // keeps going until clearAnimation in stopVideo.
        val pulseAnimation =
            ScaleAnimation(
                1f, 0.88f,
                1f, 0.88f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 500
                fillAfter = false
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
            }
        findViewById<ConstraintLayout>(R.id.animationContainer)?.startAnimation(pulseAnimation)
    }

    /**
     * 播放主播 svga 动画
     */
    fun playVideo(entry: SVGAVideoEntity?) {
        this.videoEntity = entry
        stopVideo()
        // Posted even when entry is null, so in that case the pulse runs without any SVGA
        // animation.
        postDelayed(pulseRunnable, 500)
        this.videoEntity?.let {
            findViewById<SVGAImageView>(R.id.svgImageView)?.setVisibleOrGoneNonNull(true)
            findViewById<SVGAImageView>(R.id.svgImageView)?.setVideoItem(videoEntity)
            findViewById<SVGAImageView>(R.id.svgImageView)?.startAnimation()
        }
    }

    /**
     * 停止主播 svga 动画及缩放动画，clear 为 true 时再调用 m()
     */
    fun stopVideo() {
        // Removing the runnable first keeps a pulse that is still pending from starting after the
        // animation below has been cleared.
        removeCallbacks(pulseRunnable)
        findViewById<SVGAImageView>(R.id.svgImageView)?.setVisibleOrGoneNonNull(false)
        findViewById<ConstraintLayout>(R.id.animationContainer)?.clearAnimation()
        findViewById<SVGAImageView>(R.id.svgImageView)?.stopAnimation()
        if (clear) {
            findViewById<SVGAImageView>(R.id.svgImageView)?.clear()
        }
    }

    /**
     * Stopping on detach ends the infinite pulse and the SVGA playback once the view leaves its
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopVideo()
    }

    fun setAnchorInfo(head: String?) {
        BitmapLoader.loadImageNoTransition(
            context,
            head,
            findViewById(R.id.ivAnchor),
            R.drawable.icon_head_default
        )
    }
}
