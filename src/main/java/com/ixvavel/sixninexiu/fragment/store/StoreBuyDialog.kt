/*
 * Presents a bottom-sheet purchase dialog for one of three kinds of store item: a numbered
 * account, a props card or a VIP tier. Which constructor ran sets `type` and one item field.
 * `initView` then renders the cover, the name, the balance and a horizontal price list, and the
 * price list sets `selectedPrice`. The buy button routes by `type` to a `StoreHelper` request.
 * Every request reports to the shared `onSucceed`/`onFiled` handlers, which update the global
 * balance, reopen after a top-up or notify the caller through `buySucceed`/`buyFailed`. The give
 * button hands the item and price to `StoreGiveActivity` and slides the panel out of view while
 * that screen is open.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.store.StoreGiveActivity
import com.ixvavel.sixninexiu.adapter.beautynumber.StorePriceAdapter
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.bean.BuyTimeList
import com.ixvavel.sixninexiu.bean.StoreBuyResult
import com.ixvavel.sixninexiu.bean.StoreProps
import com.ixvavel.sixninexiu.bean.VipPrivilege
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.im.ImManager
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.FloatingPanel
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import org.json.JSONObject

class StoreBuyDialog : BaseDialog {
    /**
     * Only one of `props`, `vipInfo` and `beautyNumber` is assigned, by whichever constructor ran;
     * the other two stay null for the dialog's life.
     */
    private var props: StoreProps? = null
    private var vipInfo: VipPrivilege? = null
    /**
     * Read once in `initView` to show or hide the give button; the companion factories default it
     * to true.
     */
    private var needGive: Boolean = true
    private lateinit var mContext: Context
    private var beautyNumber: Account? = null
    /**
     * Null until `formatPriceSetAdapter` receives a non-empty price list, then preset to its first
     * entry and replaced on each price click; both the buy and give handlers refuse to proceed
     * while it is null.
     */
    private var selectedPrice: BuyTimeList? = null

    /**
     * 1 = numbered account, 3 = props, 4 = VIP, set only by the constructors; `initEvents` and
     * `setupGoods` branch on exactly these three values.
     */
    private var type = 1
    /**
     * `buySucceed` receives the price entry that was selected when a purchase succeeded;
     * `buyFailed` is invoked only for failure code 409.
     */
    var buySucceed: ((BuyTimeList)->Unit)? = null
    var buyFailed: (()->Unit)? = null

    constructor(context: Context, beautyNumber: Account, needGive: Boolean) : super(context) {
        this.mContext = context
        this.beautyNumber = beautyNumber
        this.type = 1
        this.needGive = needGive
    }

    constructor(context: Context, props: StoreProps, needGive: Boolean) : super(context) {
        this.mContext = context
        this.props = props
        this.type = 3
        this.needGive = needGive
    }

    constructor(context: Context, vipInfo: VipPrivilege, needGive: Boolean) : super(context) {
        this.mContext = context
        this.vipInfo = vipInfo
        this.type = 4
        this.needGive = needGive
    }


    override fun getContentView(): Int {
        return R.layout.dialog_store_buy
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun initDatas() {
        super.initDatas()
    }

    /**
     * Wires the help button, the transparent placeholder area (tapping it closes the dialog), the
     * buy button and the give button; each buy path is chosen by `type` at click time.
     */
    override fun initEvents() {
        super.initEvents()
        findViewById<RoundTextView>(R.id.tv_store_prop_help).setOnClickListener {
            showHelperPop()
        }

        findViewById<View>(R.id.view_placeholder).setOnClickListener {
            dismiss()
        }

        findViewById<RoundTextView>(R.id.tv_store_goods_buy).setOnClickListener {
            if (type == 1) {
                buyBeautyNumber()
            } else if (type == 3) {
                buyPropsYinshen()
            } else if (type == 4) {
                buyVip()
            }
        }

        // Gives proceed only when both the item and a price are present. The activity is started
        // first and the panel then slides down. A true result from the give screen slides the
        // panel back up, and false closes the dialog; only the account branch also reports
        // `buySucceed` with the price captured at click time.
        findViewById<RoundTextView>(R.id.tv_give_other).setOnClickListener {
            if (type == 1) {
                val b = beautyNumber
                val p = selectedPrice
                if (b != null && p != null) {
                    StoreGiveActivity.start(mContext, b, p) { _isGive ->
                        if (_isGive) {
                            startTransAnim(false)
                        } else {
                            this.dismiss()
                            buySucceed?.invoke(p)
                        }
                    }
                    startTransAnim(true)
                }
            } else if (type == 3) {
                val p = props
                val pr = selectedPrice
                if (p != null && pr != null) {
                    StoreGiveActivity.start(mContext, p, pr) { isGive ->
                        if (isGive) {
                            startTransAnim(false)
                        } else {
                            this.dismiss()
                        }
                    }
                    startTransAnim(true)
                }
            } else if (type == 4) {
                val p = vipInfo
                val pr = selectedPrice
                if (p != null && pr != null) {
                    StoreGiveActivity.start(mContext, p, pr) { isGive ->
                        if (isGive) {
                            startTransAnim(false)
                        } else {
                            this.dismiss()
                        }
                    }
                    startTransAnim(true)
                }
            }
        }
    }

    /**
     * `setupGoods` must run after the give-button visibility is set, because it builds the price
     * list that presets `selectedPrice`.
     */
    override fun initView() {
        super.initView()
        findViewById<RoundTextView>(R.id.tv_give_other).setVisibleOrGoneNonNull(needGive)
        setupBalance()
        setupGoods()
    }

    /**
     * 购买靓号 方法
     */
    private fun buyBeautyNumber() {
        // A rapid second tap returns silently, so duplicate purchase requests are not sent.
        if (AppUtils.isFastDoubleClick()) return
        val b = beautyNumber
        val p = selectedPrice
        // A missing item or price shows a toast and closes the dialog instead of leaving it open
        // in an unusable state.
        if (b == null) {
            ToastUtil2.showShort("未获取到商品信息，请重试！")
            dismiss()
            return
        }
        if (p == null) {
            ToastUtil2.showShort("请选择购买时长！")
            dismiss()
            return
        }
        if (b != null && p != null) {
            // The tracking event is sent before the request, so it is recorded whether or not the
            // purchase succeeds.
            ImManager.getInstance().trackEvent("accountid_expired")
            StoreHelper.buyBeautyNumber(b, p, null, onSucceed, onFiled)
        }
    }

    /**
     * Shared success handler for all three purchase paths. It reports the `selectedPrice` current
     * when the response arrives. If the result is non-null, it copies `money` and `tokencoin` into
     * the global user info and redraws the balance before closing.
     */
    private val onSucceed: (StoreBuyResult?) -> Unit = {
        selectedPrice?.apply {
            buySucceed?.invoke(this)
        }
        it?.apply {
            AppGlobals.userInfo?.apply {
                this.money = it.money
                tokencoin = it.tokencoin
            }
        }
        setupBalance()
        ToastUtil2.showShort("购买成功")
        dismiss()
    }
    /**
     * Shared failure handler keyed on the result code; unlisted codes simply toast the server
     * message.
     */
    private val onFiled: (Int, String?, String?) -> Unit = { code: Int, msg: String?, data: String? ->
        when (code) {
            4301 -> {
                // Parses the error `data` string as JSON for the top-up flow, then closes this
                // dialog; the top-up dialog's dismiss listener shows it again.
                showBuyDialog(JSONObject(data))
                dismiss()
            }
            4302 -> {
                ToastUtil2.showShort("用户未登录")
            }
            // Code 409 tells the caller through `buyFailed` and closes the dialog, so the caller
            // can refresh its own listing.
            409 -> {
                buyFailed?.invoke()
                dismiss()
                ToastUtil2.showShort("该靓号已被占用")
            }
            9002, 9003 -> {
                // Codes 9002 and 9003 pass the code as a string together with the message to
                // `AccountIdentityDialog`, and this dialog stays open.
                AccountIdentityDialog.showDialog(mContext, code.toString(), msg)
            }
            else -> {
                ToastUtil2.showShort(msg)
            }
        }
    }

    /**
     * 余额不足提示购买9币
     * @param jsonObject
     */
    fun showBuyDialog(jsonObject: JSONObject) {
        ToastUtil2.showShort(context.getString(R.string.balance_not_enough))
        val data = jsonObject.optJSONObject("data")
        if (data != null) {
            val money: Long = data.optLong("diffMoney")
            ZhiFuFastCDialog.startWithRid(mContext, 0, money, object : ZhiFuFastCDialog.DismissListener {
                override fun ondismissCallback() {
                    try {
                        show()
                    } catch (e: Exception) {

                    }
                }
            })
        }
    }


    /**
     * 购买购买隐身卡
     */
    private fun buyPropsYinshen() {
        if (AppUtils.isFastDoubleClick()) return
        val b = props
        val p = selectedPrice
        if (b == null) {
            ToastUtil2.showShort("未获取到商品信息，请重试！")
            dismiss()
            return
        }
        if (p == null) {
            ToastUtil2.showShort("请选择购买时长！")
            dismiss()
            return
        }
        if (b != null && p != null) {
            ImManager.getInstance().trackEvent("stealthcard_expired")
            StoreHelper.buyStealthCard(b,p, null, onSucceed, onFiled)
        }
    }

    /**
     * 购买Vip
     */
    private fun buyVip() {
        if (AppUtils.isFastDoubleClick()) return
        val b = vipInfo
        val p = selectedPrice
        if (b == null) {
            ToastUtil2.showShort("未获取到商品信息，请重试！")
            dismiss()
            return
        }
        if (p == null) {
            ToastUtil2.showShort("请选择购买时长！")
            dismiss()
            return
        }

        if (b != null && p != null) {
            // The VIP purchase first runs `checkVipByUid`; success goes straight to `buyVip`.
            // Failure code 4304 builds a confirm dialog titled with the server message, and
            // choosing click type 1 buys anyway. Any other failure code just toasts the message.
            StoreHelper.checkVipByUid( b, p, null,{
                StoreHelper.buyVip(b, p, null, onSucceed, onFiled)
            }, {
                    code, message ->
                if (code == 4304) {
                    CommonRemindDialog.create(mContext)
                            .setTitleText(message)
                            .setText("确定","取消")
                            .setOnClickCallback(object : BaseDialog.OnClickCallback {
                                override fun onClickType(clickType: Int) {
                                    if (clickType == 1) {
                                        StoreHelper.buyVip(b, p, null, onSucceed, onFiled )
                                    }
                                }
                            })
                } else {
                    ToastUtil2.showShort(message)
                }
            })
        }
    }

    /**
     * 格式化 组装设置价格列表的Adapter
     */
    private fun formatPriceSetAdapter(buyPriceSet: List<BuyTimeList>?) {
        // A null or empty list leaves the price row unset and `selectedPrice` null, so the buy
        // button later shows the choose-duration toast. Otherwise the list is copied into a new
        // mutable list for the adapter, and entry 0 is preselected with its message shown.
        if (buyPriceSet != null && buyPriceSet.isNotEmpty()) {
            val originPriceSet = mutableListOf<BuyTimeList>()
            originPriceSet.addAll(buyPriceSet)
            val p = originPriceSet[0]
            this.selectedPrice = p
            p.message?.apply {
                findViewById<TextView>(R.id.tv_store_goods_price_desc).text = this
            }

            val rv = findViewById<RecyclerView>(R.id.rv_price)
            rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            val storePriceAdapter = StorePriceAdapter(mContext, true, 0, originPriceSet)
            // Each click replaces `selectedPrice`, rebinds every row so the adapter can redraw the
            // selection, and overwrites the description even when `message` is null, unlike the
            // initial preset, which only writes a non-null message.
            storePriceAdapter.onPriceClick = { position, buyPrice ->
                selectedPrice = buyPrice
                storePriceAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.tv_store_goods_price_desc).text = buyPrice.message
            }
            rv.adapter = storePriceAdapter
        }
    }

    /**
     * 初始化账户余额信息
     */
    fun setupBalance() {
        // Formats both balances with the same thresholds. Values under 10000 are shown raw. Values
        // from 10000 to 100000000 inclusive are divided by 10000, and larger values are divided by
        // 100000000. For example, 25000 gives formatTenThousand(2.5), 9999 gives "9999" and
        // 250000000 gives formatYiCount(2.5). When both are negative, the labels show only their
        // suffix; if just one is negative, its raw negative number is shown because it is below
        // 10000.
        AppGlobals.userInfo?.apply {
            var str9Bi = ""
            var str9Dian = ""
            if (money < 0 && tokencoin < 0) {
                str9Bi = ""
                str9Dian = ""
            } else {
                str9Bi = if (money < 10000 || money > 100000000) {
                    if (money > 100000000) {
                        CommonUtils.formatYiCount(money / 100000000.0)
                    } else {
                        "" + money.toString()
                    }
                } else {
                    CommonUtils.formatTenThousand(money / 10000.0)
                }
                str9Dian = if (tokencoin < 10000 || tokencoin > 100000000) {
                    if (tokencoin > 100000000) {
                        CommonUtils.formatYiCount(tokencoin / 100000000.0)
                    } else {
                        "" + tokencoin.toString()
                    }
                } else {
                    CommonUtils.formatTenThousand(tokencoin / 10000.0)
                }
            }

            findViewById<TextView>(R.id.tv_blance_9bi)?.text = "${str9Bi}币"
            findViewById<TextView>(R.id.tv_blance_9dian)?.text = "${str9Dian}钻"
        }
    }

    /**
     * 设置商品封面和名字的渲染
     */
    private fun setupGoods() {
        // For accounts, the number label is shown and the name is prefixed. The cover image and
        // number color are then picked from `bit` "3" to "7"; any other `bit` value keeps the
        // layout's default cover and color.
        if (type == 1) {
            val b = beautyNumber
            if (b != null) {
                findViewById<TextView>(R.id.tv_beauty_number).setVisibleOrGoneNonNull(true)
                findViewById<TextView>(R.id.tv_beauty_number).text = b.accountid

                findViewById<TextView>(R.id.tv_store_goods_name).text = "靓号${b.accountid}"
                formatPriceSetAdapter(b.priceInfo)
                b.bit.apply {
                    when (this) {
                        "7" -> {
                            findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_7)
                            findViewById<TextView>(R.id.tv_beauty_number).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        }
                        "6" -> {
                            findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_6)
                            findViewById<TextView>(R.id.tv_beauty_number).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        }
                        "5" -> {
                            findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_5)
                            findViewById<TextView>(R.id.tv_beauty_number).setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        }
                        "4" -> {
                            findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_4)
                            findViewById<TextView>(R.id.tv_beauty_number).setTextColor(ContextCompat.getColor(mContext, R.color.color_232222))
                        }
                        "3" -> {
                            findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_3)
                            findViewById<TextView>(R.id.tv_beauty_number).setTextColor(ContextCompat.getColor(mContext, R.color.color_ffda9e))
                        }
                    }
                }
            }
        } else if (type == 3) {
            props?.apply {
                findViewById<TextView>(R.id.tv_store_goods_name).text = "隐身卡"
                findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(R.drawable.icon_store_prop_yinshen)
                findViewById<RoundTextView>(R.id.tv_store_prop_help).setVisibleOrGoneNonNull(true)
                // The reference price line shows the `money` of the first price entry per month,
                // and nothing is written when the list is null or empty.
                priceInfo?.apply {
                    if (this.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_props_preprice).text = "${this[0].money}币/月"
                    }
                }

                // The reminder label is shown only when `tips` is non-empty; otherwise it is
                // hidden, so no previous text remains visible.
                if (!TextUtils.isEmpty(tips)) {
                    findViewById<RoundTextView>(R.id.tv_props_remind).text = this.tips
                    findViewById<RoundTextView>(R.id.tv_props_remind).setVisibleOrGoneNonNull(true)
                } else {
                    findViewById<RoundTextView>(R.id.tv_props_remind).setVisibleOrGoneNonNull(false)
                }
                formatPriceSetAdapter(this.priceInfo)
            }
        } else if (type == 4) {
            vipInfo?.apply {
                findViewById<TextView>(R.id.tv_store_goods_name).text = this.name
                // Known `gid` values map to a cover drawable. An unknown `gid` yields 0 and skips
                // `setImageResource`, so the layout's default cover stays.
                val picRes = when (this.gid) {
                    "800001" -> R.drawable.icon_store_vip_1
                    "800002" -> R.drawable.icon_store_vip_2
                    "800003" -> R.drawable.icon_store_vip_3
                    "800004" -> R.drawable.icon_store_vip_4
                    else -> 0
                }
                if (picRes != 0) {
                    findViewById<ImageView>(R.id.iv_store_goods_cover).setImageResource(picRes)
                }

                price_info?.apply {
                    if (this.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_props_preprice).text = "${this[0].money}币/月"
                    }
                }
                formatPriceSetAdapter(this.price_info)
            }
        }
    }

    /**
     * 显示辅助说明弹框
     */
    private fun showHelperPop() {
        // The request is tagged with this class so `onDismiss` can cancel it. When the text
        // arrives, a popup is inflated and anchored to the help button, offset 11.5dp horizontally
        // and -16dp vertically. The returned text becomes its content, and its close icon
        // dismisses only the popup.
        HttpHelper.getInstance().getStealthCardInfo(this::class.java) {
            val view = LayoutInflater.from(context).inflate(R.layout.popwindow_store_prop_yinshen, null, false)
            val popu = FloatingPanel(view)
            popu.show(findViewById<RoundTextView>(R.id.tv_store_prop_help), dpToPx(context, 11.5f), -dpToPxInt(context, 16))
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                popu.dismiss()
            }
            view.findViewById<TextView>(R.id.tv_content_1).text = it
        }
    }

    /**
     * 转增显示和消失动画
     * @param isDismiss true动画消失 false显示
     */
    fun startTransAnim(isDismiss: Boolean) {
        // True slides the container from 0 down by its own height, moving it out of view; false
        // slides it from that height back to 0. Both take 200 ms. The height is read at call time,
        // so an unmeasured container (height 0) does not move.
        if (isDismiss) {
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<RoundConstraintLayout>(R.id.cl_buy_container),
                "translationY", 0f, findViewById<ViewGroup>(R.id.cl_buy_container).height.toFloat()
            )
            animator.duration = 200
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
        } else {
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<RoundConstraintLayout>(R.id.cl_buy_container),
                "translationY", findViewById<ViewGroup>(R.id.cl_buy_container).height.toFloat(), 0f
            )
            animator.duration = 200
            animator.start()
        }
    }

    /**
     * Cancels every pending `HttpHelper` call tagged with this class, such as the help-text
     * request, so its callback cannot build a popup after the dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        HttpHelper.getInstance().cancelCalls(this::class.java)
    }

    /**
     * The factories mirror the three constructors and default `needGive` to true, while the
     * constructors require it explicitly.
     */
    companion object {
        fun createBeautyNumber(context: Context, beautyNumber: Account, needGive: Boolean = true): StoreBuyDialog {
            return StoreBuyDialog(context, beautyNumber, needGive)
        }

        fun createProps(context: Context, props: StoreProps, needGive: Boolean = true): StoreBuyDialog {
            return StoreBuyDialog(context, props, needGive)
        }

        fun createVip(context: Context, vipInfo: VipPrivilege, needGive: Boolean = true): StoreBuyDialog {
            return StoreBuyDialog(context, vipInfo, needGive)
        }
    }


}
