/*
 * Shows a greeting image that wobbles in a repeating rotation. startAnimation builds one
 * ObjectAnimator on ivSayHello the first time it runs and restarts that same animator on later
 * calls. Attaching starts it and detaching cancels it. setViewVisible starts the animation, or
 * calls clearAnimation on the image, before it changes visibility.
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

class DynamicSayHelloView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    var animator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_say_hello, this)
    }

    private fun startAnimation(){
        if (findViewById<ImageView>(R.id.ivSayHello) != null){
            animator?.cancel()
            if (animator == null){
                // The keyframes are rotation angles in degrees; the trailing zeros hold the image
                // level at the end of each 1.5 s cycle, and the bounce interpolator reshapes the
                // timing.
                animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivSayHello),"rotation",0f,4f,-8f,-8f,0f,0f,0f,0f).apply {
                    interpolator = BounceInterpolator()
                    duration = 1500L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                }
            }
            // The pivot is the image's bottom-right corner, so it depends on the measured size.
            findViewById<ImageView>(R.id.ivSayHello)?.pivotX = findViewById<ImageView>(R.id.ivSayHello).measuredWidth.toFloat()
            findViewById<ImageView>(R.id.ivSayHello)?.pivotY = findViewById<ImageView>(R.id.ivSayHello).measuredHeight.toFloat()
            animator?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting delays the start until after layout, when the measured size used for the pivot
        // is known.
        post {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.apply {
            cancel()
        }
    }

    fun setViewVisible(visible: Boolean){
        if (visible){
            startAnimation()
        }else{
            if (findViewById<ImageView>(R.id.ivSayHello) != null){
                findViewById<ImageView>(R.id.ivSayHello)?.clearAnimation()
            }
        }
        setVisibleOrGoneNonNull(this@DynamicSayHelloView, visible)
    }

}
