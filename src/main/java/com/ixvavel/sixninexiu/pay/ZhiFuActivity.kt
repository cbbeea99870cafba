/*
 * Shows a recharge page: the user picks an amount from a three-column grid (server options plus a
 * trailing custom-amount entry) and a pay method, and the page creates an order and starts the
 * payment flow that the returned type selects. initViews wires the views; initDatas fills them
 * from a bundled payConfig.json and then from the network. userPayConfirm validates the amount and
 * calls getOrderdate, whose response generateOrderResult stores in orderId, realChargeType, param,
 * wxJsonObj and payinfo before initiationOfPayments dispatches to the WeChat manager, an Alipay
 * PayTask on a worker thread, or a hidden WebView. Results return through mWXPayCallBack or
 * mHandler. checkOrder and checkOrderThird poll the order, and checkOrderSuccess refreshes the
 * balance.
 */
package com.ixvavel.sixninexiu.pay

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.adapter.ZhiFuAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.Banner
import com.ixvavel.sixninexiu.bean.Data
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean
import com.ixvavel.sixninexiu.bean.Option
import com.ixvavel.sixninexiu.bean.RandomRoomBean
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.bean.ZhiFuResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.pickerutil.GetJsonDataUtil
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.ActivityFinisher
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.dialogs.AppConfig
import com.ixvavel.sixninexiu.im.ImManager
import com.ixvavel.sixninexiu.json.JsonUtil
import com.ixvavel.sixninexiu.view.NewUserHelper
import com.ixvavel.sixninexiu.view.PayTypeItemView
import com.ixvavel.sixninexiu.view.ZhiFuItemTypeView
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.dialog.NewUserPayResultDialog
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import statusbar.StatusBarHelper
import java.util.HashMap
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付页
 */
class ZhiFuActivity : BaseActivity() {

    /**
     * start opens the page with no extras, so every lazy intent value below falls back to its
     * default.
     */
    companion object {

        /**
         * Log prefix passed to the LogUtil2 calls in this class.
         */
        const val Tag = "ZhiFuActivity >> "

        fun start(context: Context) {

            context.startActivity(Intent(context, ZhiFuActivity::class.java))
        }

        //微信
        const val PAY_WECHAT = 0

        //支付宝
        const val PAY_ALI = 1

        /**
         * 长头部占屏幕宽度的比例
         */
        const val HEAD_LONG_PERCENT = 0.657

        /**
         * 短头部占屏幕宽度的比例
         */
        const val HEAD_SHORT_PERCENT = 0.504

        /**
         * 轮播图 占屏幕宽度的比例
         */
        const val HEAD_BANNER_WIDTH_PERCENT = 0.936

        /**
         * 轮播图 长度占自身宽度的比例
         */
        const val HEAD_BANNER_SELF_PERCENT = 0.228

        /**
         * item view 之间距离占屏幕宽度的比例
         */
        const val ITEM_PERCENT = 0.0125
    }

    /**
     * Spacing for the three-column grid. The column is position % 3: the left column gets a right
     * gap, the middle column gets both gaps, and the right column gets a left gap. Each gap is
     * widthScreen * ITEM_PERCENT, so 1080 px gives 13.5, truncated to 13 px.
     */
    val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {

            super.getItemOffsets(outRect, view, parent, state)
            // A view that is no longer bound reports -1, and -1 % 3 is -1 in Kotlin, so such a
            // view falls to the else branch.
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            when (childAdapterPosition % 3) {
                0 -> outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                1 -> {
                    outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                    outRect.left = (widthScreen * ITEM_PERCENT).toInt()
                }
                else -> {
                    outRect.left = (widthScreen * ITEM_PERCENT).toInt()
                }
            }
            // Positions 0 to 2 form the first row and get no top gap. Later rows get 13 dp, for
            // example 39 px at density 3.
            if (childAdapterPosition > 2) {
                outRect.top = (13 * resources.displayMetrics.density).toInt()
            }
        }
    }

    /**
     * 自动充值金额
     */
    private val chargeNum: Int by lazy {
        // Defaults to -1 when the extra is absent. initViews places an automatic order only when
        // this value is at least 1.
        intent?.getIntExtra("num", -1) ?: -1
    }

    /**
     * Room id passed to PayOrderManager.createOrder with every order. It is 0 when absent.
     */
    private val chargeRid: Int by lazy {
        intent?.getIntExtra("rid", 0) ?: 0
    }

    /**
     * A value of 1 adds the extra first-charge statistics events in userPayConfirm and
     * notifyUserInfo.
     */
    private val source: Int by lazy {
        intent?.getIntExtra("source", 0) ?: 0
    }

    /**
     * Scroll distance over which tvMoney and tvAmount fade out. setTitleAlpha computes it only
     * after layout, and it stays 0 until then, so fading is skipped before that.
     */
    private var titleMargin = 0

    private val widthScreen: Int by lazy {
        // Read once. It is 0 if resources are unavailable, which would make the grid gaps, the
        // card sizes and the header sizes all 0.
        resources?.displayMetrics?.widthPixels ?: 0
    }

    /**
     * 从WEB跳到原生的充值页面
     */
    private val isFromWeb: Int by lazy {
        // When this is 1, checkOrderSuccess broadcasts action_refresh_web_url after a successful
        // charge.
        intent?.getIntExtra("isFromWeb", 0) ?: 0
    }


    /**
     * Instance used for the stateful polling calls (startPolling, stopPolling, checkCount). Order
     * creation, paid checks and user-info fetches go through calls on the class itself.
     */
    private val payUtil = PayOrderManager()

    /**
     * Shared with adapter, which receives this same list, so changing it and then calling
     * notifyDataSetChanged redraws the grid. setData always appends the custom-amount entry last.
     */
    private val datas = mutableListOf<Option>()
    private val adapter = ZhiFuAdapter(datas, 0, true)

    /**
     * Last amount confirmed by userPayConfirm. It keeps its old value when neither branch there
     * matches, and the post-payment tracking reads it.
     */
    var payMoney = 0
    /**
     * Type sent with order creation and with the tracking calls. realChargeType holds what the
     * server actually returned.
     */
    internal var chargeType = 0
    /**
     * Either PAY_WECHAT or PAY_ALI. The old type cards set it, and setPayViewType replaces it with
     * AppConfig.firstPayType and the newer cards.
     */
    var payType: Int = PAY_WECHAT

    //支付方式 新模式
    private var payItemPosition = 0
    /**
     * 0 for a preset amount and 1 for the custom entry, as reported by the adapter's click
     * callback.
     */
    private var payItemType = 0

    //自定义金额
    private var customMoney: CharSequence? = null

    /**
     * Stays null until generateOrderResult runs. aliPayTask reads it from its worker thread.
     */
    private var param: String? = null
    /**
     * Server order id. Polling, the cancel dialog and tracking all use it, and onResume only polls
     * while it is non-empty.
     */
    internal var orderId: String? = null

    /**
     * Set for web types 600 and 601. While it is true, every onResume restarts polling. Only the
     * app-not-installed branches of the WebView client clear it.
     */
    private var isAlwaysCheck = false
    /**
     * Set for the other web types. onResume clears it the first time it acts on it, so it triggers
     * a single polling round.
     */
    private var isNoCallBackPay = false

    /**
     * The single loading dialog. showOrDismissDialog dismisses the current one before creating the
     * next.
     */
    private var dialog: Dialog? = null

    /**
     * The "url" field of the order response. kuaiFuWXPay loads it into payWebview.
     */
    var payinfo: String? = null
    /**
     * Filled only for type 179 and sent as that request's Referer header.
     */
    private var referer: String? = null
    /**
     * The "params" object of the order response, used by doPayWeixinTask for types 126 and 181.
     */
    var wxJsonObj: JSONObject? = null
    /**
     * Built in code by initKuaiFuPay and used only to load payment pages and catch their
     * app-launch redirects.
     */
    private var payWebview: WebView? = null

    /**
     * The cancel dialog's retry path sets this to true. On a later WeChat success it switches from
     * showing the recharge dialog to tracking the award status.
     */
    internal var isPayAgain = false//是否是二次支付

    /**
     * getOrderdate resets this to true. The first matching app redirect sets it to false, and
     * further redirects for that order are then handed back to the WebView.
     */
    private var isClikcPayBtn = true//避免打开了收银台空支付页面，用户双击继续支付

    /**
     * Stays -1 until an order response arrives. initiationOfPayments dispatches on it.
     */
    var realChargeType = -1


    override fun setContentView() {
        setContentView(R.layout.activity_zhifu)
    }

    override fun registerReceiver(): Boolean {
        return true
    }

    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        // Registers for the new-user payment broadcast that onReceive handles.
        filter?.addAction("action_new_user_pay_success_event")
    }

    /**
     * On a new-user payment success, hides the banner. If NewUserHelper.pendingCount is 3
     * (onResume sets it to 3), it shows the result dialog and refreshes the balance. Any other
     * count closes the page.
     */
    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        when (action) {
            "action_new_user_pay_success_event" ->{
                findViewById<BGABanner>(R.id.bgaBanner).setVisibleOrGone(false)
                if (NewUserHelper.pendingCount == 3) {
                    // as? gives null for a missing extra or one of another type. In that case no
                    // dialog appears, but notifyUserInfo still runs.
                    val param = bundle?.getSerializable("new_user_pay_result_data") as? NewUserPaySuccessBean
                    param?.let {
                        NewUserPayResultDialog(this, it, null).show()
                    }
                    notifyUserInfo()
                } else {
                    finish()
                }
            }

            "action_colose_tranclucent_pay_activity" ->{
                ActivityFinisher.finishActivity(this)
            }
        }
    }

    /**
     * Relaunches a fresh page and finishes this one. The new page gets no extras, so chargeNum,
     * chargeRid, source and isFromWeb take their defaults there.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        start(this)
        if (!isFinishing) {
            finish()
        }
    }

    override fun initViews() {

        ThinkingTracker.instance.trackRecharge("recharge_fullpage") // 充值页面事件发送
        StatisticsUtil.onEventLogged("95008")
        val headTitle = findViewById<RelativeLayout>(R.id.rlTitle)
        val layoutParams = headTitle.layoutParams as? ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar, which setStatusBar makes transparent.
        layoutParams?.topMargin = getStatusBarHeight()
        headTitle.layoutParams = layoutParams
        //设置标题
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.zhifu_title)

        //初始化item
        findViewById<RecyclerView>(R.id.recy).apply {
            // Three columns, matching the % 3 column logic in decoration.
            layoutManager = GridLayoutManager(this@ZhiFuActivity, 3)
            addItemDecoration(decoration)
            adapter = this@ZhiFuActivity.adapter
        }
        // Receives the typed custom amount. The button label parses it with toInt, which assumes
        // the adapter only passes digits that fit in an Int. An empty value restores the
        // custom-amount label.
        adapter.userInputListener = { money ->
            LogUtil2.debugWithTag(Tag, "自定义金额 : $money")
            customMoney = money
            if (!TextUtils.isEmpty(customMoney)) {
                findViewById<Button>(R.id.btConfirm).text =
                        getString(R.string.zhifu_confirm, customMoney.toString().toInt())
            } else {
                findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm_custom)
            }
        }

        // Called before layout. Its posted block measures the views once they have sizes.
        setTitleAlpha()

        //根据屏幕宽度 确定item 宽高
        val l = (widthScreen - dpToPxInt(this, 32)) / 2
        // Each card is half the width left after 32 dp, with a height of 40% of that. For 1080 px
        // at density 3: (1080 - 96) / 2 = 492 wide and 196 high.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).apply {
            val param = this.layoutParams
            param.width = l
            param.height = (l * 0.4).toInt()
            this.layoutParams = param
        }
        // Same sizing as the first card, recomputed for the second card.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).apply {
            val param = this.layoutParams
            val width = (widthScreen - dpToPxInt(this@ZhiFuActivity, 32)) / 2
            param.width = width
            param.height = (width * 0.4).toInt()
            this.layoutParams = param
        }
        // Starts with the first card selected, which matches payType's initial PAY_WECHAT.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setType(0).setItemSelected(true)
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setType(1)
        // These cards set payType directly. setPayViewType may later override payType from the
        // server config.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setOnClickListener {
            payType = PAY_WECHAT
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setItemSelected(true)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setItemSelected(false)
        }
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setOnClickListener {
            payType = PAY_ALI
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setItemSelected(false)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setItemSelected(true)
        }
        // Moves the selection to the tapped option and clears any typed custom amount. A preset
        // stores its position. The custom entry stores -1, which makes userPayConfirm read
        // customMoney instead.
        adapter.itemClickListener = { position, type ->
            try {
                datas.forEach {
                    it.selected = false
                }
                datas[position].selected = true
                adapter.notifyDataSetChanged()
                //重置自定义金额
                customMoney = null
                payItemType = type
                // Logs a statistics event only for the fixed amounts listed in setStatisticsEvent.
                setStatisticsEvent(position)
                // Any type other than 1 is handled as a preset amount.
                if (payItemType != 1) {
                    payItemPosition = position
                    // Posts the label update to the button's queue, so it runs after the current
                    // click handling.
                    findViewById<Button>(R.id.btConfirm).post {
                        findViewById<Button>(R.id.btConfirm).text = getString(
                                R.string.zhifu_confirm, datas[position].amount
                        )
                    }
                } else {
                    //点击自定义
                    payItemPosition = -1
                    findViewById<Button>(R.id.btConfirm).post {
                        findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm_custom)
                    }
                }
                //更换充值卡片的文案提示
                findViewById<PayTypeItemView>(R.id.rl_one).setTips(
                        datas[position].payTypeOneTip
                )
                // Both pay cards show the tips carried by the tapped option.
                findViewById<PayTypeItemView>(R.id.rl_two).setTips(
                        datas[position].payTypeTwoTip
                )
            } catch (e: Exception) {
            }
        }

        //点击确定 执行充值
        findViewById<Button>(R.id.btConfirm).setOnClickListener { userPayConfirm() }

        // Builds the WebView before any order exists, so kuaiFuWXPay can load right away.
        // getRoomSystemMessage then fetches the config that sets AppConfig.aliPay and wxPay.
        initKuaiFuPay()
        getRoomSystemMessage()

        //自动充值
        if (chargeNum >= 1) {
            // Waits 800 ms, then orders with AppConfig.aliPay, using 110 when that is 0.
            // AppConfig is read when the delay fires, after getRoomSystemMessage has been started.
            mHandler.postDelayed({
                // The automatic order uses chargeNum as the amount and calls getOrderdate
                // directly, so userPayConfirm's minimum, maximum and login checks do not apply.
                getOrderdate(chargeNum, if (AppConfig.aliPay == 0) 110 else AppConfig.aliPay)
            }, 800)
        }
    }

    override fun initEvents() {
        // Clears everything queued on mHandler, including the delayed automatic order, before
        // finishing.
        findViewById<LinearLayout>(R.id.llBack).apply {
            setOnClickListener {
                mHandler.removeCallbacksAndMessages(null)
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.llList).apply {
            setOnClickListener {
                // Ignores rapid repeat taps.
                if (CommonUtils.isRepeatedClick()) {
                    return@setOnClickListener
                }
                ImManager.getInstance().reportEvent("mine_recharge_record")
                // Opens the bill page inside AdvertiseActivity with sharing turned off.
                val intent = Intent(this@ZhiFuActivity, AdvertiseActivity::class.java).apply {
                    putExtra("url", "https://www.liveshow.example/mobileapp/mobile_bill")
                    putExtra("title", "我的账单")
                    putExtra("desc", "我的账单")
                    putExtra("noShare", true)
                }
                startActivity(intent)
            }
        }
    }

    override fun initDatas() {
        // Fills the page from the bundled payConfig.json first, so amounts show before the network
        // answers. getPayData then replaces them through the same setData. A failed parse skips
        // the local fill.
        val initEventdata = JsonUtil.parseJson(GetJsonDataUtil.getJson(this, "payConfig.json"), ZhiFuResult::class.java)
        if (initEventdata != null) {
            val data = initEventdata.data
            data?.let {
                setData(it)
            }
        }
        getPayData()
    }

    /**
     * Asks the package manager whether any activity resolves a VIEW intent for this scheme. A
     * non-null component counts as installed.
     */
    private fun checkAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(AppGlobals.context.packageManager)
        return componentName != null
    }

    /**
     * Same check as checkAliPayInstalled, for the WeChat pay scheme.
     */
    private fun checkWxInstalled(): Boolean {
        val uri = Uri.parse("weixin://wap/pay?")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(AppGlobals.context.packageManager)
        return componentName != null
    }

    /**
     * 用户确认按钮
     */
    private fun userPayConfirm() {

        //事件上报
        ThinkingTracker.instance.trackConfirmRecharge("confirm_recharge_fullpage")
        // Sends the statistics events first. Then, with no logged-in user, it returns without any
        // message.
        StatisticsUtil.onEventLogged("95007")
        AppGlobals.userInfo ?: return
        //新用户首充来源统计
        if (source == 1) StatisticsUtil.onEventLogged("999086")
        // The last index is the custom entry that setData appends, so presets are limited to
        // 0..size-2. For example, 6 presets plus the custom entry give 7 items and accept
        // positions 0 to 5.
        if (payItemType == 0 && payItemPosition in 0..(datas.size - 2)) {
            payMoney = datas[payItemPosition].amount
        } else if (payItemType == 1 && !TextUtils.isEmpty(customMoney)) {
            // The custom amount is parsed with toInt, which needs a digit string within Int range.
            payMoney = customMoney.toString().toInt()
        }
        LogUtil2.debugWithTag(Tag, "确认支付 : $payMoney")
        // Amounts below 10 are rejected.
        if (payMoney < 10) {
            ToastUtils2.showShortToast("充值金额过低")
            return
        }
        // More than six digits is rejected: 999999 passes and 1000000 does not.
        if (payMoney.toString().length > 6) {
            ToastUtils2.showShortToast("充值金额过大")
            return
        }

        // The repeat-click guard comes after validation, so invalid taps still show their message.
        if (CommonUtils.isRepeatedClick()) return

        // The resulting chargeType is sent as the order type: the PAY_WECHAT branch ends at 153
        // and the PAY_ALI branch at 155. Any other payType keeps the previous chargeType.
        when (payType) {
            PAY_WECHAT -> {
                StatisticsUtil.onEventLogged("95101")
                chargeType = if (AppConfig.wxPay == 0) 126 else AppConfig.wxPay
                chargeType = 153
            }
            PAY_ALI -> {
                StatisticsUtil.onEventLogged("95102")
                chargeType = if (AppConfig.aliPay == 0) 110 else AppConfig.aliPay
                chargeType = 155
            }
        }
        getOrderdate(payMoney, chargeType)
    }

    /**
     * Refreshes the cached user after a charge. It copies money, tokencoin, wealthlevel and
     * isCharge from the response into AppGlobals.userInfo, notifies the login listeners and shows
     * the new money.
     */
    private fun notifyUserInfo() {
        if (source == 1) StatisticsUtil.onEventLogged("999087")
        StatisticsUtil.onEventLogged("999088")
        PayOrderManager.fetchUserInfo(AppGlobals.userInfo, object : PayOrderManager.UserInfoCallback {

            override fun success(result: String?) {

                var userInfo = AppGlobals.userInfo
                try {
                    // A null response returns before anything is updated.
                    if (result == null) return
                    val obj = JSONObject(result)
                    // Only code "200" updates anything. Other codes are ignored without a message.
                    if (TextUtils.equals("200", obj.optString("code"))) {
                        val data = obj.optJSONObject("data")
                        if (data != null) {
                            // optInt returns 0 for a missing field, so a field absent from data
                            // resets the cached value to 0.
                            userInfo?.setMoney(data.optInt("money").toLong())
                            userInfo?.setTokencoin(data.optInt("tokencoin").toLong())
                            userInfo?.wealthlevel = data.optInt("wealthlevel")
                            val isCharge = data.optInt("isCharge")
                            // The event is logged only when the charged flag actually changes.
                            if (userInfo?.getIsCharge() != isCharge) {
                                StatisticsUtil.onEventLogged("999167")
                                userInfo?.setIsCharge(isCharge)
                            }
                        }
                        // Listeners are notified even when data is null, as long as the code was
                        // 200.
                        ZalvoTiaApplication.getLoginManager().notifyListeners()
                        findViewById<TextView>(R.id.tvMoney).text =
                                userInfo?.money?.toString() ?: "--"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun failure() {
                ToastUtils2.showToastMessage("更新金币信息失败！ 请重新登录")
            }
        })
    }

    /**
     * Dispatches on realChargeType using the fields stored by generateOrderResult. showCancel's
     * retry also calls it to reuse the same order. Unknown types do nothing.
     */
    internal fun initiationOfPayments() {
        when (realChargeType) {
            126, 181 -> {
                // Types 126 and 181 need wxJsonObj. If it is null, nothing happens.
                if (wxJsonObj != null) {
                    doPayWeixinTask(wxJsonObj ?: return)
                }
            }
            110 -> {
                //支付宝官方支付
                aliPayTask()
            }
            // Web-page types go to kuaiFuWXPay. A null payinfo skips it; an empty one reaches the
            // check there.
            153, 155, 145, 146, 178, 179, 600, 601 -> {
                payinfo?.let { kuaiFuWXPay(it, realChargeType) }
            }
        }
    }

    /**
     * 订单
     */
    private fun getOrderdate(money: Int, aliAndWechat: Int) {
        // Resetting the flag lets the first app redirect of the new order through.
        isClikcPayBtn = true
        showOrDismissDialog(true, "请稍候...")
        // chargeRid ties the order to the room from the launching intent.
        PayOrderManager.createOrder(money.toString(), aliAndWechat.toString(), AppGlobals.userInfo,
                chargeRid, applicationContext, object : PayOrderManager.CreateOrderCallback {

            override fun success(result: String?) {
                // The callback can arrive after the page closes. The check avoids touching a
                // finishing activity.
                if (isFinishing) return
                showOrDismissDialog(false)

                // A null result only dismisses the dialog, with no message.
                result?.let { generateOrderResult(aliAndWechat, it) }
            }

            override fun failure() {
                if (isFinishing) return
                showOrDismissDialog(false)
                ToastUtils2.showToastMessage("服务器连接超时，请重试")
            }
        })
    }

    /**
     * Parses the order response. Code "200" stores the order fields and starts payment. Codes
     * 4001, 9002/9003 and 9004 each show their own prompt, and any other code shows the server
     * message.
     */
    private fun generateOrderResult(type: Int, result: String) {
        LogUtil2.debugWithTag("generateOrderResult : ", "type : $type , result : $result")
        try {
            val obj = JSONObject(result)
            val code = obj.optString("code")
            val message = obj.optString("message")
            if (TextUtils.equals(code, "200")) {
                val data = obj.optJSONObject("data")
                //支付跟踪
                orderId = data?.optString("orderid")
                // A missing data object or a missing type both give -1, which falls back to the
                // requested type. For example, requesting 153 with no type in the response pays as
                // 153.
                realChargeType = data?.optInt("type", -1) ?: -1
                if (realChargeType == -1) {
                    realChargeType = type
                }
                // Only type 179 carries a referer.
                if (realChargeType == 179) {
                    referer = data?.optString("referer")
                }
                LogUtil2.error("pay type  = $realChargeType")
                // Type 110 carries "sign" and the others "transid". param is what aliPayTask hands
                // to alipay.pay.
                param = if (realChargeType == 110) {
                    data?.optString("sign")
                } else {
                    data?.optString("transid")
                }
                // Both wxJsonObj and payinfo are stored for every type. initiationOfPayments
                // decides which one is used.
                wxJsonObj = data?.optJSONObject("params")
                payinfo = data?.optString("url")
                initiationOfPayments()
            } else if (TextUtils.equals(code, "4001")) {
                ToastUtils2.showToastMessage("第三方生成订单失败")
            } else if (TextUtils.equals(code, "9002") ||
                    TextUtils.equals(code, "9003")
            ) {
                // Passes the server message through to the identity dialog.
                AccountIdentityDialog.showDialog(this, code, message)
            } else if (TextUtils.equals(code, "9004")) {
                CommonUtils.showRealNameBindDialog(this)
            } else {
                ToastUtils2.showToastMessage(message)
            }
        } catch (e: JSONException) {
            // Only a JSONException is caught here. A malformed response shows the reorder message.
            e.printStackTrace()
            ToastUtils2.showToastMessage("支付参数错误，请重新下单")
        }
    }

    /**
     * Cancel and error both go through showCancel, which may offer a retry. The error's logging
     * lambda runs only when that dialog takes its second path.
     */
    private val mWXPayCallBack = object : WXPayManager.PayCallback {
        override fun onCancel() {
            showCancel { }
        }

        override fun onError(error_code: Int) {
            showCancel { LogUtil2.errorWithTag(Tag, "wx pay error : $error_code") }
        }

        override fun onSuccess() {
            // Marks the app as charged, then starts polling for server confirmation.
            ZalvoTiaApplication.setCharged(true)
            checkOrder()
            // A retried order only tracks the award status. A first attempt shows the recharge
            // dialog with payMoney and chargeType.
            if (isPayAgain) {
                PayRechargeDialogManager.trackAwardStatus(orderId, true, AppUtils.getCurrentDateTime())
            } else {
                PayRechargeDialogManager.showPayRechargeDialog(orderId, payMoney.toString(), chargeType.toString(),
                        AppUtils.getCurrentDateTime(), true, this@ZhiFuActivity)
            }
        }
    }

    /**
     * Sets up the pay manager with the order's appid and pays only when an active network reports
     * connected. Otherwise it offers to open the wireless settings.
     */
    private fun doPayWeixinTask(param: JSONObject) {
        StatisticsUtil.onEventLogged("999089")
        val appID = param.optString("appid")
        if (appID == null) {
            mWXPayCallBack.onError(2)
            return
        }
        WXPayManager.init(this, appID)
        val manager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        if (info != null && info.isConnected) {
            WXPayManager.getInstance().pay(param, mWXPayCallBack)
        } else {
            // Without a network, nothing is sent. The dialog's positive button opens system
            // settings.
            val builder = AlertDialog.Builder(this, R.style.CustomBgTransparentDialog)
            builder.setIcon(R.drawable.logo)
            builder.setTitle("网络状态")
            builder.setMessage("没有可用网络,是否进入设置面板")
            builder.setPositiveButton("是") { _, _ ->
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            builder.setNegativeButton("否") { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        }
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread. The result string is posted to mHandler as
     * what 2.
     */
    private fun aliPayTask() {
        StatisticsUtil.onEventLogged("999089")
        thread {
            val alipay = com.alipay.sdk.app.PayTask(this@ZhiFuActivity)
            val resultStr = alipay.pay(param, true)
            val resultInfo = resultStr
            val msg = Message.obtain()
            msg.what = 2
            msg.obj = resultInfo
            mHandler.sendMessage(msg)
        }
    }

    /**
     * PayResultHandler is built with this activity. This class sends it what 2, 7, 23 and 10001,
     * and passes it to both polling calls. Back navigation clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = PayResultHandler(this)


    /**
     * Starts polling after an in-app payment reports success. Each tick asks checkPaid: a failure
     * sends what 7, and a success goes to checkOrderSuccess. The arguments 5000, 1000, 20 differ
     * from checkOrderThird's 1000, 1000, 5.
     */
    internal fun checkOrder() {
        showOrDismissDialog(true, "正在充值……")
        payUtil.startPolling(object : PayOrderManager.PollCallback {
            override fun failure() {
                showOrDismissDialog(false)
                mHandler.sendEmptyMessage(7)
            }

            override fun checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo,
                        object : PayOrderManager.CheckPayCallback {

                            override fun failure() {
                                showOrDismissDialog(false)
                                mHandler.sendEmptyMessage(7)
                            }

                            override fun success(firstchargeType: Int, number: Int) {
                                showOrDismissDialog(false)
                                checkOrderSuccess(firstchargeType)
                            }
                        })
            }
        }, 5000, 1000, 20, mHandler)
    }


    /**
     * Handles a confirmed order. It sends what 10001 with the first-charge type in arg1, starts
     * the balance refresh, stops polling, re-fetches the app config and, for pages opened from the
     * web, asks the web view to refresh.
     */
    private fun checkOrderSuccess(firstchargeType: Int) {
        LogUtil2.errorWithTag("checkCount:  ", "checkOrderSuccess--")
        val msgFinish = mHandler.obtainMessage().apply {
            what = 10001
            arg1 = firstchargeType
        }
        mHandler.sendMessage(msgFinish)

        notifyUserInfo()
        payUtil.stopPolling()
        getRoomSystemMessage()
        if (isFromWeb == 1) {
            EventBus.getInstance().sendAction("action_refresh_web_url")
        }
    }


    //点击去设置回来 调用支付
    override fun onResume() {
        // Resets pendingCount to 3 on every resume. onReceive checks this value.
        super.onResume()
        NewUserHelper.pendingCount = 3
        // Web payments return here from the external app. isNoCallBackPay triggers one check and
        // is cleared.
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null) {
            if (isNoCallBackPay) {
                isNoCallBackPay = false
                checkOrderThird()
            }
        }
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null) {
            if (isAlwaysCheck) {
                // Types 600 and 601 recheck on every resume, with payUtil's checkCount reset to 0
                // before each round.
                payUtil.checkCount = 0
                checkOrderThird()
            }
        }

    }

    /**
     * Same flow as checkOrder but with arguments 1000, 1000, 5 and failure message what 23.
     * Success also goes to checkOrderSuccess.
     */
    private fun checkOrderThird() {
        showOrDismissDialog(true, "正在查询充值状态……")
        payUtil.startPolling(object : PayOrderManager.PollCallback {
            override fun failure() {
                showOrDismissDialog(false)
                mHandler.sendEmptyMessage(23)
            }

            override fun checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo,
                        object : PayOrderManager.CheckPayCallback {

                            override fun failure() {
                                showOrDismissDialog(false)
                                mHandler.sendEmptyMessage(23)
                            }

                            override fun success(firstchargeType: Int, number: Int) {
                                showOrDismissDialog(false)
                                checkOrderSuccess(firstchargeType)
                            }
                        })
            }
        }, 1000, 1000, 5, mHandler)
    }

    /**
     * 快付支付
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initKuaiFuPay() {

        // Builds the WebView with JavaScript, DOM storage, file access and no cache. The client
        // below turns payment redirects into app launches.
        payWebview = WebView(this)
        payWebview?.visibility = View.VISIBLE
        payWebview?.let {

            with(it.settings) {
                //使用js
                javaScriptEnabled = true
                defaultTextEncodingName = "UTF-8"
                allowFileAccess = true//设置可以访问文件
                builtInZoomControls = true//设置支持缩放
                cacheMode = WebSettings.LOAD_NO_CACHE//设置缓存模式
                domStorageEnabled = true//设置dom storage API是否可用
                setGeolocationEnabled(true)// 地理定位
            }
        }
        payWebview?.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Every finished page dismisses the loading dialog, and every started page shows
                // it again.
                showOrDismissDialog(false)
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                LogUtil2.infoWithTag("KuaiFu", "onPageStarted url:$url")
                showOrDismissDialog(true, "正在启动微信...")
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load instead of continuing.
                handler?.cancel()
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true means the URL was handled here. Returning false lets the WebView
                // load it.
                url ?: return false
                LogUtil2.infoWithTag("KuaiFu", "支付 url:$url")
                // The two Alipay prefixes differ only in the case of startApp, and both are
                // accepted.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")
                        || url.startsWith("weixin://dl/business/?") || url.startsWith("alipays://platformapi/startapp?")
                ) {
                    // Only the first redirect per order launches an app. Later ones return false
                    // and go back to the WebView.
                    if (!isClikcPayBtn) return false
                    isClikcPayBtn = false
                    when {
                        url.startsWith("alipays://platformapi/startApp?") || url.startsWith("alipays://platformapi/startapp?") -> {
                            // When the app is missing, both polling flags are cleared so onResume
                            // will not poll, a message is shown, and the load stops.
                            if (!checkAliPayInstalled()) {
                                isNoCallBackPay = false
                                isAlwaysCheck = false
                                ToastUtils2.showToast(AppGlobals.context, "支付失败!支付宝未安装!")
                                return true
                            }
                        }
                        url.startsWith("weixin://wap/pay?") || url.startsWith("weixin://dl/business/?") -> {
                            if (!checkWxInstalled()) {
                                isNoCallBackPay = false
                                isAlwaysCheck = false
                                ToastUtils2.showToast(AppGlobals.context, "支付失败!微信未安装!")
                                return true
                            }
                        }
                    }
                    // Hands the pay URL to whichever app handles its scheme.
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }

                // Links parseScheme accepts are parsed as intent URIs. A parse or launch failure
                // returns false.
                if (parseScheme(url)) {
                    try {
                        // Handles intent-scheme links. BROWSABLE, a null component and a null
                        // selector limit the target to activities that accept browser links.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return false
                }
                return false
            }

        }
    }

    /**
     * 解析离线scheme
     */
    private fun parseScheme(url: String?): Boolean {
        // Matches the lowercase "platformapi/startapp" on any API level. Above M it also matches
        // when "platformapi" and "startapp" appear anywhere in the URL, for example split by other
        // path segments. The match is case-sensitive.
        if (url?.contains("platformapi/startapp") ?: false) {
            return true
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return (url?.contains("platformapi") ?: false) && (url?.contains("startapp") ?: false)
        }
        return false
    }

    /**
     * 通过快付方式微信支付
     * 178
     * 146,145
     * 179
     */
    private fun kuaiFuWXPay(payinfo: String, realChargeType: Int) {
        // Chooses the polling mode before loading: 600 and 601 recheck on every resume, and the
        // rest check once.
        StatisticsUtil.onEventLogged("999089")
        if (realChargeType == 600 || realChargeType == 601) {
            //不会回调，需要去轮询
            isAlwaysCheck = true
        } else {
            isNoCallBackPay = true
        }
        // onDestroy sets the field to null, so it is rebuilt here if needed.
        if (payWebview == null) {
            initKuaiFuPay()
        }
        // An empty payinfo shows an error and loads nothing.
        if (TextUtils.isEmpty(payinfo)) {
            ToastUtils2.showLongToast(this, "支付参数错误，请重新下单")
            return
        }
        // 153 sends a fixed Referer header, 179 sends the server's referer (or an empty one), and
        // every other type loads the URL plainly.
        when (realChargeType) {
            145, 146 -> payWebview?.loadUrl(payinfo)
            153 -> {
                val header = HashMap<String, String>()
                header["Referer"] = "https://v.xiaodutv.com"
                payWebview?.loadUrl(payinfo, header)
            }
            179 -> {
                val header = HashMap<String, String>()
                header["Referer"] = referer ?: ""
                payWebview?.loadUrl(payinfo, header)
            }
            else -> payWebview?.loadUrl(payinfo)
        }
    }

    /**
     * 获取房间消息
     */
    private fun getRoomSystemMessage() {
        // Fetches app settings for the current channel and copies them into the application and
        // AppConfig. Failures are ignored. The auto-order, userPayConfirm's AppConfig reads and
        // setPayViewType depend on these values.
        val httpClient = ApiHttpClient.getInstance()
        val params = NSRequestParams().apply {
            put("channel", AppGlobals.channel)
        }
        httpClient.getWithParams(
                "https://api.liveshow.example/v2/common/appConf",
                params, object : JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
            override fun onFailure(status: Int, errorMsg: String?) {}
            override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: RoomSystemMsgResultInfo?
            ) {

                //房间系统消息
                response?.data?.let {

                    // A null list counts as size 0 because ?: binds tighter than >, so only
                    // non-empty lists are stored.
                    if (it.priv?.size ?: 0 > 0) {
                        ZalvoTiaApplication.setRoomSystemMessages(it.priv)
                    }
                    if (it.chatWord?.size ?: 0 > 0) {
                        ZalvoTiaApplication.setStringList(it.chatWord)
                    }
                    ZalvoTiaApplication.setFirstShowPayGiftTip(it.isDoupic)
                    //获取支付方式
                    it.payType?.let {
                        with(it) {
                            AppConfig.aliPay = ali_pay
                            AppConfig.wxPay = wx_pay
                        }
                    }

                    //新充值页面
                    if (it.payTypeShow?.size ?: 0 > 0) {
                        val bean = it.payTypeShow[0]
                        if (bean != null) {
                            AppConfig.firstPayType = bean.type
                            AppConfig.firstRightSrc = bean.rightsrc
                            if (AppConfig.firstPayType == 0) {
                                AppConfig.secondPayType = 1
                            } else {
                                AppConfig.secondPayType = 0
                            }
                        }
                        if (it.payTypeShow.size > 1) {
                            val bean2 = it.payTypeShow[1]
                            if (bean2 != null) {
                                AppConfig.secondPayType = bean2.type
                                AppConfig.secondRightSrc = bean2.rightsrc
                            }
                        }
                        // Runs after the second entry is applied, so the second card has this response's type.
                        if (bean != null) setPayViewType(it.payIsShowMore)
                    }

                    // A value of 1 sets isPaused on the application instance.
                    if (it.showwwj == 1) {
                        ZalvoTiaApplication.getInstance().isPaused = true
                    }

                    it.topUserLevel?.let {

                            // Only a non-empty level list replaces the stored one.
                            if (it.size > 0) {
                                ZalvoTiaApplication.setUserCustomLevels(it)
                            }

                    }

                }
            }
        }
        )

    }

    /**
     * 取消支付
     */
    internal fun showCancel(error: () -> Unit) {
        // Opens the cancel flow for this order, using "" when orderId is null. The first lambda
        // retries payment with the same stored order and marks it as a second attempt. The second
        // lambda tracks the guidance and runs error.
        PayRechargeDialogManager.loadCancelOrders(orderId ?: "", {
            isPayAgain = true
            initiationOfPayments()
        }, {
            PayRechargeDialogManager.trackRechargeGuidanceShown(orderId, payMoney.toString(),
                    chargeType.toString(), false, "0", false)
            error()
        })
    }


    private fun getStatusBarHeight(): Int {
        return getStatusBarHeight(this)
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Reads the platform's status bar height dimension by name.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resId)
    }

    private fun showPhoneAuthDialog() {
        AccountIdentityDialog.showDialog(this,"9002")
    }

    /**
     * 获取数据
     */
    private fun getPayData() {
        // Fetches the amounts, tips and banners. On status 200 it refills the page. setBanner also
        // runs when banners is null, which takes its short-header branch.
        ApiHttpClient.getInstance().getWithParams(
                "https://pay.liveshow.example/mobile/pay/getTips",
                null, object : JsonHttpResponseHandler<ZhiFuResult>() {

            override fun onSuccess(
                    statusCode: Int, responseString: String?,
                    message: String?, response: ZhiFuResult?
            ) {
                LogUtil2.debugWithTag(Tag, "status : $statusCode")
                if (statusCode == 200) {
                    response?.data?.let {
                        setData(it)
                    }
                    val result = response?.data?.banners

                    setBanner(result)
                }
            }

            override fun onFailure(status: Int, errorMsg: String?) {
                LogUtil2.debugWithTag(Tag, "status 0 : $status")
                // Shows the error text, or an empty message when errorMsg is null.
                ToastUtils2.showShortToast(errorMsg ?: "")
            }
        })
    }

    /**
     * 设置轮播图
     */
    private fun setBanner(bannerTempDatas: List<Banner>?) {
        // Banners without an image are dropped before display.
        val bannerDatas = bannerTempDatas?.filter {
            !TextUtils.isEmpty(it.banner)
        }
        // The long header needs a logged-in user and a non-null list. An empty list still takes
        // this branch.
        if (AppGlobals.userInfo != null && bannerDatas != null) {
            // Auto-play only runs with more than one banner.
            findViewById<BGABanner>(R.id.bgaBanner).setAutoPlayAble(bannerDatas.size > 1)
            findViewById<ConstraintLayout>(R.id.constraintHead)
                    .setBackgroundResource(R.drawable.bg_zhifu_top_long)
            // All three branches set the same sizes. For 1080 px: header 709 px high, banner 1010
            // px wide and 230 px high.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (CommonUtils.isLargeScreen(this)) {
                    findViewById<ConstraintLayout>(R.id.constraintHead).apply {
                        val l = layoutParams
                        l.width = widthScreen
                        l.height = (l.width * HEAD_LONG_PERCENT).toInt()
                        layoutParams = l
                    }
                    findViewById<BGABanner>(R.id.bgaBanner).apply {
                        val params = layoutParams
                        params.width = (widthScreen * HEAD_BANNER_WIDTH_PERCENT).toInt()
                        params.height = (params.width * HEAD_BANNER_SELF_PERCENT).toInt()
                        layoutParams = params
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.constraintHead).apply {
                        val l = layoutParams
                        l.width = widthScreen
                        l.height = (l.width * HEAD_LONG_PERCENT).toInt()
                        layoutParams = l
                    }
                    findViewById<BGABanner>(R.id.bgaBanner).apply {
                        val params = layoutParams
                        params.width = (widthScreen * HEAD_BANNER_WIDTH_PERCENT).toInt()
                        params.height = (params.width * HEAD_BANNER_SELF_PERCENT).toInt()
                        layoutParams = params
                    }
                }
            } else {
                findViewById<ConstraintLayout>(R.id.constraintHead).apply {
                    val l = layoutParams
                    l.width = widthScreen
                    l.height = (l.width * HEAD_LONG_PERCENT).toInt()
                    layoutParams = l
                }
                findViewById<BGABanner>(R.id.bgaBanner).apply {
                    val params = layoutParams
                    params.width = (widthScreen * HEAD_BANNER_WIDTH_PERCENT).toInt()
                    params.height = (params.width * HEAD_BANNER_SELF_PERCENT).toInt()
                    layoutParams = params
                }
            }
            findViewById<BGABanner>(R.id.bgaBanner).setData(bannerDatas, null)
            findViewById<BGABanner>(R.id.bgaBanner).setAdapter(object : BGABanner.Adapter<ImageView, Banner> {
                override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: Banner?, position: Int) {
                    LogUtil2.debugWithTag(Tag, "展示 : ${model?.banner}")
                    itemView?.let {
                        GlideImageLoader.loadRoundedAdvertiseBanner(
                                this@ZhiFuActivity,
                                model?.banner,
                                dpToPxInt(
                                        this@ZhiFuActivity,
                                        8
                                ),
                                it
                        )
                    }
                }
            })
            findViewById<BGABanner>(R.id.bgaBanner).setDelegate(object : BGABanner.Delegate<ImageView, Banner> {
                override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: Banner?, position: Int) {
                    LogUtil2.debugWithTag(Tag, "点击 ${model?.act_url}")
                    model?.act_url?.let {
                        // The banner with this name opens a random room instead of its link.
                        // act_url must still be non-null to reach this point.
                        if (TextUtils.equals(model.name, "首充礼包")) {
                            openRandomAnchorRoomNo69()
                        } else {
                            AdvertiseActivity.start(this@ZhiFuActivity, false, it)
                        }
                    }
                }
            })
            findViewById<BGABanner>(R.id.bgaBanner).setVisibleOrGone(true)
        } else {
            // Short header at 1080 px: 1080 * 0.504 = 544.32, so 544 px high.
            findViewById<BGABanner>(R.id.bgaBanner).setVisibleOrGone(false)
            findViewById<ConstraintLayout>(R.id.constraintHead)
                    .setBackgroundResource(R.drawable.bg_zhifu_top_short)
            findViewById<ConstraintLayout>(R.id.constraintHead).apply {
                val param = layoutParams
                param.width = widthScreen
                param.height = (param.width * HEAD_SHORT_PERCENT).toInt()
                layoutParams = param
            }
        }
    }

    private fun openRandomAnchorRoomNo69() {
        // Opens the returned room only when the room data is non-empty.
        ApiRequestManager.getInstance().getRandomRoom(object : ApiCallbacks.RandomRoomListener {
            override fun onRandomRoom(bean: RandomRoomBean?) {
                if (bean != null && !TextUtils.isEmpty(bean.data)) {
                    CommonUtils.openAnchorRoom(this@ZhiFuActivity, 0, bean.data, 0, "")
                }
            }
        })
    }

    /**
     * 设置头部数据
     */
    @SuppressLint("SetTextI18n")
    private fun setData(b: Data) {

        //设置提示
        findViewById<TextView>(R.id.tvInfoContent).text = b.tips
        //设置金币
        findViewById<TextView>(R.id.tvMoney).text = b.user_info?.money ?: "--"
        //设置禁充提示
        findViewById<TextView>(R.id.tvForbid).text = b.forbid_tip ?: "--"

        // Shows the policy row only when show_agreement is 1.
        if (b.show_agreement == 1) {
            findViewById<LinearLayout>(R.id.llPolicy).setVisibleOrGone(true)
        } else {
            findViewById<LinearLayout>(R.id.llPolicy).setVisibleOrGone(false)
        }
        // Keeps only "index" options. Null options leave the current list untouched.
        val filterOptions = b.options?.filter {
            TextUtils.equals(it.type, "index")
        }
        filterOptions?.let {
            datas.clear()
            datas.addAll(it)
            //过滤存在100充值
           val filterHundred = datas.filter { it.amount == 100 }
            var index: Int
            // Preselects the first amount of 100. Without one, it uses index min(2, size), marking
            // item 2 only when at least three exist. With two presets, index 2 ends up on the
            // custom entry appended below. With none, it is 0.
            if (filterHundred.isEmpty()) {
                index = minOf(2, datas.size)//默认第三个位置
                if (datas.size >= 3) {
                    datas[2].selected = true
                    datas[2].isDefault = true
                }
            }else{
                index = datas.indexOf(filterHundred[0])
                filterHundred[0].selected = true
                filterHundred[0].isDefault = true
            }
            // Only the position is reset here. payItemType keeps its previous value.
            payItemPosition = index
            //增加自定义金额
            datas.add(Option(0, 0, "index", 1, false,
                    AppConfig.firstRightSrc, AppConfig.secondRightSrc))
            // Each call clears datas and appends a single custom entry, so repeated calls never
            // duplicate it.
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
            findViewById<Button>(R.id.btConfirm).text =
                    getString(R.string.zhifu_confirm, datas[index].amount)
            findViewById<PayTypeItemView>(R.id.rl_one).setTips(datas[index].payTypeOneTip)
            findViewById<PayTypeItemView>(R.id.rl_two).setTips(datas[index].payTypeTwoTip)
        }
        if (b.agreement_name != null) {
            // Wraps the agreement name in book-title brackets.
            findViewById<TextView>(R.id.tvPolicy).text = "《${b.agreement_name}》"
        }
        // The tap does nothing while recharge_agreement is null.
        findViewById<TextView>(R.id.tvPolicy).setOnClickListener {
            b.recharge_agreement?.let {
                AdvertiseActivity.start(
                        this, false, true, it,
                        getString(R.string.zhifu_h5_title)
                )
            }
        }

    }


    private fun setStatisticsEvent(pos: Int) {
        // Out-of-range positions, such as -1, are ignored. Only the five listed amounts are
        // logged.
        if (datas.isNotEmpty() && pos >= 0 && pos < datas.size) {
            when (datas[pos].amount) {
                10 -> StatisticsUtil.onEventLogged("95001")
                50 -> StatisticsUtil.onEventLogged("95002")
                100 -> StatisticsUtil.onEventLogged("95003")
                500 -> StatisticsUtil.onEventLogged("95005")
                1000 -> StatisticsUtil.onEventLogged("95006")
            }
        }
    }

    /**
     * After layout, titleMargin = header/2 - money/2 - title - status bar. For example, 709/2 -
     * 100/2 - 132 - 72 = 100. Scrolling then fades to 1 - scrollY/titleMargin, clamped at 0:
     * scrollY 50 gives 0.5, and 150 gives 0.
     */
    private fun setTitleAlpha() {
        findViewById<ConstraintLayout>(R.id.constraintHead)
                .post {
                    val constraintHead = findViewById<ConstraintLayout>(R.id.constraintHead)
                    titleMargin = constraintHead.height / 2 - findViewById<TextView>(R.id.tvMoney).height / 2 -
                            findViewById<RelativeLayout>(R.id.rlTitle).height - getStatusBarHeight()
                    LogUtil2.debugWithTag("setTitleAlpha : ", titleMargin.toString())
                }
        // The scroll listener is only set from API 23 upward. Below that, the amounts never fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                        LogUtil2.debugWithTag("setTitleAlpha : ", "scrollY : $scrollY , oldScrollY : $oldScrollY")
                        // While titleMargin is not positive, the alpha is left as it is.
                        if (titleMargin > 0) {
                            var alpha = 1f - scrollY * 1.0f / titleMargin
                            if (alpha < 0) {
                                alpha = 0f
                            }
                            findViewById<TextView>(R.id.tvMoney).alpha = alpha
                            findViewById<TextView>(R.id.tvAmount).alpha = alpha
                        }
                    }
        }
    }

    /**
     * 显示/隐藏 dialog
     */
    internal fun showOrDismissDialog(show: Boolean, msg: String? = null) {
        // A finishing page creates no dialog and does not dismiss the current one.
        if (isFinishing) return
        if (show) {
            // Dismisses the previous dialog first, so only one from this method is showing.
            dialog?.dismiss()
            dialog = CommonUtils.createLoadingDialog2(this, msg, true)
            dialog?.show()
        } else {
            dialog?.dismiss()
        }
    }

    /**
     * Switches to the newer two-card layout and sets payType to AppConfig.firstPayType. With
     * payIsShowMore 1, the second card stays hidden behind a "more" button until that button is
     * tapped.
     */
    fun setPayViewType(payIsShowMore: Int) {
        payType = AppConfig.firstPayType
        findViewById<LinearLayout>(R.id.no_activity_layout).setVisibleOrGoneNonNull(false)
        findViewById<LinearLayout>(R.id.activity_layout).setVisibleOrGoneNonNull(true)
        if (payIsShowMore == 1) {
            StatisticsUtil.onEventLogged("999318")
            findViewById<LinearLayout>(R.id.morePayType).setVisibleOrGoneNonNull(true)
            findViewById<PayTypeItemView>(R.id.rl_two).setVisibleOrGoneNonNull(false)
        } else {
            findViewById<LinearLayout>(R.id.morePayType).setVisibleOrGoneNonNull(false)
            findViewById<PayTypeItemView>(R.id.rl_two).setVisibleOrGoneNonNull(true)
        }
        findViewById<LinearLayout>(R.id.morePayType).setOnClickListener {
            StatisticsUtil.onEventLogged("999319")
            findViewById<PayTypeItemView>(R.id.rl_two).setVisibleOrGoneNonNull(true)
            findViewById<LinearLayout>(R.id.morePayType).setVisibleOrGoneNonNull(false)
        }

        // The hint uses the first non-empty right text, checking the first card first.
        if (!TextUtils.isEmpty(AppConfig.firstRightSrc)) {
            findViewById<TextView>(R.id.selectTip).setText("点我，${AppConfig.firstRightSrc}")
        } else if (!TextUtils.isEmpty(AppConfig.secondRightSrc)) {
            findViewById<TextView>(R.id.selectTip).setText("点我，${AppConfig.secondRightSrc}")
        }

        findViewById<PayTypeItemView>(R.id.rl_one).setPayType(AppConfig.firstPayType, false)
        findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(true)
        findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(false)
        findViewById<PayTypeItemView>(R.id.rl_two).setPayType(AppConfig.secondPayType, false)
        // A first type of 1 maps to PAY_ALI, and any other value maps to PAY_WECHAT. The tip view
        // appears only when the other card has text.
        findViewById<PayTypeItemView>(R.id.rl_one).setOnClickListener {
            if (AppConfig.firstPayType == 1) {
                payType = 1
            } else {
                payType = 0
            }
            findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(true)
            findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(false)
            if (!TextUtils.isEmpty(AppConfig.secondRightSrc)) {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGoneNonNull(true)
                StatisticsUtil.onEventLogged("999316")
            } else {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGoneNonNull(false)
            }
        }

        // The mirror image of rl_one: it picks the opposite pay type of the first card.
        findViewById<PayTypeItemView>(R.id.rl_two).setOnClickListener {
            if (AppConfig.firstPayType == 1) {
                payType = 0
            } else {
                payType = 1
            }
            findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(false)
            findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(true)
            if (!TextUtils.isEmpty(AppConfig.firstRightSrc)) {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGoneNonNull(true)
                StatisticsUtil.onEventLogged("999316")
            } else {
                findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGoneNonNull(false)
            }
        }

        // Selects whichever card the hint text came from. With firstRightSrc set, that is card
        // one; otherwise card two. It then hides the tip.
        findViewById<RoundTextView>(R.id.selectOneBt).setOnClickListener {
            if (!TextUtils.isEmpty(AppConfig.firstRightSrc)) {
                if (AppConfig.firstPayType == 1) {
                    payType = 1
                } else {
                    payType = 0
                }
                findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(true)
                findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(false)
            } else {
                if (AppConfig.firstPayType == 1) {
                    payType = 0
                } else {
                    payType = 1
                }
                findViewById<PayTypeItemView>(R.id.rl_one).setPaySelect(false)
                findViewById<PayTypeItemView>(R.id.rl_two).setPaySelect(true)
            }
            StatisticsUtil.onEventLogged("999317")
            findViewById<RoundConstraintLayout>(R.id.selectTwoTipView).setVisibleOrGoneNonNull(false)
        }
    }

    override fun setStatusBar() {
        // The transparent status bar is why initViews adds its height to the title's top margin.
        StatusBarHelper.setTransparent(this, null)
    }

    override fun onBackPressed() {
        // Drops queued handler work, including the delayed automatic order, before leaving.
        mHandler.removeCallbacksAndMessages(null)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Releases the payment WebView. kuaiFuWXPay rebuilds it if the field is null.
        payWebview?.destroy()
        payWebview = null
        super.onDestroy()
    }
}
