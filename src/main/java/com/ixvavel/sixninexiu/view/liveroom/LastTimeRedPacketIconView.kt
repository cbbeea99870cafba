/*
 * Shows a single line of text in an inflated layout, either as a 14sp message or as a 22sp seconds
 * countdown. Each setter looks up the same TextView and overwrites both its text and its size.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R

class LastTimeRedPacketIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(getResourceLayout(), this)
    }


    private fun getResourceLayout(): Int {
        return R.layout.view_last_time_red_packet
    }

    fun setText(str: String){
        findViewById<TextView>(R.id.lastTimeTv).run {
            text = str
            textSize = 14f
        }
    }

    fun setTime(num:Int){
        findViewById<TextView>(R.id.lastTimeTv).run {
            // For example, 5 is shown as "5s".
            text = "${num}s"
            textSize = 22f
        }
    }
}
