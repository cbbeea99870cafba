/*
 * The content is built in code during initView, and getContentView returns 0. getWindows places
 * the window at the top centre, moves it down by topY and clears the dim flag. The other overrides
 * ask BaseDialog for a wrap-content width and a zero dim alpha.
 */
package com.ixvavel.sixninexiu.view.rank.s2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvavel.sixninexiu.bean.S2RankFirstKillBean
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

/**
 * "First blood" notice of the S2 rank PK, with the winner's head and value, shown just below the
 * video (topY, in pixels from the top of the screen) without darkening the room.
 */
class S2RankFirstKillDialog(context: Context, private val topY: Int, private val bean: S2RankFirstKillBean?) :
    BaseDialog(context) {

    override fun getContentView(): Int = 0

    override fun widthIsWrapContent(): Boolean = true

    override fun setBackgroundDimAlpha(): Float = 0f

    override fun getWindows(window: Window?) {
        super.getWindows(window)
        window ?: return
        val params = window.attributes
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // With TOP gravity, y is an offset downward from the top edge, so a topY of 600 puts the
        // notice's top 600 px lower.
        params.y = topY
        window.attributes = params
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initView() {
        super.initView()
        val density = context.resources.displayMetrics.density
        val pad = (10 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // The right padding is twice the others (20 dp against 10 dp), leaving room after the
            // text before the rounded end.
            setPadding(pad, pad, pad * 2, pad)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC8B0000"))
                cornerRadius = 24 * density
            }
        }
        val head = ImageView(context)
        val size = (36 * density).toInt()
        root.addView(head, LinearLayout.LayoutParams(size, size))
        // A null bean leaves the head blank and the text shows +0.
        if (!bean?.headimage.isNullOrEmpty()) {
            Glide.with(context.applicationContext).load(bean?.headimage).circleCrop().into(head)
        }
        root.addView(TextView(context).apply {
            text = "拿下第一滴血  +${bean?.totalprice ?: 0}"
            textSize = 14f
            setTextColor(Color.WHITE)
            setPadding(pad, 0, 0, 0)
        })
        setContentView(root)
    }
}
