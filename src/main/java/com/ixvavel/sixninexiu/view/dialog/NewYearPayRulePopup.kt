/*
 * Shows a focusable, transparent rule popup whose width is worked out from the screen width. A
 * posted task then fixes the inner container at 244dp.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getScreenWidth

@SuppressLint("SetTextI18n")
class NewYearPayRulePopup(
    context: Context, val ruleContent:String
) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_new_year_pay_rule_pop, null, false)

    init {
        this.contentView = rootView
        val screenWidth = getScreenWidth(context)
        // The width is 244dp, plus half of whatever the screen has beyond 313dp, plus 23dp. On a
        // 393dp-wide screen that is 244 + 40 + 23 = 307dp.
        width = dpToPxInt(context,244) +(screenWidth - dpToPxInt(context,313))/2 + dpToPxInt(context,23)
        height = ViewGroup.LayoutParams.WRAP_CONTENT // 设置弹框大小

        val containerConstraint = rootView.findViewById<ConstraintLayout>(cn.sixninexiu.tomatojy.R.id.containerConstraint)
        // Posting defers the width change until the view's message queue runs it. After that the
        // container is held at 244dp whatever width the window has.
        containerConstraint.post(WidthAdjustRunnable(containerConstraint,context))

        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    /**
     * Keeps the layout and the context so that the posted task can rewrite the container's
     * existing layout params. Assigning them back triggers a new layout pass.
     */
    private class WidthAdjustRunnable(private val layout: ConstraintLayout,private val context: Context) : Runnable {
        override fun run() {
            // 将容器宽度固定为 244dp
            val params = layout.layoutParams
            params.width = dpToPxInt(context,244)
            layout.layoutParams = params
        }
    }

}
