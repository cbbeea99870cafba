/*
 * Draws a rounded grey track with a pink indicator that marks one of max slots and slides between
 * them. setSelectIndex snaps the indicator to a slot and resets the drag state. setMoveRadio then
 * shifts the indicator by a fraction of one step, and the direction is fixed on the first call
 * after each reset. onDraw turns selectIndex and offset into pixel edges.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2

class DynamicTopicIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Fraction of one step added to the indicator position, in the range -1 to 1 in practice.
     */
    private var offset = 0f

    private val paint =  Paint()
    var max: Int
    private var indicatorWidth: Int

    private var selectIndex = 0
    private var isFirstMove = true
    private var isForward = true

    init {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.DynamicTopicIndexView)
        // Styleable values are read by index: 0 gives max with a default of 4, and 1 gives
        // indicatorWidth with a default of 15 dp.
        max = attributes.getInt(
            0,
            4
        )
        indicatorWidth = attributes.getDimensionPixelSize(
            1,
            context.dpToPxInt(15)
        )
        attributes.recycle()
    }

    fun setMoveRadio(moveRadio: Float) {
        if (isFirstMove) {
            isFirstMove = false
            // A value under 0.5 on the first call counts as moving forward. Otherwise offset
            // becomes moveRadio - 1, so 0.8 gives -0.2 and moves the indicator a fifth of a step
            // left.
            isForward = moveRadio < 0.5f
        }
        offset = if (!isForward) moveRadio - 1 else moveRadio
        LogUtil2.e("DynamicTopicHolder moveRadio$offset")
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Spreads the slots across the free width using integer division. For example, width 100
        // px, indicator 45 px and max 4 give 55 / 3 = 18 px per step.
        val stepWidth = (measuredWidth - indicatorWidth) / (max -1)
        context?.let {context->
            paint.color = ContextCompat.getColor(context, R.color.color_eeeeee)
            canvas?.drawRoundRect(
                0f,
                0f,
                measuredWidth.toFloat(),
                measuredHeight.toFloat(),
                context.dpToPxInt(2).toFloat(),
                context.dpToPxInt(2).toFloat(),
                paint
            )
            paint.color = ContextCompat.getColor(context, R.color.color_ff567b)
            // The left edge is selectIndex·step plus offset·step. With selectIndex 1, offset 0.5
            // and step 18, that is 18 + 9 = 27, and the right edge is 27 + 45 = 72.
            canvas?.drawRoundRect(
                selectIndex * stepWidth + offset * (stepWidth),
                0f,
                selectIndex * stepWidth + indicatorWidth + offset * (stepWidth),
                measuredHeight.toFloat(),
                context.dpToPxInt(2).toFloat(),
                context.dpToPxInt(2).toFloat(),
                paint
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only the upper bound is clamped, to max - 1. Clearing offset and isFirstMove lets the next
     * setMoveRadio call choose a new direction.
     */
    fun setSelectIndex(index: Int) {
        if (index > max - 1) {
            selectIndex = max - 1
        } else {
            selectIndex = index
        }
        offset = 0f
        isFirstMove = true
        isForward = true
        invalidate()
    }
}
