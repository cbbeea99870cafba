/*
 * Shows a two-button dialog whose message and button labels fall back to fixed defaults when the
 * constructor passes null, and whose container size comes from the screen width. Each button runs
 * its optional callback first and then dismisses, so the callback runs while the dialog is still
 * showing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.getScreenWidth

class CommonConfirmCancelNoTitleDialog(context: Context, val title: String? = null,
                                val cancel: String? = null, val confirm: String? = null,
                                val onCancel: (() -> Unit)? = null,
                                val onConfirm: (() -> Unit)? = null) : BaseDialog(context) {
    override fun getContentView(): Int {
        return R.layout.dialog_common_confirm_cancel_other
    }

    override fun initView() {
        super.initView()
        // Only null selects the default text; any non-null value passed in is shown unchanged.
        findViewById<TextView>(R.id.tvInfo).text = title ?: "提示"
        findViewById<TextView>(R.id.tvCancel).text = cancel ?: "取消"
        findViewById<TextView>(R.id.tvConfirm).text = confirm ?: "解绑"

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }

        val screenWidth = context.getScreenWidth()
        // The width is 72% of the screen and the height is 58.9% of that width: a 1080 px screen
        // gives 777 px by 457 px. Assigning layoutParams back to the view after editing them makes
        // it apply the new size.
        findViewById<ConstraintLayout>(R.id.dialogContainer).layoutParams = findViewById<ConstraintLayout>(R.id.dialogContainer).layoutParams.apply {
            this.width = (screenWidth * 0.72).toInt()
            // Height follows the width at a fixed ratio
            val heightOf: ((Int) -> Int)? = {
                ((it * 0.589).toInt())
            }
            heightOf?.invoke(this.width)?.let { h ->
                this.height = h
            }
        }
    }
}
