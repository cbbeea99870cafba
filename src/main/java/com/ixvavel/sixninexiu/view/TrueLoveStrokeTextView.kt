/*
 * Draws outlined text by painting a second, unattached TextView, built with the same attributes,
 * behind this one. On each draw that copy is switched to fill-and-stroke in the stroke color and
 * drawn first, then this view draws its normal text on top. Text, measure specs, layout bounds and
 * layout params are mirrored onto the copy so both lay out the same way. setTextColorByLevel picks
 * the stroke color from the level range and shows the level as the text.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class TrueLoveStrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * 内部TextView 用于绘制描边
     */
    var mBackGroundTextView: TextView = TextView(context, attrs, defStyleAttr)

    /**
     * 描边使用的画笔
     */
    var tp: TextPaint? = null

    /**
     * 描边的内容
     */
    var tt: CharSequence? = null

    /**
     * 描边的颜色
     */
    var mStrokeColor = Color.parseColor("#0A6448")

    override fun onDraw(canvas: Canvas?) {
        // The paint is reconfigured on every draw, and the 2 px stroke widens each glyph by 1 px
        // per side.
        tp = mBackGroundTextView.paint
        tp?.apply {
            strokeWidth = 2f
            style = Paint.Style.FILL_AND_STROKE
        }
        mBackGroundTextView.setTextColor(mStrokeColor)
        mBackGroundTextView.gravity = gravity
        mBackGroundTextView.setShadowLayer(2f, 2f, 2f, Color.parseColor("#33000000"))
        setShadowLayer(2f, 2f, 2f, Color.parseColor("#33000000"))
        // Drawing the copy first lets this view's normal glyphs cover its inner part, so only the
        // stroke edge shows.
        mBackGroundTextView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Giving the copy the same size keeps its text wrapping and gravity in line with this
        // view.
        mBackGroundTextView.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        tt = mBackGroundTextView.text
        // Text is copied only when it differs, and the redraw picks up the new outline.
        if (tt == null || tt != text) {
            mBackGroundTextView.text = text
            postInvalidate()
        }
        // The copy is measured with the same specs so its layout matches this view's.
        mBackGroundTextView.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        mBackGroundTextView.layoutParams = params
        super.setLayoutParams(params)
    }

    fun setTextColorByLevel(loveLevel: Int) {
        // Levels 0–5, 6–10, 11–15, 16–20 and 21–25 each get their own stroke color, and any level
        // above 25 gets a sixth. For example 12 selects the third. A negative level leaves the
        // color unchanged.
        when (loveLevel) {
            in 0..5 -> {
                mStrokeColor = Color.parseColor("#0A6448")
            }

            in 6..10 -> {
                mStrokeColor = Color.parseColor("#085679")
            }

            in 11..15 -> {
                mStrokeColor = Color.parseColor("#29389A")
            }

            in 16..20 -> {
                mStrokeColor = Color.parseColor("#790629")
            }

            in 21..25 -> {
                mStrokeColor = Color.parseColor("#8C2805")
            }

            else -> {
                if (loveLevel > 25) {
                    mStrokeColor = Color.parseColor("#520BA2")
                }
            }
        }
        // Setting the text leads to remeasuring, where onMeasure copies the number into the
        // outline view.
        text = loveLevel.toString()
        invalidate()
    }
}
