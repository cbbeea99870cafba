/*
 * Wraps one child and, as touches pass its intercept step, decides whether the nearest ancestor
 * ViewPager2 may take the gesture. The touch-down point is stored, and move deltas from it are
 * weighed along and across the pager axis. Gestures mostly across that axis, or along it where the
 * child cannot scroll, release the ancestors; all others keep them blocked.
 */
package com.ixvavel.sixninexiu.view.page

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import android.view.View
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {


    /**
     * System touch slop in pixels, read in both constructors; a move must exceed it, after
     * scaling, before any decision is made.
     */
    private var touchSlop = 0
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moved right or down) becomes direction -1, which asks whether
        // the child can still scroll back toward its start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleParentIntercept(event: MotionEvent) {
        //拿到parent的ViewPager
        val parentV = getParentViewPager() ?: return
        //parent ViewPager滑动方向
        val parentOrientation = parentV.orientation
        // If the child cannot scroll either way along the pager axis, the disallow flag is left
        // alone and the pager handles the gesture normally.
        if (!canChildScroll(parentOrientation, -1f) && !canChildScroll(parentOrientation, 1f)) {
            return
        }
        //如果本身可以滑动那就告诉父视图不需要拦截事件
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            // Blocks interception until the move direction is known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val dx = event.x - downX
            val dy = event.y - downY
            //最小滑动距离
            val scaledDx: Float = dx.absoluteValue * if (parentOrientation == ORIENTATION_HORIZONTAL) .5f else 1f
            val scaledDy: Float = dy.absoluteValue * if (parentOrientation == ORIENTATION_HORIZONTAL) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // True when the gesture runs mainly across the pager axis; `>` binds before `==`,
                // so this compares two booleans.
                if (parentOrientation == ORIENTATION_HORIZONTAL == scaledDy > scaledDx) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    if (canChildScroll(parentOrientation, if (parentOrientation == ORIENTATION_HORIZONTAL) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        //不滑动的时候parent才可以拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }

    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as ViewPager2?
    }

    /**
     * Only adjusts the ancestors' interception as a side effect; the host's own intercept result
     * is the FrameLayout default.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleParentIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
