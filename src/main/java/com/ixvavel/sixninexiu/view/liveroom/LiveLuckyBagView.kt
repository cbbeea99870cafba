/*
 * Shows a live-room entry with a countdown ring, a count badge and a shaking icon, all driven by a
 * LuckyBagInfo. setData stores the room and bag data, then calls refresh. If there is no bag, no
 * count or no time left, refresh hides the view and posts a hint event. Otherwise it shows the
 * badge, starts the shake and starts a countdown that ticks each second off the main thread and
 * updates progress and time text on the main thread. When the countdown ends the view hides and
 * posts the hint again; onFinished pops it back in, and reset and onDetachedFromWindow stop the
 * animator and the subscription.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LuckyBagInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.TimeUtil
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadThirdView.AnimationEndCallback
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.view_live_lucky_bag.view.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

/**
 * 直播间福袋入口
 */
class LiveLuckyBagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnimationEndCallback {

    companion object {
        private val TAG = "LiveLuckyBagView"
    }

    private var finished = false
    /**
     * Seconds of the first countdown since the last reset or notifyHint, used as the progress
     * denominator, so a restart keeps the original span: start at 60, refresh with 30, and
     * progress reads 50 at 30 seconds left.
     */
    private var totalTime = 0
    private var luckyBagInfo: LuckyBagInfo? = null
    private var roomInfo: RoomInfo? = null
    private var disposable: Disposable? = null
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Zeroes totalTime so the next countdown takes its own start time as the full span.
     */
    fun reset() {
        rotateAnimator?.end()
        rotateAnimator = null
        finished = true
        totalTime = 0
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
            disposable = null
        }
    }

    init {
        //inflate view
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        // Stays disabled until onFinished enables it after the pop-in animation.
        isEnabled = false
    }

    private fun getResourceLayout(): Int = R.layout.view_live_lucky_bag

    private fun startCountdown(time: Int) {
        if (time < 0) {
            return
        }
        if (totalTime == 0) {
            totalTime = time
        }
        // Disposes any running countdown so only one subscription ticks and writes lastTime.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }

        // Emits time + 1 ticks, the first at once and then one per second; the mapper turns them
        // into remaining seconds, e.g. time 3 gives 3, 2, 1, 0 and completes after three seconds.
        Observable.intervalRange(0, (time + 1).toLong(), 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(CountdownMapper(time))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {
                    override fun onComplete() {
                        LogUtil2.debugWithTag(TAG, "返回时间  ========  onComplete")
                        // The last tick maps to 0, where calcProgress returns 0, so the ring is
                        // set full here.
                        liveLuckyBagLayout?.setProgress(100)
                        finished = true
                        ivLiveLuckyBag?.run {
                            setImageResource(R.drawable.ic_lucky_bag_small_icon)
                            isClickable = true
                        }
                        luckyBagInfo = null
                        visibility = View.GONE
                        notifyHint()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        LogUtil2.debugWithTag(TAG, "返回时间  ========  onSubscribe")
                    }

                    override fun onNext(time: Int) {
                        LogUtil2.debugWithTag(TAG, "返回时间 ====== " + time)
                        finished = false

                        // Uses totalTime rather than this subscription's start time, so a
                        // countdown restarted from a later lastTime still shows progress against
                        // the first span.
                        liveLuckyBagLayout?.setProgress(calcProgress(time, totalTime))

                        if (time >= 0) {
                            if (tvLuckyBagTime != null) {
                                setVisibleOrGone(tvLuckyBagTime, true)
                                tvLuckyBagTime?.text = TimeUtil.formatMinutesSeconds(time.toLong())
                            }
                            // Keeps the remaining seconds in the bag data, so a later refresh or
                            // setData with the same object resumes from here.
                            luckyBagInfo?.lastTime = time
                        } else {
                            setVisibleOrGone(tvLuckyBagTime, false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtil2.debugWithTag(TAG, "返回时间  ========" + e.message)
                    }
                })
    }

    private fun refresh() {

        // The !! calls assume num and lastTime are never null once luckyBagInfo is set.
        if (luckyBagInfo == null || luckyBagInfo?.num!! <= 0 || luckyBagInfo?.lastTime!! <= 0) {

            luckyBagInfo = null
            visibility = View.GONE
            notifyHint()
            return
        }

        // The badge appears only for two or more bags, and any count above 99 shows as "99+".
        if (luckyBagInfo?.num!! <= 1) {
            ViewAnimUtils.hide(luckyBagCountTv)
        } else {
            ViewAnimUtils.show(luckyBagCountTv)
            val textNum = luckyBagInfo?.num?.run {
                when {
                    0 < this && this <= 99 -> toString()
                    99 < this -> "99+"
                    else -> ""
                }
            }
            luckyBagCountTv?.text = textNum
        }
        startShake()
        // Passing lastTime restarts the countdown, which disposes any running one first.
        startCountdown(luckyBagInfo?.lastTime!!)
    }

    /**
     * Maps the tick index to seconds left: with totalTime 60, tick 15 gives 45.
     */
    private class CountdownMapper(private val totalTime: Int) : Function<Long, Int> {
        override fun apply(time: Long): Int {
            return totalTime - time.toInt()
        }
    }

    /**
     * Zeroing totalTime here means the next countdown takes its own start as the full span.
     */
    private fun notifyHint() {
        totalTime = 0
        EventBus.getInstance().sendEvent("action_lucky_bag_hint", 1048581, null)
    }

    private fun startShake() {
        // One cycle swings ±20 degrees nine times in alternation and returns to 0 at the end.
        val rotateHolder = PropertyValuesHolder.ofKeyframe(
            "rotation",
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -20f),
            Keyframe.ofFloat(.2f, 20f),
            Keyframe.ofFloat(.3f, -20f),
            Keyframe.ofFloat(.4f, 20f),
            Keyframe.ofFloat(.5f, -20f),
            Keyframe.ofFloat(.6f, 20f),
            Keyframe.ofFloat(.7f, -20f),
            Keyframe.ofFloat(.8f, 20f),
            Keyframe.ofFloat(.9f, -20f),
            Keyframe.ofFloat(1f, 0f)
        )

        rotateAnimator?.end()
        rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(ivLiveLuckyBag, rotateHolder)

        rotateAnimator?.run {
            duration = 2000
            // A repeat count of 5 plays the two-second cycle six times, about twelve seconds of
            // shaking.
            repeatCount = 5
            start()
        }
    }

    /**
     * Acts only when the view is gone, scaling it from 0 to full size over 300 ms while making it
     * visible and enabled.
     */
    override fun onFinished() {
        if (this.visibility == View.GONE) {
            val animatorX = ObjectAnimator.ofFloat(this, SCALE_X, 0f, 1f)
            val animatorY = ObjectAnimator.ofFloat(this, SCALE_Y, 0f, 1f)
            val set = AnimatorSet()
            set.duration = 300
            set.playTogether(animatorX, animatorY)
            set.setTarget(this)
            set.start()
            isEnabled = true
            this.visibility = View.VISIBLE
        }
    }

    fun shareLuckyBag() {
        StatisticsUtil.onEventLogged("999327")
        // luckyBagInfo is null after completion or an empty refresh, so the url passed can be
        // null.
        CommonUtils.shareRoom(context, roomInfo, luckyBagInfo?.url, "福袋", 1)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator and countdown so neither keeps running against a detached view.
        rotateAnimator?.end()
        rotateAnimator = null
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
            disposable = null
        }
    }

    /**
     * Elapsed progress in percent: (1 - time / number) * 100
     */
    fun calcProgress(time: Int, number: Int): Int {
        // Guards the division; 0 seconds left also returns 0, which onComplete overrides with 100.
        if (time == 0 || number == 0) { return 0 }
        val cd = BigDecimal(time)
        val tt = BigDecimal(number)
        // Keeps two decimals, floored: 45 of 60 gives 0.75 and returns 25, while 59 of 60 gives
        // 0.98 and returns 2.
        val progress = cd.divide(tt, 2, RoundingMode.FLOOR)
        return ((1 - progress.toDouble()) * 100).toInt()
    }

    /**
     * Each call replaces both fields and reruns refresh, restarting the shake and the countdown.
     */
    fun setData(roomInfo: RoomInfo?, luckyBagInfo: LuckyBagInfo) {
        this.roomInfo = roomInfo
        this.luckyBagInfo = luckyBagInfo
        refresh()
    }
}
