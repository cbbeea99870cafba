/*
 * Pulses two dots in opposite phase: the top one fades from 1 to 0.3 while the bottom one rises
 * from 0.3 to 1, each over 200 ms, reversing forever. startAnimation calls setVisibleOrGoneNonNull
 * with true and then starts whichever animator is idle. stopAnimation cancels both animators
 * before making the same call with false.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.view_room_scroll_anim.view.*

class RoomScrollAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Property initializers run in declaration order before the init block, so a non-lazy animator
    // would look up iv_dot_top before the layout is inflated.
    private val alphaTopAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(iv_dot_top, "alpha", 1f, 0.3f)
    }

    private val alphaBottomAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(iv_dot_bottom, "alpha", 0.3f, 1f)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_room_scroll_anim, this)
    }

    /**
     * 开启动画
     */
    fun startAnimation() {
        setVisibleOrGoneNonNull(this, true)
        // The isRunning check keeps repeated calls from restarting an animator and resetting its
        // phase.
        if (!alphaTopAnim.isRunning) {
            alphaTopAnim.duration = 200
            alphaTopAnim.repeatCount = ObjectAnimator.INFINITE
            alphaTopAnim.repeatMode = ObjectAnimator.REVERSE
            alphaTopAnim.start()
        }
        if (!alphaBottomAnim.isRunning) {
            alphaBottomAnim.duration = 200
            alphaBottomAnim.repeatCount = ObjectAnimator.INFINITE
            alphaBottomAnim.repeatMode = ObjectAnimator.REVERSE
            alphaBottomAnim.start()
        }
    }

    /**
     * 停止动画
     */
    fun stopAnimation() {
        // cancel stops each dot at whatever alpha it had reached.
        alphaTopAnim.cancel()
        alphaBottomAnim.cancel()
        setVisibleOrGoneNonNull(this, false)
    }
}
