/*
 * Reacts to soft-keyboard changes for the input dialog helper. Each open stores the layout
 * listener, reports showing, persists a changed height, grows the helper, sets isFaceSelected and
 * posts ShowPopupTask; each close dismisses the helper or reports hiding, then closes the popup.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.view.ViewTreeObserver
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil

class SoftKeyboardListener(val helper: MBInputDialogHelper, val showGuide: Boolean) : SoftKeyBoardUtil.SoftKeyboardStateListener {
    override fun onSoftKeyboardClosed(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        if (listener != null) {
            helper.layoutListener = listener
        }
        LogUtil2.debugWithTag("MBInputDiaogHelper >> ", "onSoftKeyboard -> Closed")

        // Every open sets this flag, so a close after an open dismisses the helper unless the flag
        // was cleared in between.
        if (helper.isFaceSelected) {
            if (helper.activityRef?.get()?.isFinishing == false) {
                helper.dismiss()
            }
            helper.isFaceSelected = false
        }else{
            helper.onKeyboardShowing?.invoke(false)
        }

        if (helper.activityRef?.get()?.isFinishing == false && helper.optionsPopup?.isShowing == true) {
            helper.optionsPopup?.dismiss()
        }
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        LogUtil2.debugWithTag("MBInputDiaogHelper >> ", "onSoftKeyboard -> Opened : $keyboardHeightInPx")
        if (listener != null) {
            helper.layoutListener = listener
        }
        helper.onKeyboardShowing?.invoke(true)
        if (AppCnfSpHelper.getInstance().keyboardHeightInPx != keyboardHeightInPx){
            AppCnfSpHelper.getInstance().keyboardHeightInPx = keyboardHeightInPx
        }
        // e.g. a 150px root and an 800px keyboard give 950.
        helper.updateHeight((helper.rootLayout?.height ?: 0) + keyboardHeightInPx)
        helper.isFaceSelected = true

        // Posted so the popup is shown later on the root's UI queue, after this callback returns.
        helper.rootLayout?.post(ShowPopupTask(this, keyboardHeightInPx))
    }
}
