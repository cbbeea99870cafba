/*
 * A countdown box for the weekly star blind box, driven by an RxJava timer that ticks once a
 * second and by a `type` flag. Type 1 means counting down and type 2 means the box can be opened.
 * `startCountdown` subscribes the timer, and each tick either shows the time left with a progress
 * value or switches to type 2 and starts the shake animation. `openBox` only sends a request while
 * type is 2 and `isClicked` is set. `finishCountdown`, `stopAnimations` and detaching from the
 * window all dispose the shared `disposable`, so a late tick cannot update the views after it.
 */
package com.ixvavel.sixninexiu.view

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.LiveRoomBannerController
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog
import com.ixvavel.sixninexiu.view.dialog.WeekStartResultDialog
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadThirdView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_week_start_box.view.*
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

/**
 * 周星宠爱盲盒
 * 倒计时 -> 奖励领取
 */
class WeekStartBoxLayout @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(mContext, attrs, defStyleAttr), LiveRoomHeadThirdView.AnimationEndCallback {
    /**
     * 1 while counting down, 2 while the box can be opened; `openBox` and the tick handler both
     * branch on it.
     */
    var type = 1
    /**
     * Guards against repeat open requests: a tick sets it when the claim window opens, `openBox`
     * clears it before the request, and a failed request sets it again.
     */
    var isClicked = false
    /**
     * The timer subscription, stored in `onSubscribe`; every path that stops the countdown
     * disposes it and sets it to null.
     */
    var disposable: Disposable? = null
    /**
     * Length of the countdown in seconds, also used to cap the progress denominator.
     */
    var time = 0
    var roomId: String? = ""
    val fullHeight: Int = context.resources.displayMetrics.heightPixels
    val marginBottom = dpToPxInt(mContext, 50)
    var downY = 0f;
    var lastY = 0f;
    var bannerCallback: LiveRoomBannerController.BannerCallback? = null
    var liveCommonDialog: LiveCommonDialog? = null

    private var animator: ObjectAnimator? = null

    /**
     * Set to false after an open request returns, so the next countdown tick calls `onFinished` to
     * scale the box back in.
     */
    private var scaleShown = true

    override fun onFinished() {
        // Only a GONE box is scaled from 0 to 1 over 300 ms and made visible, so repeated calls on
        // a visible box do nothing.
        if (visibility == View.GONE) {
            val openScaleXAnim = ObjectAnimator.ofFloat(
                    this, View.SCALE_X, 0f, 1f
            )
            val openScaleYAnim = ObjectAnimator.ofFloat(
                    this, View.SCALE_Y, 0f, 1f
            )
            val mAnimatorSet = AnimatorSet()
            mAnimatorSet.duration = 300
            mAnimatorSet.playTogether(openScaleXAnim, openScaleYAnim)
            mAnimatorSet.setTarget(this)
            mAnimatorSet.start()
            visibility = View.VISIBLE
        }
    }

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_week_start_box, this)
    }


    /**
     * 倒计时结束
     * type 1 为倒计时中
     * type 2 为倒计时完成，可以抽奖
     */
    fun finishCountdown() {
        // Shows a full progress value and resets to the countdown state before stopping the timer.
        weekStarLayout?.setProgress(100)
        type = 1
        setVisibleOrGone(false)
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            disposable = null
        }
        EventBus.getInstance().sendEvent("action_week_star_box_hint", 1048581, null)
    }

    fun computeProgress(time: Int, number: Int): Int {
        // A zero time or denominator returns 0 instead of dividing by zero.
        if (time == 0 || number == 0) {
            return 0;
        }
        // The ratio is floored to two decimals and then subtracted from 1. For example, time 145
        // and number 290 give 0.50, so the result is 50.
        return (100 * (1.toDouble() - (time.toBigDecimal()
                .divide(number.toBigDecimal(), 2, RoundingMode.FLOOR).toDouble()))).toInt()
    }

    /**
     * 领取盲盒
     */
    fun openBox() {
        if (type == 2) { //可以开奖了
            // All three must hold. The flag is cleared before the request, so a second tap during
            // the request sends nothing.
            if (isClicked && bannerCallback != null && !TextUtils.isEmpty(roomId)) {
                isClicked = false
                HttpHelper.getInstance().openWeekStartBox(BaseLiveRoomFragment::class.java, roomId) {
                    scaleShown = false
                    // A null response leaves the box shown and, if the claim window is still open,
                    // allows another tap.
                    if (it != null) {
                        setVisibleOrGone(false)
                        it.let {
                            // Only `win == 1` opens the result dialog; any other value shows the
                            // "no gift" toast.
                            if (it.win == 1) {//中奖了
                                WeekStartResultDialog(mContext, bannerCallback, roomId).show(it)
                            } else {
                                ToastUtil2.showShort("很遗憾没有抽中礼物")
                            }
                        }
                    } else if (type == 2) {
                        isClicked = true
                    }
                }
            }

        } else {
            ToastUtil2.showShort("倒计时结束后开奖")
        }
    }

    /**
     * 取消摇摆动画
     */
    fun stopAnimations() {
        animator?.end()
        animator = null
        type = 1
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            disposable = null
        }
    }

    /**
     * 摇摆动画
     */
    fun startShakeAnimation() {
        // Built once and reused. The rotation swings between -20 and 20 degrees nine times over 2
        // seconds, starts and ends at 0, and repeats until it is ended.
        if (animator == null) {
            val rotation = PropertyValuesHolder.ofKeyframe(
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
            animator = ObjectAnimator.ofPropertyValuesHolder(week_start_box_iv, rotation)
            animator?.duration = 2000
            animator?.repeatCount = ObjectAnimator.INFINITE
        }
        // The animator is only started while the image view exists.
        if (week_start_box_iv != null) {
            animator?.start()
        }
    }


    /**
     * 开启倒计时
     */
    fun startCountdown(downTime: Int) {
        // A zero or negative duration goes straight to the finished state without starting a
        // timer.
        if (downTime > 0) {
            time = downTime
            // Any earlier timer is disposed first, so two countdowns never tick at once.
            disposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
                disposable = null
            }
            week_start_box_iv?.setImageResource(R.drawable.icon_week_start_box)
            // Emits `time` counts of 0, 1, 2, and so on, mapped to time minus the count. A start
            // of 300 therefore emits 300 down to 1, each on the main thread.
            val timer: Observable<Int> = Observable
                    .intervalRange(0, time.toLong(), 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .map { v -> time - v.toInt() }
                    .observeOn(AndroidSchedulers.mainThread())
            timer.subscribe(object : Observer<Int> {
                override fun onComplete() {
                    finishCountdown()
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(o: Int) {
                    try {
                        // Ticks are ignored once the hosting activity is finishing.
                        if (mContext is Activity && (mContext as Activity).isFinishing) return
                        val currentTime = o
                        // The minute within a five-minute cycle and the second within the minute.
                        val remainingOpenTime = currentTime / 60 % 5
                        val remainingOpenSeconds = currentTime % 60
                        // Together these match a tick value of 0 to 10 modulo 300. For example,
                        // 305 gives minute 0 and second 5, which opens the claim window.
                        if (remainingOpenTime == 0 && remainingOpenSeconds <= 10) { //剩10s的时候
                            if (remainingOpenSeconds == 0) {
                                weekStarLayout?.setProgress(0)
                            }
                            // Switches to type 2 only once per window, so later ticks do not
                            // restart the shake or reset the flag.
                            if (type != 2) {
                                isClicked = true
                                type = 2
                                startShakeAnimation() //开启摇动
                                week_start_box_time_tv?.text = "待领取"
                            }
                        } else {
                            // Any tick outside the claim window re-shows the box after an open
                            // request has run.
                            if (!scaleShown) {
                                onFinished()
                            }
                            if (type != 1) {
                                type = 1
                                if ((animator != null) && animator!!.isRunning) {
                                    animator?.end()
                                }
                            }
                            // The display counts down to 10 seconds before the value, shown as
                            // m:ss. For example, tick 155 gives 145 seconds, which shows as
                            // "2:25".
                            val openMinute = (currentTime - 10) / 60 % 5
                            val openSecond = (currentTime - 10) % 60
                            if (openSecond < 10) {
                                week_start_box_time_tv?.text = "$openMinute:0$openSecond"
                            } else {
                                week_start_box_time_tv?.text = "$openMinute:$openSecond"
                            }
                            val times = (openMinute * 60 + openSecond)
                            // The denominator is the smaller of time minus 10 and 290. With time
                            // 300 it is 290, so tick 155 gives progress 50.
                            val num = if (5 * 60 - 10 > time - 10) time - 10 else 5 * 60 - 10
                            weekStarLayout?.setProgress(computeProgress(times, num))
                        }
                    } catch (e: Throwable) {

                    }
                }

                // A timer error ends the countdown the same way completion does.
                override fun onError(e: Throwable) {
                    finishCountdown()
                }

            })
        } else {
            finishCountdown()
        }
    }


    /**
     * Ends the animation and the timer when the view leaves the window, so neither touches the
     * views after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.end()
        animator = null
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            disposable = null
        }
    }

    /**
     * 设置房间id
     */
    fun setRid(rid: String?) {
        // Must be non-empty before `openBox` will send a request.
        roomId = rid
    }

}
