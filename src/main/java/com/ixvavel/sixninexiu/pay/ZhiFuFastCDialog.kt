package com.ixvavel.sixninexiu.pay

import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.PayErrorData
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2

class ZhiFuFastCDialog : BaseActivity() {

    internal inner class PayResultHandler : Handler() {

        override fun handleMessage(msg: Message) {
            try {

                // A null or non-String obj becomes null, and code 2 then returns without showing
                // anything.
                val data = msg.obj as? String

                when (msg.what) {

                    // result string returned by the payment SDK
                    2 -> {
                        if (data == null) {
                            return
                        }
                        try {
                            // Takes the text between "resultStatus=" plus one more character and
                            // "};memo=", so "resultStatus={9000};memo=" gives "9000". A missing
                            // marker makes an index -1, substring throws, and the catch shows the
                            // raw string.
                            val resultStatus = data.substring(data.indexOf("resultStatus=", 0, false) + "resultStatus=".length + 1, data.indexOf("};memo=", 0, false))
                            // A check result of 1 shows the sign-failure alert before the status
                            // is looked at, even when the status is "9000".
                            if (PayResultChecker(data).checkResult() == 1) {
                                PayUtils.showAlert(this@ZhiFuFastCDialog, "提示", resources.getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert)
                            } else if (TextUtils.equals(resultStatus, "9000")) {
                                // isPayAgain is set only by the retry in PayErrorHandler, so a
                                // retried payment's success tracks the award status instead of
                                // opening the recharge dialog again.
                                if ( isPayAgain) {
                                    PayRechargeDialogManager.trackAwardStatus(orderId, true, AppUtils.getCurrentDateTime())
                                } else {
                                    PayRechargeDialogManager.showPayRechargeDialog(orderId,payMoney.toString(),chargeType.toString(), AppUtils.getCurrentDateTime(), true, this@ZhiFuFastCDialog)
                                }
                                ZalvoTiaApplication.setCharged(true)
                                checkOrder()
                            } else {
                                showCancel{
                                    PayUtils.showAlert(this@ZhiFuFastCDialog, "提示", "支付失败.", R.drawable.infoicon)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            PayUtils.showAlert(this@ZhiFuFastCDialog, "提示", data, R.drawable.infoicon)
                        }
                    }
                    // order check succeeded
                    10001 -> {
                        isChargeGuide()
                        if (isFromWeb == 1) {
                            BroadcastManager.getInstance().sendBroadcast("action_refresh_web_url")
                        }
                        showOrDismissDialog(false)
                        ZalvoTiaApplication.setFirstShowPayGiftTip(false)
                        ToastUtil2.showToastMessage("充值成功！已经到账。")
                    }
                    // order check failed
                    7 -> {
                        showOrDismissDialog(false)
                        ToastUtil2.showToastMessage("充值失败,请检查网络后重试！")
                    }
                    // payment not yet credited
                    23 -> {
                        ToastUtil2.showToast(AppGlobals.context,"确认充值成功后在三十分钟内到账,如未到账请联系客服处理!")
                    }
                }
            } catch (exception: Exception) {
                // Any exception here is only logged, so the user sees no result for that message.
                LogUtil2.debugWithTag("ZhiFuFastCDialog >> ", exception.message)
            }

        }

    }

    object BannerHeightScaler : (Int) -> Int {
        override fun invoke(i: Int): Int {
            // Truncates, so 1080 gives 178 (1080 × 0.1654 = 178.63).
            return (i * 0.1654).toInt()
        }
    }

    inner class PayErrorHandler : (PayErrorData) -> Unit{
        override fun invoke(it: PayErrorData) {
           if ((it.data != null && !TextUtils.isEmpty(it.data.send_type))) {
               // Every send_type other than "coin" is tracked as "tool".
               val sendTyps = if (TextUtils.equals(it.data.send_type, "coin"))"9coin" else "tool"
               PayRechargeDialogManager.trackRechargeGuidanceShown(orderId, payMoney.toString(), chargeType.toString(), false, sendTyps, true)
            }
            PayRechargeDialogManager.showPayErrorDialog(orderId, it, this@ZhiFuFastCDialog) {
                // This is set before initiationOfPayments so that the retry's success takes the
                // isPayAgain branch.
                isPayAgain = true
                initiationOfPayments()
            }
        }
    }

    class WeChatErrorToast constructor(val errorCode:Int):()->Unit{
        override fun invoke() {
            // Codes other than 1, 2 and 3 show no toast.
            when (errorCode) {
                1 -> {
                    ToastHelper.showShort("未安装微信或微信版本过低")
                }
                2 -> {
                    ToastHelper.showShort("参数错误")
                }
                3 -> {
                    ToastHelper.showShort("支付失败")
                }
            }
        }
    }

    object CancelToastAction: () -> Unit {
        override fun invoke(){
            ToastHelper.showShort("支付取消")
        }
    }

    object ConnectFailListener: DialogInterface.OnClickListener{
        override fun onClick(p0: DialogInterface?, p1: Int) {
            ToastHelper.showShort("联网失败")
        }
    }


}
