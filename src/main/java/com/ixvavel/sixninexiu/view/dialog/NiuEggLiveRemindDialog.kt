/*
 * Shows a reminder dialog whose moreDialog section appears only when isShowMore is true. Tapping
 * tv_niu_egg_niu opens NewUserEggDialog for a logged-in user or the login dialog otherwise, then
 * dismisses. Every dismissal resets PartyDialogManager.isMuted2 to false.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PartyDialogManager

import kotlinx.android.synthetic.main.dialog_niu_egg_live_remind.*

class NiuEggLiveRemindDialog(val mContext: Context, val isShowMore: Boolean?) : BaseDialog(mContext) {
    override fun getContentView(): Int {
        return R.layout.dialog_niu_egg_live_remind
    }

    companion object {
        fun create(context: Context, isShowMore: Boolean?): NiuEggLiveRemindDialog {
            return NiuEggLiveRemindDialog(context, isShowMore)
        }
    }

    override fun initView() {
        super.initView()
        // A null isShowMore counts as false and hides moreDialog.
        moreDialog.visibility = if (isShowMore == true) View.VISIBLE else View.GONE
        tv_niu_egg_niu.setOnClickListener {
            // A user counts as logged in when AppGlobals.userInfo is non-null.
            if (AppGlobals.userInfo != null) {
                // 已登录
                NewUserEggDialog(mContext).show()
            } else {
                // 未登录
                if (mContext is Activity) {
                    // Codes 12 and 1 are passed unchanged. With a non-Activity context, no login
                    // prompt appears.
                    CommonUtils.showLoginDialogWithCode(mContext, 12, 1)
                }
            }
            // Reached in both branches, after the next dialog has been started.
            dismiss()
        }
        live_close_iv.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss for every way of closing, including live_close_iv.
        PartyDialogManager.isMuted2 = false
    }
}
