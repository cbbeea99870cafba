/*
 * Shows a greeting icon that swings without end. The layout is inflated in init, and one infinite
 * rotation animator is created once, then restarted whenever the view is attached or shown. The
 * animator is cancelled when the view leaves the window.
 */
package com.ixvavel.sixninexiu.audio

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * 打招呼图标摇摆动画
 */
class NewDynamicSayHelloView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_say_hello_new, this)
    }

    var animator: ObjectAnimator? = null

    private fun startAnimation() {
        if (findViewById<ImageView>(R.id.ivSayHello) != null) {
            animator?.cancel()
            if (animator == null) {
                // Eight keyframes are spread over 1.5 s and the last four are 0, so each cycle
                // swings briefly and then holds the icon at rest before restarting.
                animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivSayHello), "rotation", 0f, 4f, -8f, -8f, 0f, 0f, 0f, 0f).apply {
                    interpolator = BounceInterpolator()
                    duration = 1500
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                }
            }
            findViewById<ImageView>(R.id.ivSayHello)?.let {
                // Rotates about the icon's bottom-right corner.
                it.pivotX = it.measuredWidth.toFloat()
                it.pivotY = it.measuredHeight.toFloat()
            }
            animator?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so that it runs after layout has given ivSayHello the measured size used for the
        // pivot.
        post { startAnimation() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    fun setViewVisible(visible: Boolean) {
        if (visible) {
            startAnimation()
        } else {
            findViewById<ImageView>(R.id.ivSayHello)?.clearAnimation()
        }
        setVisibleOrGoneNonNull(this, visible)
    }
}
