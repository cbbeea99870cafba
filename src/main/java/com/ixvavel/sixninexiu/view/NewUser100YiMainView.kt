/*
 * Lets the user drag an image view with a finger, snaps it to the left or right screen edge on
 * release, and treats a short tap as a click. ACTION_DOWN stores the raw touch point. ACTION_MOVE
 * sets the translations from the offset to that point plus lastX and lastY. ACTION_UP animates the
 * horizontal snap and stores the resting offsets back into lastX and lastY for the next drag.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.util.LogUtil2
import kotlin.math.abs

class NewUser100YiMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    var downX = 0f
    var downY = 0f
    /**
     * These are the base offsets added to every move. They are read from left and top when the
     * view is constructed, and they are replaced on each release.
     */
    var lastX = left.toFloat()
    var lastY = top.toFloat()

    /**
     * Slides the view to the target translationX over 200 ms, once. The caller sets lastX right
     * away, not when the animation ends.
     */
    private fun animateTranslationX(targetTranslationX: Float) {
        ObjectAnimator.ofFloat(this, "translationX", translationX, targetTranslationX).apply {
            duration = 200
            repeatCount = 0
            start()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // This runs before onTouchEvent for every event, so a parent cannot take over the drag
        // part-way through.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtil2.infoWithTag("DraggableView", "ACTION_DOWN rawX=${it.rawX} rawY=${it.rawY}")

                    downX = it.rawX
                    downY = it.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    LogUtil2.infoWithTag("DraggableView", "ACTION_MOVE rawX=${it.rawX} rawY=${it.rawY}")

                    // Example: after a left snap with left = 300, lastX is -300, and a finger
                    // moving from rawX 50 to 80 gives moveX = 30 - 300 = -270. The move is skipped
                    // past screen width minus view width, or when the view is moving further out
                    // beyond either edge.
                    val moveX = it.rawX - downX + lastX
                    if (moveX > AppGlobals.getScreenMinSide(context) - width
                        || (this.x < 0 && it.rawX - downX < 0)
                        || (translationX >= 0 && it.rawX - downX > 0)) {
                        // Ignore the move if it's outside the screen or it's going away from the edge
                    }else{
                        translationX = moveX
                    }
                    val moveY = it.rawY - downY + lastY
                    //它在Y轴上所占的高度
                    val statusBarHeight = it.y - it.rawY + translationY + 240
                    val maxY = (AppGlobals.getScreenMaxSide(context) - measuredHeight).toFloat()
                    if (moveY < statusBarHeight || moveY > maxY || (this.y < 0 && it.rawY - downY < 0) || (translationY >= 0 && it.rawY - downY > 0)) {
                        // Ignore the move if it's outside the screen or it's going away from the edge
                    }else{
                        translationY = moveY
                    }
                    LogUtil2.infoWithTag("DraggableView", "ACTION_MOVE downX=$downX downY=$downY")
                }
                MotionEvent.ACTION_UP -> {
                    val configuration = ViewConfiguration.get(context)
                    val touchSlop = configuration.scaledTouchSlop
                    if (abs(it.rawX - downX) < touchSlop && abs(it.rawY - downY) < touchSlop) {
                        // 手指是点击控件
                        performClick()
                    }
                    LogUtil2.infoWithTag("DraggableView", "ACTION_UP rawX=${it.rawX} rawY=${it.rawY}")
                    // Example: on a short side of 1080, a release at rawX 700 > 540 snaps to
                    // translation 0, the laid-out spot. Otherwise the view snaps to -left, which
                    // puts its left edge at x = 0.
                    if (it.rawX > AppGlobals.getScreenMinSide(context) / 2) {
                        // 右侧吸边
                        animateTranslationX(0f)
                        lastX = 0f
                    } else {
                        // 左侧吸边
                        animateTranslationX(-left.toFloat())
                        lastX = -left.toFloat()
                    }
                    lastY = translationY
                }
            }
        }
        // Returning true consumes every event, so the view keeps receiving the MOVE and UP events
        // of the gesture.
        return true
    }
}
