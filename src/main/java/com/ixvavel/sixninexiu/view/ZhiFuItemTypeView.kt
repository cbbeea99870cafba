/*
 * Text tile for one pay method whose label, text colour and framed background all follow from two
 * values, type and checked. setType and setItemSelected each change one of them and call refresh,
 * which redraws everything from both.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * Pay-method tile: type 0 is WeChat pay, 1 Alipay. The selected tile has a coloured frame.
 */
class ZhiFuItemTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    var type = 0
        private set
    private var checked = false

    init {
        gravity = Gravity.CENTER
        textSize = 15f
        // Type 0 is set from init so the tile has its unchecked look before any caller sets
        // anything.
        setType(0)
    }

    fun setType(type: Int): ZhiFuItemTypeView {
        this.type = type
        // Any type other than 1 gets the type 0 label and, in refresh, the type 0 colour.
        text = if (type == 1) "支付宝" else "微信支付"
        refresh()
        return this
    }

    fun setItemSelected(selected: Boolean): ZhiFuItemTypeView {
        checked = selected
        refresh()
        return this
    }

    fun setChecked(checked: Boolean): ZhiFuItemTypeView = setItemSelected(checked)

    private fun refresh() {
        val brand = if (type == 1) Color.parseColor("#1677FF") else Color.parseColor("#07C160")
        setTextColor(if (checked) brand else Color.parseColor("#333333"))
        background = GradientDrawable().apply {
            cornerRadius = 8 * resources.displayMetrics.density
            setColor(Color.WHITE)
            // The frame is 2 dp when checked and 1 dp otherwise, truncated to pixels: at density
            // 2.75 that is 5 and 2 pixels.
            setStroke((resources.displayMetrics.density * if (checked) 2 else 1).toInt(),
                if (checked) brand else Color.parseColor("#DDDDDD"))
        }
    }
}
