/*
 * Sits inside a ViewPager2 page and decides, during touch interception, whether ancestors may take
 * a drag. It finds the nearest ViewPager2 ancestor and checks whether its own first child can
 * scroll along that pager's axis. It then toggles requestDisallowInterceptTouchEvent to match.
 * startX and startY are recorded on ACTION_DOWN and read on each later ACTION_MOVE, so that event
 * order matters.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost: FrameLayout {
    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    constructor(context: Context) : super(context) {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * Walks up the view tree and returns the closest ViewPager2 ancestor, or null when there is
     * none, in which case touches are left alone.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Negated because a finger moving by a positive delta pulls content toward the start, so
        // delta 12 gives direction -1. Orientation 0 is horizontal and 1 vertical, matching
        // ViewPager2's constants. A missing child counts as unable to scroll.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return
        val orientation = parentViewPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // Claims the gesture from the start, so that later moves are judged here before
                // the pager can take them.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // assuming ViewPager2 touch-slop is 2x touch-slop of child
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
                // Example with a horizontal pager and slop 16: dx 30 and dy 20 scale to 15 and 20,
                // so the gesture counts as vertical and ancestors are released. With dx 50 and dy
                // 10 the values scale to 25 and 10, so the gesture is horizontal and the child is
                // asked about direction -1.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        // Never intercepts by itself; its only effect is the ancestor flags set above.
        return super.onInterceptTouchEvent(e)
    }
}
