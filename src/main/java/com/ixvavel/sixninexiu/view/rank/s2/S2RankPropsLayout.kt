package com.ixvavel.sixninexiu.view.rank.s2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * A prop in use in the S2 rank PK (types 1 to 5, each its own colour) with the seconds it has
 * left; at 0 it is finished and takes itself out of its row.
 */
class S2RankPropsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null
    private var finished = false
    private var type = 0

    init {
        gravity = Gravity.CENTER
        textSize = 9f
        setTextColor(Color.WHITE)
    }

    /**
     * @param side "left" or "right": the team side the prop belongs to
     */
    fun initData(type: Int, time: Int, side: String) {
        this.type = type
        background = GradientDrawable().apply {
            setColor(COLORS[(type - 1).coerceIn(0, COLORS.size - 1)])
            cornerRadius = 6 * resources.displayMetrics.density
        }
        gravity = if (side == "right") Gravity.CENTER or Gravity.START else Gravity.CENTER or Gravity.END
        resetTime(time)
    }

    /** Counts down again from time seconds. */
    fun resetTime(time: Int) {
        timer?.cancel()
        finished = false
        text = "${time}s"
        timer = object : CountDownTimer(time * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                finish()
            }
        }.start()
    }

    fun isFinished(): Boolean = finished

    /** Ends the prop now and removes it from its row. */
    fun finish() {
        timer?.cancel()
        timer = null
        finished = true
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.parseColor("#FF6A6A"), Color.parseColor("#6A9BFF"), Color.parseColor("#FFB86A"),
            Color.parseColor("#B86AFF"), Color.parseColor("#5ED39A")
        )
    }
}
