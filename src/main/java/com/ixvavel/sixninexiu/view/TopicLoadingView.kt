/*
 * Draws three small dots at the top-left of the view, over its normal text, and lights one dot per
 * frame to make a loading animation. postTick schedules a Runnable that bumps the frame counter,
 * redraws and reschedules itself every 250 ms, so the loop keeps running until cancelTick removes
 * it. Nothing starts the loop on its own, so callers must call postTick, and detaching from the
 * window cancels it.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R

class TopicLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val dotRadius = dpToPxInt(context, 3)
    private val dotSpacing = dpToPxInt(context, 6)
    private var frame = 0
    private val paint by lazy {
        Paint()
    }
    private val tickAction = Runnable {
        frame++
        invalidate()
        postTick()
    }

    fun postTick() {
        // Removing any pending tick first keeps at most one tick queued, so repeated calls to
        // postTick don't speed up the animation.
        removeCallbacks(tickAction)
        postDelayed(tickAction, 250L)
    }

    fun cancelTick() {
        removeCallbacks(tickAction)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        for (index in 0..2) {
            // frame % 3 picks the lit dot, and the other two get the faint color; for example
            // frame 4 lights index 1.
            paint.color = if (index == frame % 3) {
                ContextCompat.getColor(context, R.color.color_ff567b)
            } else {
                ContextCompat.getColor(context, R.color.color_33ff567b)
            }
            // Each dot is offset by index * (radius + spacing), so with 3 and 6 dp the dots start
            // at 0, 9 and 18 dp, are 6 dp wide, and leave 3 dp gaps.
            val left = (dotRadius * index + dotSpacing * index).toFloat()
            val rect = RectF(left, 0.0f, left + dotRadius * 2, dotRadius * 2.0f)
            canvas?.drawArc(rect, 0.0f, 360.0f, false, paint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
