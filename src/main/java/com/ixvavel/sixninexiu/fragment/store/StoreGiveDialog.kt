/*
 * Shows a bottom dialog for giving a store item to another user by typed ID. It covers four item
 * kinds: a beauty number account, a dress-up item, a props item sent through buyStealthCard, or a
 * VIP privilege. Each constructor stores one item plus its BuyTimeList price and sets type, which
 * picks both the description text in initView and the StoreHelper request sent when the give
 * button is tapped. Every give path reads the ID from et_store_give and, on success or
 * insufficient balance, dismisses with needBack cleared so onBackClick is skipped. Insufficient
 * balance opens a top-up dialog, and when that dialog closes, this one is shown again.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.bean.BuyTimeList
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.bean.StoreProps
import com.ixvavel.sixninexiu.bean.VipPrivilege
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import org.json.JSONObject

class StoreGiveDialog : BaseDialog {
    /**
     * Each factory only forwards to the constructor with the same parameters, so the item kind,
     * and with it type, is decided by which factory is called.
     */
    companion object {
        fun newBeautyNumberDialog(context: Context, goodsNumber: Account, price: BuyTimeList): StoreGiveDialog {
            return StoreGiveDialog(context, goodsNumber, price)
        }
        fun newPropsDialog(context: Context, props: StoreProps, price: BuyTimeList): StoreGiveDialog {
            return StoreGiveDialog(context, props, price)
        }
        fun newVipDialog(context: Context,vipInfo: VipPrivilege,price: BuyTimeList): StoreGiveDialog {
            return StoreGiveDialog(context,vipInfo,price)
        }
        fun newDressUpDialog(context: Context,dressUpTab: DressUpTab,dressupGoods: DressUpGoods,price: BuyTimeList): StoreGiveDialog {
            return StoreGiveDialog(context,dressUpTab,dressupGoods,price)
        }
    }
    /**
     * Invoked from onDismiss only while needBack is true, for example when the close icon
     * dismisses the dialog.
     */
    var onBackClick:((() -> Unit)?) = null
    /**
     * Cleared right before each dismiss that must not trigger onBackClick, and set back to true
     * when the top-up dialog closes and this dialog is shown again.
     */
    private var needBack = true
    /**
     * Item kind: 1 beauty number, 2 dress-up, 3 props, 4 VIP. Every constructor overwrites the
     * default, and both the give button handler and the description text switch on this value.
     */
    private var type = 1
    private lateinit var mContext:Context
    private var beautyNumber: Account? = null
    /**
     * Declared lateinit, but every constructor assigns it, so initView can read price.money and
     * price.type.
     */
    private lateinit var price: BuyTimeList
    private var props: StoreProps? = null

    private var vipInfo: VipPrivilege? = null

    private var dressUpTab:DressUpTab?=null
    private var dressupGoods:DressUpGoods?=null

    /**
     * Keeps the tab as well as the goods, because the tab id goes into the request and the tab
     * name into the description.
     */
    constructor(mContext: Context, dressUpTab: DressUpTab, dressupGoods: DressUpGoods, price: BuyTimeList):super(mContext){
        this.type = 2
        this.mContext = mContext
        this.price = price
        this.dressUpTab = dressUpTab
        this.dressupGoods = dressupGoods
    }

    constructor(mContext: Context, beautyNumber: Account, price: BuyTimeList): super(mContext){
        this.type = 1
        this.mContext = mContext
        this.beautyNumber = beautyNumber
        this.price = price
    }

    constructor(mContext: Context, props: StoreProps, price: BuyTimeList): super(mContext){
        this.type = 3
        this.mContext = mContext
        this.props = props
        this.price = price
    }

    constructor(mContext: Context,vipInfo:VipPrivilege,price: BuyTimeList):super(mContext){
        this.type = 4
        this.mContext = mContext
        this.vipInfo = vipInfo
        this.price = price
    }

    /**
     * 赠送靓号
     */
    private fun giveBeautyNumber(){
        // Repeated taps return here, so a second purchase request is not sent.
        if (AppUtils.isFastDoubleClick()){
            return
        }
        val giveEidt = findViewById<EditText>(R.id.et_store_give)
        val editUid = giveEidt.text.toString()
        // An empty ID only shows a prompt; the dialog stays open so the user can type one.
        if (TextUtils.isEmpty(editUid)){
            ToastUtils2.showToastMessage(mContext.resources.getString(R.string.super_account_input_number))
            return
        }
        // Missing item data closes the dialog without firing onBackClick.
        if (beautyNumber == null){
            ToastUtils2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            dismiss()
            return
        }
        beautyNumber?.let {
            // Sends the gift request with the typed ID as recipient. The first lambda runs on
            // success; the second receives an error code, a message and the raw response body.
            StoreHelper.buyBeautyNumber(it,price, editUid,  {
                ToastUtils2.showToastMessage("赠送成功")
                needBack = false
                dismiss()
            },  { code, msg, result ->
                when {
                    4301==code -> {
                        // result must be JSON text here, or the JSONObject constructor throws.
                        // showBuyDialog runs before dismiss, so the top-up dialog is already
                        // opening when this one closes.
                        val object1 = JSONObject(result)
                        showBuyDialog(object1) //余额不足,需要充值
                        needBack = false
                        dismiss()
                    }
                    4302==code -> { //用户未登录,需要登录
                        CommonUtils.showToast("用户未登录")
                    }
                    409==code -> { //靓号已被占用
                        CommonUtils.showToast("该靓号已被占用")
                    }
                    "9002" == code.toString() || "9003" == code.toString() -> {
                        // Codes 9002 and 9003 are compared as strings and pass both the code and
                        // the message to AccountIdentityDialog instead of showing a toast.
                        AccountIdentityDialog.showDialog(mContext, code.toString(), msg)
                    }
                    else -> ToastUtils2.showToastMessage(msg)
                }
            })
        }

    }
    /**
     * Follows the same flow as giveBeautyNumber but sends the tab id and the goods through
     * buyDressUpItem. It has no branch for code 409, so such a response falls through to the
     * message toast.
     */
    private fun giveDressUp(){
        if (AppUtils.isFastDoubleClick()){
            return
        }
        val giveEidt = findViewById<EditText>(R.id.et_store_give)
        val editUid = giveEidt.text.toString()
        if (TextUtils.isEmpty(editUid)){
            ToastUtils2.showToastMessage(mContext.resources.getString(R.string.super_account_input_number))
            return
        }
        if (dressUpTab != null && dressupGoods == null){
            ToastUtils2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            dismiss()
            return
        }
        StoreHelper.buyDressUpItem(dressUpTab!!.id,dressupGoods!!,price,editUid,
            {
                ToastUtils2.showToastMessage("赠送成功")
                needBack = false
                dismiss()
            },{ code, msg, result ->
                when {
                    4301==code -> {
                        val object1 = JSONObject(result)
                        showBuyDialog(object1) //余额不足,需要充值
                        needBack = false
                        dismiss()
                    }
                    4302==code -> { //用户未登录,需要登录
                        CommonUtils.showToast("用户未登录")
                    }
                    "9002" == code.toString() || "9003" == code.toString() -> {
                        AccountIdentityDialog.showDialog(mContext, code.toString(), msg)
                    }
                    else -> ToastUtils2.showToastMessage(msg)
                }
            })
    }
    /**
     * 赠送vip
     */
    private fun giveVip(){
        if (AppUtils.isFastDoubleClick()){
            return
        }
        val giveEidt = findViewById<EditText>(R.id.et_store_give)
        val editUid = giveEidt.text.toString()
        if (TextUtils.isEmpty(editUid)){
            ToastUtils2.showToastMessage(mContext.resources.getString(R.string.super_account_input_number))
            return
        }
        if (vipInfo == null){
            ToastUtils2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            dismiss()
            return
        }
        vipInfo?.let {
            // VIP gifts go through buyVip with the same price and recipient ID. Only the request
            // call differs from the beauty-number path, and this path has no 409 branch.
            StoreHelper.buyVip(it,price, editUid,  {
                ToastUtils2.showToastMessage("赠送成功")
                needBack = false
                dismiss()
            },  { code, msg, result ->
                when {
                    4301==code -> {
                        val object1 = JSONObject(result)
                        showBuyDialog(object1) //余额不足,需要充值
                        needBack = false
                        dismiss()
                    }
                    4302==code -> { //用户未登录,需要登录
                        CommonUtils.showToast("用户未登录")
                    }
                    "9002" == code.toString() || "9003" == code.toString() -> {
                        AccountIdentityDialog.showDialog(mContext, code.toString(), msg)
                    }
                    else -> ToastUtils2.showToastMessage(msg)
                }
            })
        }

    }


    /**
     * 赠送隐身卡
     */
    private fun giveProps(){
        if (AppUtils.isFastDoubleClick()){
            return
        }
        val giveEidt = findViewById<EditText>(R.id.et_store_give)
        val editUid = giveEidt.text.toString()
        if (TextUtils.isEmpty(editUid)){
            ToastUtils2.showToastMessage(mContext.resources.getString(R.string.super_account_input_number))
            return
        }
        if (props == null){
            ToastUtils2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            dismiss()
            return
        }
        props?.let {
            // Props are sent through buyStealthCard, and its error branches match
            // giveBeautyNumber's, including the 409 case.
            StoreHelper.buyStealthCard(it,price, editUid,  {
                ToastUtils2.showToastMessage("赠送成功")
                needBack = false
                dismiss()
            },  { code, msg, result ->
                when {
                    4301==code -> {
                        val object1 = JSONObject(result)
                        showBuyDialog(object1) //余额不足,需要充值
                        needBack = false
                        dismiss()
                    }
                    4302==code -> { //用户未登录,需要登录
                        CommonUtils.showToast("用户未登录")
                    }
                    409==code -> { //靓号已被占用
                        CommonUtils.showToast("该靓号已被占用")
                    }
                    "9002" == code.toString() || "9003" == code.toString() -> {
                        AccountIdentityDialog.showDialog(mContext, code.toString(), msg)
                    }
                    else -> ToastUtils2.showToastMessage(msg)
                }
            })
        }

    }


    /**
     * Fills the two balance labels from AppGlobals.userInfo and scales each amount separately.
     * From 10,000 to 100,000,000 inclusive, the amount is divided by 10,000 and passed to
     * formatTenThousand. Above that, it is divided by 100,000,000 and passed to formatYiCount.
     * Anything lower is shown as the plain number. For example, money 25000 gives
     * formatTenThousand(2.5), 5000 gives "5000", and 300000000 gives formatYiCount(3.0). Nothing
     * is updated when userInfo is null.
     */
    private fun setupBalance(){
        val userInfo = AppGlobals.userInfo
        if (userInfo != null) {
            var money = ""
            var token = ""

            // 两者都为负时只显示单位
            if (userInfo.money >= 0 || userInfo.tokencoin >= 0) {
                // 100000000 itself falls inside this range, so it becomes
                // formatTenThousand(10000.0) rather than using the hundred-million format.
                if (userInfo.money in 10000..100000000) {
                    money += CommonUtils.formatTenThousand(userInfo.money / 10000.0)
                } else {
                    //余额大于一亿
                    if (userInfo.money > 100000000) {
                        money = CommonUtils.formatYiCount(userInfo.money / 100000000.0)
                    } else {//一万以下
                        money += userInfo.money.toString()
                    }
                }

                if (userInfo.tokencoin in 10000..100000000) {
                    token += CommonUtils.formatTenThousand(userInfo.tokencoin / 10000.0)
                } else {
                    //余额大于一亿
                    if (userInfo.tokencoin > 100000000) {
                        token = CommonUtils.formatYiCount(userInfo.tokencoin / 100000000.0)
                    } else {//一万以下
                        token += userInfo.tokencoin.toString()
                    }
                }
            }

            // If only one balance is negative, the check above still passes and that balance is
            // shown as its plain negative number followed by the unit.
            money += "币"
            token += "钻"

            // The ?.let skips any label that findViewById does not find.
            findViewById<TextView>(R.id.tv_blance_9bi)?.let { it.text = money }
            findViewById<TextView>(R.id.tv_blance_9dian)?.let { it.text = token }
        }

    }

    /**
     * Reads data.diffMoney from the error response and opens the quick top-up dialog with it;
     * optLong yields 0 when the key is absent. If data is missing, only the toast appears. The
     * caller still dismisses with needBack false, so neither dialog remains and onBackClick does
     * not fire.
     */
    private fun showBuyDialog(jsonObject: JSONObject){
        ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough))
        val optJSONObject = jsonObject.optJSONObject("data")
        optJSONObject?.let {
            val diffMoney = it.optLong("diffMoney")
            // When the top-up dialog closes, needBack is restored and this dialog is shown again,
            // returning the user to the gift form. Any exception thrown by show() is caught and
            // ignored.
            ZhiFuFastCDialog.showDialog(mContext, 0, diffMoney, object : ZhiFuFastCDialog.DismissListener{
                override fun ondismissCallback() {
                    try {
                        needBack = true
                        show()
                    } catch (e: Exception) {

                    }
                }
            })
        }
    }

    override fun initDatas() {
        super.initDatas()
    }

    override fun initEvents() {
        super.initEvents()

        // Dispatches on type; a value outside 1 to 4 makes the tap do nothing.
        val giveSureBtn = findViewById<RoundTextView>(R.id.tv_give)
        giveSureBtn.setOnClickListener {
            if (type == 1){
                giveBeautyNumber()
            }else if (type == 3){
                giveProps()
            }else if (type == 2){
                giveDressUp()
            }else if (type == 4){
                giveVip()
            }
        }

        val giveCloes = findViewById<ImageView>(R.id.iv_give_close)
        // Closing here leaves needBack unchanged, so after any earlier reset it is true and
        // onBackClick fires from onDismiss.
        giveCloes.setOnClickListener {
            dismiss()
        }
    }

    override fun initView() {
        super.initView()
        setupBalance()

        // Shows the amount from the same BuyTimeList that the give request sends, followed by the
        // coin unit.
        findViewById<TextView>(R.id.tv_store_give_price).text = "${price.money}币"

        val priceOption = findViewById<TextView>(R.id.tv_store_give_desc)
        // Builds the text from the item name and price.type, which is used as the month count. For
        // example, type 1 with accountid 12345 and price.type 3 gives the beauty-number text
        // ending in 12345*3个月. A null item shows as "null" in the string.
        val chooseOption = when (type) {
            1 -> {
                "赠送给Ta 靓号：${beautyNumber?.accountid}*${price.type}个月"
            }
            2 -> {
                "赠送给Ta ${dressUpTab?.name}：${dressupGoods?.name}*${price.type}个月"
            }
            3 -> {
                "赠送给Ta 隐身卡：${props?.name}*${price.type}个月"
            }
            4 -> {
                "赠送给Ta ${vipInfo?.name}*${price.type}个月"
            }
            else -> {
                ""
            }
        }
        priceOption.text = chooseOption
        // Watches the window's root view for keyboard changes. It lifts cl_give_container by 100dp
        // while the keyboard is open and resets the offset to 0 when the keyboard closes.
        SoftKeyBoardUtil.SoftKeyboardStateHelperNew(window?.decorView,
            object :SoftKeyBoardUtil.SoftKeyboardStateListener{
                override fun onSoftKeyboardOpened(keyboardHeightInPx: Int, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
                    LogUtil2.error("打开键盘 ===================$keyboardHeightInPx")
                    val cl_container = findViewById<RoundConstraintLayout>(R.id.cl_give_container)
                    cl_container.translationY = -dpToPxInt(mContext, 100).toFloat()
                }
                override fun onSoftKeyboardClosed(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
                    LogUtil2.error("隐藏键盘 ------------------")
                    val cl_container = findViewById<RoundConstraintLayout>(R.id.cl_give_container)
                    cl_container.translationY = 0f
                }
            }
        )

    }

    /**
     * Calls onBackClick after dismissal only while needBack is true. Success, insufficient balance
     * and missing item data all clear it first.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (needBack){
            onBackClick?.invoke()
        }
    }

    /**
     * Layout that supplies every view id looked up in this class.
     */
    override fun getContentView(): Int {
        return R.layout.dialog_store_give
    }

    override fun isBottom(): Boolean {
        return true
    }
}
