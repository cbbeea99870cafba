/*
 * Inflates a fixed layout, sets no text or listeners from code, and hosts it in a focusable,
 * transparent PopupWindow, so callers only choose where to show it.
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

class LateNightQuietPopup(context: Context) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    var view: View

    init {
        view = LayoutInflater.from(context).inflate(R.layout.layout_late_night_quite_pop, null, false)
        contentView = view
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
