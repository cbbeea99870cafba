/*
 * Reacts to a payment error: it may first record that recharge guidance was shown, then shows the
 * error dialog. The dialog's retry callback sets isPayAgain and restarts payment, so a later
 * success is tracked as an award instead of showing the recharge dialog.
 */
package com.ixvavel.sixninexiu.pay

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.PayErrorData
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager

internal class PayErrorHandler(private val payActivity: ZhiFuActivity) : (PayErrorData) -> Unit {

    override fun invoke(payErrorData: PayErrorData) {
        payErrorData.data?.apply {
            if (TextUtils.isEmpty(send_type).not()) {
                // "coin" maps to "9coin"; any other non-empty send_type maps to "tool".
                val sendType = if (TextUtils.equals(send_type, "coin")) "9coin" else "tool"
                PayRechargeDialogManager.trackRechargeGuidanceShown(payActivity.orderId, payActivity.payMoney.toString(), payActivity.chargeType.toString(), false, sendType, true)
            }
        }
        PayRechargeDialogManager.showPayErrorDialog(payActivity.orderId, payErrorData, payActivity) {
            payActivity.isPayAgain = true
            payActivity.initiationOfPayments()
        }
    }
}
