/*
 * Draws a 40-bar voice wave whose bar heights mirror outward from the centre bar and are rebuilt
 * on each accepted volume update. updateVolume drops updates that come too close together, folds
 * the raw volume into a level 0 to 3 and hands it to updateWave. updateWave fills mWaveHeightValue
 * and invalidates, and onDraw then paints from that list. In dynamic colour mode each bar also
 * takes a colour that the gradient animator started in onFinishInflate has added to mColors.
 * Nothing is drawn until updateWave has filled the height list once.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2
import java.util.ArrayList
import java.util.Random

/**
 * ValueAnimator.ofArgb, used in onFinishInflate, needs API 21.
 */
@RequiresApi(21)
class InputVoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()

    // 跟随背景渐变动画变化
    private var isDynamicColor = true

    companion object {
        const val TAG = "InputVoiceWaveView >> "

        const val DEBOUNCE_MS: Long = 150

        val STEP_SIZES = arrayOf(2, 6, 10, 14)

        val BASE_LEVELS = arrayOf(5, 6, 6, 8)

        const val DEFAULT_LEVEL = 2

        const val DEFAULT_SPAN = 2

        // 一共40根
        const val BAR_COUNT = 40

        // 波形总数
        const val WAVE_SEGMENTS = 4

        // 每根之间的间距
        const val BAR_SPACING = 14

        // 最高 level 值，映射 STEP_SIZES 的上限索引
        const val MAX_LEVEL = 3
    }

    /**
     * Colours sampled once per animator frame, in order; bar i uses entry i, and the list is read
     * only in dynamic colour mode.
     */
    private val mColors = ArrayList<Int>()

    private val mWaveHeightValue = ArrayList<Int>()
    private val mWaveHeightList = ArrayList<Int>()

    //  contentView 的宽度总数：40根，每根宽3，相邻两根起点相距17
    private val mContentWidth = 666
    //  contentView 的高度总数
    private val mContentHeight = (BASE_LEVELS[3] + 3 * STEP_SIZES[3]) * 2

    // 防抖，过滤过于频繁的"声音输入"：间隔不小于80ms的步进才会有效果
    private var lastUpdateTime = System.currentTimeMillis()

    init {
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.style = Paint.Style.FILL
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = 5f

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.InputVoiceWaveView)
            // Styleable index 0 is the dynamic-colour flag; when it is false the paint is fixed to
            // white here and onDraw never recolours it.
            isDynamicColor = typedArray.getBoolean(0, true)
            if (!isDynamicColor) {
                mPaint.color = ContextCompat.getColor(context, R.color.white)
            }
            typedArray.recycle()
        }
    }

    /**
     * Each bar is a 3 px wide rect starting 17 px after the previous one, with the 666 px block
     * centred horizontally; e.g. in a 766 px wide view left is 50, so bar 2 spans x 84 to 87.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 数组还没有完成绑定，先不执行[onDraw]，判断要过滤掉
        // 长度小于40 不执行
        if (mWaveHeightValue.size < BAR_COUNT) return
        // 为空不执行
        val endColor = mWaveHeightValue.lastOrNull() ?: return

        // 颜色数量不足时补齐
        if (mColors.size in 1 until BAR_COUNT) {
            // Prepending copies of the first sampled colour keeps the start colour on the
            // left-hand bars and pushes later frames toward the right.
            padColors()
        }

        LogUtil2.debugWithTag("color_list_size : ", "${mColors.size} -> 40")

        val left = (width - mContentWidth) / 2

        for (index in 0..< BAR_COUNT) {
            val top = (height - mWaveHeightValue[index]) / 2
            // 条宽3 + 间距14
            val start = left + index * 17
            val bounds = Rect(start, top, start + 3, top + mWaveHeightValue[index])
            if (isDynamicColor) {
                if (index >= mColors.size) {
                    // With fewer colours than bars, the remaining bars reuse the last colour, or
                    // the animator's start colour when none has been sampled yet.
                    mPaint.color = mColors.lastOrNull() ?: 0xFFFE4971.toInt()
                } else {
                    mPaint.color = mColors[index]
                }
            }
            canvas?.drawRect(bounds, mPaint)
        }
    }

    // 跟随颜色变化
    override fun onFinishInflate() {
        super.onFinishInflate()
        val valueAnimator = ValueAnimator.ofArgb(0xFFFE4971.toInt(), 0xFFFF907B.toInt()).apply {
            interpolator = AccelerateDecelerateInterpolator()
            setEvaluator(ArgbEvaluator())
            addUpdateListener { animator ->
                Log.d("InputVoiceWaveView >> ", "valueAnimator : " + animator.animatedValue)
                mColors.add(animator.animatedValue as? Int ?: 0)
            }
        }
        valueAnimator.start()
    }

    // 锁死在自己想要的宽高上
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        // With wrap_content (AT_MOST) the view uses 666 x 100. EXACTLY and UNSPECIFIED keep the
        // given size.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            desiredWidth = mContentWidth
            // mContentHeight is (8 + 3 * 14) * 2 = 100, the tallest bar updateWave can produce
            // (level 3: 16 + 3 * 28).
            desiredHeight = mContentHeight
        } else if (widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = mContentWidth
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = mContentHeight
        }
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    // level only [0...3]
    private fun updateWave(level: Int) {
        // 步进或等级超出范围 return
        if (level > MAX_LEVEL) return

        // Both values are doubled, giving stepped heights of 10/14/18/22, 12/24/36/48, 12/32/52/72
        // and 16/44/72/100 for levels 0 to 3.
        val baseHeight = BASE_LEVELS[level] * 2
        val stepSize = STEP_SIZES[level] * 2

        mWaveHeightList.clear()

        // 根据 level 创建 4 个阶梯高度
        for (index in 0 until WAVE_SEGMENTS) {
            mWaveHeightList.add(baseHeight + index * stepSize)
        }

        // 外部
        val baseOutline = mWaveHeightList[0]
        val leftOutside = mWaveHeightList[3]

        // The centre bar's step is random, and so is the first walk direction, except that from
        // step 0 the walk always goes up first.
        var index = Random().nextInt(WAVE_SEGMENTS)
        // 是否向左
        var isLeft = (index == 0 || Random().nextInt(2) == 0)

        mWaveHeightValue.clear()

        for (index2 in 0 until BAR_COUNT) {
            mWaveHeightValue.add(index2, 0)
        }

        // 中间值固定
        mWaveHeightValue[20] = mWaveHeightList[index]

        // 初始高度
        for (segment in 1..20) {
            val left = 20 - segment
            val right = 20 + segment

            // The step index bounces between 0 and 3: passing 3 turns it to 2 and passing 0 turns
            // it to 1. Starting at step 1 going up, the bars outward from the centre read 1, 2, 3,
            // 2, 1, 0, 1 and so on, mirrored on both sides.
            if (isLeft) {
                index = index + 1
                if (index == WAVE_SEGMENTS) {
                    isLeft = false
                    index = index - 2
                }
            } else {
                index = index - 1
                if (index < 0) {
                    isLeft = true
                    index = index + 2
                }
            }

            Log.d("TestWaveView >> ", "$isLeft , index 取值范围 : $index")

            // 获取高 安全索引
            val height = mWaveHeightList[index]

            // At segment 20 right would be 40, so the loop stops there; bar 0 is never written and
            // keeps height 0.
            if (left < 0 || right > 39) break

            // 映射到wave
            mWaveHeightValue[left] = height
            mWaveHeightValue[right] = height

        }

        invalidate()
    }

    // 填充颜色数据
    private fun padColors() {
        // Prepends copies of element 0 one at a time until the list holds 41 entries; an empty
        // list, or one already above 40, returns unchanged.
        while (true) {
            val size = mColors.size
            if (size < 1 || size > 40) return
            mColors.add(0, mColors[0])
        }
    }

    fun stopUpdates() {
        removeCallbacks(refreshRunnable)
    }

    private val refreshRunnable = Runnable {
        // 随机等级刷新波形
        updateWave(Random().nextInt(WAVE_SEGMENTS))
    }

    fun updateVolume(volume: Int) {
        // Updates within 80 ms of the last accepted one are dropped. lastUpdateTime starts at
        // construction, so a call that comes within 80 ms of it is dropped too.
        val now = System.currentTimeMillis()
        // 簇发过滤
        if (now - lastUpdateTime >= 80) {
            val level = volumeToLevel(volume)
            updateWave(level)
            lastUpdateTime = now
        }
    }

    // 原始音量值(0-11) -> 折叠到 (0-3)
    private fun volumeToLevel(volume: Int): Int {
        // Negative volumes and volumes above 11 both fall through to level 3; e.g. volume 9 gives
        // level 2.
        return when {
            volume in 0..3 -> 0
            volume in 4..7 -> 1
            volume in 8..11 -> 2
            else -> 3
        }
    }

}
