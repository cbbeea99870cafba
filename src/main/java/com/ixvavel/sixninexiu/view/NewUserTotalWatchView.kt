/*
 * Shows a watch-time task badge whose countdown or status label (boxGetNoScroll), watchTaskLayout
 * progress, scrolling message strip (boxGet) and shaking icon (boxSvga) are all set by bindTask
 * from the task's task_status. For status 1 an Rx interval ticks once a second on the main thread,
 * updating label and progress until it completes and switches to the claimable state. Statuses 2
 * and 4 go straight to their final state. The countdown Disposable and the shake ObjectAnimator
 * are shared fields: binding status 1, 2 or 4 disposes any running countdown, and release or
 * detaching from the window ends both. lastDataBean keeps the previous task so status 4 can tell a
 * fresh transition from a repeat bind.
 */
package com.ixvavel.sixninexiu.view

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.WatchTask
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.TimeUtil
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadThirdView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_new_user_total_watch.view.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class NewUserTotalWatchView : ConstraintLayout, LiveRoomHeadThirdView.AnimationEndCallback {

    /**
     * Task from the previous bindTask call, set at its end and read only by the status 4 branch.
     */
    var lastDataBean: WatchTask? = null
    /**
     * Subscription of the running countdown, set in onSubscribe and disposed before a new
     * countdown or on release or detach.
     */
    var disposable: Disposable? = null
    val mContext: Context get() = context
    /**
     * Shake animator, built once by startShakeAnimation and reused until release or detach ends
     * and clears it.
     */
    var animator: ObjectAnimator? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context, attrs, defStyleAttr
    ) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.view_new_user_total_watch, this)
    }

    /**
     * Runs as the LiveRoomHeadThirdView animation-end callback and acts only when this view is
     * GONE: it pops the view in by scaling both axes from 0 to 1 over 300 ms, and leaves a visible
     * view untouched.
     */
    override fun onFinished() {
        if (visibility == GONE) {
            val alpha = ObjectAnimator.ofFloat(this, SCALE_X, 0f, 1f)
            val alpha1 = ObjectAnimator.ofFloat(this, SCALE_Y, 0f, 1f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 300
            animatorSet.playTogether(alpha, alpha1)
            animatorSet.setTarget(this)
            animatorSet.start()
            visibility = VISIBLE
        }
    }

    /**
     * Returns elapsed progress as a percentage: time/number is floored to two decimals, then (1 -
     * ratio) * 100 is taken. For example, 150 of 300 gives 0.50 and so 50. A zero in either
     * argument returns 0, which also keeps BigDecimal from dividing by zero.
     */
    fun calculateProgress(time: Int, number: Int): Int {
        if (time == 0 || number == 0) {
            return 0
        }
        val c = BigDecimal(time).divide(BigDecimal(number), 2, RoundingMode.FLOOR)
        return ((1 - c.toDouble()) * 100).toInt()
    }

    /**
     * Detaches the runway-finish callback, stops the boxGet strip, and ends the shake and the
     * countdown. Unlike onDetachedFromWindow, it also clears the boxGet callback.
     */
    fun release() {
        boxGet?.setRunwayFinish(null)
        boxGet?.stopRunway()
        animator?.end()
        animator = null
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
            disposable = null
        }
    }

    /**
     * Resets the label and strip text size, then applies the state for task_status 1, 2 or 4. Any
     * other status, or a null task, skips straight to the icon and the runway callback. Because
     * lastDataBean is updated last, binding the same status 4 task again keeps the static label
     * instead of replaying the message.
     */
    fun bindTask(task: WatchTask?, roomInfo: RoomInfo?) {
        boxGetNoScroll.text = ""
        boxGet.setTextSize(8f)
        when (task?.task_status) {
            1 -> {
                // Status 1 requires remain_time and number to be non-null; either one null throws
                // here.
                val processNum = task?.remain_time!!
                disposable?.apply {
                    if (!isDisposed) {
                        dispose()
                        disposable = null
                    }
                }
                watchTaskLayout.progress = calculateProgress(processNum, task?.number!!)
                // 每秒倒计时剩余观看时间
                val s = Observable.intervalRange(
                        0,
                        (processNum + 1).toLong(), 0, 1, TimeUnit.SECONDS
                )
                // intervalRange emits 0..processNum, one per second starting at once, and map
                // turns each value into the seconds left. With processNum 3, onNext sees 3, 2, 1,
                // 0 and then onComplete runs. Ticks are delivered on the main thread, so the
                // callbacks can update the views.
                s.subscribeOn(
                        io.reactivex.schedulers.Schedulers.io()
                ).map { aLong ->
                    (processNum - aLong.toInt()!!)!!
                }.observeOn(
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(object : Observer<Int> {
                    override fun onComplete() {
                        // The global isNotifyEnabled flag lets the scrolling completion message
                        // show once. It is cleared afterwards, so later completions get the static
                        // label and the shake instead.
                        if (ZalvoTiaApplication.isNotifyEnabled) {
                            boxGetNoScroll.text = ""
                            val chatMessage = ChatMessage()
                            boxGet.showText(
                                    "任务完成，奖励待领取",
                                    chatMessage,
                                    dpToPxInt(context, 48),
                                    View.OnClickListener {
                                    })
                            boxGet.visibility = VISIBLE
                            boxGet.startWithDelay()
                            ZalvoTiaApplication.isNotifyEnabled = false
                        } else {
                            boxGetNoScroll.text = "待领取"
                            boxGetNoScroll.setTextSize(8f)
                            startShakeAnimation()
                        }
                        watchTaskLayout.progress = 100
                    }

                    // Stored so a later bind, release or detach can cancel this countdown.
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: Int) {
                        val remainTime = t
                        if (remainTime < 0) {
                            return
                        }
                        boxGetNoScroll.text = TimeUtil.formatMinutesSeconds(remainTime.toLong())
                        watchTaskLayout.progress = calculateProgress(remainTime, task?.number!!)
                        // Each tick ends a running shake, so the icon does not keep shaking while
                        // the countdown is still going.
                        animator?.apply {
                            if (isRunning) {
                                end()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })

            }

            2 -> {
                disposable?.dispose()
                // The scrolling message is shown only when the global flag is still set and isInit
                // is false; otherwise the static claim label and the shake are used.
                if (ZalvoTiaApplication.isNotifyEnabled && task?.isInit == false) {
                    boxGetNoScroll.text = ""
                    boxGet.showText(
                            "任务完成，奖励待领取",
                            ChatMessage(),
                            dpToPxInt(context, 48),
                            View.OnClickListener {
                            })
                    boxGet.visibility = VISIBLE
                    boxGet.startWithDelay()
                    ZalvoTiaApplication.isNotifyEnabled = false
                } else {
                    boxGetNoScroll.text = "待领取"
                    boxGetNoScroll.setTextSize(8f)
                    startShakeAnimation()
                }

                watchTaskLayout.progress = 100
            }

            4 -> {
                disposable?.dispose()
                // A first bind, or a repeat bind of status 4, shows only the static label. The
                // message strip is shown only when the previous task had a different status.
                if (lastDataBean == null || lastDataBean!!.task_status == task?.task_status) {
                    boxGetNoScroll.text = "全部完成"
                    boxGetNoScroll.setTextSize(7f)
                } else {
                    boxGetNoScroll.text = ""
                    boxGet.showText("今日观看任务已全部完成",
                            ChatMessage(),
                            dpToPxInt(context, 48),
                            View.OnClickListener {
                            })
                    boxGet.visibility = VISIBLE
                    boxGet.startWithDelay()
                }
                watchTaskLayout.progress = 100
            }
        }

        if (!task?.icon_url.isNullOrEmpty()) {
            BitmapLoader.loadImage(mContext, task?.icon_url, boxSvga)
        }

        // When the strip finishes scrolling, it is hidden and the label takes this task's final
        // state: static text for status 4, otherwise the claim label plus the shake.
        boxGet.setRunwayFinish {
            if (task?.task_status == 4) {
                boxGetNoScroll.text = "全部完成"
                boxGetNoScroll.setTextSize(7f)
            } else {
                boxGetNoScroll.text = "待领取"
                boxGetNoScroll.setTextSize(8f)
                startShakeAnimation()
            }
            boxGet.visibility = GONE
        }
        lastDataBean = task
    }

    /**
     * Builds the animator on first use only. Keyframes swing the rotation between -20 and 20
     * degrees at each tenth of the cycle and return to 0 at the end. With 2000 ms per cycle, each
     * swing lasts 200 ms, and the cycle repeats until the animator is ended.
     */
    fun startShakeAnimation() {
        if (animator == null) {
            // 定义旋转角度的 Keyframe
            val keyframe1 = Keyframe.ofFloat(0f, 0f)
            val keyframe2 = Keyframe.ofFloat(0.1f, -20f)
            val keyframe3 = Keyframe.ofFloat(0.2f, 20f)
            val keyframe4 = Keyframe.ofFloat(0.3f, -20f)
            val keyframe5 = Keyframe.ofFloat(0.4f, 20f)
            val keyframe6 = Keyframe.ofFloat(0.5f, -20f)
            val keyframe7 = Keyframe.ofFloat(0.6f, 20f)
            val keyframe8 = Keyframe.ofFloat(0.7f, -20f)
            val keyframe9 = Keyframe.ofFloat(0.8f, 20f)
            val keyframe10 = Keyframe.ofFloat(0.9f, -20f)
            val keyframe11 = Keyframe.ofFloat(1f, 0f)

            val rotationHolder = PropertyValuesHolder.ofKeyframe(
                "rotation",
                keyframe1,
                keyframe2,
                keyframe3,
                keyframe4,
                keyframe5,
                keyframe6,
                keyframe7,
                keyframe8,
                keyframe9,
                keyframe10,
                keyframe11
            )

            animator = ObjectAnimator.ofPropertyValuesHolder(boxSvga, rotationHolder)
            animator?.duration = 2000 // 动画持续时间
            animator?.repeatCount = ObjectAnimator.INFINITE
        }

        if (boxSvga != null) {
            animator?.start()
        }
    }

    /**
     * Ends the shake and the countdown when the view leaves the window so neither keeps running
     * for a detached view. The boxGet runway callback is not cleared here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.end()
        animator = null
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
            disposable = null
        }
    }
}
