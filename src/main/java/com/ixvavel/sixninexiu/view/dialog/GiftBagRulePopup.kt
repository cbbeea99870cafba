/*
 * Shows a focusable, transparent popup sized from the screen width, with its rule text view filled
 * from the given content.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 新人礼包规则说明弹框
 */

@SuppressLint("SetTextI18n")
class GiftBagRulePopup(
    val ruleContent: String,
    context: Context
) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_new_user_gift_bag_rule_pop, null, false)

    init {
        this.contentView = rootView
        val screenWidth = getScreenWidth(context)
        // Both sides scale with the screen width, so the box keeps a fixed ratio. A 1080 px screen
        // gives 1080 × 0.499 = 538 px wide and 1080 × 0.5174 = 558 px high after truncation.
        width = (screenWidth * 0.499).toInt()
        height = (screenWidth * 0.5174).toInt()
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootView.findViewById<RoundTextView>(R.id.ruleTextView)?.text = ruleContent
    }
}
