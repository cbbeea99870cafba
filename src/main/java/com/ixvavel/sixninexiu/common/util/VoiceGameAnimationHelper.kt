/*
 * Fades a view in or out over 300 ms, then sets its final visibility. fadeView animates alpha from
 * 0 to 1 when endShow is true, or from 1 to 0 when it is false; a null view is ignored. When the
 * animation ends, FadeListener applies setVisibleOrGoneNonNull with endShow and detaches the
 * animation.
 */
package com.ixvavel.sixninexiu.common.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

object VoiceGameAnimationHelper {
    const val TAG = "VoiceGameAnimationHelper : "
    // 淡入淡出动画，结束后按 endShow 设置 View 的显隐
    fun fadeView(view: View?, endShow: Boolean) {
        if (view == null) {
            return
        }
        val anim = AlphaAnimation(if (endShow) 0f else 1f, if (endShow) 1f else 0f).apply {
            duration = 300L
            // With fillAfter false, the final alpha is not kept after the animation ends. The
            // listener's visibility change is what leaves a faded-out view hidden.
            fillAfter = false
            setAnimationListener(FadeListener(view, endShow))
        }

        view.startAnimation(anim)
    }


    class FadeListener(private val view: View, private val endShow: Boolean) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            view.setVisibleOrGoneNonNull(endShow)
            view.clearAnimation() // 解除View的AlphaAnimation对象绑定
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    }

}
