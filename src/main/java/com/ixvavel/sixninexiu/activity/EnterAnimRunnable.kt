/*
 * Grows a view from nothing to full size with a linear scale animation anchored at its
 * bottom-right corner. It is meant to be posted to the view, so it runs after layout, when width
 * and height are known.
 */
package com.ixvavel.sixninexiu.activity

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.LinearInterpolator

class EnterAnimRunnable(private val parent: View, private val duration: Int) : Runnable {
    override fun run() {
        // The pivot at width/height makes the view grow out of its bottom-right corner; before
        // layout both are 0 and the pivot would sit at the top-left.
        parent.pivotX = parent.width.toFloat()
        parent.pivotY = parent.height.toFloat()

        // Evenly spaced keyframes on a linear interpolator give a straight ramp, e.g. scale 0.5 at
        // half the duration.
        val pvhSx = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f,0f),
            Keyframe.ofFloat(1 / 4f,0.25f),
            Keyframe.ofFloat(2 / 4f,0.5f),
            Keyframe.ofFloat(3 / 4f,0.75f),
            Keyframe.ofFloat(1f,1f)
        )
        val pvhSy = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f,0f),
            Keyframe.ofFloat(1 / 4f,0.25f),
            Keyframe.ofFloat(2 / 4f,0.5f),
            Keyframe.ofFloat(3 / 4f,0.75f),
            Keyframe.ofFloat(1f,1f)
        )
        ObjectAnimator.ofPropertyValuesHolder(parent, pvhSx, pvhSy).apply {
            setDuration(duration.toLong())
            interpolator = LinearInterpolator()
            repeatCount = 0
        }.start()
    }
}
