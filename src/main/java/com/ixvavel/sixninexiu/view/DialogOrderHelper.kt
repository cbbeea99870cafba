package com.ixvavel.sixninexiu.view

import android.app.Dialog
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * 弹框的顺序控制，非常ez使用简单
 * 使用姿势：
 *      xDialog.create().apply {
 *          show()
 *          DialogOrderHelper.createAndAdd(this, "1")
 *      }
 * 关闭弹框的时候，这么调：
 *      DialogOrderHelper.dialogDismissAndShowNext("1")
 *  or:
 *      OMGDialog(this, "title", "message") { b ->
 *          dismiss()
 *          DialogOrderHelper.dialogDismissAndShowNext("1",b)
 *        } .show().apply {
                // 传一个false,如果不想显示下一个弹框，后面显示下一个弹框的方法将不会生效
                setOnCancelListener { dialogDismissAndShowNext("show_coupon", false) }
           }
 *
 */
object DialogOrderHelper {
    private const val logTag = "DilaogOrderHelper : "

    // 默认是显示的状态，如果不想显示的话，dismiss最后一个时间调用dialogDismissAndShowNext("id", false)
    private var isStart = true
    /**
     * Nothing here sets this back to true, so after a false call no later dialog is shown through
     * this helper.
     */
    private val dialogList = mutableListOf<DialogSingle>()

    private fun tryShowNext(nextDialog: (() -> Unit)? = null): Boolean {
        // While stopped or empty, the action is skipped entirely; callers that must still
        // remove a dismissed entry do so outside the action.
        if (!isStart || dialogList.isEmpty()) {
            LogUtil2.debugWithTag(
                logTag,
                "dialog cannot show reason : isStart : $isStart , list : ${dialogList.isEmpty()}"
            )
            return false
        }
        nextDialog?.invoke()
        return true
    }


    private fun showNext() {
        tryShowNext {
            // Dismissed entries are removed, so the first remaining entry is the next one in
            // order.
            dialogList.firstOrNull { it.dialog != null }?.dialog?.show()
        }
    }


    fun addOrReplace(dialogSingle: DialogSingle) {
        // An entry with the same identity keeps its queue position instead of moving to the back.
        val ix = dialogList.indexOfFirst { it.identity == dialogSingle.identity }
        if (ix == -1) {
            dialogList.add(dialogSingle)
        } else {
            dialogList.removeAt(ix)
            dialogList.add(ix, dialogSingle)
        }
    }

    fun createAndAdd(
        dialog: Dialog,
        identity: String
    ): DialogSingle {
        val dialogSingle = DialogSingle(
            dialog,
            identity
        )
        addOrReplace(dialogSingle)
        return dialogSingle
    }


    /**
     * @param preIdentity 要dismiss的弹框的唯一标记
     * @param showNext 要不要调用showNext方法
     */
    fun dialogDismissAndShowNext(preIdentity: String, showNext: Boolean? = true) {
        tryShowNext {
            dialogList.firstOrNull { it
                .identity == preIdentity }?.apply {
                dialog = null
                dialogList.remove(this)
            }
            // A null value, as passed by dismiss, only removes the entry. False also blocks all
            // later dialogs.
            showNext?.apply {
                if (this) showNext()
                else isStart = false
            }
        }
        // A dismissed entry is removed even while stopped, so it is not kept in the list.
        dialogList.removeAll { it.identity == preIdentity }
    }

    fun dismiss(identity: String) {
        dialogDismissAndShowNext(identity, null)
    }
}
