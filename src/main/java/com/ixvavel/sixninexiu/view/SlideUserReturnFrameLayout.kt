/*
 * Floating frame that the user drags with one finger and that also reports taps through
 * onUserReturnClick. onFinishInflate parks it near the bottom-right once it has been measured.
 * onTouchEvent moves it on ACTION_MOVE, and on ACTION_UP it tells a tap from a drag using the
 * tracked velocity and the press duration. The VelocityTracker is obtained lazily for each gesture
 * and recycled on ACTION_UP or on detach.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.FrameLayout
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil
import kotlin.math.abs

/**
 * 可滑动布局, onClickListener的增强版
 **/
class SlideUserReturnFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read once on first use, so later rotation or resizing is not picked up.
     */
    private val screenWidth by lazy { context.resources.displayMetrics.widthPixels }
    private val screenHeight by lazy { context.resources.displayMetrics.heightPixels }

    private var downX = 0
    private var downY = 0
    /**
     * Last velocities from the move branch, in pixels per 500 ms; both are reset to 0 after each
     * ACTION_UP.
     */
    private var velocityX = 0
    private var velocityY = 0
    private var velocityTracker: VelocityTracker? = null
    private var touchDownTime = 0L
    var onUserReturnClick: (() -> Unit)? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        velocityTracker?.recycle()
        velocityTracker = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 设置初始位置为 右边85dp, 底部160dp
        post {
            y = (screenHeight - measuredHeight - UIUtil.dip2px(context, 160.0)).toFloat()
            x = (screenWidth - measuredWidth - UIUtil.dip2px(context, 85.0)).toFloat()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        // event.x and event.y are relative to this view, not to the screen.
        val rawX = event?.x?.toInt() ?: 0
        val rawY = event?.y?.toInt() ?: 0
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
                downX = event.x.toInt()
                downY = event.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = rawX - downX
                val diffY = rawY - downY
                val left = x + diffX
                val top = y + diffY

                // A move that would put the left or top edge at or beyond the screen bounds is
                // refused with false, and velocity is not updated for it.
                if (left <= 0 || left >= screenWidth - measuredWidth
                    || top <= 0 || top >= screenHeight - measuredHeight
                ) return false

                translationX = x + diffX
                translationY = y + diffY

                // A unit of 500 gives pixels per half second, which matches the 50 threshold
                // checked on ACTION_UP.
                velocityTracker?.computeCurrentVelocity(500)
                velocityX = velocityTracker?.xVelocity?.toInt() ?: 0
                velocityY = velocityTracker?.yVelocity?.toInt() ?: 0
            }
            MotionEvent.ACTION_UP -> {
                LogUtil2.debugWithTag(
                    "SlideUserReturnFrameLayout >> ",
                    "trackerX : $velocityX , trackerY : $velocityY"
                )
                // A tap needs both velocities under 50 and a press shorter than 500 ms. A quick
                // release with no accepted move keeps both velocities at 0 and counts as a click.
                if (abs(velocityX) < 50 && abs(velocityY) < 50
                    && System.currentTimeMillis() - touchDownTime < 500
                ) {
                    LogUtil2.debugWithTag("SlideUserReturnFrameLayout >> ", "onclick")
                    onUserReturnClick?.invoke()
                } else {
                    LogUtil2.debugWithTag("SlideUserReturnFrameLayout >> ", "move")
                }

                velocityX = 0
                velocityY = 0
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true
    }
}
