/*
 * Dispatches payment-result messages for ZhiFuActivity by msg.what. For case 2, it parses the
 * result string, runs PayResultChecker, and either reports success to the activity or shows a
 * failure or error alert. Cases 7 and 10001 dismiss the activity's dialog and toast a message, and
 * case 23 only toasts. Other what values are ignored. Any exception escaping a branch is caught
 * and only logged.
 */
package com.ixvavel.sixninexiu.pay

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastHelper

class PayResultHandler(
    private val payActivity: ZhiFuActivity
) : Handler() {

    override fun handleMessage(msg: Message) {
        try {
            // A non-String obj becomes null here, which only matters to case 2.
            val msgObj = msg.obj as? String
            when (msg.what) {
                2 -> run {
                    // run is inline, so this return leaves handleMessage itself.
                    if (msgObj == null) return
                    val resultInfo = msgObj
                    try {
                        // Starts 14 chars past the index of "resultStatus=" (13 chars), one past
                        // its end, and stops before "};memo="; "resultStatus={9000};memo=x" gives
                        // "9000". A missing marker makes substring throw, which the catch below
                        // turns into an alert showing the raw string.
                        val resultStatus = resultInfo.substring(resultInfo.indexOf("resultStatus=") + 14, resultInfo.indexOf("};memo="))
                        val payResultChecker = PayResultChecker(resultInfo)
                        // A checker result of 1 shows the signature-check alert and skips the
                        // success and failure handling.
                        if (payResultChecker.checkResult() == 1) {
                            PayUtils.showAlert(payActivity, "提示", payActivity.resources.getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert)
                        } else {
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // isPayAgain is set by PayErrorHandler's retry callback, so a
                                // retried payment only tracks the award instead of showing the
                                // recharge dialog again.
                                if (payActivity.isPayAgain) {
                                    PayRechargeDialogManager.trackAwardStatus(payActivity.orderId, true, AppUtils.getCurrentDateTime())
                                } else {
                                    PayRechargeDialogManager.showPayRechargeDialog(payActivity.orderId, payActivity.payMoney.toString(), payActivity.chargeType.toString(), AppUtils.getCurrentDateTime(), true, payActivity)
                                }
                                // Both success paths mark the app as charged and then ask the
                                // activity to check the order.
                                ZalvoTiaApplication.setCharged(true)
                                payActivity.checkOrder()
                            } else {
                                // Any status other than "9000" goes through showCancel, with the
                                // failure alert passed as its callback.
                                payActivity.showCancel {
                                    PayUtils.showAlert(payActivity, "提示", "支付失败.", R.drawable.infoicon)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Shows the unparsed result string itself as the alert text.
                        PayUtils.showAlert(payActivity, "提示", resultInfo, R.drawable.infoicon)
                    }
                }

                // Dismisses the progress dialog before toasting, so the activity is not left
                // waiting.
                7 -> run {
                    payActivity.showOrDismissDialog(false)
                    ToastHelper.showToastMessage("充值失败,请检查网络后重试！")
                }

                23 -> {
                    ToastHelper.showToast(AppGlobals.context, "确认充值成功后在三十分钟内到账,如未到账请联系客服处理!")
                }

                // Also turns off the first-pay gift tip flag before toasting.
                10001 -> run {
                    payActivity.showOrDismissDialog(false)
                    ZalvoTiaApplication.setFirstShowPayGiftTip(false)
                    ToastHelper.showToastMessage("充值成功！已经到账。")
                }
            }
        } catch (e: Exception) {
            LogUtil2.debugWithTag("ZhiFuActivity >> ", e.message)
        }
    }
}
