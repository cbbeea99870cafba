/*
 * A bottom dialog with two choices, hidden and online; the chosen one is highlighted and reported
 * through the isHide callback. initView sizes both options and applies the starting state, and
 * initEvents wires the clicks.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getScreenWidth

class AccountHideBottomDialog(context: Context, val showOnLine:Int = 0, val isHide:((hide:Boolean) -> Unit)? = null):BaseDialog(context) {

    override fun getContentView(): Int {
        return R.layout.dialog_account_hide
    }

    override fun isBottom(): Boolean {
        return true
    }

    /**
     * Swaps the highlight color and background between the two options and invokes isHide with the
     * same flag, so every call reaches the callback, including the one from initView.
     */
    private fun hide(hide:Boolean){
        if (hide){
            findViewById<TextView>(R.id.tvHide).setTextColor(context.resources.getColor(R.color.color_ff567b))
            findViewById<TextView>(R.id.tvOnLine).setTextColor(context.resources.getColor(R.color.color_333333))
            findViewById<LinearLayout>(R.id.llHide).setBackgroundResource(R.drawable.shape_account_hide)
            findViewById<LinearLayout>(R.id.llOnLine).background = null
            isHide?.invoke(true)
        }else{
            findViewById<TextView>(R.id.tvOnLine).setTextColor(context.resources.getColor(R.color.color_ff567b))
            findViewById<TextView>(R.id.tvHide).setTextColor(context.resources.getColor(R.color.color_333333))
            findViewById<LinearLayout>(R.id.llOnLine).setBackgroundResource(R.drawable.shape_account_hide)
            findViewById<LinearLayout>(R.id.llHide).background = null
            isHide?.invoke(false)
        }
    }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.llHide).post {
            // Posted so the row has been laid out first. Both options split the screen width minus
            // 48dp, e.g. a 1080px screen with 48dp at 144px gives 936, so 468 each.
            val w = getScreenWidth(context) - dpToPxInt(context, 48)
            findViewById<LinearLayout>(R.id.llHide).apply {
                this.layoutParams = this.layoutParams.apply {
                    this.width = w / 2
                }
            }
            findViewById<LinearLayout>(R.id.llOnLine).apply {
                this.layoutParams = this.layoutParams.apply {
                    this.width = w / 2
                }
            }
        }
        // Only 1 starts in the online state; the default 0 or any other value starts hidden.
        if (showOnLine == 1){
            hide(false)
        }else{
            hide(true)
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<LinearLayout>(R.id.llHide).setOnClickListener {
            // Going hidden passes through a confirmation dialog and hide(true) runs only from its
            // callback; going online applies at once.
            CommonConfirmCancelDialog.showWithCancel(
                context,
                "要进入隐身状态吗?",
                "隐身后，他人将无法看到你的在线状态,你也看不到他人是否在线.",
                "取消",
                "确定"
            ) {
                hide(true)
            }
        }
        findViewById<LinearLayout>(R.id.llOnLine).setOnClickListener {
            hide(false)
        }
    }
}
