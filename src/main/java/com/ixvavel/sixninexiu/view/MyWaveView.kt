/*
 * Draws a ripple of concentric circles that grow and fade from the centre of the view. start
 * clears the state and triggers a draw. Each onDraw advances every circle by one fixed frame, adds
 * a new circle once cycleDuration milliseconds' worth of frames have passed, draws the circles and
 * posts the next redraw after FRAME_DELAY_MS. addWave and onDraw share the waves list and
 * frameCounter. stop and detaching both clear the list and drop the pending redraw.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2

class MyWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * 波浪的基准半径
     */
    private val baseRadius: Float

    /**
     * 两个波浪的时间间隔
     */
    private val cycleDuration: Int

    /**
     * 每次扩散的波浪间距
     */
    private val ringSpacing: Float

    /**
     * 最大绘制波浪的数量
     */
    private val waveCount: Int

    /**
     * 波浪颜色
     */
    private var waveColor: Int
    private val waveAlpha: Float
        get() = waveAlphaLazy.value

    /**
     * 线条样式
     */
    private var strokeStyle: Paint.Style

    /**
     * 是否绘制动画
     */
    private val animated: Boolean

    private var frameCounter = 0

    private var running = false

    private val waves = ArrayList<WaveBean>()

    private val paint = Paint()


    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = 2F

        // Attributes are read by raw index: 0 animated, 1 colour, 2 wave count, 3 cycle duration,
        // 4 base radius, 5 spacing, 6 style (0 gives stroke, anything else gives fill).
        context.obtainStyledAttributes(attrs, R.styleable.MyWaveView).apply {
            baseRadius = getDimension(4, 50.0F)
            cycleDuration = getInt(3, 60)
            ringSpacing = getDimension(5, 5.0F)
            waveCount = getInt(2, 3)
            waveColor = getColor(1, Color.WHITE)
            strokeStyle = if (getInt(6, 0) == 0) {
                Paint.Style.STROKE
            } else {
                Paint.Style.FILL
            }
            animated = getBoolean(0, true)
            paint.color = waveColor
            paint.style = strokeStyle
            recycle()
        }
    }

    /**
     * The lazies wait until the init block above has read the attributes.
     */
    private val waveAlphaLazy = lazy {
        val alpha = Color.alpha(waveColor)
        LogUtil2.debugWithTag(TAG, "alpha : $alpha")
        if (alpha < 0 || alpha > 255) 0F else alpha * 1.0F
    }

    private val multiplyRadiusLazy = lazy {
        // Radius growth per frame, so that a wave grows by ringSpacing over each cycle; the
        // defaults give 5 / (60 / 30) = 2.5 px per frame.
        ringSpacing / (cycleDuration * 1.0F / FRAME_DELAY_MS)
    }

    private val reduceAlphaLazy = lazy {
        // The divisor uses integer arithmetic: with the defaults, 60 * 2 / 30 = 4 frames, so a
        // white wave loses 255 / 4 = 63.75 alpha per frame.
        waveAlpha / (cycleDuration * (waveCount - 1) / FRAME_DELAY_MS)
    }

    private val multiplyRadius get() = multiplyRadiusLazy.value

    private val reduceAlpha get() = reduceAlphaLazy.value



    private fun addWave(): WaveBean {
        val wave = WaveBean(baseRadius / 2 , waveAlpha)
        // The newest wave goes first, so once the list exceeds waveCount the removed index holds
        // the oldest wave.
        waves.add(0, wave)
        if (waves.size > waveCount) {
            waves.removeAt(waveCount)
        }
        frameCounter = 0
        return wave
    }

    fun start() {
        // Calling stop first drops any pending redraw, so repeated start calls do not stack up
        // redraw chains.
        stop()
        running = true
        post(invalidateTask)
    }

    fun stop() {
        running = false
        removeCallbacks(invalidateTask)
        waves.clear()
        // The redraw runs onDraw with running false, which draws nothing and so erases the
        // circles.
        postInvalidate()
    }

    private val invalidateTask = Runnable {
        postInvalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        running = false
        waves.clear()
        removeCallbacks(invalidateTask)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (!running) return

        if (waves.isEmpty()) {
            addWave()
        } else {
            for (wave in waves) {
                wave.radius += multiplyRadius
                wave.alpha -= reduceAlpha
            }
            // Each frame counts as FRAME_DELAY_MS, whatever the real time between draws.
            frameCounter += FRAME_DELAY_MS
            if (frameCounter >= cycleDuration) {
                addWave()
            }
        }
        if (waves.isEmpty()) return

        for (wave in waves) {
            paint.alpha = if (wave.alpha > 0) wave.alpha.toInt() else 0
            canvas?.drawCircle(measuredWidth * 1.0F / 2, measuredHeight * 1.0F / 2, wave.radius, paint)
        }
        postDelayed(invalidateTask, FRAME_DELAY_MS.toLong())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogUtil2.debugWithTag(TAG, "reduceAlpha : $reduceAlpha")
        // 取最大半径
        val maxWidth = baseRadius + (waveCount * ringSpacing * 2) + 0.5F
        val maxHeight = baseRadius + (waveCount * ringSpacing * 2) + 0.5F
        setMeasuredDimension(maxWidth.toInt(), maxHeight.toInt())
    }


    companion object {

        const val TAG = "MyWaveView :"

        /**
         * 刷新间隔
         */
        const val FRAME_DELAY_MS = 30
    }
}
