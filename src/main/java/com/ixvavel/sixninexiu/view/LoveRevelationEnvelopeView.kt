/*
 * Shows a count badge that scales up into view when an animation in LiveRoomHeadThirdView reports
 * its end through AnimationEndCallback, and caps the shown number at 99.
 */
package com.ixvavel.sixninexiu.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadThirdView

class LoveRevelationEnvelopeView @JvmOverloads constructor(
    val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), LiveRoomHeadThirdView.AnimationEndCallback {

    init {
        LayoutInflater.from(mContext).inflate(R.layout.view_love_revelation_envelope_num, this)
    }

    override fun onFinished() {
        // Only a GONE badge animates, so further callbacks while it is visible do not replay the 0
        // to 1 scale-up.
        if (visibility == View.GONE) {
            val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 1f)
            val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 300
            animatorSet.playTogether(scaleX, scaleY)
            animatorSet.setTarget(this)
            animatorSet.start()
            visibility = View.VISIBLE
        }
    }

    fun setEnvelopeNum(num: Int) {
        // Counts above 99 show "99+", so 100 shows "99+" while 99 shows "99".
        if (num > 99) {
            findViewById<TextView>(R.id.giftNum).text = "99+"
        } else {
            findViewById<TextView>(R.id.giftNum).text = num.toString()
        }
    }
}
