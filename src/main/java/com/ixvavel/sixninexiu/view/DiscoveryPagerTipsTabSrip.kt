/*
 * Runs a one-off horizontal slide of the tab strip and animates tab highlights. slideTabs sets up
 * the Scroller and invalidates; computeScroll then moves scrollX each frame, and when a forward
 * slide ends it posts a reverse slide one second later. The scrolling and reverse flags are shared
 * by these two methods. selectTab and animateTabHighlight start AnimationUtil animators on every
 * child of tabsContainer.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Scroller
import com.ixvavel.sixninexiu.common.util.AnimationUtil

class DiscoveryPagerTipsTabSrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PagerTipsTabStrip(context, attrs, defStyleAttr) {

    /**
     * While true, computeScroll runs the slide itself instead of calling super, and this includes
     * the pause before the reverse slide.
     */
    private var scrolling = false
    private val scroller = Scroller(context)
    private var reverse = false
    private val widthScreen by lazy { context.resources.displayMetrics.widthPixels }

    fun slideTabs(reverse: Boolean = false) {
        this.reverse = reverse
        scrolling = true
        // Slides by the strip width minus a third of the screen width, negated when reverse. For
        // example, measuredWidth 1500 on a 1080 px screen gives 1500 - 360 = 1140 px.
        val distance =
            if (reverse) -(measuredWidth - widthScreen / 3) else measuredWidth - widthScreen / 3
        scroller.startScroll(scrollX, 0, distance, 0)
        invalidate()
    }

    fun animateTabHighlight(position: Int) {
        val tabsContainer = tabsContainer ?: return
        // A position past the last child leaves every tab as it is.
        if (position < tabsContainer.childCount) {
            val childCount = tabsContainer.childCount
            for (i in 0 until childCount) {
                val childAt = tabsContainer.getChildAt(i)
                if (position == i) {
                    AnimationUtil.selectedAnimator(childAt).start()
                } else {
                    AnimationUtil.unselectedAnimator(childAt).start()
                }
            }
        }
    }

    fun selectTab(position: Int) {
        val selectedView = tabsContainer.getChildAt(position)
        val container = tabsContainer
        val childCount = container.childCount
        val selectedAnimator = AnimationUtil.selectedAnimator(selectedView)
        for (i in 0 until childCount) {
            val child = tabsContainer.getChildAt(i)
            // A null selectedView, as happens when position is out of range, means no child is
            // changed.
            if (selectedView != null) {
                if (selectedView !== child) {
                    child.isSelected = false
                    AnimationUtil.unselectedAnimator(child).start()
                } else {
                    selectedView.isSelected = true
                    selectedAnimator.start()
                }
            }
        }
    }

    override fun computeScroll() {
        if (!scrolling) {
            super.computeScroll()
            return
        }

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        } else {
            // After the forward slide ends, slide back once after a short pause
            reverse = !reverse
            // reverse flips after each finished slide: going from false to true schedules the
            // return slide, and going from true to false ends the sequence.
            if (reverse) {
                postDelayed({
                    slideTabs(reverse = true)
                }, 1000)
            } else {
                scrolling = false
            }
        }
    }
}
