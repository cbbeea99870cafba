/*
 * Stands in for a system toast as a centered vertical layout whose icon and text come from XML
 * attributes, and which hides itself a fixed time after each showToast call.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import kotlin.jvm.JvmOverloads

/**
 *
 * 代替系统的Toast
 */
class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_toast, this)

        setBackgroundResource(R.drawable.shape_black_4)
        gravity = Gravity.CENTER
        orientation = VERTICAL

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToastView)
        // Index 0 of the ToastView styleable holds the icon, and a value of 0 means none was set,
        // so the image view is hidden.
        val srcIcon = typedArray.getResourceId(0, 0)
        if (srcIcon != 0) {
            findViewById<ImageView>(R.id.ivView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivView).setImageResource(srcIcon)
        } else {
            findViewById<ImageView>(R.id.ivView).visibility = View.GONE
        }
        val contentText = typedArray.getText(1)
        if (contentText != null) {
            findViewById<TextView>(R.id.tvView).text = contentText
        }
        typedArray.recycle()
    }

    fun showToast() {
        if (visibility == View.VISIBLE) {
            // Cancelling the pending hide and posting a new one restarts the timer: calls at 0 ms
            // and 600 ms hide the view at 1600 ms.
            removeCallbacks(runnable)
        } else {
            visibility = View.VISIBLE
        }
        postDelayed(runnable, DURATION)
    }

    val runnable = Runnable { visibility = View.GONE }

    companion object {
        const val DURATION = 1000L
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide so it does not run after the view leaves the window.
        removeCallbacks(runnable)
    }
}
