/*
 * Shows a seconds countdown as text, refreshed by a runnable that decrements time and calls
 * updateCountdown, which reposts it until time reaches zero. Each start method first removes any
 * pending runnable so only one chain ticks, stores its texts and formatter, then renders at once.
 * At zero the chain stops, timeOver runs and endText is shown.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.JvmOverloads

class CountDownTextView @JvmOverloads constructor(context : Context , attrs : AttributeSet? = null, defStyleAttr : Int = 0) : AppCompatTextView(context,attrs,defStyleAttr)
{
    // 剩余时间，以秒为单位
    var time = 0L

    private var prefix : String? = null
    private var postfix : String? = null
    private var endText  : String? = null
    var timeOver : (() -> Unit)? = null
    private var timeFormatter : ((Long) -> String)? = null

    private val secondsPerHour = 60 * 60
    /**
     * With time 3, the view shows 3, then 2 and 1 a second apart, and the end text one second
     * after 1.
     */
    var runnable = Runnable {
        time--;
        updateCountdown()
    }

    private fun formatTimeHour(time : Long) : String
    {
        val timeInt = time.toInt()
        // For example, 3725 seconds gives 01:02:05; hours are not wrapped, so 100 hours shows as
        // 100.
        return "${padTwoDigits(timeInt / secondsPerHour)}" +  ":" +  "${padTwoDigits(timeInt / 60 %  60)}" + ":" + "${padTwoDigits(time.toInt() % 60)}"
    }

    private fun formatTimeMinute(time : Long) : String
    {
        val timeInt = time.toInt()
        // Drops whole hours: 3725 seconds gives "02 : 05", with spaces around the colon.
        return "${padTwoDigits(timeInt / 60 %  60)} : ${padTwoDigits(timeInt % 60)}"
    }


    fun padTwoDigits(value : Int) : String
    {
        return if (value < 10) "0$value" else value.toString()
    }

    private fun formatTimeSecond(time: Long): String {
        return time.toString()
    }


    @SuppressLint("SetTextI18n")
    private fun updateCountdown()
    {
        if (time <= 0)
        {
            removeCallbacks(runnable)
            timeOver?.invoke()
            text = endText ?: ""
        }else{
            visibility = View.VISIBLE
            text = (prefix ?: "") + timeFormatter?.invoke(time) + (postfix ?: "")
            postDelayed(runnable,1000)
        }
    }


    /**
     *@param timeCut 以秒为单位的时间
     */
    fun startCutDown(
        pre : String? = null,
        post : String? = null,
        timeCut : Long? = null,
        endT : String? = null,
        rule : ((Long) -> String)? = this::formatTimeMinute)
    {
        // A null timeCut stops the countdown and hides the view instead of starting it.
        if (timeCut == null)
        {
            removeCallbacks(runnable)
            visibility = View.GONE
        }else{
            removeCallbacks(runnable)
            prefix = pre
            postfix = post
            endText = endT
            time = timeCut
            timeFormatter = rule
            updateCountdown()
        }
    }

    override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        removeCallbacks(runnable)
    }

    fun reset()
    {
        // Leaves the current text and visibility as they are.
        removeCallbacks(runnable)
        time = 0L
    }

    /**
     * Only the prefix is replaced; postfix and endText keep values from earlier calls, and seconds
     * show as a plain number.
     */
    fun startCutDown(pre: String,timeCut : Long)
    {
        removeCallbacks(runnable)
        prefix = pre
        time = timeCut
        timeFormatter = this::formatTimeSecond
        updateCountdown()
    }

    fun startCutDownEnd(post : String,timeCut : Long)
    {
        removeCallbacks(runnable)
        postfix  = post
        time = timeCut
        timeFormatter = this::formatTimeSecond
        updateCountdown()
    }
}
