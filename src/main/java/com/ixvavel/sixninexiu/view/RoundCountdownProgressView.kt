/*
 * Draws a round-capped ring arc that starts at twelve o'clock and sweeps clockwise by progress
 * percent of a full circle. Color, stroke width and starting progress come from XML attributes in
 * init, with the field values as defaults. updateProgress stores a new value and invalidates the
 * view, so the next onDraw redraws the arc from that value.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R

class RoundCountdownProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    var progressColor: Int = ContextCompat.getColor(context, R.color.color_ffb700)
    var progressWidth: Int = 10
    var progress: Int = 0

    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCountdownProgressView)
        progressColor = typeArray.getColor(R.styleable.RoundCountdownProgressView_progressColor, progressColor)
        // getDimensionPixelSize turns an XML dimension into pixels, while the fallback of 10 is
        // already in pixels.
        progressWidth = typeArray.getDimensionPixelSize(R.styleable.RoundCountdownProgressView_progressWidth, progressWidth)
        progress = typeArray.getInteger(R.styleable.RoundCountdownProgressView_progress, progress)

        // The TypedArray is recycled only after all three reads.
        typeArray.recycle()
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        mPaint.isAntiAlias = true
        mPaint.color = progressColor
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = progressWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND

        // The oval is inset by half the stroke plus 1 px so the stroke stays inside the bounds.
        // progressWidth / 2 is integer division, so a width of 10 gives an inset of 6 on every
        // side.
        val rect = RectF(
            1f + progressWidth / 2,
            1f + progressWidth / 2,
            (width - progressWidth / 2 - 1f),
            (height - progressWidth / 2 - 1f)
        )

        // The multiplication happens before the integer division: 25 gives 9000 / 100 = 90
        // degrees, and 33 gives 11880 / 100 = 118, truncated.
        val mSweep = (progress * 360 / 100).toFloat()
        // A start angle of -90 is the top of the oval, and a positive sweep runs clockwise.
        canvas!!.drawArc(rect, -90f, mSweep, false, mPaint)
    }
}
