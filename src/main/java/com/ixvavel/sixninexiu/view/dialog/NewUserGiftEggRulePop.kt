/*
 * Builds a popup list in code with one white text entry per choice; a tap closes the popup and
 * then passes that entry's number to onChoose. The popup sizes itself to its content, takes focus
 * and closes when touched outside.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Small menu of the new-user egg: "规则" reports 1, "记录" 2, and the menu closes.
 */
class NewUserGiftEggRulePop(context: Context, private val onChoose: (Int) -> Unit) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        val density = context.resources.displayMetrics.density
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                // The corner radius is 6 dp, converted with the screen density.
                cornerRadius = 6 * density
            }
        }
        listOf("规则" to 1, "记录" to 2).forEach { (name, choice) ->
            list.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                // Padding is converted from dp and truncated; at density 3 it is 54 px on the
                // sides and 24 px at the top and bottom.
                val padH = (18 * density).toInt()
                val padV = (8 * density).toInt()
                setPadding(padH, padV, padH, padV)
                setOnClickListener {
                    dismiss()
                    onChoose(choice)
                }
            })
        }
        contentView = list
        isFocusable = true
        isOutsideTouchable = true
        // A transparent window background leaves the list's own rounded drawable as the only
        // visible edge.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
