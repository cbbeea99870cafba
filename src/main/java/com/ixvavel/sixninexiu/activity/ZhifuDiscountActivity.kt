/*
 * Runs a discount-card recharge screen: it shows the original and discounted price and lets the
 * user pick a payment channel. It creates a discount order on the server, then starts the payment
 * the server's returned type calls for: the Alipay SDK, the WeChat SDK, or a hidden WebView that
 * hands payment app schemes to the system. Results come back through mHandler messages and
 * callbacks, and then through PayOrderManager polling of the order's paid state. Shared flags such
 * as isNoCallBackPay, isAlwaysCheck and isClikcPayBtn carry state between order creation, the
 * WebView client and onResume. Once the order is paid, polling stops, the user's coin balance is
 * refreshed, and a success dialog finishes the activity.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.PayTypeShowBean
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.dialogs.AppConfig
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.pay.PayOrderManager
import com.ixvavel.sixninexiu.pay.PayResultChecker
import com.ixvavel.sixninexiu.pay.PayUtils
import com.ixvavel.sixninexiu.pay.WXPayManager
import com.ixvavel.sixninexiu.view.dialog.DiscountSuccessDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import statusbar.StatusBarHelper
import org.json.JSONException
import org.json.JSONObject

class ZhifuDiscountActivity : BaseActivity(), View.OnClickListener {
    /**
     * Only ever reset to false in onResume in this class.
     */
    private var isUPPay = false
    /**
     * Baseline balance text recorded by getUserMoney for a user without a phone who has not
     * charged. A later different balance triggers the bind-phone dialog.
     */
    private var balance: String? = null
    /**
     * One loading dialog shared by order creation, polling and WebView page loads; each new phase
     * replaces or re-shows it, and mHandler cancels it on results.
     */
    internal var mDialog: Dialog? = null
    var wxJsonObj: JSONObject? = null
    var payinfo: String? = null
    private var pay_webview: WebView? = null
    /**
     * Set for WebView types 600 and 601 so that every onResume restarts status polling for the
     * current order.
     */
    private var isAlwaysCheck = false
    /**
     * Allows one payment-app launch from the WebView per order; getOrderdate sets it to true, and
     * the first matching scheme URL clears it.
     */
    private var isClikcPayBtn = true
    internal var orderId: String? = null
    private var param: String? = null
    /**
     * Set for the other WebView types so that only the next onResume polls the order once;
     * onResume clears it before polling.
     */
    private var isNoCallBackPay = false
    internal var chargeType = 0
    /**
     * Set by the retry action of the payment-error dialog so that a second success is tracked as a
     * repeat award instead of showing the first-recharge dialog.
     */
    internal var isPayAgain = false
    /**
     * agoMoney and relustMoney are whole-yuan prices read from the launching intent; relustMoney
     * is the amount actually ordered.
     */
    private var agoMoney = 0
    internal var relustMoney = 0
    /**
     * Discount card id from the intent extra "id"; getOrderdate converts it with toInt, which
     * throws if the extra is missing or not numeric.
     */
    private var chargeRid: String? = null
    private var payUtil: PayOrderManager? = null

    //支付宝支付;
    private fun aliPayTask() {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
        // result string is posted as what=2 so that mHandler parses it on the thread that owns the
        // handler.
        val aliRun = Runnable {
            val aliPayHelper = com.alipay.sdk.app.PayTask(this@ZhifuDiscountActivity)
            val result = aliPayHelper.pay(param, true)
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(aliRun)
        payThread.start()
    }

    /**
     * Called after an SDK reports success. It shows a loading dialog and starts PayOrderManager
     * polling, where each poll asks the server whether orderId is paid. A paid answer goes to
     * checkOrderSuccess, and a poll failure posts message 7. An unpaid answer does nothing, so
     * polling continues.
     */
    internal fun checkOrder() {
        mDialog = CommonUtils.createLoadingDialog(this@ZhifuDiscountActivity, "正在充值……", true)
        mDialog?.show()
        payUtil?.startPolling(object : PayOrderManager.PollCallback {
            override fun checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo, object : PayOrderManager.CheckPayCallback {
                    override fun success(firstchargeType: Int, onePay_money: Int) {
                        checkOrderSuccess(firstchargeType)
                    }

                    override fun failure() {}
                })
            }

            override fun failure() {
                mDialog?.dismiss()
                mHandler.sendEmptyMessage(7)
            }
        }, 5 * 1000, 1000, 20, mHandler)
    }

    /**
     * Posts 10001 so that the handler closes the loading dialog and toasts success; arg1 is set
     * but the handler does not read it. It also broadcasts a refresh event, shows a dialog whose
     * confirm finishes the activity, refreshes coins, and stops polling so that no further checks
     * run.
     */
    internal fun checkOrderSuccess(firstchargeType: Int) {
        Log.e("checkCount:  ", "checkOrderSuccess--")
        val message = mHandler.obtainMessage()
        message.what = 10001
        message.arg1 = firstchargeType
        mHandler.sendMessage(message)
        EventBus.getInstance().post("action_refersh")
        object : DiscountSuccessDialog(this) {
            override fun doConfirm() {
                finish()
            }
        }.show()
        notifyUserInfo()
        if (payUtil != null) {
            payUtil!!.stopPolling()
        }
    }

    /**
     * Same polling as checkOrder but with smaller numeric arguments. It is used from onResume
     * after a WebView payment, where no SDK callback exists. When polling fails it posts 23, which
     * tells the user the money may still arrive later, not that the payment failed.
     */
    private fun checkOrderThird() {
        mDialog = CommonUtils.createLoadingDialog(this@ZhifuDiscountActivity, "正在查询充值状态……", true)
        mDialog?.show()
        payUtil?.startPolling(object : PayOrderManager.PollCallback {
            override fun checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo, object : PayOrderManager.CheckPayCallback {
                    override fun success(firstchargeType: Int, onePay_money: Int) {
                        checkOrderSuccess(firstchargeType)
                    }

                    override fun failure() {}
                })
            }

            override fun failure() {
                mDialog?.dismiss()
                mHandler.sendEmptyMessage(23)
            }
        }, 1 * 1000, 1000, 5, mHandler)
    }

    /**
     * Created during construction through the no-argument Handler constructor, so it is bound to
     * the main looper. Message codes are 2 for the Alipay result, 7 for a checkOrder polling
     * failure, 10001 for paid, and 23 for a checkOrderThird polling failure. Any exception,
     * including a cast failure of obj or a null mDialog, is caught and logged by the outer catch.
     */
    @SuppressLint("HandlerLeak")
    internal val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                // 只有支付宝结果消息带有字符串
                val data = msg.obj as String?
                when (msg.what) {
                    2 -> {
                        val payJsonString: String = data!!
                        // The status sits between braces: for "resultStatus={9000};memo={}" the
                        // start index is 0+14, which skips "resultStatus={", and the end is the
                        // index of "};memo=", giving "9000". If either marker is missing,
                        // substring throws and the catch shows the raw result in an alert.
                        try {
                            // 获取alipay_sdk的支付状态返回码
                            val resultStatus = payJsonString.substring(payJsonString.indexOf("resultStatus=") + 14, payJsonString.indexOf("};memo="))
                            val payResult = PayResultChecker(payJsonString)
                            val pr = payResult.checkResult()
                            // A checkResult value of 1 is treated as a signature check failure,
                            // which is reported before resultStatus is looked at.
                            if (pr == 1) {
                                PayUtils.showAlert(this@ZhifuDiscountActivity, "提示", resources.getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert)
                            } else {
                                // Only "9000" counts as paid here. Every other status goes through
                                // showCancel, which may offer a retry before the failure alert.
                                if (resultStatus == "9000") {
                                    if (isPayAgain) {
                                        /*
                                            是否是二次充值，需要执行的内容
                                             */
                                        PayRechargeDialogManager.trackAwardStatus(orderId, true, AppUtils.getCurrentDateTime())
                                    } else {
                                        /*
                                            首次充值，需要执行的内容
                                         */
                                        PayRechargeDialogManager.showPayRechargeDialog(orderId, relustMoney.toString(), chargeType.toString(), AppUtils.getCurrentDateTime(), true, this@ZhifuDiscountActivity)
                                    }
                                    // Polling starts only after the recharge flag is set and the
                                    // award is tracked, so the server-side order check confirms
                                    // what the SDK reported.
                                    ZalvoTiaApplication.setCharged(true)
                                    checkOrder()
                                } else {
                                    // 支付失败
                                    showCancel {
                                        PayUtils.showAlert(this@ZhifuDiscountActivity, "提示", "支付失败.", R.drawable.infoicon)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            PayUtils.showAlert(this@ZhifuDiscountActivity, "提示", payJsonString, R.drawable.infoicon)
                        }
                    }
                    7 -> {
                        // mDialog was assigned by checkOrder before this message can be posted; a
                        // null here throws and falls into the outer catch.
                        if (mDialog!!.isShowing) {
                            mDialog!!.cancel()
                        }
                        CommonUtils.showToast("充值失败,请检查网络后重试！")
                    }
                    10001 -> {
                        if (mDialog!!.isShowing) {
                            mDialog!!.cancel()
                        }
                        ZalvoTiaApplication.setFirstShowPayGiftTip(false)
                        CommonUtils.showToast("充值成功！已经到账。")
                    }
                    // Uses the application context, so the toast still shows if the activity is
                    // finishing.
                    23 -> ToastUtils2.showToast(AppGlobals.context, "确认充值成功后在三十分钟内到账,如未到账请联系客服处理!")
                }
                super.handleMessage(msg)
            } catch (e: Exception) {
                LogUtil2.e("e", "" + e.message);
            }
        }
    }

    /**
     * The server-supplied params object must carry "appid". When it is empty the callback reports
     * error 2, which appears as "参数错误" through showCancel. WXPayManager is initialised with that
     * app id before any pay call.
     */
    private fun doPayWeixinTask(jsonObject: JSONObject) {
        val appId = jsonObject.optString("appid")
        if (TextUtils.isEmpty(appId)) {
            mWXPayCallBack.onError(2)
            return
        }
        WXPayManager.init(this@ZhifuDiscountActivity, appId)
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // With no connected network, the user is offered the wireless settings screen instead of
        // starting the SDK.
        if (activeNetInfo != null && activeNetInfo.isConnected) {
            WXPayManager.getInstance().pay(jsonObject, mWXPayCallBack)
        } else {
            val builder = AlertDialog.Builder(this@ZhifuDiscountActivity, R.style.CustomBgTransparentDialog)
            builder.setIcon(R.drawable.logo)
            builder.setTitle("网络状态")
            builder.setMessage("没有可用网络,是否进入设置面板")
            builder.setPositiveButton("是") { di, i -> startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
            builder.setNegativeButton("否") { dialog, which -> ToastUtils2.showMessage(this@ZhifuDiscountActivity, "联网失败") }
            builder.create().show()
        }
    }

    /**
     * Receives the WeChat SDK outcome. Success mirrors the Alipay 9000 path but starts polling
     * before tracking. Cancel and error both go through showCancel, so the user may be offered a
     * retry before the toast.
     */
    private val mWXPayCallBack: WXPayManager.PayCallback = object : WXPayManager.PayCallback {
        override fun onSuccess() {
            ZalvoTiaApplication.setCharged(true);
            checkOrder()
            if (isPayAgain) {
                PayRechargeDialogManager.trackAwardStatus(orderId, true, AppUtils.getCurrentDateTime())
            } else {
                PayRechargeDialogManager.showPayRechargeDialog(orderId, relustMoney.toString(), chargeType.toString(), AppUtils.getCurrentDateTime(), true, this@ZhifuDiscountActivity)
            }
        }

        override fun onCancel() {
            showCancel {
                ToastUtils2.showLongToast(this@ZhifuDiscountActivity, "支付取消")
            }
        }

        override fun onError(error_code: Int) {
            showCancel {
                // Codes other than 1, 2 and 3 show no toast, but showCancel still runs its
                // tracking and error dialog lookup.
                when (error_code) {
                    1 -> ToastUtils2.showLongToast(this@ZhifuDiscountActivity, "未安装微信或微信版本过低")
                    2 -> ToastUtils2.showLongToast(this@ZhifuDiscountActivity, "参数错误")
                    3 -> ToastUtils2.showLongToast(this@ZhifuDiscountActivity, "支付失败")
                }
            }
        }
    }

    /**
     * Resets the one-launch guard, then asks the server to create a discount order for the amount
     * and requested type. Both callbacks return early if the activity is finishing, so no dialog
     * or toast touches a closing window.
     */
    private fun getOrderdate(input: String, chargeType: Int) {
        isClikcPayBtn = true
        mDialog = CommonUtils.createLoadingDialog(this@ZhifuDiscountActivity, "请稍候...", true)
        mDialog?.show()
        val type=chargeType.toString()
        PayOrderManager.createDiscountOrder(input, type, AppGlobals.userInfo, chargeRid!!.toInt(), applicationContext, object : PayOrderManager.CreateOrderCallback {
            override fun failure() {
                if (isFinishing) {
                    return
                }
                mDialog?.dismiss()
                CommonUtils.showToast("服务器连接超时，请重试")
            }

            override fun success(result: String?) {
                if (isFinishing) {
                    return
                }
                mDialog?.dismiss()
                if (result!=null){
                    try {
                        var jsons:JSONObject =  JSONObject(result)
                        var code = jsons.optString("code")
                        var message = jsons.optString("message")
                        // On code "200", orderId, realChargeType, param, wxJsonObj and payinfo are
                        // stored before initiationOfPayments, because the payment paths and a
                        // later retry read these fields.
                        if  ("200".equals(code)){
                            var data : JSONObject = jsons.optJSONObject("data")
                            orderId = data.optString("orderid")
                            // The server may switch the channel; -1 means no type was returned,
                            // and the requested chargeType is kept. Example: a request for 153
                            // with "type":178 in the response pays through type 178.
                            realChargeType = data.optInt("type", -1)
                            if (realChargeType == -1) {
                                realChargeType = chargeType
                            }
                            LogUtil2.error("pay type  = " + realChargeType)
                            // Only the Alipay SDK type 110 reads the "sign" field; every other
                            // type stores "transid" in param, which only aliPayTask reads.
                            if (realChargeType == 110) {
                                param = data.optString("sign")
                            } else {
                                param = data.optString("transid")
                            }
                            wxJsonObj = data.optJSONObject("params")
                            payinfo = data.optString("url")
                            initiationOfPayments()
                        }else if ("4001".equals(code)) {
                            CommonUtils.showToast("第三方生成订单失败");
                        } else if ("9002".equals(code) || "9003".equals(code)) {
                            AccountIdentityDialog.showDialog(this@ZhifuDiscountActivity, code, message);
                        } else {
                            CommonUtils.showToast(message);
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace();
                        CommonUtils.showToast("订单数据异常，请重试")
                    }
                }
            }
        })
    }

    /**
     * Re-reads the user's coin, token and wealth values from the server into the shared user
     * object. It notifies login listeners, then redraws the balance through getUserMoney. A
     * non-200 code or a parse error changes nothing.
     */
    protected fun notifyUserInfo() {
        PayOrderManager.fetchUserInfo(AppGlobals.userInfo, object : PayOrderManager.UserInfoCallback {
            override fun failure() {
                CommonUtils.showToast("更新金币信息失败！ 请重新登录")
            }

            override fun success(result: String?) {
                if (null != result) {
                    try {
                        val json = JSONObject(result)
                        if ("200" == json.optString("code")) {
                            val userInfo = json.optJSONObject("data")
                            AppGlobals.userInfo!!.setMoney(userInfo.optInt("money"))
                            AppGlobals.userInfo!!.setTokencoin(userInfo.optInt("tokencoin"))
                            AppGlobals.userInfo!!.setWealthlevel(userInfo.optInt("wealthlevel"))
                            ZalvoTiaApplication.getLoginManager().notifyListeners()
                            getUserMoney()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Channel chosen for the current order; set only from the order response, and read again by
     * the retry in showCancel.
     */
    var realChargeType = -1
    /**
     * Dispatches on realChargeType: 110 goes to the Alipay SDK, 126 and 181 to the WeChat SDK, and
     * the listed codes to the WebView flow. Any other value, or a missing params object or url,
     * starts nothing.
     */
    internal fun initiationOfPayments() {
        when (realChargeType) {
            110 // 支付宝
            -> aliPayTask()
            126, 181 // 微信
            -> if (wxJsonObj != null) doPayWeixinTask(wxJsonObj!!)
            153, 155,
            145, 146,
            178, 179,
            600, 601
            -> {
                if (payinfo != null) kuaiFuWXPay(payinfo!!, realChargeType)
            }
            else -> {
            }
        }
    }

    /**
     * Sets the resume-polling flag for the type before loading: 600 and 601 poll on every resume,
     * and all others poll once. An empty url clears both flags, so no polling starts for an order
     * that never opened.
     */
    private fun kuaiFuWXPay(url: String, chargeType: Int) {
        if (chargeType == 600 || chargeType == 601) {
            isAlwaysCheck = true
        } else {
            isNoCallBackPay = true
        }

        // The WebView is normally built in onCreate; this rebuilds it only if it was destroyed.
        if (pay_webview == null) {
            initKuaiFuPay()
        }

        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showLongToast(this@ZhifuDiscountActivity, "支付参数错误，请重新下单")
            isNoCallBackPay = false
            isAlwaysCheck = false
            return
        }
        // Types 179 and 153 load the url with a fixed Referer header; every other type loads it
        // without extra headers.
        if (chargeType == 179) {
            // 拼接 referer 链接后加载网站
            val headers: MutableMap<String, String> = HashMap()
            headers["Referer"] = "https://www.feihuo.com"

            pay_webview?.loadUrl(url,headers)
        }else if (chargeType == 153) {
            // 拼接 referer 链接后加载网站
            val headers: MutableMap<String, String> = HashMap()
            headers["Referer"] = "https://v.xiaodutv.com"

            pay_webview?.loadUrl(url,headers)
        } else {
            pay_webview?.loadUrl(url)
        }
    }
    /**
     * Drops every pending message and callback on mHandler, so a poll or SDK result queued before
     * leaving is not handled afterwards.
     */
    private fun releaseData() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Left empty; onCreate applies the status bar through StatusBarHelper instead.
     */
    override fun setStatusBar() {
    }

    private fun setOnClick() {
        findViewById<RippleImageButton>(R.id.left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.disount_iv_wx).setOnClickListener(this)
        findViewById<ImageView>(R.id.disount_iv_zf).setOnClickListener(this)
        findViewById<ImageView>(R.id.disount_iv_yl).setOnClickListener(this)
        findViewById<TextView>(R.id.disount_btn_buy).setOnClickListener(this)
    }

    /**
     * Before showing a failure, it asks for cancel-order offers for orderId, using "" when there
     * is none. On a result, it tracks the shown guidance, with coupon type "9coin" for send_type
     * "coin" and "tool" otherwise, and shows the payment-error dialog. That dialog's retry repeats
     * initiationOfPayments with the same order fields and marks it as a repeat payment. The
     * trailing lambda tracks guidance with no coupon and runs the caller's error action.
     */
    internal fun showCancel(error: () -> Unit) {
        PayRechargeDialogManager.loadCancelOrders(orderId
                ?: "", { it ->
            if (it.data != null && !TextUtils.isEmpty(it.data!!.send_type)) {
                var couponType = ""
                if (TextUtils.equals(it.data!!.send_type, "coin")) {
                    couponType = "9coin";
                } else {
                    couponType = "tool"
                }
                PayRechargeDialogManager.trackRechargeGuidanceShown(orderId, relustMoney.toString(), "" + chargeType.toString(), false, couponType, true)
            }
            PayRechargeDialogManager.showPayErrorDialog(orderId, it, this@ZhifuDiscountActivity) {
                isPayAgain = true
                initiationOfPayments()
            }
        }) {
            PayRechargeDialogManager.trackRechargeGuidanceShown(orderId, relustMoney.toString(), chargeType.toString(), false, "", false)
            error()
        }
    }

    /**
     * Builds an off-layout WebView that only drives payment pages. Pages that start show the
     * shared loading dialog, and finished pages dismiss it. Payment app schemes and Alipay intent
     * URLs are handed to the system instead of being loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initKuaiFuPay() {
        // 使用WebView显示需要跳转的连接
        pay_webview = WebView(this)
        pay_webview?.visibility = View.VISIBLE
        val webSettings = pay_webview?.settings
        webSettings?.javaScriptEnabled = true
        /*true说明WebView支持于JS的交互，如果是false则不支持。*/
        webSettings?.defaultTextEncodingName = "UTF-8" //设置文本编码
        webSettings?.allowFileAccess = true
        /*启用或禁止WebView访问文件数据*/
        webSettings?.setBuiltInZoomControls(true)
        /* 设置支持缩放*/
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        /* 缓存：不使用缓存,只从网络获取数据*/
        webSettings?.domStorageEnabled = true
        /*  设置开启DOM storage 功能*/
        webSettings?.setGeolocationEnabled(true)
        /* 设置开启地理定位功能*/
        pay_webview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view:WebView, url:String) {
                super.onPageFinished(view, url)
                // The dismiss is skipped once the activity is finishing, so it does not touch a
                // dialog whose window is going away.
                if (!isFinishing)
                    mDialog?.dismiss()
            }

            override fun onPageStarted(view: WebView?, str: String?, favicon: Bitmap?) {
                LogUtil2.infoWithTag("KuaiFu", "onPageStarted url:$str")
                // The dialog is created only when none exists. Otherwise the existing one,
                // possibly left by order creation, is shown again if hidden.
                if (mDialog == null) {
                    mDialog = CommonUtils.createLoadingDialog(this@ZhifuDiscountActivity, "正在启动微信...", true)
                    mDialog?.show()
                } else if (!isFinishing && mDialog != null && !mDialog!!.isShowing)
                    mDialog?.show()
                super.onPageStarted(view, str, favicon)
            }


            override fun shouldOverrideUrlLoading(view: WebView?, str: String):Boolean {
                LogUtil2.infoWithTag("KuaiFu", "支付 url:$str")
                // Both the "startApp" and "startapp" spellings of the Alipay scheme are matched,
                // because startsWith is case-sensitive.
                if (str.startsWith("weixin://wap/pay?") || str.startsWith("alipays://platformapi/startApp?") || str.startsWith("weixin://dl/business/?") || str.startsWith("alipays://platformapi/startapp?")) {
                    // Returning false after the first launch lets the WebView itself handle repeat
                    // scheme URLs for the same order instead of opening the app again.
                    if (!isClikcPayBtn)
                        return false
                    isClikcPayBtn = false
                    if (str.startsWith("alipays://platformapi/startApp?") || str.startsWith("alipays://platformapi/startapp?")) {
                        // When the target app is missing, both polling flags are cleared so that
                        // onResume does not poll an order that was never paid.
                        if (!checkAliPayInstalled()) {
                            isNoCallBackPay = false
                            isAlwaysCheck = false
                            ToastUtils2.showToast(AppGlobals.context, "支付失败!支付宝未安装!")
                            return true
                        }
                    } else if (str.startsWith("weixin://wap/pay?") || str.startsWith("weixin://dl/business/?")) {
                        if (!checkWxInstalled()) {
                            isNoCallBackPay = false
                            isAlwaysCheck = false
                            ToastUtils2.showToast(AppGlobals.context, "支付失败!微信未安装!")
                            return true
                        }
                    }
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val uri = Uri.parse(str)
                    intent.data = uri
                    startActivity(intent)
                    return true
                }
                /*判断支付宝支付;*/
                if (parseScheme(str)) {
                    try {
                        val intentt = Intent.parseUri(str, Intent.URI_INTENT_SCHEME)
                        intentt.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector and adding BROWSABLE keeps a
                        // page-supplied intent URI from addressing an explicit component.
                        intentt.component = null
                        intentt.selector = null
                        startActivity(intentt)
                        return true
                    } catch(e: Exception) {
                        e.printStackTrace()
                    }
                }
                return false
            }

            // The WebViewClient default is not called, so the handler is only ever cancelled.
            override fun onReceivedSslError(view: WebView ,handler: SslErrorHandler , error: SslError) {
                // 证书有误时不继续加载
                handler.cancel()
            }
        }
    }

    /**
     * Formats money for display. Values from 10000 to 100000000 are divided by 10000 (25000 passes
     * 2.5 to formatTenThousand), larger values are divided by 100000000, and smaller values are
     * shown raw. For users without a phone, the first text seen while isCharge is 0 becomes the
     * baseline in balance.
     */
    private fun getUserMoney() {
        if (AppGlobals.userInfo != null) {
            var money = ""
            if (AppGlobals.userInfo!!.getMoney() >= 10000 && AppGlobals.userInfo!!.getMoney() <= 100000000) {
                money = CommonUtils.formatTenThousand(AppGlobals.userInfo!!.getMoney() / 10000.0) + ""
            } else if (AppGlobals.userInfo!!.getMoney() > 100000000) {
                money = CommonUtils.formatYiCount(AppGlobals.userInfo!!.getMoney() / 100000000.0) + ""
            } else {
                money = AppGlobals.userInfo!!.getMoney().toString()
            }
            if ((AppGlobals.userInfo!!.getPhone() == null || "" == AppGlobals.userInfo!!.getPhone())) {
                if (!TextUtils.isEmpty(balance) || AppGlobals.userInfo!!.getIsCharge()==0) {
                    // A later different text opens the bind-phone dialog; for example, a baseline
                    // of "500" followed by "1500" after a recharge shows it.
                    if (!TextUtils.isEmpty(balance) && balance != money) {
                        CommonUtils.showBindPhoneDialog(this@ZhifuDiscountActivity,null)
                    } else if (TextUtils.isEmpty(balance) && AppGlobals.userInfo!!.getIsCharge()==0) {
                        balance = money
                    }
                }
            }
            findViewById<TextView>(R.id.disount_tv_balance).text = "币余额：" + money
        }
    }

    /**
     * Fills the title bar, the bill link and the price texts from agoMoney and relustMoney. It
     * marks the first payment option as selected and sets the chargeType that the buy button will
     * order.
     */
    @SuppressLint("ResourceAsColor")
    private fun initView() {
        findViewById<TextView>(com.lib.agora.R.id.title).text = "折扣卡充值"
        StatusBarHelper.fitTitleBar(this, findViewById<View>(R.id.disount_title))

        val layoutParams = findViewById<RoundTextView>(R.id.right_tv).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<RoundTextView>(R.id.right_tv).layoutParams = layoutParams
        findViewById<RoundTextView>(R.id.right_tv).text = "账单"
        findViewById<RoundTextView>(R.id.right_tv).setTextColor(ContextCompat.getColor(this@ZhifuDiscountActivity, R.color.red))
        findViewById<RoundTextView>(R.id.right_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        findViewById<RoundTextView>(R.id.right_tv).visibility = View.VISIBLE

        // Opens the bill page in AdvertiseActivity, ignoring repeated taps.
        findViewById<RoundTextView>(R.id.right_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View){
                if (CommonUtils.isRepeatedClick()) {
                    return
                }
                val intent = Intent(this@ZhifuDiscountActivity, AdvertiseActivity::class.java)
                intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_bill")
                intent.putExtra("title", "我的账单")
                intent.putExtra("desc", "我的账单")
                intent.putExtra("noShare", true)
                this@ZhifuDiscountActivity.startActivity(intent)
            }

        })

        findViewById<TextView>(R.id.disount_tv_rechargeaccount).text ="充值账户：" +  AppGlobals.userInfo?.nickname
        // The coin amount is the original price times 1000; for example, agoMoney 30 shows
        // "30000币".
        findViewById<TextView>(R.id.disount_tv_rechargeresult).text = (agoMoney * 1000).toString() + "币"
        findViewById<TextView>(R.id.disount_tv_agomoney).text = "原价" + agoMoney + "元"
        findViewById<TextView>(R.id.disount_tv_resultmoney).text = "折后" + relustMoney + "元"
        // Assigning flags replaces the paint's other flags, which is why anti-aliasing is switched
        // back on in the next line.
        findViewById<TextView>(R.id.disount_tv_agomoney).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.disount_tv_agomoney).paint.isAntiAlias = true

        findViewById<ImageView>(R.id.pay_checked_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pay_checked_2).visibility = View.GONE
        findViewById<ImageView>(R.id.pay_checked_3).visibility = View.GONE


        // The text has six characters, a space, seven characters, a space and "QQ:", so offsets 18
        // to 28 cover exactly the ten digits after "QQ:".
        val builder = SpannableStringBuilder()
        builder.append("支付遇到问题 请联系官方客服 QQ:1000012345")
        // 号码部分可点击
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget:View) {
                CommonUtils.openQqChat(this@ZhifuDiscountActivity, "1000012345")
            }
        }
        builder.setSpan(clickSpan, 18, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.disount_tv_fitstrecharge).text = builder
        // The color span is added after the first assignment, so the text is assigned again to
        // show both spans.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF4F4E")), 18, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.disount_tv_fitstrecharge).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.disount_tv_fitstrecharge).text = builder
        //初始化是微信支付方式
        chargeType = if (AppConfig.wxPay != 0) AppConfig.wxPay else 126
        chargeType = 153
        findViewById<TextView>(R.id.disount_btn_buy).text = "确认充值 ¥" + relustMoney
    }

    override fun getActStatisticsTag():String {
        return ZhifuDiscountActivity::class.java.simpleName
    }

    /**
     * Restarts order polling when the user returns from a WebView payment. The one-shot flag is
     * cleared before its poll, while the 600/601 flag stays set and resets payUtil.checkCount
     * before each poll. Both need a non-empty orderId and a logged-in user. The balance is redrawn
     * on every resume.
     */
    override fun onResume() {
        isUPPay = false
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null) {
            if (isNoCallBackPay) {
                isNoCallBackPay = false
                checkOrderThird()
            }
        }
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null) {
            if (isAlwaysCheck) {
                if (payUtil != null) {
                    payUtil!!.checkCount = 0
                }
                checkOrderThird()
            }
        }
        getUserMoney()
        super.onResume()
    }

    /**
     * The intent extras are read before initView, because initView prints the prices and coin
     * amount from them. payUtil must exist before any polling call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatisticsUtil.onEventLogged("95008")
        super.onCreate(savedInstanceState)
        agoMoney = getIntent().getIntExtra("agoMoney", 0)
        relustMoney = getIntent().getIntExtra("relustMoney", 0)
        chargeRid = getIntent().getStringExtra("id")

        payUtil = PayOrderManager()

        initKuaiFuPay()

        // Refreshes shared app configuration in the background; its pay type values are read later
        // by onClick.
        getRoomSystemMessage()

        initView();

        setOnClick();

        StatusBarHelper.applyStatusBar(this)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_discountcard)
    }

    /**
     * 判断微信是否安装
     */
    fun checkWxInstalled():Boolean {
        // A non-null resolveActivity result means some installed activity handles the WeChat pay
        // scheme.
        val uri1 = Uri.parse("weixin://wap/pay?")
        val intent1 = Intent(Intent.ACTION_VIEW, uri1)
        val componentName1 = intent1.resolveActivity(AppGlobals.context.packageManager)
        return componentName1 != null
    }

    /**
     * 判断支付宝是否安装
     */
    fun checkAliPayInstalled():Boolean {
        // Same check for the Alipay scheme. Note that the WebView URL test accepts both
        // capitalisations, while this probe uses "startApp".
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(AppGlobals.context.packageManager)
        return componentName != null
    }

    fun parseScheme(url:String):Boolean {
        if (url.contains("platformapi/startapp")) {
            return true
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M /*android6.0以后*/ && url.contains("platformapi") && url.contains("startapp")) {
            return true
        }
        return false
    }

    /**
     * Fetches app config for the channel and copies non-empty parts into global state: system
     * messages, chat words, Alipay and WeChat type codes, and the first two pay-type display
     * entries. A failure is ignored, which leaves earlier values in place.
     */
    private fun getRoomSystemMessage() {
        val client = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        params.put("channel", AppGlobals.channel)
        client.getWithParams("https://api.liveshow.example/v2/common/appConf", params, object : JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: RoomSystemMsgResultInfo?) {
                if (response != null) {
                    if (response.data != null && response.data.priv != null && response.data.priv.size > 0) {
                        ZalvoTiaApplication.setRoomSystemMessages(response.data.priv)
                    }
                    if (response.data != null && response.data.chatWord != null && response.data.chatWord.size > 0) {
                        ZalvoTiaApplication.setStringList(response.data.chatWord)
                    }
                    if (response.data != null && response.data.payType != null) {
                        AppConfig.aliPay = response.data.payType.ali_pay
                        AppConfig.wxPay = response.data.payType.wx_pay
                    }
                    if (response.data != null && response.data.payTypeShow != null && response.data.payTypeShow.size > 0) {
                        val payTypeShowBean: PayTypeShowBean? = response.data.payTypeShow[0]
                        if (payTypeShowBean != null) {
                            AppConfig.firstPayType = payTypeShowBean.type
                            AppConfig.firstRightSrc = payTypeShowBean.rightsrc
                            // With one display entry, the second pay type defaults to the other of
                            // 0 and 1. A second entry, when present, overrides it.
                            if (AppConfig.firstPayType == 0) {
                                AppConfig.secondPayType = 1
                            } else {
                                AppConfig.secondPayType = 0
                            }
                        }
                        if (response.data.payTypeShow != null && response.data.payTypeShow.size > 1) {
                            val secondPtb: PayTypeShowBean? = response.data.payTypeShow[1]
                            if (secondPtb != null) {
                                AppConfig.secondPayType = secondPtb.type
                                AppConfig.secondRightSrc = secondPtb.rightsrc
                            }
                        }
                    }
                    // Only switches isShowWwj on; other values leave the earlier setting
                    // unchanged.
                    if (response.data != null && response.data.showwwj == 1) {
                        ZalvoTiaApplication.isShowWwj = true
                    }
                    if (response.data != null && response.data.topUserLevel != null && response.data.topUserLevel.size > 0) {
                        ZalvoTiaApplication.setUserCustomLevels(response.data.topUserLevel)
                    }
                }
            }
        })
    }

    /**
     * Ignores fast double taps. The three payment icons set chargeType and move the check mark,
     * back releases queued handler work before finishing, and buy creates an order with the
     * discounted amount.
     */
    override fun onClick(v:View?) {
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val id = v?.id
        if (id == cn.sixninexiu.tomatojy.R.id.left_btn) { // 返回
            releaseData()
            finish()
        } else if (id == cn.sixninexiu.tomatojy.R.id.disount_iv_wx) {
            chargeType = if (AppConfig.wxPay != 0) AppConfig.wxPay else 126
            chargeType = 153
            findViewById<ImageView>(R.id.pay_checked_1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.pay_checked_2).visibility = View.GONE
            findViewById<ImageView>(R.id.pay_checked_3).visibility = View.GONE
        } else if (id == cn.sixninexiu.tomatojy.R.id.disount_iv_zf) { // 支付宝
            chargeType = if (AppConfig.aliPay != 0) AppConfig.aliPay else 110
            chargeType = 155

            findViewById<ImageView>(R.id.pay_checked_1).visibility = View.GONE
            findViewById<ImageView>(R.id.pay_checked_2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.pay_checked_3).visibility = View.GONE
        } else if (id == cn.sixninexiu.tomatojy.R.id.disount_iv_yl) {
            // A repeated tap skips the event log and the type change, but the check mark still
            // moves to the third option.
            if (!CommonUtils.isRepeatedClick()) {
                StatisticsUtil.onEventLogged("95103")
                chargeType = 163
            }
            findViewById<ImageView>(R.id.pay_checked_1).visibility = View.GONE
            findViewById<ImageView>(R.id.pay_checked_2).visibility = View.GONE
            findViewById<ImageView>(R.id.pay_checked_3).visibility = View.VISIBLE
        } else if (id == cn.sixninexiu.tomatojy.R.id.disount_btn_buy) {
            getOrderdate(relustMoney.toString(), chargeType)
        }
    }

    /**
     * Clears queued handler messages so that no poll result or toast is handled after leaving
     * through back.
     */
    override fun onBackPressed() {
        releaseData()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Destroys the WebView and drops the reference, so kuaiFuWXPay would rebuild it if it were
        // called again.
        pay_webview?.destroy()
        pay_webview = null
        super.onDestroy()
    }

}
