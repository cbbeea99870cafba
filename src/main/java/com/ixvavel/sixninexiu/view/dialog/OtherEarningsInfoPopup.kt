/*
 * Shows a focusable, transparent popup sized to its content that puts the given text into the
 * layout's content text view.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class OtherEarningsInfoPopup(  context: Context, val content: String): PopupWindow(context) {


    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_other_earnings_info_pop, null, false)

    init {
        // 设置弹框内容
        this.contentView = rootView

        // 设置弹框大小
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT

        // 设置弹框背景
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The id comes from a library's R class, so the lookup finds a view only if the inflated
        // layout uses that id. When no view matches, the null-aware call leaves the text unset.
        contentView?.apply {
            findViewById<TextView>(com.lib.agora.R.id.content)?.text = content
        }
    }


}
