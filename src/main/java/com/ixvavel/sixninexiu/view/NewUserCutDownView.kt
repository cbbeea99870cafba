/*
 * Shows a new-user countdown that can be dragged vertically and tapped. An OnTouchListener moves
 * translationY and remembers where the drag ended. Taps fall through to the view's own click
 * handling and reach onNewUserClick. setTime starts the countdown from NewUserHelper.surplusTime
 * when the NewUserHelper flags allow it, and setTimeWhenLoginOut resets those flags so the
 * countdown can start again.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventCenter
import com.ixvavel.sixninexiu.common.util.LogUtil2
import kotlin.math.abs

class NewUserCutDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var onNewUserClick: (() -> Unit)? = null
    var recordTranslationY = 0f
    var originY = 0f
    var downY = 0f

    private val touchSlop: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.view_new_user_cut_down, this)

        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onNewUserClick?.invoke()
            }
        })
    }

    private val bottomMargin = context.dpToPxInt(100)
    private val maxTranslationY = context.resources.displayMetrics.heightPixels - bottomMargin

    init {
        LogUtil2.debugWithTag("NewUserTouchEvent : ", "screenHeight : ${context.resources.displayMetrics.heightPixels}")
        setOnTouchListener(object : OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.let { e ->
                    when (e.action) {
                        // downY is the base for move offsets, and originY is the base for the tap
                        // test on release. Falling through to return false lets the view's own
                        // click handling see the press.
                        MotionEvent.ACTION_DOWN -> {
                            downY = e.rawY
                            originY = downY
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Example: with top = 1500 and recordTranslationY = -200, pressing at
                            // rawY 1000 and moving to 900 gives -100 + -200 = -300. That lies
                            // within the clamp range of -top to 0, so y stays between 0 and top.
                            val moveY = e.rawY
                            LogUtil2.debugWithTag("NewUserTouchEvent : ", "rawY : $moveY , top : $top , translanY : $translationY , Y : ${y}")

                            // Moving up while the view is above the screen top is consumed with no
                            // change. So is moving down while the view is at or below its laid-out
                            // spot.
                            if (y < 0 && moveY - downY < 0) {
                                return true
                            } else if (translationY >= 0 && moveY - downY > 0) {
                                return true
                            } else {
                                //translationY初始是0所以downY的值是整个坐标，减去E的值才是位移的距离
                                translationY = (moveY - downY + recordTranslationY)
                                    .coerceAtLeast(-top.toFloat()).coerceAtMost(0f)
                            }
                        }

                        // If the finger travelled more than touchSlop from the press, returning
                        // true consumes the release so no click fires after a drag. A shorter
                        // travel returns false, and the click goes through.
                        MotionEvent.ACTION_UP -> {
                            //抬手的时候，要记录下来当前的y值
                            recordTranslationY = translationY
                            //防止误触
                            return abs(e.rawY - originY) > touchSlop
                        }
                    }
                    return false
                }
                return true
            }
        })
    }

    fun dismiss(){
        // dismiss still calls setTime, so the countdown can start here while the view is hidden if
        // the flags allow it.
        setVisibleOrGoneNonNull(false)
        setTime("dismiss")
    }

    @SuppressLint("SetTextI18n")
    fun show(){
        setVisibleOrGoneNonNull(NewUserHelper.deviceAllowed)
        setTime("show")
    }

    /**
     * The countdown starts at most once until guideShown is cleared again. After it starts, the
     * flag is set, so later show() calls do not restart it. msg only goes to the log.
     */
    fun setTime(msg: String){
        //已登录 & 获取到了后台返回信息
        if (AppGlobals.userInfo != null) {
            val canShow = NewUserHelper.deviceAllowed
            val alreadySetTime = NewUserHelper.guideShown
            val lastTime = NewUserHelper.surplusTime
            LogUtil2.debugWithTag("NewUserCutDownView : ", "$msg : canShow : $canShow , alreadySetTime : $alreadySetTime , lastTime : $lastTime")

            //后台设置为可以开启，并且已经登录，并且没有提示过，倒计时大于0
            if (canShow && !alreadySetTime && lastTime > 0) {
                // The countdown shows 00:00:00 first and formats each tick through
                // formatNewUserTime. When it ends, deviceAllowed is cleared and the dismiss action
                // is broadcast.
                val countTv = findViewById<CommonCountTextView>(R.id.countTv)
                countTv.startCountDown(
                    timeTemp = lastTime,
                    hhmmss = "00:00:00"
                ) {
                    formatNewUserTime(it)
                }
                countTv.setTimeOver {
                    LogUtil2.debugWithTag("NewUserCutDownView : ", "倒计时结束")
                    NewUserHelper.deviceAllowed = false
                    EventCenter.getInstance().sendAction("action_new_user_dismiss_dialog_event")
                }
                NewUserHelper.guideShown = true
            }
        }
    }

    private fun formatNewUserTime(timeTemp: Long): String {
        // The value is read as seconds. For example, 3725 gives hours 1, minutes 125 / 60 = 2 and
        // seconds 5, each passed through formatTwoDigits. Hours are not wrapped at 24.
        if (timeTemp <= 0) return "00:00:00"

        val totalSeconds = timeTemp.toInt()
        val hours = totalSeconds/3600
        val minutes = totalSeconds%3600/60
        val seconds = totalSeconds%60
        return "${hours.formatTwoDigits()}:${minutes.formatTwoDigits()}:${seconds.formatTwoDigits()}"
    }

    fun setTimeWhenLoginOut(msg: String) {
        LogUtil2.debugWithTag("NewUserCutDownView : setTimeWhenLoginOut -> ", "msg : $msg")
        findViewById<CommonCountTextView>(R.id.countTv).resetText()
        setVisibleOrGoneNonNull(false)
        // Setting deviceAllowed back to true and clearing guideShown lets the next setTime start a
        // fresh countdown.
        NewUserHelper.deviceAllowed = true
        NewUserHelper.guideShown = false
    }
}
