/*
 * Handles a tap on the recharge tip. It reports action 4, then builds and shows a new
 * FirstRechargeNewDialog on every tap.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.content.Context
import android.view.View
import com.ixvavel.sixninexiu.manager.PrivateChatManager
import com.ixvavel.sixninexiu.view.dialog.FirstRechargeNewDialog

internal class RechargeClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        PrivateChatManager.instance.reportAct(4)
        var mRechargeDialog = FirstRechargeNewDialog(this.context, null, false)
        mRechargeDialog.show()
    }
}
