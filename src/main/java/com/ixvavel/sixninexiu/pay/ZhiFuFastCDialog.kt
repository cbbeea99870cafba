/*
 * Runs a bottom-sheet recharge screen as an Activity. It shows amount options, first from a
 * bundled config and then from the server, and lets the user pick or type an amount and choose a
 * payment method. It then creates an order and hands it to the Alipay SDK, the WeChat SDK or a
 * hidden WebView, depending on the charge type the server returns. Results come back through
 * PayResultHandler messages, the WeChat callback, or, for WebView payments, a poll of the order
 * when the screen resumes. A confirmed order stops polling, refreshes the user's balance and the
 * app-wide config, and shows a success toast. The companion keeps one dismiss listener shared by
 * all instances, and onDestroy calls it.
 */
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
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.adapter.ZhiFuAdapter
import com.ixvavel.sixninexiu.bean.Banner
import com.ixvavel.sixninexiu.bean.Data
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean
import com.ixvavel.sixninexiu.bean.Option
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.bean.ZhiFuResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.pickerutil.GetJsonDataUtil
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.dialogs.AppConfig
import com.ixvavel.sixninexiu.json.JsonUtil
import com.ixvavel.sixninexiu.view.NewUserHelper
import com.ixvavel.sixninexiu.view.PayTypeItemView
import com.ixvavel.sixninexiu.view.ZhiFuItemTypeView
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.dialog.FirstRechargeNewDialog
import com.ixvavel.sixninexiu.view.dialog.NewUserPayResultDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import java.lang.ref.SoftReference
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

class ZhiFuFastCDialog : BaseActivity() {

    companion object {

        /**
         * Shared by every instance. startWithRid and startWithListener replace it, the other start
         * functions leave it as it is, onDestroy calls and clears it, and the first-recharge
         * banner click clears it. Because it is a soft reference, the listener can be collected
         * before onDestroy, and then no callback runs.
         */
        private var onZhiFuFastDialogDismissListener: SoftReference<DismissListener?>? = null

        /**
         * Fraction of the screen width used for each horizontal gap in decoration. On a 1080 px
         * wide screen it gives (1080 * 0.0125).toInt() = 13 px per side.
         */
        const val ITEM_PERCENT = 0.0125

        const val Tag = "ZhiFuFastCDialog >> "

        /**
         * Values of payType. userPayConfirm maps 0 to chargeType 153 and 1 to 155.
         */
        const val PAY_WECHAT = 0

        const val PAY_ALI = 1

        /**
         * Every launcher adds FLAG_ACTIVITY_NEW_TASK, so a non-Activity context such as the
         * application can start the page.
         */
        fun start(context: Context) {
            val intent = Intent(context, ZhiFuFastCDialog::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * disMoney is the shortfall to cover, and -1 means none, which hides the shortfall row in
         * setData. Any other value makes setData preselect an option through chosePayItemFirst.
         */
        fun startWithDisMoney(context: Context, disMoney: Long? = -1) {
            val intent = Intent(context, ZhiFuFastCDialog::class.java)
            intent.putExtra("disMoney", disMoney)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * rid is sent with every createOrder call as chargeRid. The listener replaces the shared
         * one in the companion.
         */
        fun startWithRid(context: Context, rid: Int = 0, disMoney: Long? = -1, listener: DismissListener?) {
            onZhiFuFastDialogDismissListener = SoftReference(listener)
            val intent = Intent(context, ZhiFuFastCDialog::class.java)
            intent.putExtra("rid", rid)
            intent.putExtra("disMoney", disMoney)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


        /**
         * Only isFromWeb == 1 has an effect: the handler's 10001 case then broadcasts
         * action_refresh_web_url after a confirmed payment.
         */
        fun startFromWeb(context: Context, isFromWeb: Int) {
            val intent = Intent(context, ZhiFuFastCDialog::class.java)
            intent.putExtra("isFromWeb", isFromWeb)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startChargeGuide(context: Context, isChargeGuide: Boolean) {
            val intent = Intent(context, ZhiFuFastCDialog::class.java)
            intent.putExtra("isChargeGuide", isChargeGuide)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


        fun startWithListener(context: Context, listener: DismissListener? = null) {
            onZhiFuFastDialogDismissListener = SoftReference(listener)
            val intent = Intent(context, ZhiFuFastCDialog::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The show and showDialog forms that callers use open this same page through the start
         * functions above. A null context opens nothing.
         */
        fun show(context: Context?) {
            context?.let { start(it) }
        }

        fun showDefault(context: Context?) = show(context)

        fun showDialog(context: Context?) = show(context)

        fun show(context: Context?, listener: DismissListener?) {
            context?.let { startWithListener(it, listener) }
        }

        fun showDialog(context: Context?, listener: DismissListener?) = show(context, listener)

        fun showDialog(context: Context?, disMoney: Long) {
            context?.let { startWithDisMoney(it, disMoney) }
        }

        fun show(context: Context?, rid: Int, disMoney: Long, listener: DismissListener?) {
            context?.let { startWithRid(it, rid, disMoney, listener) }
        }

        fun showDialog(context: Context?, rid: Int, disMoney: Long, listener: DismissListener?) = show(context, rid, disMoney, listener)

        fun showForDiffMoney(context: Context?, rid: Int, disMoney: Long, listener: DismissListener?) = show(context, rid, disMoney, listener)
    }

    /**
     * Read from the "num" extra, and -1 when absent. A value of 1 or more makes initViews place an
     * order for that amount 800 ms later, without a tap.
     */
    private val chargeNum by lazy { intent?.getIntExtra("num", -1) ?: -1 }

    /**
     * Room id passed to createOrder for every order, 0 when absent.
     */
    private val chargeRid by lazy { intent?.getIntExtra("rid", 0) ?: 0 }

    interface DismissListener {
        fun ondismissCallback()
    }

    /**
     * Runs the polling used by checkOrder and checkOrderThird. checkOrderSuccess stops it once the
     * order is found paid.
     */
    private val payUtil = PayOrderManager()

    /**
     * -1L means no shortfall was passed. Any other value shows the tvDis row, preselects an option
     * through chosePayItemFirst, and is added to the old balance in notifyUserInfo's check.
     */
    private val disMoney by lazy { intent?.getLongExtra("disMoney", -1L) ?: -1L }

    internal val isChargeGuide: Boolean by lazy { intent?.getBooleanExtra("isChargeGuide", false) ?: false }//是否来自返回引导传值

    /**
     * Read in the 10001 case, where only the value 1 sends the web refresh broadcast.
     */
    internal val isFromWeb: Int by lazy { intent?.getIntExtra("isFromWeb", 0) ?: 0 }

    /**
     * Entry source. The value 1 adds extra statistics events at confirm time and after a
     * successful top-up.
     */
    private val source: Int by lazy { intent?.getIntExtra("source", 0) ?: 0 }//充值入口来源

    /**
     * Screen width in pixels, or 0 when resources are unavailable. It sizes the grid gaps and the
     * banner.
     */
    private val widthScreen: Int by lazy { resources?.displayMetrics?.widthPixels ?: 0 }

    //充值金额 根据服务端配置
    private val datas = mutableListOf<Option>()

    /**
     * Returning true makes the base class deliver broadcasts to onReceive, using the filter built
     * in setBroadcastFilter.
     */
    override fun registerReceiver() = true

    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        filter?.addAction("action_new_user_pay_success_event")
    }

    /**
     * On a new-user payment success, the banner is hidden. While pendingCount is 2, which onResume
     * sets on every resume, the result dialog is built from the bundle; otherwise the page closes.
     * A missing or wrongly typed bundle entry shows nothing.
     */
    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        if (action == "action_new_user_pay_success_event") {
            findViewById<BGABanner>(R.id.ivBanner)?.setVisibleOrGoneNonNull(false)
            if (NewUserHelper.pendingCount == 2) {
                (bundle?.getSerializable("new_user_pay_result_data") as? NewUserPaySuccessBean)?.let { data ->
                    NewUserPayResultDialog(this, data, null).show()
                }
            } else {
                finishSelf()
            }
        }
    }

    /**
     * Index into datas of the chosen preset. setData sets it to the default, which is -1 for an
     * empty list, and chosePayItem sets it to the tapped item. userPayConfirm reads it only when
     * no custom amount is typed and it is in range.
     */
    private var payItemPosition = 0

    private var payItemType = 0


    /**
     * Built over datas. setData and chosePayItem change that list and selectedPosition, then call
     * notifyDataSetChanged.
     */
    private val adapter = ZhiFuAdapter(datas, 0)


    /**
     * URL from the order response's "url" field. It is loaded in the WebView for the WebView
     * charge types.
     */
    var payinfo: String? = null

    private var dialog: Dialog? = null

    /**
     * Payment string from the order response: "sign" when realChargeType is 110, otherwise
     * "transid". aliPayTask passes it to PayTask.
     */
    private var param: String? = null

    /**
     * 充值类型
     */
    var realChargeType = -1

    /**
     * Charge type sent to createOrder. It is set in userPayConfirm and reported together with
     * payMoney in tracking and cancel handling.
     */
    internal var chargeType = 0

    /**
     * Created in initViews but never added to a layout. It only loads payment pages, so
     * shouldOverrideUrlLoading can catch their redirects into payment apps.
     */
    private var pay_webview: WebView? = null

    /**
     * Referer header used only for charge type 179, read from the order response.
     */
    private var referer: String? = null

    /**
     * WeChat pay parameters from the order's "params" object. doPayWeixinTask requires its
     * "appid".
     */
    var wxJsonObj: JSONObject? = null

    /**
     * WeChat SDK result callback. Error and cancel both cancel the order through showCancel and
     * only log. Success marks the app as charged and starts polling the order. It then either
     * records the award for a repeated payment or shows the post-recharge dialog.
     */
    private val mWXPayCallBack = object : WXPayManager.PayCallback {
        override fun onError(error_code: Int) {
            showCancel { LogUtil2.debugWithTag(Tag, "wx pay error : $error_code") }
        }

        override fun onCancel() {
            showCancel { LogUtil2.debugWithTag(Tag, "wx pay cancel") }
        }

        override fun onSuccess() {
            ZalvoTiaApplication.setCharged(true)
            checkOrder()
            if (isPayAgain) {
                PayRechargeDialogManager.trackAwardStatus(orderId, true, AppUtils.getCurrentDateTime())
            } else {
                PayRechargeDialogManager.showPayRechargeDialog(
                        orderId, payMoney.toString(), chargeType.toString(),
                        AppUtils.getCurrentDateTime(), true, this@ZhiFuFastCDialog
                )
            }
        }
    }

    /**
     * Set from each order response, and read by checks, cancels and tracking. onResume polls only
     * while it is non-empty.
     */
    internal var orderId: String? = null

    /**
     * Becomes true only when the user retries from the pay-error dialog. A later success then
     * calls trackAwardStatus instead of showing the recharge dialog.
     */
    internal var isPayAgain = false   //是否再来一单

    /**
     * Gate for WebView redirects. getOrderdate sets it true, and the first redirect into a payment
     * app clears it. Later such redirects for the same order return false and do not launch the
     * app again.
     */
    private var isClikcPayBtn = true

    /**
     * Set by kuaiFuWXPay for WebView charge types other than 600 and 601. The next onResume clears
     * it and polls the order once.
     */
    private var isNoCallBackPay = false//支付无回调，回到页面时查询订单
    /**
     * Becomes true once the config response supplies payTypeShow. From then on, the zhifuTypeOne
     * and zhifuTypeTwo clicks take payType from AppConfig instead of the constants.
     */
    var isActivityOk = false

    /**
     * Set for charge types 600 and 601. Unlike isNoCallBackPay, onResume does not clear it, so
     * every resume polls again until a missing payment app clears it in shouldOverrideUrlLoading.
     */
    private var isAlwaysCheck = false//是否每次onResume都去查询订单

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = PayResultHandler()

    /**
     * Shows a loading dialog and polls the order with the arguments 5 * 1000, 1000 and 20. A paid
     * order goes to checkOrderSuccess. A failed check or a failed poll sends message 7, which
     * shows the failure toast. Called after an SDK reports success.
     */
    internal fun checkOrder() {
        showOrDismissDialog(true, "正在充值……")
        payUtil.startPolling(object : PayOrderManager.PollCallback {
            override fun checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo, object : PayOrderManager.CheckPayCallback {

                    override fun success(firstchargeType: Int, checkCount: Int) {
                        showOrDismissDialog(false)

                        checkOrderSuccess(firstchargeType)
                    }


                    override fun failure() {
                        showOrDismissDialog(false)
                        mHandler.sendEmptyMessage(7)
                    }
                })
            }


            override fun failure() {
                showOrDismissDialog(false)
                mHandler.sendEmptyMessage(7)
            }

        }, 5 * 1000, 1000, 20, mHandler)
    }

    /**
     * Message 10001 shows the success toast and notifyUserInfo refreshes the balance. Polling is
     * then stopped so no further checks run, and the app config is fetched again. firstchargeType
     * travels in arg1.
     */
    private fun checkOrderSuccess(firstchargeType: Int) {
        Log.e("checkCount:  ", "checkOrderSuccess--")


        val message = mHandler.obtainMessage()

        message.what = 10001


        message.arg1 = firstchargeType

        mHandler.sendMessage(message)


        notifyUserInfo()

        payUtil.stopPolling()

        getRoomSystemMessage()

    }

    /**
     * 回到页面后查询第三方支付的订单状态
     */
    private fun checkOrderThird() {
        // Same flow as checkOrder, with the arguments 1000, 1000 and 5. It runs when the user
        // returns from a WebView payment. Failure sends message 23, which tells the user the
        // credit may take up to thirty minutes instead of reporting a failure.
        showOrDismissDialog(true, "正在查询充值状态……")

        payUtil.startPolling(object : PayOrderManager.PollCallback {
            override fun checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo, object : PayOrderManager.CheckPayCallback {
                    override fun success(firstchargeType: Int, checkCount: Int) {
                        showOrDismissDialog(false)


                        checkOrderSuccess(firstchargeType)

                    }

                    override fun failure() {
                        showOrDismissDialog(false)
                        mHandler.sendEmptyMessage(23)
                    }
                })
            }


            override fun failure() {
                showOrDismissDialog(false)
                mHandler.sendEmptyMessage(23)

            }

        }, 1000, 1000, 5, mHandler)
    }


    private var money = 0L

    /**
     * Amount of the current order, set in userPayConfirm from the custom input or the chosen
     * preset. Tracking and the result dialogs report it.
     */
    var payMoney = 0

    /**
     * Text typed into the adapter's custom field. While non-empty it takes priority over the
     * preset at confirm time, and chosePayItem clears it.
     */
    private var customMoney: CharSequence? = null


    /**
     * Set from the payment type views. A value other than 0 or 1 leaves chargeType at its previous
     * value in userPayConfirm.
     */
    var payType = 0 //微信 0 支付宝1

    override fun setContentView() {
        setContentView(R.layout.dialog_zhifu_fast)
    }

    /**
     * Spreads gaps across a three-column grid. Column 0 gets a right gap, column 1 both sides and
     * column 2 a left gap, each widthScreen * ITEM_PERCENT. Items from position 3 on also get a 13
     * dp top gap, which separates rows after the first. Example: position 4 is column 1 of row
     * two, so at 1080 px it gets 13 px on both sides and 13 dp above.
     */
    val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            when (itemPosition % 3) {
                0 -> outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                1 -> {
                    outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                    outRect.left = (widthScreen * ITEM_PERCENT).toInt()
                }
                else -> outRect.left = (widthScreen * ITEM_PERCENT).toInt()
            }
            if (itemPosition > 2) {
                outRect.top = (13 * resources.displayMetrics.density).toInt()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        ThinkingTracker.instance.trackRecharge("recharge_halfpage")
        StatisticsUtil.onEventLogged("999090")
        val recy = findViewById<RecyclerView>(R.id.recy)
        recy.layoutManager = GridLayoutManager(this, 3)
        recy.addItemDecoration(decoration)
        recy.adapter = adapter
        adapter.userInputListener = {
            LogUtil2.debugWithTag(Tag, "自定义金额 : $it")
            customMoney = it
            if (!TextUtils.isEmpty(customMoney)) {
                val button = findViewById<Button>(R.id.btConfirm)
                button.text = getString(R.string.zhifu_confirm, customMoney.toString().toInt())
            } else {
                val button = findViewById<Button>(R.id.btConfirm)
                button.text = getString(R.string.zhifu_confirm_custom)
            }
        }
        findViewById<TextView>(R.id.tvYu).text = "${getMoney()}币"
        // tvDis shows only a passed shortfall. setData hides that row when disMoney is -1.
        if (disMoney != -1L) {
            findViewById<TextView>(R.id.tvDis).text = "$disMoney"
        }

        // WeChat is the default until the config response arrives; getRoomSystemMessage may swap
        // the two slots.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setType(PAY_WECHAT)
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne).setChecked(true)

        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeTwo)?.setType(PAY_ALI)

        findViewById<LinearLayout>(R.id.llOther).setOnClickListener {
            ZhiFuActivity.start(this)
        }
        // Before the config arrives, slot one means WeChat and slot two Alipay. Afterwards they
        // follow AppConfig.firstPayType and secondPayType.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setOnClickListener {
            if (isActivityOk) {
                payType = AppConfig.firstPayType
            } else {
                payType = PAY_WECHAT
            }

            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setChecked(true)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeTwo)?.setChecked(false)

        }
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeTwo)?.setOnClickListener {
            if (isActivityOk) {
                payType = AppConfig.secondPayType

            } else {
                payType = PAY_ALI
            }

            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setChecked(false)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeTwo)?.setChecked(true)
        }

        findViewById<View>(R.id.viewCancel).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }
        // A preset tap goes through chosePayItem, which drops any typed amount and updates the
        // tips.
        adapter.itemClickListener = { position, _ -> chosePayItem(position) }
        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            userPayConfirm()
        }
        // The WebView must exist before an order reaches kuaiFuWXPay, which also recreates it when
        // null.
        initKuaiFuPay()
        getRoomSystemMessage()


        // 传入充值金额时自动下单
        if (chargeNum >= 1) {
            // After 800 ms, orders chargeNum with type 110, or with AppConfig.aliPay when it is
            // non-zero. This local value does not set the field; generateOrderResult sets it when
            // the order returns.
            mHandler.postDelayed({
                val realChargeType = if (AppConfig.aliPay == 0) {
                    110
                } else {
                    AppConfig.aliPay
                }
                getOrderdate(chargeNum, realChargeType)
            }, 800)
        }
    }

    /**
     *充值弹窗完成支付用户相关操作
     */
    private fun userPayConfirm() {
        // Does nothing without a logged-in user. The amount comes from the custom input first,
        // then the preset. Examples: typed "5" stops at the too-low toast, non-numeric text
        // becomes 0, and 1000000 has seven digits and is rejected, so accepted amounts run from 10
        // to 999999.
        ThinkingTracker.instance.trackConfirmRecharge("confirm_recharge_halfpage")
        StatisticsUtil.onEventLogged("999091")
        AppGlobals.userInfo?.let {
            if (source == 1) {
                StatisticsUtil.onEventLogged("999086")
            }


            if (!TextUtils.isEmpty(customMoney)) {
                payMoney = customMoney.toString().toIntOrNull() ?: 0
            } else if (payItemPosition >= 0 && payItemPosition < datas.size) {
                payMoney = datas[payItemPosition].amount
            }
            LogUtil2.debugWithTag(Tag, "确认支付 : $payMoney")

            if (payMoney < 10) {
                ToastUtils2.showShortToast("充值金额过低")
                return
            }

            if (payMoney.toString().length > 6) {
                ToastUtils2.showShortToast("充值金额过大")
                return
            }

            // Runs after the amount checks, so invalid amounts return before the repeated-click
            // check is consulted.
            if (CommonUtils.isRepeatedClick())
                return

            // The final value is 153 for payType 0 and 155 for 1. Both go to the WebView branch of
            // initiationOfPayments unless the server returns another type.
            when (payType) {
                0 -> {
                    StatisticsUtil.onEventLogged("95101")
                    chargeType = if (AppConfig.wxPay == 0)
                        126
                    else
                        AppConfig.wxPay
                    chargeType = 153
                }
                1 -> {
                    StatisticsUtil.onEventLogged("95102")
                    chargeType = if (AppConfig.aliPay == 0) {
                        110
                    } else {
                        AppConfig.aliPay
                    }
                    chargeType = 155
                }
            }
            getOrderdate(payMoney, chargeType)
        }
    }

    /**
     * Balance of the logged-in user, or 0 when there is none.
     */
    private fun getMoney() = AppGlobals.userInfo?.money ?: 0L

    /**
     * Fills the grid at once from the bundled payConfig.json. The server response then replaces
     * the options and adds banners.
     */
    override fun initDatas() {
        val json = JsonUtil.parseJson(GetJsonDataUtil.getJson(this, "payConfig.json"), ZhiFuResult::class.java)
        json?.data?.let {
            setData(it)
        }
        getPayData()
    }

    /**
     * Sends the current room id when NewUserHelper has a room. A non-200 status changes nothing,
     * and a network failure toasts the server message, or an empty string when there is none.
     */
    private fun getPayData() {
        val params = NSRequestParams()
        if (NewUserHelper.roomInfo != null) {
            params.put("rid", NewUserHelper.roomInfo?.rid)
        }
        ApiHttpClient.getInstance().getWithParams("https://pay.app.example/mobile/pay/getTips", params, object : JsonHttpResponseHandler<ZhiFuResult>() {
            override fun onSuccess(status: Int, responseString: String?, errorMsg: String?, data: ZhiFuResult?) {
                LogUtil2.debugWithTag("ZhiFuActivity >> ", "status : $status")
                if (status == 200) {
                    data?.data?.let {
                        setData(it)
                    }
                    setBanner(data?.data?.banners)
                }
            }

            override fun onFailure(errorNo: Int, strMsg: String?) {
                LogUtil2.debugWithTag("ZhiFuActivity >> ", "status 0 : $errorNo")
                ToastUtils2.showShortToast(strMsg ?: "")
            }
        })
    }

    /**
     * Keeps only banners with a non-empty alert_banner image. The banner shows only with a
     * logged-in user and a non-null list. Its height is width / 4, so 1080 px wide gives 270 px.
     */
    private fun setBanner(bannerTempDatas: List<Banner>?) {
        var bannerDatas = if (bannerTempDatas != null) {
            ArrayList<Banner>().apply {
                bannerTempDatas.forEach { item ->
                    if (!TextUtils.isEmpty(item.alert_banner)) {
                        add(item)
                    }
                }
            }
        } else {
            null
        }
        if (AppGlobals.userInfo != null && bannerDatas != null) {
            findViewById<BGABanner>(R.id.ivBanner).apply {
                // 按屏幕宽度计算横幅高度
                val heightOf: (Int) -> Int = { width -> width / 4 }
                val params = this.layoutParams
                params.width = widthScreen
                params.height = heightOf(params.width)
                this.layoutParams = params
            }
            findViewById<BGABanner>(R.id.ivBanner).setData(bannerDatas, null)
            // Each item loads its alert_banner image. The click delegate below uses name and
            // act_url.
            findViewById<BGABanner>(R.id.ivBanner).setAdapter(object : BGABanner.Adapter<ImageView, Banner> {
                override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: Banner?, position: Int) {
                    LogUtil2.debugWithTag("ZhiFuActivity >> ", "展示 : ${model?.banner}")
                    itemView?.let { GlideImageLoader.loadUrlImage(this@ZhiFuFastCDialog, model?.alert_banner, it) }
                }
            })
            findViewById<BGABanner>(R.id.ivBanner).setDelegate(object : BGABanner.Delegate<ImageView, Banner> {
                override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: Banner?, position: Int) {
                    LogUtil2.debugWithTag("ZhiFuActivity >> ", "点击 ${model?.act_url}")
                    val actUrl = model?.act_url
                    if (model != null && actUrl != null) {
                        // The first-recharge gift banner opens its own dialog and clears the
                        // shared dismiss listener, so closing this page afterwards calls nothing.
                        // Other banners share the room with act_url only when a room is known.
                        if (TextUtils.equals(model.name, "首充礼包")) {
                            FirstRechargeNewDialog(
                                    this@ZhiFuFastCDialog,
                                    NewUserHelper.roomInfo,
                                    false
                            ).show()
                            StatisticsUtil.onEventLogged("999164")
                            onZhiFuFastDialogDismissListener = null
                        } else if (NewUserHelper.roomInfo != null) {
                            CommonUtils.shareRoom(
                                    this@ZhiFuFastCDialog,
                                    NewUserHelper.roomInfo,
                                    actUrl,
                                    "重逢好礼",
                                    1
                            )
                        }
                    }
                }
            })
            findViewById<BGABanner>(R.id.ivBanner).setVisibleOrGoneNonNull(true)
        } else {
            findViewById<BGABanner>(R.id.ivBanner).setVisibleOrGoneNonNull(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData(datas: Data) {

        // A null options list keeps the current grid and selection, and only the shortfall
        // handling below runs.
        datas.options?.let { options ->
            this.datas.clear()
            this.datas.addAll(options)

            // The default selection is the first option with amount 100. If there is none, the
            // third item (index 2), or the last one when there are fewer, is used. The button text
            // and the tips below read the same index.
            var dataSelectPosition = minOf(2, this.datas.size - 1)
            //默认选中100金额，无100则选中第三项
            val options100 = this.datas.filter { it.amount == 100 }
            // Examples: amounts 6, 30, 50, 100 select index 3. Amounts 6 and 30, with no 100,
            // select minOf(2, 1) = 1. An empty list gives -1, and nothing is selected.
            if (options100.isEmpty()) {
                if (dataSelectPosition >= 0) {
                    this.datas[dataSelectPosition].selected = true
                    this.datas[dataSelectPosition].isDefault = true
                }

            } else {
                dataSelectPosition = this.datas.indexOf(options100[0])
                options100[0].selected = true
                options100[0].isDefault = true
            }
            // With -1 the confirm button keeps its old text, and userPayConfirm falls to its
            // too-low check unless an amount is typed.
            payItemPosition = dataSelectPosition
            adapter.selectedPosition = dataSelectPosition
            adapter.notifyDataSetChanged()
            if (dataSelectPosition >= 0) {
                val button = findViewById<Button>(R.id.btConfirm)
                button.text = getString(R.string.zhifu_confirm, this.datas[dataSelectPosition].amount)
                findViewById<PayTypeItemView>(R.id.rl_one).setTips(this.datas[dataSelectPosition].payTypeOneTip)
                findViewById<PayTypeItemView>(R.id.rl_two).setTips(this.datas[dataSelectPosition].payTypeTwoTip)
            }
        }

        // A passed shortfall overrides the default above with the option chosen by
        // chosePayItemFirst.
        if (disMoney != -1L) {
            chosePayItemFirst(disMoney)
        } else {
            findViewById<TextView>(R.id.tv2).setVisibleOrGoneNonNull(false)
            findViewById<TextView>(R.id.tvDis).setVisibleOrGoneNonNull(false)
            findViewById<TextView>(R.id.tv4).setVisibleOrGoneNonNull(false)
        }
    }

    /**
     * Re-arms the WebView redirect gate for the new order. Both callbacks return early when the
     * page is finishing, so a closing page gets no dialog or toast. A null result on success only
     * closes the loading dialog.
     */
    private fun getOrderdate(money: Int, type: Int) {
        //  当用户点击充值的时候 才去充值
        isClikcPayBtn = true
        showOrDismissDialog(true, "请稍候...")
        PayOrderManager.createOrder(money.toString(), type.toString(), AppGlobals.userInfo, chargeRid, applicationContext, object : PayOrderManager.CreateOrderCallback {
            override fun failure() {
                if (this@ZhiFuFastCDialog.isFinishing) {
                    return
                }
                showOrDismissDialog(false)

                ToastUtils2.showToastMessage("服务器连接超时，请重试")
            }

            override fun success(result: String?) {
                if (this@ZhiFuFastCDialog.isFinishing) {
                    return
                }
                showOrDismissDialog(false)
                if (result != null) {
                    generateOrderResult(type, result)
                }
            }

        })
    }

    /**
     * Only code "200" starts a payment. The server's "type" wins over the requested type, which is
     * used only when "type" is missing, and type 179 also takes a referer. Codes 9002 and 9003
     * open the identity dialog with that code, 9004 opens the real-name dialog, and any other code
     * toasts the message. Malformed JSON shows the parameter-error toast.
     */
    private fun generateOrderResult(type: Int, result: String) {
        LogUtil2.debugWithTag("generateOrderResult : ", "type : $type , result : $result")
        try {
            val json = JSONObject(result)
            val code = json.optString("code")
            val message = json.optString("message")
            if (TextUtils.equals(code, "200")) {
                val data = json.optJSONObject("data")
                orderId = data?.optString("orderid")
                realChargeType = data?.optInt("type", -1) ?: -1
                if (realChargeType == -1) {
                    realChargeType = type
                }

                if (realChargeType == 179) {
                    referer = data?.optString("referer")
                }

                LogUtil2.error("pay type  = $realChargeType")
                param = if (realChargeType == 110) {
                    data?.optString("sign")
                } else {
                    data?.optString("transid")
                }

                wxJsonObj = data.optJSONObject("params")
                payinfo = data.optString("url")
                initiationOfPayments()

            } else if (TextUtils.equals(code, "4001")) {
                ToastUtils2.showToastMessage("第三方生成订单失败")
            } else if (TextUtils.equals(code, "9002") || TextUtils.equals(code, "9003")) {
                code?.let {
                    AccountIdentityDialog.showDialog(this@ZhiFuFastCDialog, it, message)
                }
            } else if (TextUtils.equals(code, "9004")) {
                CommonUtils.showRealNameBindDialog(this@ZhiFuFastCDialog)
            } else {
                ToastUtils2.showToastMessage(message)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ToastUtils2.showToastMessage("支付参数错误，请重新下单")
        }

    }

    /**
     * Routes by realChargeType. 110 goes to the Alipay SDK. 126 and 181 go to the WeChat SDK when
     * params exist, and the listed types go to the WebView when a URL exists. Any other type does
     * nothing. The pay-error retry calls this again with the same order fields.
     */
    internal fun initiationOfPayments() {
        when (realChargeType) {
            110 -> {
                aliPayTask()
            }
            126, 181 -> {
                wxJsonObj?.let {
                    doPayWeixinTask(it)
                }
            }
            153, 155, 145, 146, 178, 179, 600, 601 -> //通过 WebView 打开支付链接
                payinfo?.let {
                    kuaiFuWXPay(it, realChargeType)
                }
        }


    }

    /*
    * 通过 WebView 加载支付链接
     */
    private fun kuaiFuWXPay(payinfo: String, chargeType: Int) {
        // The poll flag is set before the URL check, so even an empty URL makes the next resume
        // poll the order.
        StatisticsUtil.onEventLogged("999089")
        if (chargeType == 600 || chargeType == 601) {
            isAlwaysCheck = true
        } else {
            isNoCallBackPay = true
        }

        if (pay_webview == null) {
            initKuaiFuPay()
        }

        if (TextUtils.isEmpty(payinfo)) {
            ToastUtils2.showLongToast(this, "支付参数错误，请重新下单")
            return
        }

        // 153 and 179 send a Referer header. 146 and the other types load the URL with no extra
        // headers.
        if (chargeType == 146) {
            pay_webview?.loadUrl(payinfo)
        } else if (chargeType == 153) {
            val map = HashMap<String, String>()
            map["Referer"] = "https://v.xiaodutv.com"
            pay_webview?.loadUrl(payinfo, map)
        } else if (chargeType == 179) {
            val map = HashMap<String, String>()
            map["Referer"] = referer ?: ""
            pay_webview?.loadUrl(payinfo, map)
        } else {
            pay_webview?.loadUrl(payinfo)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initKuaiFuPay() {
        // Each call makes a new WebView and replaces the old reference. JavaScript and DOM storage
        // are on and caching is off, so each payment page loads fresh.
        pay_webview = WebView(this).apply { visibility = View.VISIBLE }
        pay_webview?.apply {
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.allowFileAccess = true
            settings.builtInZoomControls = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled=true
            settings.setGeolocationEnabled(true)
        }
        pay_webview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Page start shows the loading dialog and page finish closes it. Each show
                // replaces the earlier dialog.
                showOrDismissDialog(false)
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                LogUtil2.infoWithTag("KuaiFu", "onPageStarted url:$url")
                showOrDismissDialog(true, "正在启动微信...")
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Pages with certificate errors are not loaded.
                handler?.cancel()
            }

            // Payment-app URLs open as ACTION_VIEW intents once the app is found installed. When
            // it is missing, both poll flags are cleared so resume does not poll an order that
            // never reached the app. Intent-style URLs matching parseScheme are parsed with
            // component and selector removed and BROWSABLE added. A parse or launch failure
            // returns false to the WebView. Returning true stops the WebView from loading the URL
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    LogUtil2.infoWithTag("KuaiFu", "支付 url:$it")
                    if (it.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?") || it.startsWith("weixin://dl/business/?")
                            || it.startsWith("alipays://platformapi/startapp?")) {
                        if (!isClikcPayBtn) {
                            return false
                        }
                        isClikcPayBtn = false
                        if (it.startsWith("alipays://platformapi/startApp?") || url.startsWith("alipays://platformapi/startapp?")) {//检测支付宝
                            if (!checkAliPayInstalled()) {
                                isNoCallBackPay = false
                                isAlwaysCheck = false
                                ToastUtils2.showToast(AppGlobals.context, "支付失败!支付宝未安装!")
                                return true
                            }
                        } else if (it.startsWith("weixin://wap/pay?") || url.startsWith("weixin://dl/business/?")) {//检测微信
                            if (!checkWxInstalled()) {
                                isNoCallBackPay = false
                                isAlwaysCheck = false
                                ToastUtils2.showToast(AppGlobals.context, "支付失败!微信未安装!")
                                return true
                            }
                        }
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(it)
                        startActivity(intent)
                        return true
                    } else if (parseScheme(it)) {
                        try {
                            val intent = Intent.parseUri(it, Intent.URI_INTENT_SCHEME)
                            intent.addCategory("android.intent.category.BROWSABLE")
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return false
                        }

                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * An app counts as installed when some activity resolves the scheme URI.
     */
    private fun checkAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(AppGlobals.context.packageManager) != null
    }

    private fun checkWxInstalled(): Boolean {
        val uri = Uri.parse("weixin://wap/pay?")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(AppGlobals.context.packageManager) != null
    }

    /**
     * Matches "platformapi/startapp" directly, or, on API levels above 23, both parts anywhere in
     * the URL. The match is case sensitive, so the "startApp" form is caught only by the first
     * branch in shouldOverrideUrlLoading.
     */
    private fun parseScheme(url: String): Boolean = url.contains("platformapi/startapp") || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
            && url.contains("platformapi") && url.contains("startapp"))


    private fun aliPayTask() {
        StatisticsUtil.onEventLogged("999089")
        // PayTask.pay blocks until the user finishes, so it runs on a new thread. Its result
        // string returns to the main thread as message 2.
        thread {
            val aliPay = com.alipay.sdk.app.PayTask(this@ZhiFuFastCDialog)
            val payResult = aliPay.pay(param, true)
            val msg = Message.obtain()
            msg.what = 2
            msg.obj = payResult
            mHandler.sendMessage(msg)
        }
    }

    private fun doPayWeixinTask(json: JSONObject) {
        StatisticsUtil.onEventLogged("999089")
        // A missing appid is reported as error 2, which cancels the order through showCancel.
        val appId = json.optString("appid")
        if (TextUtils.isEmpty(appId)) {
            mWXPayCallBack.onError(2)
            return
        }
        WXPayManager.init(this, appId)

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)

        // Without an active connection no payment starts and the order stays open. The user is
        // offered the wireless settings screen.
        val cur = if (connectivityManager is ConnectivityManager) {
            connectivityManager
        } else {
            null
        }
        val info = cur?.activeNetworkInfo
        if (info != null && info.isConnected) {//判断网络状态
            val payManager = WXPayManager.getInstance()
            payManager.pay(json, mWXPayCallBack)
        } else {

            val dialog = AlertDialog.Builder(this, R.style.CustomBgTransparentDialog)
            dialog.setIcon(R.drawable.logo)
            dialog.setTitle("网络状态")
            dialog.setMessage("没有可用网络,是否进入设置面板")
            dialog.setPositiveButton("是", DialogInterface.OnClickListener { dialog, which ->
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))//进入无线网络配置界面
            })
            dialog.setNegativeButton("否") { dialogInterface, _ -> dialogInterface.dismiss() }//关闭提示窗口
            dialog.create().show()
        }
    }

    /**
     * Sends the order id, or an empty string when there is none, to loadCancelOrders. The second
     * callback records that guidance was shown with send type "0" and then runs error.
     */
    internal fun showCancel(error: () -> Unit) {
        val id = orderId ?: ""
        PayRechargeDialogManager.loadCancelOrders(
                id,
                {
                    LogUtil2.debugWithTag(Tag, "cancel order : $orderId")
                },
                {
                    PayRechargeDialogManager.trackRechargeGuidanceShown(orderId, payMoney.toString(), chargeType.toString(), false, "0", false)
                    error()
                }
        )
    }

    /**
     * 充值成功后更新个人信息
     */
    private fun notifyUserInfo() {
        // Logs events, then fetches the profile. On code 200 it copies money, tokencoin,
        // wealthlevel and isCharge. optInt gives 0 for a missing key, so a response without
        // "money" sets the balance to 0. A change in isCharge logs an event. Listeners are then
        // notified, tvYu is updated, and the shortfall comparison only logs.
        if (source == 1) {
            StatisticsUtil.onEventLogged("999087")
        }
        if (NewUserHelper.callEnabled) {
            StatisticsUtil.onEventLogged("999183")
        }
        StatisticsUtil.onEventLogged("999088")
        StatisticsUtil.onEventLogged("999092")
        // Balance before the refresh, or -1 without a user. Example: 100 before with disMoney 50
        // matches when the new balance is 150 or more.
        val exceptMoney = AppGlobals.userInfo?.money?.toLong() ?: -1L//更新前的个人豆币数量
        PayOrderManager.fetchUserInfo(AppGlobals.userInfo, object : PayOrderManager.UserInfoCallback {
            override fun failure() {
                ToastUtils2.showToastMessage("更新金币信息失败！ 请重新登录")
            }

            override fun success(result: String?) {
                if (result != null) {
                    try {
                        val json = JSONObject(result)
                        val code = json.optString("code")
                        if (TextUtils.equals("200", code)) {
                            val data = json.optJSONObject("data")
                            data?.optInt("money")?.let {
                                AppGlobals.userInfo?.setMoney(it.toLong())
                            }
                            data?.optInt("tokencoin")?.let {
                                AppGlobals.userInfo?.setTokencoin(it.toLong())
                            }
                            data?.optInt("wealthlevel")?.let {
                                AppGlobals.userInfo?.wealthlevel = it
                            }
                            data?.optInt("isCharge")?.let {
                                if (AppGlobals.userInfo?.getIsCharge() != it) {   //首充状态变化
                                    StatisticsUtil.onEventLogged("999167")
                                    AppGlobals.userInfo?.setIsCharge(it)
                                }
                            }
                            ZalvoTiaApplication.getLoginManager().notifyListeners()

                            // Shows the refreshed balance, or "--" when there is no user.
                            findViewById<TextView>(R.id.tvYu)?.text = AppGlobals.userInfo?.money?.toString()
                                    ?: "--"

                            if (disMoney + exceptMoney <= (AppGlobals.userInfo?.money?.toLong() ?: -1L)) {//充值金额是否一致
                                LogUtil2.errorWithTag("PayRechargeDialog", "notifyUserInfo")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }


    /**
     * 选择能补足差额的充值项
     *
     * @param disMoney 相差的钱
     */
    private fun chosePayItemFirst(disMoney: Long) {
        // Walks datas by each option's money. It stops at the first option that already covers
        // disMoney. When the next option covers it and the current one does not, it remembers the
        // next index, and reaching the last option yields the last index. Example with money 6,
        // 30, 98: disMoney 50 gives 2, 20 gives 1, 3 gives 0, and 500 gives 2. The button then
        // shows that option's amount, not its money. An empty list leaves 0, which chosePayItem
        // rejects.
        var max = 0
        for ((index, option) in datas.withIndex()) {
            if (index + 1 > datas.size - 1) {
                max = datas.size - 1
                break
            }
            if (disMoney.toInt() <= option.money) {
                break
            }
            if (datas[index + 1].money >= disMoney && disMoney > option.money) {
                max = index + 1
            }
        }
        if (datas.size > 0) {
            findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm, datas[max].amount)
        }
        chosePayItem(max)
    }

    /**
     * 设置选择
     *
     * @param position 位置
     */
    private fun chosePayItem(position: Int) {
        // Out-of-range positions are ignored. It clears every selected flag and marks only this
        // one, then updates the button, both tips and the per-amount event.
        if (position >= 0 && position < datas.size) {
            payItemPosition = position
            // A chosen option replaces any typed custom amount, as the button text does.
            customMoney = null
            datas.forEach { option -> option.selected = false }
            datas[position].selected = true
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            val button = findViewById<Button>(R.id.btConfirm)
            button.text = getString(R.string.zhifu_confirm, datas[position].amount)
            findViewById<PayTypeItemView>(R.id.rl_one).setTips(datas[payItemPosition].payTypeOneTip)
            findViewById<PayTypeItemView>(R.id.rl_two).setTips(datas[payItemPosition].payTypeTwoTip)

            setStatisticsEvent(position)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set to 2 on each resume, so onReceive shows the new-user result dialog while this page
        // is in front.
        NewUserHelper.pendingCount = 2
        //第三方的充值需要在检查订单的时候处理
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null && isNoCallBackPay) {
            // Cleared before polling, so this check runs once per WebView payment.
            isNoCallBackPay = false
            checkOrderThird()
        }
        //isAlwaysCheck 为true的时候才去检查充值状态
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null && isAlwaysCheck) {
            // Resets the poll counter before each re-check of a 600 or 601 order, which is checked
            // on every resume.
            payUtil.checkCount = 0
            checkOrderThird()
        }
    }

    /**
     * Calls the shared listener once and clears it, so a later instance will not call it again.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil2.debugWithTag(Tag, "onDestroy")
        onZhiFuFastDialogDismissListener?.get()?.ondismissCallback()
        onZhiFuFastDialogDismissListener = null
    }

    /**
     * Drops pending handler work, including the delayed auto-order, before closing.
     */
    override fun onBackPressed() {
        mHandler.removeCallbacksAndMessages(null)
        finishSelf()
    }

    /**
     * Closes with the same slide animation as the cancel area. Back presses and onReceive use it.
     */
    fun finishSelf() {
        finish()
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    /**
     * Logs an event only for the amounts 10, 50, 100, 500 and 1000. Other amounts log nothing.
     */
    private fun setStatisticsEvent(position: Int) {
        //自定义统计事件
        if (datas.isNullOrEmpty() || position < 0 || position >= datas.size)
            return
        when (datas[position].amount) {
            10 -> {
                StatisticsUtil.onEventLogged("95001")
            }

            50 -> {
                StatisticsUtil.onEventLogged("95002")
            }

            100 -> {
                StatisticsUtil.onEventLogged("95003")
            }

            500 -> {
                StatisticsUtil.onEventLogged("95005")
            }

            1000 -> {
                StatisticsUtil.onEventLogged("95006")
            }
        }
    }

    //充值动画中loading
    private fun showOrDismissDialog(show: Boolean, msg: String? = null) {
        // Does nothing while finishing, so late callbacks do not touch a dialog on a closing page.
        if (this.isFinishing) {
            return
        }
        if (show) {
            // Each show closes any earlier dialog before creating a new one, so dismiss closes
            // the one on screen.
            dialog?.dismiss()
            dialog = CommonUtils.createLoadingDialog2(this, msg, true)
            dialog?.show()
        } else {
            dialog?.dismiss()
        }
    }

    private fun showPhoneAuthDialog() {
        AccountIdentityDialog.showDialog(this, "9002")
    }

    /**
     * Fetches app-wide config for the current channel and copies each present part into
     * ZalvoTiaApplication and AppConfig; failures are ignored. payTypeShow[0] decides which method
     * sits in slot one, sets isActivityOk and resets payType. A second entry overrides the second
     * type and tip, and setPayViewType redraws the rows. Called from initViews and after each
     * confirmed order.
     */
    private fun getRoomSystemMessage() {
        ApiHttpClient.getInstance().getWithParams(
                "https://api.app.example/v2/common/appConf",
                NSRequestParams().apply { put("channel", AppGlobals.channel) },
                object : JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
                    override fun onSuccess(status: Int, responseString: String?, errorMsg: String?, data: RoomSystemMsgResultInfo?) {
                        if (data != null && data.data != null && data.data.priv != null && data.data.priv.size > 0) {
                            ZalvoTiaApplication.setRoomSystemMessages(data.data.priv)
                        }

                        if (data != null && data.data != null && data.data.chatWord != null && data.data.chatWord.size > 0) {
                            ZalvoTiaApplication.setStringList(data.data.chatWord)
                        }

                        if (data != null && data.data != null) {
                            ZalvoTiaApplication.flagW = data.data.isDoupic
                        }

                        if (data != null && data.data != null && data.data.payType != null) {
                            // aliPay feeds the auto-order type in initViews, where 0 means 110.
                            AppConfig.aliPay = data.data.payType.ali_pay
                            AppConfig.wxPay = data.data.payType.wx_pay
                        }

                        if (data != null && data.data != null && data.data.payTypeShow != null && data.data.payTypeShow.size > 0) {
                            data.data.payTypeShow[0]?.let {
                                AppConfig.firstPayType = it.type
                                AppConfig.firstRightSrc = it.rightsrc

                                payType = AppConfig.firstPayType
                                isActivityOk = true
                                // Type 0 puts WeChat in slot one and Alipay in slot two. Any other
                                // value puts Alipay first and WeChat second.
                                if (AppConfig.firstPayType == 0) {
                                    //wx
                                    AppConfig.secondPayType = 1
                                    findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setType(PAY_WECHAT)
                                    findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setChecked(true)

                                    findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeTwo)?.setType(PAY_ALI)


                                } else {
                                    //ali
                                    AppConfig.secondPayType = 0

                                    findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setType(PAY_ALI)
                                    findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeOne)?.setChecked(true)
                                    findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeTwo)?.setType(PAY_WECHAT)
                                }
                                if (!TextUtils.isEmpty(AppConfig.firstRightSrc)) {
                                    findViewById<RoundTextView>(R.id.tv_pay_one_tip)?.text = AppConfig.firstRightSrc
                                    findViewById<RoundTextView>(R.id.tv_pay_one_tip).setVisibleOrGone(true)
                                }
                                // A second entry is applied here so the second slot uses its
                                // type and tip from this response.
                                if (data.data.payTypeShow != null && data.data.payTypeShow.size > 1) {
                                    data.data.payTypeShow[1]?.let { second ->
                                        AppConfig.secondPayType = second.type
                                        AppConfig.secondRightSrc = second.rightsrc
                                    }
                                }
                                if (!TextUtils.isEmpty(AppConfig.secondRightSrc)) {
                                    findViewById<RoundTextView>(R.id.tv_pay_two_tip)?.text = AppConfig.secondRightSrc
                                    findViewById<RoundTextView>(R.id.tv_pay_two_tip).setVisibleOrGone(true)
                                }
                                // Runs after secondPayType is taken from payTypeShow[1], so
                                // rl_two is set up with the type from this response.
                                setPayViewType(data.data.payIsShowMore)
                            }

                            if (data.data.payTypeShow != null && data.data.payTypeShow.size > 1) {
                                data.data.payTypeShow[1]?.let {
                                    AppConfig.secondPayType = it.type
                                    AppConfig.secondRightSrc = it.rightsrc
                                }
                            }
                        }
                        // Only showwwj == 1 sets flagX. Other values leave it unchanged.
                        if (data != null && data.data != null && data.data.showwwj == 1) {
                            ZalvoTiaApplication.flagX = true
                        }

                        if (data != null && data.data != null && data.data.topUserLevel != null && data.data.topUserLevel.size > 0) {
                            ZalvoTiaApplication.setUserCustomLevels(data.data.topUserLevel)
                        }
                    }

                    override fun onFailure(errorNo: Int, strMsg: String?) {

                    }
                }
        )
    }

    /**
     * Switches to the activity layout and draws both rows from AppConfig. payIsShowMore == 1 hides
     * the second row behind the morePayType link until the link is tapped. Slot one starts
     * selected, with payType set to firstPayType. Slot one gives Alipay when firstPayType is 1 and
     * WeChat otherwise, and slot two gives the opposite. A tapped row shows the selectTwoTipView
     * bubble when the other row has a tip.
     */
    fun setPayViewType(payIsShowMore: Int) {
        payType = AppConfig.firstPayType
        findViewById<ConstraintLayout>(R.id.no_activity_layout).setVisibleOrGone(false)
        findViewById<LinearLayout>(R.id.activity_layout).setVisibleOrGone(true)

        if (payIsShowMore == 1) {
            StatisticsUtil.onEventLogged("999318")
            findViewById<LinearLayout>(R.id.morePayType).setVisibleOrGone(true)
            findViewById<PayTypeItemView>(R.id.rl_two).setVisibleOrGone(false)
        } else {
            findViewById<LinearLayout>(R.id.morePayType).setVisibleOrGone(false)
            findViewById<PayTypeItemView>(R.id.rl_two).setVisibleOrGone(true)
        }

        findViewById<LinearLayout>(R.id.morePayType).setOnClickListener {
            StatisticsUtil.onEventLogged("999319")
            findViewById<PayTypeItemView>(R.id.rl_two).setVisibleOrGone(true)
            findViewById<LinearLayout>(R.id.morePayType).setVisibleOrGone(false)
        }
        // The bubble prompt uses the first tip, or the second when the first is empty. With
        // neither, it keeps its layout text.
        if (!TextUtils.isEmpty(AppConfig.firstRightSrc)) {
            findViewById<TextView>(R.id.selectTip).text = "点我，${AppConfig.firstRightSrc}"
        } else if (!AppConfig.secondRightSrc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.selectTip).text = "点我，${AppConfig.secondRightSrc}"
        }



        //默认选中第一个支付方式
        findViewById<PayTypeItemView>(R.id.rl_one).setPayType(AppConfig.firstPayType, false)
        findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(true)

        findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(false)
        findViewById<PayTypeItemView>(R.id.rl_two).setPayType(AppConfig.secondPayType, false)

        findViewById<PayTypeItemView>(R.id.rl_one).setOnClickListener {

            if (AppConfig.firstPayType == 1) {
                payType = PAY_ALI
            } else {
                payType = PAY_WECHAT
            }
            findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(true)
            findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(false)
            if (!AppConfig.secondRightSrc.isNullOrEmpty()) {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGone(true)
                StatisticsUtil.onEventLogged("999316")
            } else {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGone(false)
            }
        }

        findViewById<PayTypeItemView>(R.id.rl_two).setOnClickListener {

            if (AppConfig.firstPayType == 1) {
                payType = PAY_WECHAT
            } else {
                payType = PAY_ALI
            }
            findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(false)
            findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(true)
            if (!AppConfig.firstRightSrc.isNullOrEmpty()) {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGone(true)
                StatisticsUtil.onEventLogged("999316")
            } else {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGone(false)
            }
        }

        //选择二级气泡的方式
        findViewById<RoundTextView>(R.id.selectOneBt).setOnClickListener {
            if (!TextUtils.isEmpty(AppConfig.firstRightSrc)) {
                if (AppConfig.firstPayType == 1) {
                    payType = PAY_ALI
                } else {
                    payType = PAY_WECHAT
                }
                findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(true)
                findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(false)

            } else {
                if (AppConfig.firstPayType == 1) {
                    payType = PAY_WECHAT
                } else {
                    payType = PAY_ALI
                }
                findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(false)
                findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(true)
            }
            StatisticsUtil.onEventLogged("999317")
            findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGone(false)
        }
    }

    /**
     * Handles results on the main thread. 2 is the Alipay SDK result string, 10001 a confirmed
     * order, 7 a failed check and 23 a WebView payment still pending. Any exception is logged and
     * dropped.
     */
    internal inner class PayResultHandler : Handler() {

        override fun handleMessage(msg: Message) {
            try {

                // Only message 2 carries a string; the other cases ignore data.
                val data = msg.obj as? String

                when (msg.what) {

                    // result string returned by the payment SDK
                    2 -> {
                        if (data == null) {
                            return
                        }
                        try {
                            // Takes the text between "resultStatus={" and "};memo=". For
                            // "resultStatus={9000};memo={}" the start is 0 + 13 + 1 = 14 and the
                            // end is 18, which gives "9000". If substring throws, the catch shows
                            // the raw result in an alert.
                            val resultStatus = data.substring(data.indexOf("resultStatus=", 0, false) + "resultStatus=".length + 1, data.indexOf("};memo=", 0, false))
                            // A checkResult of 1 shows the signature alert and stops there.
                            // Otherwise status 9000 counts as success, and any other status
                            // cancels the order and shows a failure alert.
                            if (PayResultChecker(data).checkResult() == 1) {
                                PayUtils.showAlert(this@ZhiFuFastCDialog, "提示", resources.getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert)
                            } else if (TextUtils.equals(resultStatus, "9000")) {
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
                        isChargeGuide
                        if (isFromWeb == 1) {
                            EventBus.getInstance().sendBroadcast("action_refresh_web_url")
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
                LogUtil2.debugWithTag("ZhiFuFastCDialog >> ", exception.message)
            }

        }

    }

    /**
     * Scales a width to a banner height: 1080 gives (1080 * 0.1654).toInt() = 178. setBanner
     * computes its own height as width / 4.
     */
    object BannerHeightScaler : (Int) -> Int {
        override fun invoke(i: Int): Int {
            return (i * 0.1654).toInt()
        }
    }

    /**
     * Handles a pay error. When the error carries a send_type, it records guidance with "9coin"
     * for "coin" and "tool" otherwise. The error dialog's retry sets isPayAgain and calls
     * initiationOfPayments again with the same order, so a later success records the award instead
     * of showing the recharge dialog.
     */
    inner class PayErrorHandler : (PayErrorData) -> Unit{
        override fun invoke(it: PayErrorData) {
           if ((it.data != null && !TextUtils.isEmpty(it.data.send_type))) {
               val sendTyps = if (TextUtils.equals(it.data.send_type, "coin"))"9coin" else "tool"
               PayRechargeDialogManager.trackRechargeGuidanceShown(orderId, payMoney.toString(), chargeType.toString(), false, sendTyps, true)
            }
            PayRechargeDialogManager.showPayErrorDialog(orderId, it, this@ZhiFuFastCDialog) {
                isPayAgain = true
                initiationOfPayments()
            }
        }
    }

    /**
     * Maps WeChat error codes 1 to 3 to short toasts. Any other code shows nothing.
     */
    class WeChatErrorToast constructor(val errorCode:Int):()->Unit{
        override fun invoke() {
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

    /**
     * Shows the payment-cancelled toast when invoked.
     */
    object CancelToastAction: () -> Unit {
        override fun invoke(){
            ToastHelper.showShort("支付取消")
        }
    }

    /**
     * Shows the connection-failed toast for any button of the dialog it is attached to.
     */
    object ConnectFailListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            ToastHelper.showShort("联网失败")
        }
    }


}
