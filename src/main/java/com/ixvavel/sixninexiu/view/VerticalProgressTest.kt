/*
 * Draws a vertical capsule-shaped progress bar: a full-size rounded rectangle in one diagonal
 * gradient, then a second gradient rectangle that rises from the bottom in proportion to mProgress
 * over max. One Paint and one RectF serve both draws, so the shader and bounds are reset before
 * each one, and the background must be drawn first so it sits underneath.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.ixvavel.sixninexiu.R

class VerticalProgressTest @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    val mRectF = RectF()
    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val border: Int = dpToPx(context, 2f)
    var mProgress: Float = 35f
    val max: Float = 100f

    private fun createGradient(width: Float, height: Float, startColor: Int, endColor: Int): LinearGradient {
        return LinearGradient(
            0f, 0f, width, height,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A corner radius of half the width turns the ends into semicircles.
        val radius = width.toFloat() / 2
        val gradientBg = createGradient(
            width.toFloat(), height.toFloat(),
            resources.getColor(R.color.color_start_color),
            resources.getColor(R.color.color_end_color)
        )

        mRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        mPaint.shader = gradientBg

        canvas?.drawRoundRect(mRectF, radius, radius, mPaint)

        val gradientG = createGradient(
            width.toFloat(), height.toFloat(),
            resources.getColor(R.color.color_start_color2),
            resources.getColor(R.color.color_end_color2)
        )
        // Only the left and right edges are inset by border; for example, height 400 with progress
        // 35 of 100 puts the top of the fill at 400 - 140 = 260.
        mRectF.set(
            border.toFloat(),
            (height - (height * (mProgress / max))),
            width.toFloat() - border,
            height.toFloat()
        )
        mPaint.shader = gradientG

        canvas?.drawRoundRect(mRectF, radius, radius, mPaint)
    }
}
