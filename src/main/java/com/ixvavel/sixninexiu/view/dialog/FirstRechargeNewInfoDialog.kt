/*
 * Shows a rule text in a full-width dialog with a close button, and shows or dismisses only when
 * it is safe.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.dialog_first_recharge_new_info.*

class FirstRechargeNewInfoDialog(val mContext: Context, val content:String):BaseDialog(mContext) {
    override fun getContentView() = R.layout.dialog_first_recharge_new_info

    override fun setBackgroundDimAlpha() = 0.66F

    override fun setDialogWith() = 1f

    override fun initView() {
        super.initView()

        // Each newline is doubled, so "a\nb" becomes "a\n\nb" with a blank line between them.
        ruleTv.text = content.replace("\n","\n\n")
        close.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        if (mContext is Activity && !mContext.isFinishing){
            super.show()
        }
    }

    override fun dismiss() {
        // Only calls dismiss if the dialog is showing.
        if (isShowing){
            super.dismiss()
        }
    }
}
