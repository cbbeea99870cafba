package com.ixvavel.sixninexiu.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that counts down by the second. Each tick shows the remaining seconds through the given
 * formatter; at zero it shows the idle text and calls the time-over listener.
 */
class CommonCountTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null
    private var idleText: String = ""
    private var timeOver: (() -> Unit)? = null

    /**
     * @param timeTemp seconds to count down from
     * @param hhmmss   the text shown when the count is over or reset
     * @param format   turns the remaining seconds into the shown text
     */
    fun startCountDown(timeTemp: Long, hhmmss: String, format: (Long) -> String) {
        timer?.cancel()
        idleText = hhmmss
        text = format(timeTemp)
        timer = object : CountDownTimer(timeTemp * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                text = format((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                text = idleText
                timer = null
                timeOver?.invoke()
            }
        }.start()
    }

    fun setTimeOver(listener: () -> Unit) {
        timeOver = listener
    }

    /** Stops the count and shows the idle text. */
    fun resetText() {
        timer?.cancel()
        timer = null
        text = idleText
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
