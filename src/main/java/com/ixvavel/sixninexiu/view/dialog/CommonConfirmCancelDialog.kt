/*
 * Provides a reusable two-button confirm/cancel dialog with optional title, message, button labels
 * and click callbacks. initView fills the texts with defaults for missing values, wires each
 * button to run its callback and then dismiss, and sizes the container from the screen width. The
 * setters restyle button and message text after the views exist, and the companion functions
 * create and show the dialog in one call.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.welretia.picture.utils.ScreenUtils

class CommonConfirmCancelDialog(
    context: Context,
    val title: String? = null,
    val info: String? = null,
    val cancel: String? = null,
    val confirm: String? = null,
    val onCancel: (() -> Unit)? = null,
    val onConfirm: (() -> Unit)? = null,
) : BaseDialog(context) {

    /**
     * Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for an unknown color.
     */
    fun cancelTextColor(color: String) {
        findViewById<TextView>(R.id.tvCancel).setTextColor(Color.parseColor(color))
    }
    fun cancelTextSize(sp: Float) {
        // The scaled value goes to setTextSize(Float), which reads it as sp.
        findViewById<TextView>(R.id.tvCancel).setTextSize(ScreenUtils.scaleTextSize(context, sp))
    }
    fun commitTextColor(color: String) {
        findViewById<TextView>(R.id.tvConfirm).setTextColor(Color.parseColor(color))
    }
    fun commitTextSize(sp: Float) {
        findViewById<TextView>(R.id.tvConfirm).setTextSize(ScreenUtils.scaleTextSize(context, sp))
    }
    fun contentTextColor(color: String) {
        findViewById<TextView>(R.id.tvInfo).setTextColor(Color.parseColor(color))
    }
    fun contentTextSize(sp: Float) {
        findViewById<TextView>(R.id.tvInfo).setTextSize(ScreenUtils.scaleTextSize(context, sp))
    }
    override fun dismiss() {
        super.dismiss()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_common_confirm_cancel
    }

    override fun initView() {
        super.initView()
        // Null title and labels fall back to default texts; a null info leaves the message empty.
        findViewById<TextView>(R.id.tvTitle).text = title ?: "提示"
        findViewById<TextView>(R.id.tvInfo).text = info
        findViewById<TextView>(R.id.tvCancel).text = cancel ?: "取消"
        findViewById<TextView>(R.id.tvConfirm).text = confirm ?: "解绑"
        // The callback runs before dismiss, so it still sees the dialog as showing.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        // Width is 72% of the screen and height is 58.9% of that width; e.g. a 1080 px screen
        // gives 777 px by 457 px after truncation.
        val screenWidth = context.getScreenWidth()
        val widthScale = 0.72
        val heightScale = 0.589
        val containerView = findViewById<ConstraintLayout>(R.id.dialogContainer)
        val params = containerView.layoutParams
        params.width = (screenWidth * widthScale).toInt()
        params.height = (params.width * heightScale).toInt()
        containerView.layoutParams = params
    }

    companion object {
        /**
         * No callbacks are passed, so both buttons only dismiss.
         */
        fun show(context: Context, title: String? = null, info: String? = null) {
            val dialog = CommonConfirmCancelDialog(context, title, info)
            dialog.show()
        }

        fun showWithConfirm(context: Context, title: String? = null, info: String? = null, onConfirm: (() -> Unit)? = null) {
            val dialog = CommonConfirmCancelDialog(context, title, info, onConfirm = onConfirm)
            dialog.show()
        }

        /**
         * Only onConfirm can be supplied here; onCancel stays null.
         */
        fun showWithCancel(context: Context, title: String? = null, info: String? = null, cancel: String? = null, confirm: String? = null, onConfirm: (() -> Unit)? = null) {
            val dialog = CommonConfirmCancelDialog(context, title, info, cancel, confirm, onConfirm = onConfirm)
            dialog.show()
        }
    }
}
