/*
 * Minimal BaseDialog showing the dialog_progress layout; it returns false from the
 * background-dismiss hook and zero from the dim-alpha hook.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import com.ixvavel.sixninexiu.R

class ProgressDialog(context: Context) : BaseDialog(context) {
    override fun getContentView(): Int {
        return R.layout.dialog_progress
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0f
    }
}
