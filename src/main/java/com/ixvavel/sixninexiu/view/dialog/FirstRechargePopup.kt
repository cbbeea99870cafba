/*
 * Wraps a tip bubble in a transparent, focusable PopupWindow that is as wide as its content and 28
 * dp tall; the tip text is set either at construction or each time showWithTip drops the bubble
 * below an anchor.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dpToPxInt

class FirstRechargePopup(context: Context?) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    var view: View
    private var tipTextView: TextView? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.layout_first_recharge_pop, null, false)
        tipTextView = view.findViewById(R.id.first_recharge_tip)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // The height is fixed in pixels and does not follow the tip's length; only the width wraps
        // the content.
        height = context.dpToPxInt(28)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** A bubble that keeps one tip (FirstRechargeDialog's rules), shown later with showAsDropDown. */
    constructor(context: Context?, tip: String?) : this(context) {
        tipTextView?.text = tip
    }

    fun showWithTip(anchor: View?, tip: String?, offsetY: Int) {
        // The text is set before showing so the WRAP_CONTENT width is measured against the new
        // tip; an x offset of 0 lines the bubble's left edge up with the anchor's.
        tipTextView?.text = tip
        showAsDropDown(anchor, 0, offsetY)
    }
}
