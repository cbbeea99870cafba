/*
 * Shows a confirm or cancel prompt for one of two account requirements, chosen by code: binding a
 * phone number or completing identity verification. showDialog creates the dialog and shows it in
 * one call. initView then wires the buttons, picks the text and header image by code, and sizes
 * the views from the screen width. Confirm either runs the caller's callback or opens the matching
 * page, and each dismissal sends an action through EventBus.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.getScreenWidth

/**
 * The constructor is private, so instances come only from showDialog. If code matches neither
 * constant, no text or image is set and confirm only dismisses.
 */
class AccountIdentityDialog private constructor(context: Context, val code: String, val info: String? = null, val onConfirm:(() -> Unit)? = null) : BaseDialog(context) {

    companion object {
        /**
         * 未绑定手机号提示弹窗编码
         */
        const val CODE_BIND_PHONE = "9002"

        /**
         * 未认证实名认证提示弹窗编码
         */
        const val CODE_ACCOUNT_IDENTITY = "9003"

        /**
         * 显示认证提示弹窗
         * @param onConfirm 确认回调，为空时按编码跳转对应页面
         */
        @JvmOverloads
        fun showDialog(context: Context, code: String, info: String? = null, onConfirm:(() -> Unit)? = null): AccountIdentityDialog {
            return AccountIdentityDialog(context, code, info, onConfirm).apply {
                show()
            }
        }
    }

    /**
     * 实名认证
     */
    private fun doAccountIdentity() {
        // 跳转实名认证页面
        AccountIdentityActivity.startActivity(context)
    }

    /**
     * 绑定手机号
     */
    private fun doBindPhone() {
        // 跳转绑定手机页面
        AccountBindPhoneActivity.startActivity(context, 0)
    }

    override fun getContentView(): Int {
        return R.layout.dialog_account_identity
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            when (code) {
                CODE_BIND_PHONE -> {
                    // invoke returns Unit, so this is null only when onConfirm is absent; a
                    // supplied callback replaces the default navigation rather than running
                    // alongside it.
                    if (onConfirm?.invoke() == null) {
                        doBindPhone()
                    }
                }
                CODE_ACCOUNT_IDENTITY -> {
                    if (onConfirm?.invoke() == null) {
                        doAccountIdentity()
                    }
                }
            }

            // This runs after either branch and for an unknown code, so confirm always closes the
            // dialog.
            dismiss()
        }

        when (code) {
            CODE_BIND_PHONE -> {
                // Caller-supplied info wins; the HTML default is used only when info is null.
                findViewById<TextView>(R.id.tvInfo).text = info
                    ?: Html.fromHtml("由于相关法律法规<br/>想要进行此操作<br/>您需要进行<b>实名手机号</b>认证")

                findViewById<ImageView>(R.id.ivTopBg).setImageResource(R.drawable.icon_user_phone_auth_dialog_bg)
            }
            CODE_ACCOUNT_IDENTITY -> {
                // Unlike the phone case there is no default text, so a null info leaves the
                // message empty.
                findViewById<TextView>(R.id.tvInfo).text = info
                findViewById<ImageView>(R.id.ivTopBg).setImageResource(R.drawable.ic_account_identity_bg)
            }
        }

        with(findViewById<ConstraintLayout>(R.id.dialogContainer)) {
            layoutParams.apply {
                // For example, a 1080 px screen gives a container 777 px wide (1080 × 0.72,
                // truncated) and 815 px tall (777 × 1.05).
                width = (getScreenWidth(context) * 0.72).toInt()
                height = (width * 1.05).toInt()
            }.also { layoutParams = it }
        }

        with(findViewById<ImageView>(R.id.ivTopBg)) {
            layoutParams.apply {
                // The header uses the container's width so it spans it; at 777 px wide its height
                // is 432 px (777 × 0.556).
                width = (getScreenWidth(context) * 0.72).toInt()
                height = (width * 0.556).toInt()
            }.also { layoutParams = it }
        }
    }

    /**
     * This runs whenever the dialog is dismissed, so cancel and confirm both send this action.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        EventBus.getInstance().sendAction("action_colose_tranclucent_pay_activity")
    }
}
