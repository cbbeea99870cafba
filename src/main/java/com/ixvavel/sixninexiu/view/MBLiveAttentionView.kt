/*
 * Shows a follow banner that slides in, hides itself after five seconds and can be flicked upward.
 * show starts the hide timer and hide cancels it. Touch handling follows the upward drag from the
 * down point and, on release, either sends the view up by its height or snaps it back to zero. The
 * follow button forwards clicks to an optional lambda.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 关注
 *
 */
class MBLiveAttentionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var downY: Float = 0f
    var hideRunnable: Runnable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mblive_attention_view, this)
    }

    /**
     * Sets the final offset at once and animates from the old offset back to it. For example,
     * going from -10 to -80 starts 70px lower than the target and slides up.
     */
    private fun animateTranslationY(to: Float) {
        TranslateAnimation(0f, 0f, translationY - to, 0f).apply {
            duration = 200
            startAnimation(this)
        }
        translationY = to
    }

    fun hide() {
        removeCallbacks(hideRunnable)
        startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.translate_out_bottom_top
            )
        )
        visibility = GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Stops parents from intercepting any gesture that reaches this view, so a scrolling
        // parent cannot take over the drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    fun show() {
        startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.translate_in_top_bottom
            )
        )
        translationY = 0f
        visibility = VISIBLE
        // Removing the old runnable first means repeated show calls restart the five-second
        // countdown instead of stacking hides.
        removeCallbacks(hideRunnable)
        hideRunnable = Runnable {
            hide()
        }
        postDelayed(hideRunnable, 5000)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Only upward drags move the view. Moving below the down point leaves the last
                // offset in place.
                if (event.rawY < downY) {
                    translationY = event.rawY - downY
                }
            }
            MotionEvent.ACTION_UP -> {
                // A release more than 23dp above the start slides the view off by its full height;
                // otherwise it springs back. The view stays VISIBLE either way, and the hide timer
                // keeps running.
                if (translationY < -dpToPxInt(
                        context,
                        23
                    )
                ) {
                    animateTranslationY(-height.toFloat())
                } else {
                    animateTranslationY(0f)
                }
            }
        }
        // Returning true claims the whole gesture, so the MOVE and UP events arrive here.
        return true
    }

    fun setAttentionClick(clickListener: (() -> Unit)?) {
        findViewById<RoundTextView>(R.id.attentionButton).setOnClickListener(ClickListenerAdapter(clickListener))
    }

    private class ClickListenerAdapter internal constructor(private val clickListener: (() -> Unit)?) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            clickListener?.invoke()
        }

    }
}
