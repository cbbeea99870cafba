/*
 * Full-width confirm dialog that reports whether the user tapped open or cancel. The open button
 * sets isClickTrue before dismissing, and onDismiss passes that flag to clickCallBack, so every
 * dismissal reports through the same callback. show and dismiss run only for an Activity context
 * that is neither finishing nor destroyed.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class WindowPlayApplyDialog(val mContext: Context): BaseDialog(mContext) {
    override fun getContentView(): Int = R.layout.dialog_window_play_apply

    override fun widthIsMathParent(): Boolean = true

    var clickCallBack: ((isTrue: Boolean) -> Unit)? = null
    /**
     * Only the open button sets this, and nothing here clears it, so it stays true for later
     * dismissals.
     */
    var isClickTrue: Boolean = false

    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isFinishing) {
                if (!mContext.isDestroyed)
                    super.dismiss()
            }
        }
    }

    override fun show() {
        if (mContext is Activity) {
            if (!mContext.isFinishing) {
                if (!mContext.isDestroyed)
                    super.show()
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RoundTextView>(R.id.cancelBt).setOnClickListener {
            dismiss()
        }

        findViewById<RoundTextView>(R.id.openBt).setOnClickListener {
            isClickTrue = true
            dismiss()
        }
    }

    /**
     * Cancel, back press or any other dismissal reports false unless open was tapped first.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        clickCallBack?.invoke(isClickTrue)
    }
}
