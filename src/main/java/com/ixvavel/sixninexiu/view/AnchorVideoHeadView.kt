/*
 * An anchor avatar for a video state that loops an SVGA entity together with one shrink-and-return
 * of animationContainer. playVideo stores a non-null entity, resets through stopVideo and posts
 * playRunnable after 500 ms. Each run starts both animations; when the scale animation ends, its
 * listener stops the SVGA animation and posts playRunnable again 500 ms later, which makes the
 * cycle repeat. stopVideo breaks the cycle by removing the runnable and detaching the listener
 * before it clears the animation. setAnchorInfo loads the head image only for a non-null URL.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

@SuppressLint("Recycle")
class AnchorVideoHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var videoEntity: SVGAVideoEntity? = null
    /**
     * The same instance is posted by playVideo and by the end listener, so one removeCallbacks
     * cancels whichever is pending.
     */
    private val playRunnable: Runnable = Runnable { playWithScaleAnimation() }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_video_head, this)
    }

    /**
     * 带有缩放功能的播放动画
     */
    private fun playWithScaleAnimation() {
        this.videoEntity?.let {
            findViewById<SVGAImageView>(R.id.svgImageView).setVisibleOrGoneNonNull(true)
            findViewById<ImageView>(R.id.ivVideoLiving).setVisibleOrGoneNonNull(true)
            findViewById<SVGAImageView>(R.id.svgImageView)?.setVideoItem(videoEntity)
            // Scales 1 to 0.8 about the centre; repeatCount 1 with REVERSE plays forward then back
            // once, so a cycle is about 1000 ms of scaling plus the 500 ms delay before the next
            // run.
            val scaleAnimation =
                ScaleAnimation(
                    1f, 0.8f,
                    1f, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
            scaleAnimation.duration = 500
            scaleAnimation.fillAfter = false
            scaleAnimation.repeatMode = Animation.REVERSE
            scaleAnimation.repeatCount = 1
            findViewById<ConstraintLayout>(R.id.animationContainer)
                ?.startAnimation(scaleAnimation)
            findViewById<SVGAImageView>(R.id.svgImageView)?.startAnimation()
            // onAnimationEnd drives the loop: it clears the container, ends the SVGA animation and
            // reschedules playRunnable.
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<ConstraintLayout>(R.id.animationContainer)?.clearAnimation()
                    findViewById<SVGAImageView>(R.id.svgImageView)?.stopAnimation()
                    postDelayed(playRunnable, 500)
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
    }

    fun playVideo(entry: SVGAVideoEntity?) {
        // A null entry is ignored completely, leaving any running cycle and the stored entity as
        // they were.
        entry?.let {
            this.videoEntity = entry
            stopVideo()
            postDelayed(playRunnable, 500)
        }
    }

    fun stopVideo() {
        removeCallbacks(playRunnable)
        findViewById<SVGAImageView>(R.id.svgImageView).setVisibleOrGoneNonNull(false)
        findViewById<ImageView>(R.id.ivVideoLiving).setVisibleOrGoneNonNull(false)
        // The listener is dropped before clearAnimation because clearing a running animation fires
        // its end callback, which would otherwise post playRunnable again right after
        // removeCallbacks.
        findViewById<ConstraintLayout>(R.id.animationContainer)?.animation?.setAnimationListener(null)
        findViewById<ConstraintLayout>(R.id.animationContainer)?.clearAnimation()
        findViewById<SVGAImageView>(R.id.svgImageView)?.stopAnimation()
        // Unlike AnchorHeadView, clear() runs here on every stop, with no flag to skip it.
        findViewById<SVGAImageView>(R.id.svgImageView)?.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopVideo()
    }

    fun setAnchorInfo(headimage: String?) {
        headimage?.let {
            BitmapLoader.loadImageNoTransition(
                context,
                headimage,
                findViewById(R.id.ivAnchor),
                R.drawable.icon_head_default
            )
        }
    }
}
