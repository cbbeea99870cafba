package com.ixvavel.sixninexiu.view.secondfloor

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Behavior of the "second floor" layer above the page: pulling the page's list down while it is
 * at its top draws the layer down after the finger. A short pull is STATE_PULL, a longer one
 * STATE_RELEASE_TO_REFRESH (the page refreshes), a pull past half the layer
 * STATE_RELEASE_TO_OPEN; releasing there opens the layer (STATE_OPEN) when the condition allows,
 * any other release slides it back up (STATE_CLOSED).
 */
class SecondFloorBehavior(context: Context?) : CoordinatorLayout.Behavior<View>() {

    /** The state being entered (during onStateChanged, the new one). */
    var state = STATE_CLOSED
        private set

    /** The state before the change that is being reported; equal to state otherwise. */
    private var currentState = STATE_CLOSED

    private var condition: SecondFloorCondition? = null
    private var onOpenedListener: OnOpenedListener? = null
    private var onClosedListener: OnClosedListener? = null
    private var onStateChangedListener: OnStateChangedListener? = null
    private var child: View? = null
    private var pulled = 0f
    private var animator: ValueAnimator? = null
    private val refreshDistance = 60 * (context?.resources?.displayMetrics?.density ?: 3f)

    fun getCurrentState(): Int = currentState

    fun setCondition(condition: SecondFloorCondition?) {
        this.condition = condition
    }

    fun setOnOpenedListener(listener: OnOpenedListener?) {
        onOpenedListener = listener
    }

    fun setOnClosedListener(listener: OnClosedListener?) {
        onClosedListener = listener
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        onStateChangedListener = listener
    }

    private fun changeState(newState: Int) {
        if (newState == state) return
        val wasOpen = state == STATE_OPEN
        state = newState
        onStateChangedListener?.onStateChanged(newState)
        currentState = newState
        if (newState == STATE_OPEN) onOpenedListener?.onOpened()
        if (newState == STATE_CLOSED && wasOpen) onClosedListener?.onClosed()
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        this.child = child
        parent.onLayoutChild(child, layoutDirection)
        if (animator?.isRunning != true) child.translationY = if (state == STATE_OPEN) 0f else pulled - child.height
        return true
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
        target: View, axes: Int, type: Int
    ): Boolean {
        this.child = child
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0 && type == ViewCompat.TYPE_TOUCH && state != STATE_OPEN
    }

    /** While pulled, scrolling back up first takes the layer back. */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        if (dy > 0 && pulled > 0) {
            val used = minOf(dy.toFloat(), pulled)
            pull(child, pulled - used)
            consumed[1] = used.toInt()
        }
    }

    /** A pull down that the list cannot take (it is at its top) draws the layer down. */
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int, consumed: IntArray
    ) {
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_TOUCH) {
            // Half the finger's way, so the layer follows with some resistance.
            pull(child, pulled - dyUnconsumed / 2f)
            consumed[1] += dyUnconsumed
        }
    }

    private fun pull(child: View, distance: Float) {
        animator?.cancel()
        pulled = distance.coerceIn(0f, child.height.toFloat())
        child.translationY = pulled - child.height
        changeState(
            when {
                pulled <= 0f -> STATE_CLOSED
                pulled < refreshDistance -> STATE_PULL
                pulled < child.height / 2f -> STATE_RELEASE_TO_REFRESH
                else -> STATE_RELEASE_TO_OPEN
            }
        )
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (state == STATE_RELEASE_TO_OPEN && condition?.canOpen() == true) {
            animateTo(child, child.height.toFloat(), STATE_OPEN)
        } else if (pulled > 0f) {
            animateTo(child, 0f, STATE_CLOSED)
        }
    }

    /** Slides an open (or pulled) layer back up. */
    fun close() {
        val view = child ?: return changeState(STATE_CLOSED)
        animateTo(view, 0f, STATE_CLOSED)
    }

    private fun animateTo(child: View, target: Float, endState: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(pulled, target).apply {
            duration = 250
            addUpdateListener {
                pulled = it.animatedValue as Float
                child.translationY = pulled - child.height
            }
            start()
        }
        pulled = target
        changeState(endState)
    }

    companion object {
        const val STATE_CLOSED = 0
        const val STATE_PULL = 1
        const val STATE_RELEASE_TO_REFRESH = 2
        const val STATE_RELEASE_TO_OPEN = 3
        const val STATE_OPEN = 4
    }
}
