/*
 * Dialog click listener that ignores which button was pressed and always toasts a network-failure
 * message.
 */
package com.ixvavel.sixninexiu.pay

import android.content.DialogInterface
import com.ixvavel.sixninexiu.common.util.ToastUtil2

internal object NetworkErrorListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        ToastUtil2.showShort("联网失败")
    }
}
