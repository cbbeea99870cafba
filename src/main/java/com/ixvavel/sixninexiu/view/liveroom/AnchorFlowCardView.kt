/*
 * Provides a floating card with a title and a per-second countdown that the user can drag around
 * and tap. startCountdown starts an RxJava interval on an IO thread and delivers each tick on the
 * main thread to update the remaining time. When the interval completes or fails, cancelCountdown
 * hides the card. Touch handling moves the card through translationX and translationY within
 * screen bounds, using drag state kept in fields between events. A release that stays inside the
 * touch slop is treated as a click.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.DateTimeUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AnchorFlowCardView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context!!, attrs, defStyleAttr) {

    private var titleView: TextView
    private var countdownView: TextView
    /**
     * Holds the running countdown. It is disposed by cancelCountdown, or disposed and replaced
     * when startCountdown is called again.
     */
    private var timerDisposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        titleView = findViewById(R.id.tv_flow_card_title)
        countdownView = findViewById(R.id.tv_flow_card_countdwon)

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Asking the parent not to intercept on every dispatched event stops scrolling containers
        // from taking over a drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hides the card and stops the timer. Nulling the field makes later calls skip the dispose
     * step.
     */
    fun cancelCountdown() {
        setVisibleOrGone(this, false)
        timerDisposable?.let {
            if (!it.isDisposed) it.dispose()
            //这里完成一次取消/dispose后需赋值null
            timerDisposable = null
        }
    }

    fun startCountdown(flowCardTitle: String?, totolSecs: Long) {
        // A non-positive duration just hides the card. A null title keeps whatever title was
        // already shown.
        if (totolSecs > 0) {
            setVisibleOrGone(this, true)
            if (flowCardTitle != null)
                titleView.text = flowCardTitle
            // Disposing the previous timer stops two countdowns from writing to the same text
            // view.
            timerDisposable?.dispose()
            // intervalRange emits 0..totolSecs-1 with no initial delay. With totolSecs 3 the ticks
            // 0, 1, 2 show 3, 2 and 1 seconds remaining, then completion hides the card.
            timerDisposable = Observable.intervalRange(0L, totolSecs, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    LogUtil2.error(" =AnchorFlowCardView = $it")
                    countdownView.text = DateTimeUtils.formatMinutesSeconds(totolSecs - it)
                }
                .doOnComplete {
                    cancelCountdown()
                }
                .doOnError { cancelCountdown() }
                .subscribe()
        } else
            cancelCountdown()
    }

    /**
     * downX and downY hold the raw press position, lastX holds the horizontal translation left by
     * the previous drag, and lastY holds the raw Y of the previous event.
     */
    var downX = 0f
    var lastX = left.toFloat()
    var downY = 0f
    var lastY = 0f
    /**
     * Screen height in pixels, or 0 without a context. A 50dp band at the bottom is kept clear of
     * the card.
     */
    val fullHeight =
        context?.resources?.displayMetrics?.heightPixels ?: 0
    val marginBottom = context.dpToPxInt(50)
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            val rawY = this.rawY.toInt()
            when (this.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = this.rawX
                    downY = this.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Finger movement since the press plus the translation left by earlier drags.
                    // With lastX 40, a press at 100 and the finger now at 130, offsetX is 70.
                    val offsetX = this.rawX - downX + lastX
                    // 为了避免布局移动出边界，所以设置一个阀值
                    // 最两边的Limit，如果往2边移动就会出屏幕，所以我们要阻止
                    if (offsetX <= AppGlobals.getScreenMinSide(context) - width) {
                        // 去左边的Limit
                        if (!(this@AnchorFlowCardView.x < 0 && (this.rawX - downX) < 0 || translationX >= 0 && (this.rawX - downX > 0))) {
                            // Applied only when offsetX stays within the screen's short side minus
                            // the card width. It is also skipped when the card is already left of
                            // 0 and moving left, or has a non-negative translation and is moving
                            // right.
                            translationX = offsetX
                        }
                    }

                    //最上最下的Limit，如果往2端移动就会出屏幕，所以我们要阻止
                    if (this.rawY -0 > this.y && this.rawY + this@AnchorFlowCardView.height < fullHeight) {
                        // Lower limit for translationY: screen height minus the card height minus
                        // the bottom band. For example, 2000 − 200 − 150 gives 1650.
                        val marginTop = (fullHeight - this@AnchorFlowCardView.measuredHeight - marginBottom).toFloat()
                        // Adds the raw Y change since the previous event, so vertical movement is
                        // applied step by step.
                        val offsetY = translationY + (rawY - lastY).toInt()
                        if (this.y - this.rawY + translationY + 150 < offsetY && offsetY < marginTop) {
                            translationY = offsetY
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val viewConfiguration = ViewConfiguration.get(context)
                    val scaledTouchSlop = viewConfiguration.scaledTouchSlop // 判断滑动了一定的距离
                    // A release within the touch slop on both axes counts as a tap.
                    if (abs(this.rawX - downX) < scaledTouchSlop && abs(this.rawY - downY) < scaledTouchSlop) performClick()
                    // Stores the final horizontal translation so the next drag continues from it.
                    lastX = translationX
                }
            }
            // Updated after every event, including the press, so the first move measures its delta
            // from the press point.
            lastY = rawY.toFloat()
        }
        // Always consuming the event keeps the move and up events coming to this view.
        return true
    }

    private fun getResourceLayout(): Int = R.layout.view_anchor_flow_card_countdown

}
