/*
 * Lets a layout be dragged with a finger by changing translationX and translationY, and treats a
 * short, still touch as a click. dispatchTouchEvent stops ancestors from intercepting.
 * onInterceptTouchEvent takes the gesture from children once movement passes the slop.
 * onTouchEvent then moves the view and, on release, snaps it to one horizontal side. The down
 * point and the resting offset are shared across these handlers for each gesture.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import kotlin.jvm.JvmOverloads

open class ConstraintDragLayout @JvmOverloads constructor(context : Context , attrs : AttributeSet? = null) : ConstraintLayout(context,attrs)
{

    /**
     * Replaced in init by the system scaled touch slop, since property initializers run before the
     * init block below.
     */
    var minTouchSlop = dpToPx(context,8f)

    /**
     * Raw down point of the gesture; also set in onInterceptTouchEvent because a drag that starts
     * over a child never reaches onTouchEvent's ACTION_DOWN.
     */
    var downX = 0f
    var downY = 0f
    var screenHeight = 0
    var rawY = 0


    /**
     * Resting translation after the last release; a move adds the finger's offset from the down
     * point to these.
     */
    var lastX = left.toFloat()
    var lastY = 0f
    var mDownX = 0f
    var mDownY = 0f

    private fun animateTranslationX(values: Float){
        val animator = ObjectAnimator.ofFloat(this,"translationX",translationX,values)
        animator.duration = 200
        animator.repeatCount = 0
        animator.start()
    }


    init {
        val mViewConfiguration = ViewConfiguration.get(context)
        minTouchSlop = mViewConfiguration.scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Requested on every event so scrolling ancestors cannot take over the drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var isIntercept = false
        when (event.action) {
            ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                downX = event.rawX
                downY = event.rawY
            }
            ACTION_MOVE -> {
                val moveX = event.x - mDownX

                val moveY = event.y - mDownY
                // Past the slop in either axis, the gesture is taken from the children, which
                // receive ACTION_CANCEL, and later events come to onTouchEvent.
                isIntercept = if (Math.abs(moveX) > minTouchSlop || Math.abs(moveY) > minTouchSlop) {

                    true
                } else {
                    false
                }
            }
            ACTION_UP -> {
            }
        }
        return isIntercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            ACTION_DOWN -> {
                Log.i("DraggableView", "ACTION_DOWN rawX=" + event.rawX + " rawY=" + event.rawY)
                downX = event.rawX
                downY = event.rawY
            }
            ACTION_MOVE -> {
                Log.i("DraggableView", "ACTION_MOVE rawX=" + event.rawX + " rawY=" + event.rawY)
                //算出滑动到的点点X和Y的距离
                var endX = event.rawX - downX + lastX
                var endY = event.rawY - downY + lastY


                // The horizontal move applies only while endX is at most the short screen side
                // minus the width; e.g. lastX 0, downX 500 and rawX 450 give endX -50.
                if (endX <= (AppGlobals.getScreenMinSide(context) - width))
                {
                    // 越过左边缘后不再左移，位于初始位置及其右侧时不再右移
                    val d = event.rawX - downX
                    if (!(x < 0f && d < 0f) && !(translationX >= 0 && d > 0f))
                    {
                        translationX = endX
                    }

                }

                // Lower bound for endY, built from the touch's local-minus-raw y offset, the
                // current translationY and a fixed 240 margin.
                var topPadding = (event.y - event.rawY) + translationY + 240

                if (endY >= topPadding && endY <= AppGlobals.getScreenMaxSide(context) - measuredHeight.toFloat())
                {
                    // 越过上边缘后不再上移，位于初始位置及其下方时不再下移
                    val d = event.rawY - downY
                    if (!(y < 0f && d < 0f) && !(translationY >= 0 && d > 0f))
                    {
                        translationY = endY
                    }

                }
                Log.i("DraggableView", "ACTION_MOVE downX=$downX downY=$downY")

            }
            ACTION_UP ->
            {

                val vc = ViewConfiguration.get(context)
                val slop = vc.scaledTouchSlop
                val deltaX = Math.abs(event.rawX - downX)
                val deltaY = Math.abs(event.rawY - downY)
                // A tap needs both deltas under the slop and no more than the tap timeout from
                // down to up; anything else ends a drag.
                val isJitter = event.eventTime - event.downTime <= ViewConfiguration.getTapTimeout()
                if (deltaX < slop && deltaY < slop && isJitter) {
                    performClick()
                    return true
                } else {

                    Log.i("DraggableView", "ACTION_UP rawX=" + event.rawX + " rawY=" + event.rawY)
                    // Snaps to the release side: with a 1080 short side and left 600, releasing at
                    // rawX 200 animates translationX to -600, so x becomes 0; releasing past 540
                    // returns it to 0.
                    if (event.rawX > (AppGlobals.getScreenMinSide(context) / 2))
                    {
                        animateTranslationX(0f)
                        lastX = 0f
                    }else{
                        animateTranslationX(-left.toFloat())
                        lastX = -left.toFloat()
                    }
                    lastY = translationY
                    return true
                }

            }
        }
        // Returning true keeps this view as the gesture's target.
        return true
    }
}
