/*
 * Draws a circular progress ring that fills clockwise from twelve o'clock as a linear animation
 * runs. The full circle takes maxProgress seconds, and maxProgress comes from an XML attribute
 * with a default of 60. startAnimation restarts the fill from empty, resetProgress clears it, and
 * detaching from the window discards the animator.
 */
package com.ixvavel.sixninexiu.audio

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2

class AudioProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private var progress = 0f
    private var maxProgress = 60f
    private var animator: ValueAnimator? = null

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = 10f
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioProgressView)
        maxProgress = typedArray.getFloat(R.styleable.AudioProgressView_maxProgress, 60f)
        paint.color = typedArray.getColor(
            R.styleable.AudioProgressView_arcColor,
            context.resources.getColor(R.color.color_ff7c89)
        )
        typedArray.recycle()
        // Until an animation starts, a short arc is already visible: with the default max of 60, a
        // progress of 5 sweeps 5/60 × 360 = 30 degrees.
        progress = STROKE_WIDTH
    }

    fun resetProgress() {
        animator?.cancel()
        progress = 0f
        invalidate()
    }

    fun startAnimation() {
        progress = 0f
        // The animator is built only once and then reused. Cancelling before start makes each call
        // restart from 0.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, maxProgress)
            animator?.addUpdateListener {
                LogUtil2.debugWithTag("AudioProgressView : ", "${it.animatedValue}")
                progress = it.animatedValue as? Float ?: 0f
                invalidate()
            }
            // The duration is one second per progress unit, so the default of 60 gives a 60000 ms
            // fill.
            animator?.duration = (1000 * maxProgress).toLong()
        }
        animator?.interpolator = LinearInterpolator()
        animator?.cancel()
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.let {
            it.cancel()
            // Setting animator to null makes the next startAnimation build a new animator with a
            // fresh listener.
            animator = null
            clearAnimation()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The 5px inset equals half the 10px stroke width, so the stroke, which is centred on the
        // path, stays inside the view.
        val rectF = RectF(5f,5f,measuredWidth.toFloat()-5f, measuredHeight.toFloat()-5f)
        // The sweep is the fraction of maxProgress done, times 360. Starting at -90 puts the start
        // at the top: progress 15 of 60 draws a quarter ring.
        canvas?.drawArc(rectF, -90f, 360 * (progress * 1f / maxProgress), false, paint)
    }

    companion object {
        private const val STROKE_WIDTH = 5f
    }
}
