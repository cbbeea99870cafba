/*
 * Draws three white bars centred in the view, with heights that swing back and forth like a live
 * audio wave. startAnimation posts a runnable that updates the heights, invalidates the view and
 * posts itself again every 10 ms. That loop runs until stopAnimation is called or the view is
 * detached from the window. onMeasure falls back to a 30 by 30 box under AT_MOST, and onDraw
 * centres the bars in whatever size results.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R

/**
 * 直播波形动画
 * */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class LivingWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint()

    private var barRect: Rect? = null

    /**
     * Three bars of 6 plus two gaps of 6 gives 30, the width the bars need.
     */
    private val defaultWidth = BAR_WIDTH * 3 + BAR_MARGIN * 2
    // 高度最小10,加上最大20,总计30
    private val defaultHeight = 10 + 1 * 20

    // 动画参数
    private val maxStep = 20 // 最大步数20
    private val stepFactor = 1 // 每次高度增加1
    /**
     * Runs from 0 up to 20 and back. Each frame's heights use the value before it changes, so both
     * ends are drawn once in every 40-frame cycle.
     */
    private var animationStep = 0 // 当前步骤
    private var growing = true //是否增长中

    //初始柱子高度
    val shortHeight = 10
    //长度分别为10，30，10
    private val barHeights = mutableListOf(shortHeight, defaultHeight, shortHeight)

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 5f // 线宽
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.pathEffect = CornerPathEffect(3f)
    }

    /**
     * 更新柱子高度和步骤
     */
    private fun updateBarHeights() {
        //依次更新三个柱子，到达最高后递减
        barHeights[0] = shortHeight + stepFactor * animationStep
        // The middle bar moves opposite to the outer ones: at step 0 the heights are 10, 30, 10,
        // and at step 20 they are 30, 10, 30.
        barHeights[1] = defaultHeight - stepFactor * animationStep
        barHeights[2] = shortHeight + stepFactor * animationStep

        if (growing) {
            animationStep++
            if (animationStep >= maxStep) growing = false
        } else {
            animationStep--
            if (animationStep <= 0) growing = true
        }
    }

    /**
     * 开始动画
     */
    fun startAnimation() {
        // Removing first keeps repeated calls from starting a second chain of frames; the runnable
        // calls this again itself to keep the loop going.
        removeCallbacks(animationRunnable)
        postDelayed(animationRunnable, ANIMATION_DELAY_MS)
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        removeCallbacks(animationRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the self-posting loop so it stops running once the view has left the window.
        stopAnimation()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (barHeights.size < 3) return

        val random = barHeights.lastOrNull() ?: return
        /**
         * view是左上为原点
         * top=view的垂直中心点-条形高度的一半
         */
        val vCenter = (width - defaultWidth) / 2
        // Bars start every BAR_WIDTH*2 = 12 px, which leaves a 6 px gap. vCenter is the left edge
        // of the 30 px group: in a 50 px wide view it is 10, and the bars span 10-16, 22-28 and
        // 34-40. top centres each bar vertically.
        for (position in 0 until BAR_COUNT) {
            val top = (height - barHeights[position]) / 2
            // One Rect is created on the first draw and then reused for every bar and frame.
            barRect?.let {
                it.left = vCenter + position * (BAR_WIDTH * 2)
                it.top = top
                it.right = it.left + BAR_WIDTH
                it.bottom = it.top + barHeights[position]
            } ?: run {
                barRect = Rect(
                    vCenter + position * (BAR_WIDTH * 2),
                    top,
                    vCenter + position * (BAR_WIDTH * 2) + BAR_WIDTH,
                    top + barHeights[position]
                )
            }

            barRect?.let {
                canvas?.drawRect(it, paint)
            }
        }
    }

    //测量
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        var width = widthSize
        var height = heightSize
        // Only AT_MOST falls back to the default size; EXACTLY and UNSPECIFIED take the size from
        // the spec.
        if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
            width = defaultWidth
            height = defaultHeight
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = defaultWidth
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = defaultHeight
        }
        setMeasuredDimension(width, height)
    }

    /**
     * One frame: advance the heights, request a redraw, then schedule the next frame. This must be
     * declared before animationRunnable, because properties initialise in declaration order and
     * the runnable captures this value.
     */
    private val animationTask: () -> Unit = {
        updateBarHeights()
        invalidate()
        startAnimation()
    }

    // 同一个Runnable实例，保证removeCallbacks能移除已投递的任务
    private val animationRunnable: Runnable = InvokeRunnable(animationTask)

    //包装Runnable来执行任意方法
    private class InvokeRunnable(val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }

    companion object {
        const val TAG = "VideoWaveView >> "
        const val BAR_COUNT = 3 // 分成三段
        const val BAR_MARGIN = 6 // 每条间隔宽度6
        const val BAR_WIDTH = 6 // 每个bar宽度6
        const val ANIMATION_DELAY_MS = 10L // 每帧间隔
    }
}
