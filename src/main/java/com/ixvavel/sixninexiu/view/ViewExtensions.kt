package com.ixvavel.sixninexiu.view

import android.animation.TimeInterpolator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Receiver forms of the ViewFitterUtil helpers, and small coroutine helpers, for Kotlin callers.
 */

fun View?.setVisibleOrGone(visible: Boolean) = setVisibleOrGone(this, visible)

infix fun View?.setVisibleOrGoneNonNull(visible: Boolean) = setVisibleOrGoneNonNull(this, visible)

fun View?.setVisibleOrInvisible(visible: Boolean) = setVisibleOrInvisible(this, visible)

fun View?.visibleOrGone(visible: Boolean) = setVisibleOrGone(this, visible)

fun View?.showOrGone(visible: Boolean) = setVisibleOrGone(this, visible)

fun View?.visible() = setVisibleOrGone(this, true)

fun View?.gone() = setVisibleOrGone(this, false)

fun Context?.dpToPxInt(dp: Int): Int = dpToPxInt(this, dp)

fun Context?.dpToPx(dp: Float): Int = dpToPx(this, dp)

/** Shown when visible, else INVISIBLE (keeps its space). */
fun View?.visibleInVisible(visible: Boolean) = setVisibleOrInvisible(this, visible)

fun View?.setVisibleOrHidden(visible: Boolean) = setVisibleOrInvisible(this, visible)

fun View?.setVisible(visible: Boolean) = setVisibleOrGone(this, visible)

fun View.showAll(vararg views: View) {
    visibility = View.VISIBLE
    views.forEach { it.visibility = View.VISIBLE }
}

fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(this, time, block)

fun <T : View> T.onClick(time: Long = 600, action: (T) -> Unit) = clickWithTrigger(this, time, action)

fun Context?.getScreenWidth(): Int = getScreenWidth(this)

fun Context?.getScreenHeight(): Int = getScreenHeight(this)

fun Activity?.getNavigationBarHeight(isLand: Boolean): Int = getNavigationBarHeight(this, isLand)

fun Int.formatTwoDigits(): String = formatTwoDigits(this)

fun String?.maskRange(start: Int, end: Int): String = maskRange(this, start, end)

fun ViewPager2.setMyCurrentItem(item: Int, duration: Long, interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(), pagePxWidth: Int = width) =
    setMyCurrentItem(this, item, duration, interpolator, pagePxWidth)

/** Inflates this layout resource into parent's layout params, not attached. */
fun Int.inflateView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(this, parent, false)

/**
 * Sets the left margin (orientation LEFT) or the right margin (RIGHT) from the given lambda; the
 * other margin is set to 0.
 */
fun <T : View> T.setEggMargin(orientation: Int, marginLeft: ((T) -> Int)? = null, marginRight: ((T) -> Int)? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.leftMargin = if (orientation == LEFT) marginLeft?.invoke(this) ?: 0 else 0
    params.rightMargin = if (orientation == RIGHT) marginRight?.invoke(this) ?: 0 else 0
    layoutParams = params
}

fun <T : View> T.setSideMargin(orientation: Int, setLeftMargin: ((T) -> Int)? = null, setRightMargin: ((T) -> Int)? = null) =
    setSideMargin(this, orientation, setLeftMargin, setRightMargin)

fun visibleOrGoneViews(visible: Boolean, vararg views: View?) = views.forEach { setVisibleOrGone(it, visible) }

/** Runs block on the main thread as a coroutine (it may suspend, e.g. to load off the main thread). */
fun launchSuspend(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch(block = block)

/** Runs block as a coroutine on a background thread. */
fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.IO).launch(block = block)

/** Runs block on the main thread as a coroutine. */
fun runInScope(block: suspend CoroutineScope.() -> Unit): Job = launchSuspend(block)

/** Runs block on a background thread, then complete on the main thread. */
fun runAsync(block: () -> Unit = {}, complete: () -> Unit = {}): Job =
    CoroutineScope(Dispatchers.Main).launch {
        withContext(Dispatchers.IO) { block() }
        complete()
    }
