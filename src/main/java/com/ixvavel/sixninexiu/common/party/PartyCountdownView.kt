package com.ixvavel.sixninexiu.common.party

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 庆典开始倒计时：message "23" shows it and counts the seconds down, then it hides itself.
 */
class PartyCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null

    /**
     * Restarts the count on every call, so a repeated message never runs two timers.
     */
    @JvmOverloads
    fun startCountdown(seconds: Int = DEFAULT_SECONDS) {
        timer?.cancel()
        visibility = View.VISIBLE
        text = seconds.toString()
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                timer = null
                visibility = View.GONE
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_SECONDS = 3
    }
}
