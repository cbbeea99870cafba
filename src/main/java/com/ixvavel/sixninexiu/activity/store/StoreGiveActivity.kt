/*
 * Shows a bottom-sheet screen for gifting a store item to another user, whose id is typed into
 * et_store_give. The item can be a number account, a dress-up item, a props card or a VIP
 * privilege. One of the four companion start overloads puts a type code, the item and its
 * BuyTimeList price into the Intent, and stores a callback in a shared static. initViews reads
 * those extras back by the type code, fills the description, price and balance labels, and lifts
 * the panel above the soft keyboard. The give button dispatches on the same code to a purchase
 * method that calls StoreHelper; on success it writes the new balances into AppGlobals.userInfo
 * and closes, and onDestroy hands needBack to the stored callback once.
 */
package com.ixvavel.sixninexiu.activity.store

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.AppGlobals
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
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import kotlinx.android.synthetic.main.dialog_store_give.*
import statusbar.StatusBarHelper

import org.json.JSONObject

//商城输入
class StoreGiveActivity : BaseActivity() {
    companion object {//页面销毁时回调，参数为needBack
        /**
         * Held statically, so only one callback exists at a time: each start overload overwrites
         * it, and onDestroy invokes it once with needBack and then sets it to null.
         */
        var onBackClick: ((Boolean) -> Unit)? = null

        const val KEY_GOODS_TYPE = "key_goods_type" // 类型 1:靓号
        /**
         * The Parcelable stored under this key depends on the type code: Account for 1,
         * DressUpGoods for 2, StoreProps for 3 and VipPrivilege for 4. initViews reads it into the
         * field that matches the code.
         */
        const val KEY_GOODS = "key_goods"//参数
        const val KEY_GOODS_PRICE = "key_goods_price"//商品规格
        const val KEY_GOODS_TAB = "key_goods_tab"//装扮tab

        fun start(context: Context, goodsNumber: Account, price: BuyTimeList, onBackClick: ((Boolean) -> Unit)? = null) {
            Companion.onBackClick = onBackClick
            val intent = Intent(context, StoreGiveActivity::class.java)
            intent.putExtra(KEY_GOODS_TYPE, 1)
            intent.putExtra(KEY_GOODS, goodsNumber)
            intent.putExtra(KEY_GOODS_PRICE, price)
            context.startActivity(intent)
        }

        fun start(context: Context, props: StoreProps, price: BuyTimeList, onBackClick: ((Boolean) -> Unit)? = null) {
            Companion.onBackClick = onBackClick
            val intent = Intent(context, StoreGiveActivity::class.java)
            intent.putExtra(KEY_GOODS_TYPE, 3)
            intent.putExtra(KEY_GOODS, props)
            intent.putExtra(KEY_GOODS_PRICE, price)
            context.startActivity(intent)
        }

        fun start(context: Context, vipInfo: VipPrivilege, price: BuyTimeList, onBackClick: ((Boolean) -> Unit)? = null) {
            Companion.onBackClick = onBackClick
            val intent = Intent(context, StoreGiveActivity::class.java)
            intent.putExtra(KEY_GOODS_TYPE, 4)
            intent.putExtra(KEY_GOODS, vipInfo)
            intent.putExtra(KEY_GOODS_PRICE, price)
            context.startActivity(intent)
        }

        /**
         * Only the dress-up overload also passes KEY_GOODS_TAB, because the tab decides the title
         * text, which price field is shown and the id sent to StoreHelper.buyDressUpItem.
         */
        fun start(context: Context, dressUpTab: DressUpTab, dressupGoods: DressUpGoods, price: BuyTimeList, onBackClick: ((Boolean) -> Unit)? = null) {
            Companion.onBackClick = onBackClick
            val intent = Intent(context, StoreGiveActivity::class.java)
            intent.putExtra(KEY_GOODS_TYPE, 2)
            intent.putExtra(KEY_GOODS_TAB, dressUpTab)
            intent.putExtra(KEY_GOODS, dressupGoods)
            intent.putExtra(KEY_GOODS_PRICE, price)
            context.startActivity(intent)
        }
    }

    private var beautyNumber: Account? = null//靓号
    private var price: BuyTimeList? = null   //商品价格

    private var props: StoreProps? = null//道具
    private var dressupGoods: DressUpGoods? = null//装扮商品

    private var dressUpTab: DressUpTab? = null//装扮tab

    private var vipInfo: VipPrivilege? = null//VIP特权

    private var type: Int = 0//商品分类
    /**
     * Value reported to onBackClick in onDestroy. It starts true, so closing by back, the close
     * icon or the placeholder reports true. It becomes false after a successful gift, after
     * missing item or price data, and in the insufficient-balance branch of every purchase method
     * except giveDressUp. It returns to true when the recharge dialog is dismissed.
     */
    private var needBack = true//是否需要返回
    /**
     * Back press closes through setResultFinish without touching needBack.
     */
    override fun onBackPressed() {
        setResultFinish()
    }
    override fun initViews() {
        StatusBarHelper.initStatusBar(this)
        overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out)

        // Defaults to 0 when the extra is absent. With 0 none of the branches below match, the
        // labels keep their layout text and the give button does nothing.
        type = intent.getIntExtra(KEY_GOODS_TYPE, 0)

        if (type == 1) {//赠送靓号
            beautyNumber = intent.getParcelableExtra(KEY_GOODS)
        } else if (type == 3) {//赠送道具
            props = intent.getParcelableExtra(KEY_GOODS)
        } else if (type == 4) {//赠送Vip
            vipInfo = intent.getParcelableExtra(KEY_GOODS)
        } else if (type == 2) {//赠送装扮
            dressupGoods = intent.getParcelableExtra(KEY_GOODS)
            dressUpTab = intent.getParcelableExtra(KEY_GOODS_TAB)

            // Dress-up gifts recolor the give button gradient; the other types keep the layout's
            // colors.
            tv_give.delegate.setGradientColors(ContextCompat.getColor(this, R.color.color_ff567b), ContextCompat.getColor(this, R.color.color_FFAD9B))
        }
        price = intent.getParcelableExtra(KEY_GOODS_PRICE)
        setupBalance()
        when (type) {//商品分类
            1 -> {//靓号
                tv_store_give_desc.text = "赠送给Ta 靓号：${beautyNumber?.accountid}*${price?.timeLimit}"
                tv_store_give_price.text = "${price?.pre_price}币"
            }
            2 -> {//装扮
                tv_store_give_desc.text = "赠送给Ta ${dressUpTab?.name}：${dressupGoods?.name}*${price?.timeLimit}"
                // Dress-up tab id 2 shows pre_price and any other tab shows money; the other three
                // types always show pre_price. Missing data prints as "null" because the templates
                // use safe calls.
                if (dressUpTab?.id == 2) {
                    tv_store_give_price.text = "${price?.pre_price}币"
                } else {
                    tv_store_give_price.text = "${price?.money}币"
                }
                tv_store_give_price.setTextColor(ContextCompat.getColor(this, R.color.color_ff567b))
            }
            3 -> {//道具
                tv_store_give_desc.text = "赠送给Ta 隐身卡*${price?.timeLimit}"
                tv_store_give_price.text = "${price?.pre_price}币"
            }
            4 -> {//VIP
                tv_store_give_desc.text = "赠送给Ta ${vipInfo?.name}*${price?.timeLimit}"
                tv_store_give_price.text = "${price?.pre_price}币"
            }
        }
        // Listens to decor-view layout changes so the panel and the recipient input stay visible
        // while the keyboard is up, and drop back to translationY 0 when it closes.
        SoftKeyBoardUtil.SoftKeyboardStateHelperNew(window?.decorView, object : SoftKeyBoardUtil.SoftKeyboardStateListener {
            override fun onSoftKeyboardClosed(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
                LogUtil2.error("隐藏键盘 ------------------")
                cl_give_container.translationY = 0f
            }

            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
                LogUtil2.error("打开键盘 ===================${keyboardHeightInPx}")
                // Lifts the panel by the keyboard height less 160dp. Example: an 800px keyboard at
                // density 3 gives -800 + 480 = -320, moving the panel up 320px. A keyboard shorter
                // than 160dp gives a positive value and moves it down.
                cl_give_container.translationY = -keyboardHeightInPx.toFloat() + dpToPxInt(this@StoreGiveActivity, 160).toFloat()
            }
        })

    }

    override fun initDatas() {
        super.initDatas()

    }

    override fun initEvents() {
        super.initEvents()

        // Dispatches on the same type code that initViews used to choose which field to fill, so
        // each purchase method relies only on its own field.
        tv_give.setOnClickListener {
            if (type == 1) {
                //赠送靓号
                giveBeautyNumber()
            } else if (type == 3) {
                //赠送道具
                giveProps()
            } else if (type == 2) {
                //赠送装扮
                giveDressUp()
            } else if (type == 4) {
                //赠送Vip
                giveVipBefore()
            }
        }

        iv_give_close.setOnClickListener {
            setResultFinish()
        }

        view_placeholder.setOnClickListener { setResultFinish() }

    }

    //赠送靓号
    private fun giveBeautyNumber() {
        // Ignores rapid repeat taps so one gift is not submitted twice; the same guard opens each
        // purchase method.
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val giveId = et_store_give.text.toString()
        if (TextUtils.isEmpty(giveId)) {
            ToastUtil2.showToastMessage(resources.getString(R.string.super_account_input_number))
            return
        }
        // A missing item or price closes the screen with needBack false. An empty recipient id, by
        // contrast, only shows a toast and keeps the screen open for another try.
        val beautyNumber = beautyNumber ?: run {
            ToastUtil2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            setResultFinish()
            return
        }
        val price = price ?: run {
            ToastUtil2.showToastMessage("未获取到商品价格，请重试！")
            needBack = false
            setResultFinish()
            return
        }
        // On success the returned money and tokencoin overwrite the cached user balances before
        // closing, so AppGlobals.userInfo carries the post-purchase balance. This screen's balance
        // labels are not redrawn because it finishes right away.
        StoreHelper.buyBeautyNumber(beautyNumber, price, giveId, { result ->
            ToastUtil2.showToastMessage("赠送成功")
            val userInfo = AppGlobals.userInfo
            if (userInfo != null && result != null) {
                userInfo.setMoney(result.money)
                userInfo.setTokencoin(result.tokencoin)
            }
            needBack = false
            setResultFinish()
        }, { error, errorMsg, data ->
            if (4301 == error) {//余额不足的情况
                // Insufficient balance opens the recharge flow through showBuyDialog and keeps
                // this screen open. Code 409 only shows a toast. Codes 9002 and 9003 are compared
                // as strings and passed, with the server message, to AccountIdentityDialog.
                showBuyDialog(JSONObject(data))
                needBack = false
            } else if (4302 == error) { //用户未登录的情况
                CommonUtils.showToast("用户未登录")
            } else if (409 == error) {
                CommonUtils.showToast("该靓号已被占用")
            } else if ("9002" == error.toString() || "9003" == error.toString()) {
                AccountIdentityDialog.showDialog(this, error.toString(), errorMsg)
            } else {
                ToastUtil2.showToastMessage(errorMsg)
            }
        })
    }

    //赠送装扮
    private fun giveDressUp() {
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val giveId = et_store_give.text.toString()
        if (TextUtils.isEmpty(giveId)) {
            ToastUtil2.showToastMessage(resources.getString(R.string.super_account_input_number))
            return
        }

        // Here the item check applies only when dressUpTab is present. If tab and goods are both
        // null, no toast is shown, the purchase below is skipped and the screen stays open.
        if (dressUpTab != null && dressupGoods == null) {
            ToastUtil2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            setResultFinish()
            return
        }
        val price = price ?: run {
            ToastUtil2.showToastMessage("未获取到商品价格，请重试！")
            needBack = false
            setResultFinish()
            return
        }
        if (dressUpTab != null && dressupGoods != null)
            // The result wraps a data list whose first entry carries the new balances; an empty or
            // null list leaves the cache unchanged. The tab id is sent along with the goods.
            StoreHelper.buyDressUpItem(dressUpTab!!.id, dressupGoods!!, price, giveId, { result ->
                ToastUtil2.showToastMessage("赠送成功")
                val userInfo = AppGlobals.userInfo
                if (userInfo != null && result.data != null && result.data.size > 0) {
                    userInfo.setMoney(result.data[0].money)
                    userInfo.setTokencoin(result.data[0].tokencoin)
                }
                needBack = false
                setResultFinish()

            }, { error, errorMsg, data ->
                if (4301 == error) {//余额不足的情况
                    // In this branch needBack keeps its current value.
                    showBuyDialog(JSONObject(data))
                } else if (4302 == error) { //用户未登录的情况
                    CommonUtils.showToast("用户未登录")
                } else if ("9002" == error.toString() || "9003" == error.toString()) {
                    AccountIdentityDialog.showDialog(this, error.toString(), errorMsg)
                } else {
                    ToastUtil2.showToastMessage(errorMsg)
                }
            })
    }

    //赠送道具
    private fun giveProps() {
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val giveId = et_store_give.text.toString()
        if (TextUtils.isEmpty(giveId)) {
            ToastUtil2.showToastMessage(resources.getString(R.string.super_account_input_number))
            return
        }
        val props = props ?: run {
            ToastUtil2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            setResultFinish()
            return
        }
        val price = price ?: run {
            ToastUtil2.showToastMessage("未获取到商品价格，请重试！")
            needBack = false
            setResultFinish()
            return
        }

        // The props item is sent through buyStealthCard; error handling follows giveBeautyNumber,
        // including the 409 branch.
        StoreHelper.buyStealthCard(props, price, giveId, { result ->
            ToastUtil2.showToastMessage("赠送成功")
            val userInfo = AppGlobals.userInfo
            if (userInfo != null && result != null) {
                userInfo.setMoney(result.money)
                userInfo.setTokencoin(result.tokencoin)
            }
            needBack = false
            setResultFinish()
        }, { error, errorMsg, data ->
            if (4301 == error) {//余额不足的情况
                showBuyDialog(JSONObject(data))
                needBack = false
            } else if (4302 == error) { //用户未登录的情况
                CommonUtils.showToast("用户未登录")
            } else if (409 == error) {
                CommonUtils.showToast("该靓号已被占用")
            } else if ("9002" == error.toString() || "9003" == error.toString()) {
                AccountIdentityDialog.showDialog(this, error.toString(), errorMsg)
            } else {
                ToastUtil2.showToastMessage(errorMsg)
            }
        })
    }

    //赠送Vip
    private fun giveVipBefore() {
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val giveId = et_store_give.text.toString()
        if (TextUtils.isEmpty(giveId)) {
            ToastUtil2.showToastMessage(resources.getString(R.string.super_account_input_number))
            return
        }
        val vipInfo = vipInfo ?: run {
            ToastUtil2.showToastMessage("未获取到商品信息，请重试！")
            needBack = false
            setResultFinish()
            return
        }
        val price = price ?: run {
            ToastUtil2.showToastMessage("未获取到商品价格，请重试！")
            needBack = false
            setResultFinish()
            return
        }

        // VIP gifting takes two server calls. checkVipByUid runs first, and only its success
        // callback, or a confirmation after code 4304, leads to giveVip. Any other code shows the
        // returned message and stops.
        StoreHelper.checkVipByUid(vipInfo, price, giveId, {
            giveVip(vipInfo, price, giveId)
        }, { code, message ->
            if (code == 4304) {
                CommonRemindDialog.create(this)
                    .setTitleText(message)
                    .setText("确定", "取消")
                    .setOnClickCallback { type ->
                        if (type == 1) {
                            giveVip(vipInfo, price, giveId)
                        }
                    }
            } else {
                ToastUtil2.showToastMessage(message)
            }
        })
    }

    /**
     * Performs the VIP purchase after the check. It reads money and tokencoin from result
     * directly, and only userInfo is null-checked.
     */
    fun giveVip(goods: VipPrivilege, price: BuyTimeList, giveId: String) {
        StoreHelper.buyVip(goods, price, giveId, { result ->
            ToastUtil2.showToastMessage("赠送成功")
            val userInfo = AppGlobals.userInfo
            if (null != userInfo) {
                userInfo.setMoney(result.money)
                userInfo.setTokencoin(result.tokencoin)
            }
            needBack = false
            setResultFinish()
        }, { error, errorMsg, data ->

            if (4301 == error) {//余额不足的情况
                showBuyDialog(JSONObject(data))
                needBack = false
            } else if (4302 == error) { //用户未登录的情况
                CommonUtils.showToast("用户未登录")
            } else if ("9002" == error.toString() || "9003" == error.toString()) {
                AccountIdentityDialog.showDialog(this, error.toString(), errorMsg)
            } else {
                ToastUtil2.showToastMessage(errorMsg)
            }
        })
    }

    override fun setContentView() {
        setContentView(R.layout.dialog_store_give)
    }

    /**
     * Shared exit for every close and completion path. It leaves needBack as it is, so onDestroy
     * reports whatever the calling path set. The exit animation matches the bottom-slide entry set
     * in initViews.
     */
    fun setResultFinish() {
        finish()
        overridePendingTransition(-1, R.anim.activity_games_bottom_out)
    }


    /**
     * Formats the cached balances into short labels, and returns early with the layout text
     * untouched when no user is cached. A balance below 10000 prints raw, and one above 100000000
     * is divided by 100000000 through formatYiCount. Values from 10000 to 100000000 inclusive are
     * divided by 10000 through formatTenThousand. Example: money 25000 becomes
     * formatTenThousand(2.5), and 9999 prints as 9999.
     */
    private fun setupBalance() {
        val info = AppGlobals.userInfo ?: return
        var moneyBi = ""
        var moneyDian = ""
        // The OR means formatting runs when either balance is non-negative. A negative balance
        // then falls into the below-10000 case and prints raw; only when both are negative do both
        // labels show just the unit.
        if (info.money >= 0L || info.tokencoin >= 0L) {
            //9币
            if (10000L > info.money || 100000000L < info.money) {
                if (info.money > 100000000L) {
                    moneyBi = CommonUtils.formatYiCount(info.money / 100000000.0)
                } else {
                    moneyBi += "" + info.money.toString()
                }
            } else {
                moneyBi = CommonUtils
                    .formatTenThousand(info.money / 10000.0)
            }

            //钻石
            if (10000L > info.tokencoin || 100000000L < info.tokencoin) {
                if (info.tokencoin > 100000000L) {
                    moneyDian = CommonUtils.formatYiCount(info.tokencoin / 100000000.0)
                } else {
                    moneyDian += "" + info.tokencoin.toString()
                }

            } else {
                moneyDian = CommonUtils.formatTenThousand(info.tokencoin / 10000.0)

            }
        }

        //9币
        tv_blance_9bi?.apply {
            text = "$moneyBi" + "币"
        }

        //钻石
        tv_blance_9dian?.apply {
            text = "$moneyDian" + "钻"
        }
    }


    /**
     * Called for insufficient balance. It shows a toast, then reads data.diffMoney from the error
     * payload and opens ZhiFuFastCDialog for that amount. optLong gives 0 when diffMoney is
     * missing, and when the data object itself is missing only the toast appears. Dismissing the
     * dialog sets needBack back to true.
     */
    internal fun showBuyDialog(jsonObject: JSONObject) {

        ToastUtil2.showToastMessage(getString(R.string.balance_not_enough))
        val content = jsonObject.optJSONObject("data")
        if (content != null) {
            val diffMoney = content.optLong("diffMoney")
            ZhiFuFastCDialog.showDialog(this@StoreGiveActivity, 0, diffMoney,object : ZhiFuFastCDialog.DismissListener{
                override fun ondismissCallback() {
                    needBack = true
                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. It reports needBack once, then clears the static so a later
        // screen cannot invoke the same callback again.
        onBackClick?.invoke(needBack)
        onBackClick = null
    }
}
