/*
 * Draws a row of rounded bars that rise and fall like a voice level meter. getInitItemArray builds
 * a symmetric starting pattern of heights from evenly spaced levels. getWaveChangeArray moves
 * every bar one step per tick, calls invalidate, and reposts itself through runnable, so the loop
 * runs until stopWave removes it. onDraw paints tempArray, building the starting pattern first if
 * it is empty. Motion begins only after startWave, and detaching from the window stops it.
 */
package com.ixvavel.sixninexiu.audio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.ixvavel.sixninexiu.R

@SuppressLint("Recycle")
class AudioVoiceWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object{
        const val TAG = "AudioVoice >> "
        //垂直居中
        const val DIRECTION_UP = 0
        //由下而上
        const val DIRECTION_DOWN = 1
    }

    private val paint = Paint()
    //分组数
    private var groupCount = 3
    //总条数
    private var barCount = 5
    //最小高度
    private var minValue = 10.0f
    //最大高度
    private var maxValue = 80.0f
    //线宽、线距
    private var barWidth = 6.0f
    private var barSpacing = 6.0f
    //线段move步数
    private var segmentCount: Int = 10
    //步的高度
    private var step = 0.0f
    private var direction = DIRECTION_UP

    //分组最大高度的数组
    private val groupArray = arrayListOf<Float>()
    //初始状态的数组
    private val initArray = arrayListOf<Float>()
    //当前条的高度数组
    private var tempArray = mutableListOf<Float>()
    //上一步正在加或减的状态
    private val stateMap = mutableMapOf<Int, Boolean>()
    //刷新波形的任务
    private val runnable = Runnable { getWaveChangeArray() }

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = 5.0f

        // Attributes are read by styleable index: 0 colour, 1 bar count, 2 group count, 3 max
        // height, 4 min height, 5 direction; a missing max height gives 50, which replaces the
        // field's 80.
        context.obtainStyledAttributes(attrs, R.styleable.AudioVoiceWaveView).apply {
            barCount = getInt(1, 5)
            groupCount = getInt(2, 3)
            minValue = getFloat(4, 10.0f)
            maxValue = getFloat(3, 50.0f)
            paint.color = getColor(0, Color.WHITE)
            direction = getInt(5, DIRECTION_UP)
            recycle()
        }

    }

    @SuppressLint("LongLogTag")
    private fun getInitItemArray() {
        // With one group or fewer, no levels or pattern are built, so initArray stays empty and
        // nothing is drawn.
        if(groupCount <= 1){
            return
        }

        groupArray.clear()

        // With 3 groups, min 10 and max 50, gap is 20 and groupArray becomes [10, 30, 50]; with 10
        // segments, step is 40/9, about 4.44 per tick.
        val gap = (maxValue - minValue)/(groupCount - 1)
        step = (maxValue - minValue)/(segmentCount - 1)
        for (group in 0 until groupCount) {
            groupArray.add(minValue + group * gap)
        }

        if (groupArray.isNullOrEmpty()) {
            return
        }
        Log.d(TAG, "groupArray : $groupArray")

        initArray.clear()

        var index = groupArray.size - 1
        for (i in 0 until barCount) {
            initArray.add(i, 0.0f)
        }


        // index starts at the top level and walks down to 0 and then back up, so heights fall from
        // the centre bar outwards; with 5 bars and levels [10, 30, 50] the result is [10, 30, 50,
        // 30, 10].
        val middle = barCount/2
        var isReduceState = false

        // 从中间向两侧对称填充，高度在分组数组中来回取值
        for (position in middle downTo 0) {
            // showTime mirrors position around middle; for an even barCount the mirror of position
            // 0 is barCount, which is outside the list, so that assignment is skipped and bar 0
            // keeps 0.
            val showTime = middle - position + middle

            if (position >= 0 && showTime <= barCount - 1) {
                initArray[position] = groupArray[index]
                initArray[showTime] = groupArray[index]
            }
            // isReduceState being true means index is climbing back toward the top level.
            if(isReduceState){
                index++
                if(index == groupArray.size - 1){
                    isReduceState = false
                }
            }else{
                index--
                if(index == 0){
                    isReduceState = true
                }
            }
        }

        Log.d(TAG, "initArray : $initArray")
    }

    private fun getWaveChangeArray() {
        if (initArray.isNullOrEmpty()) {
            getInitItemArray()
            stateMap.clear()
            tempArray.clear()
        }

        // A bar starts rising unless it begins at the highest level, in which case it starts
        // falling.
        if (stateMap.isNullOrEmpty()) {
            initArray.forEachIndexed { i, v ->
                if (v >= 0)
                    stateMap[i] = v != groupArray[groupArray.size - 1]
            }
        }

        if (tempArray.isEmpty()) {
            // This assigns the same list object, so the clear and adds below also rewrite
            // initArray.
            tempArray = initArray
        }

        // The copy is needed because tempArray is cleared and refilled while the old heights are
        // still being read.
        val array = ArrayList(tempArray)
        tempArray.clear()
        array.forEachIndexed { i, v ->
            if (v >= 0) {
                var isIncrease = stateMap[i] ?: true

                // A bar turns only once it reaches or passes a bound, so it can overshoot by less
                // than one step: with step 4.44, a bar at 30 rises to 47.78 and then to 52.22
                // before falling.
                if (v <= minValue && !isIncrease) isIncrease = true
                if (v >= maxValue && isIncrease) isIncrease = false

                val value = if (isIncrease) v + step else v - step

                tempArray.add(i, value)
                stateMap[i] = isIncrease
            }

        }
        //刷新布局
        invalidate()

        // With 10 segments the next tick runs after 50 ms.
        postDelayed(runnable, (500 / segmentCount).toLong())
    }

    fun startWave() {
        // Removing pending callbacks first stops repeated calls from starting a second loop;
        // motion begins after 300 ms.
        removeCallbacks(runnable)
        postDelayed(runnable, 300)
    }

    fun stopWave() {
        removeCallbacks(runnable)
        // Clearing tempArray also empties initArray when they share one list, so the next draw
        // rebuilds the starting pattern.
        stateMap.clear()
        tempArray.clear()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopWave()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (tempArray.isEmpty()) {
            if (initArray.isNullOrEmpty()) {
                getInitItemArray()
            } else {
                if (groupArray.isNullOrEmpty()) {
                    getInitItemArray()
                }
            }
            tempArray = initArray
        }
        Log.d(TAG, "initArray : size : ${initArray.size} $initArray")
        Log.d(TAG, "tempArray : size : ${tempArray.size} $tempArray")

        // startAxis centres the bars horizontally: for width 100 and five 6 px bars with 6 px
        // gaps, it is (100 - 30 - 24) / 2 = 23.
        val startAxis = (measuredWidth - (barWidth * barCount) - (barSpacing * (barCount - 1)))/2
        for (index in 0 until tempArray.size){
            val value = tempArray[index]
            if (value >= 0) {
                val left = index * (barWidth + barSpacing) + startAxis
                val rect = when (direction) {
                    // DIRECTION_DOWN anchors each bar to the bottom edge; any other value centres
                    // it vertically.
                    DIRECTION_DOWN -> RectF(left, measuredHeight - value, barWidth + left, measuredHeight.toFloat())
                    else -> {
                        val top = (measuredHeight - value)/2
                        RectF(left, top, barWidth + left, value + top)
                    }
                }
                canvas?.drawRoundRect(rect, 5f, 5f, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // Under AT_MOST the width is barCount times bar width plus gap, which is 60 for the
        // defaults, and the height is maxValue; other modes keep the spec size.
        val viewWidth = (barCount * (barWidth + barSpacing)).toInt()
        when {
            widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST -> {
                widthSpecSize = viewWidth
                heightSpecSize = maxValue.toInt()
            }

            widthSpecMode == MeasureSpec.AT_MOST -> {
                widthSpecSize = viewWidth
            }

            heightSpecMode == MeasureSpec.AT_MOST -> {
                heightSpecSize = maxValue.toInt()
            }
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }
}
