/*
 * Shows a bottom-sheet purchase panel for a single dress-up item and runs the purchase or renewal.
 * The header background, name, description and preview come from the tab and goods passed in, and
 * the goods' state picks which controls appear. In the buyable states a horizontal price list and
 * the user's balance are filled in, and the chosen price drives both the buy request and the give
 * flow. The needBack flag and the two callback fields let callers react to a purchase or a plain
 * dismissal. A shortfall in balance opens a top-up dialog that re-shows this panel when it closes.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.store.StoreGiveActivity
import com.ixvavel.sixninexiu.adapter.beautynumber.StorePriceAdapter
import com.ixvavel.sixninexiu.bean.BuyTimeList
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.pushmessage.NotifySettingsOpener
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.DressUpFrameView
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dp2px
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.json.JSONObject

/**
 * 装扮购买弹窗。
 *
 * @param mContext 上下文
 * @param dressUpTab tab中包含的挂件类型，座驾、徽章、挂件等
 * @param dressUpGoods tab中包含的商品信息
 */
class DressUpBuyDialog(private val mContext: Context,
                       private val dressUpTab: DressUpTab,
                       private val dressUpGoods: DressUpGoods,
                       private var needGive: Boolean) : BaseDialog(mContext),
    View.OnClickListener {

    /**
     * The price entry the user has chosen. It is set only by setUpPrice and by the price list's
     * click callback, so it stays null unless the goods state is 4 or 5 and priceInfo is
     * non-empty.
     */
    private var selectedPrice: BuyTimeList? = null

    companion object {
        /**
         * Thresholds used by setupBalance to pick the ten-thousand or hundred-million display
         * unit.
         */
        const val A_HUNDRED_MILLION = 100000000L
        const val TENTHOUSAND = 10000L

        /**
         * Factory that forwards to the constructor, with the give button shown by default.
         */
        fun create(context: Context, dressUpTab: DressUpTab, dressUpGoods: DressUpGoods, needGive: Boolean = true): DressUpBuyDialog {
            return DressUpBuyDialog(context, dressUpTab, dressUpGoods, needGive)
        }
    }

    /**
     * Sends the purchase for the selected price and handles each outcome. Success refreshes the
     * cached balance and closes the panel, code 4301 opens the top-up flow, and other codes show a
     * login, identity or plain error message.
     */
    private fun buyDressUp() {
        if (selectedPrice == null) {
            ToastUtils2.showToastMessage("请先选择购买价格！")
            return
        }
        // The fourth argument is passed as null. The two lambdas are the success and failure
        // handlers.
        StoreHelper.buyDressUpItem(dressUpTab.id, dressUpGoods, selectedPrice!!, null, { response ->
            ToastUtils2.showToastMessage("购买成功")
            buyResult?.invoke()
            // Clearing needBack here means the dismiss() below will not call needBackCallBack, so
            // a caller sees only buyResult after a successful purchase.
            needBack = false
            val ui = AppGlobals.userInfo
            // Copies the new balances from the first response entry into the global user info. An
            // empty or null list leaves the cached balances unchanged.
            if (ui != null && response.data != null && response.data!!.size > 0) {
                ui.money = response.data!![0].money
                ui.tokencoin = response.data!![0].tokencoin
            }
            setupBalance()
            dismiss()
        }, { code, msg, data ->
            if (code == 4301) {
                buyResult?.invoke()
                showBuyDialog(mContext, JSONObject(data))
                dismiss()
            } else if (code == 4302) {
                CommonUtils.showToast("用户未登录")
            } else if ("9002" == code.toString() || "9003" == code.toString()) {
                AccountIdentityDialog.showDialog(mContext, code.toString(), msg)
            } else {
                ToastUtils2.showToastMessage(msg)
            }
        })

    }

    /**
     * 设置价格表
     */
    private fun setUpPrice() {
        // With no price entries the list and default selection are skipped, so selectedPrice stays
        // null and the buy button only shows the choose-a-price toast.
        if (dressUpGoods.priceInfo == null || dressUpGoods.priceInfo!!.size <= 0) return
        val rv_price = findViewById<RecyclerView>(R.id.rv_price)
        rv_price?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val data = mutableListOf<BuyTimeList>()
        data.addAll(dressUpGoods.priceInfo!!)
        // The discount text starts from the first entry, matching the default selection made at
        // the end of this method.
        setDiscount(dressUpGoods.priceInfo!![0])
        val adapter = StorePriceAdapter(mContext, false, 2, data)
        val price_rv = findViewById<RecyclerView>(R.id.rv_price)
        price_rv?.adapter = adapter
        // A tap stores the tapped entry, redraws the whole list so the adapter can mark the new
        // selection, and updates the discount text.
        adapter.onPriceClick = { position, buyPrice ->
            selectedPrice = buyPrice
            adapter.notifyDataSetChanged()
            setDiscount(buyPrice)
        }
        // Preselects the first price so the user can buy or give without tapping the list.
        selectedPrice = dressUpGoods.priceInfo!![0]
    }

    /**
     * Writes the global user's money and tokencoin into the two balance labels in compact form.
     * Nothing is written when no user info is cached.
     */
    private fun setupBalance() {
        //余额
        val ui = AppGlobals.userInfo
        if (ui != null) {
            var cion = ""
            // When both balances are negative, both strings stay empty and the labels read only
            // the unit characters.
            val diamond = if (ui.money < 0 && ui.tokencoin < 0) {
                ""
            } else {
                // The same three tiers apply to money and to tokencoin. For example, 25000 falls
                // in [10000, 100000000] and is shown as formatTenThousand(2.5). Exactly 100000000
                // still uses the ten-thousand form, with 10000.0. 250000000 uses
                // formatYiCount(2.5). Values under 10000 are printed as they are.
                cion = if (10000 <= ui.money && A_HUNDRED_MILLION >= ui.money) {
                    CommonUtils.formatTenThousand(ui.money.toDouble() / TENTHOUSAND)
                } else if (ui.money > A_HUNDRED_MILLION) {
                    CommonUtils.formatYiCount(ui.money.toDouble() / A_HUNDRED_MILLION)
                } else {
                    "" + ui.money.toString()
                }

                // This branch's value becomes diamond, so the 钻 label shows tokencoin and the 币
                // label shows money.
                if (10000 <= ui.tokencoin && A_HUNDRED_MILLION >= ui.tokencoin) {
                    CommonUtils.formatTenThousand(ui.tokencoin.toDouble() / TENTHOUSAND)
                } else if (ui.tokencoin > A_HUNDRED_MILLION) {
                    CommonUtils.formatYiCount(ui.tokencoin.toDouble() / A_HUNDRED_MILLION)
                } else {
                    "" + ui.tokencoin.toString()
                }
            }
            //九币
            findViewById<TextView>(R.id.tv_blance_9bi)?.text = "${cion}币"
            //九钻
            findViewById<TextView>(R.id.tv_blance_9dian)?.text = "${diamond}钻"
        }

    }

    /**
     * Maps the goods state to the status button, description and buy area. States 1, 2 and any
     * unknown value show a disabled grey status. State 3 shows an enabled 去获得 button. States 4 and
     * 5 hide the status and show the buy area, price list and balance.
     */
    private fun setupState(state: Int) {
        when (state) {
            1 -> {
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_desc)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.text = "已获得"
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setBackgroundResource(R.drawable.shape_graydark_corner23)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.isClickable = false
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.isEnabled = false
            }
            2 -> {
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_desc)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.text = "无法获得"
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setBackgroundResource(R.drawable.shape_graydark_corner23)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.isClickable = false
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.isEnabled = false
            }
            // Unlike states 1 and 2, this branch does not disable the status button, so onClick
            // can open the goods link for state 3.
            3 -> {
                setVisibleOrGoneNonNull(findViewById<TextView>(R.id.dressdialpg_tv_state), true)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.text = "去获得"
                findViewById<TextView>(R.id.dressdialpg_tv_desc)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setBackgroundResource(R.drawable.button_shape_grey_two)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            }
            // State 4 is a new purchase: the buy button reads 购买, and the give button is shown
            // only when needGive is true.
            4 -> {
                setVisibleOrGoneNonNull(findViewById<TextView>(R.id.dressdialpg_tv_state), false)
                setVisibleOrGoneNonNull(findViewById<TextView>(R.id.dressdialpg_tv_desc), false)
                findViewById<TextView>(R.id.dressdialpg_tv_desc)?.let { setVisibleOrGoneNonNull(it, false) }
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setBackgroundResource(R.drawable.button_shape_grey_two)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                findViewById<RoundTextView>(R.id.dressdialpg_tv_buy)?.text = "购买"
                findViewById<RoundTextView>(R.id.tv_dresssup_give)?.let { setVisibleOrGoneNonNull(it, needGive) }
                ViewUtils2.show(findViewById<ConstraintLayout>(R.id.cl_buy_container))
                setUpPrice()
                setupBalance()
            }
            // State 5 is identical to state 4 except that the buy button reads 续费.
            5 -> {
                setVisibleOrGoneNonNull(findViewById<TextView>(R.id.dressdialpg_tv_state), false)
                setVisibleOrGoneNonNull(findViewById<TextView>(R.id.dressdialpg_tv_desc), false)
                findViewById<TextView>(R.id.dressdialpg_tv_desc)?.let { setVisibleOrGoneNonNull(it, false) }
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setBackgroundResource(R.drawable.button_shape_grey_two)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                findViewById<RoundTextView>(R.id.dressdialpg_tv_buy)?.text = "续费"
                findViewById<RoundTextView>(R.id.tv_dresssup_give)?.let { setVisibleOrGoneNonNull(it, needGive) }
                ViewUtils2.show(findViewById<ConstraintLayout>(R.id.cl_buy_container))
                setUpPrice()
                setupBalance()
            }
            else -> {
                // Fallback for any state not matched above, shown as a disabled 未获得 label.
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_desc)?.let { setVisibleOrGoneNonNull(it, true) }
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.text = "未获得"
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setBackgroundResource(R.drawable.shape_graydark_corner23)
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.isClickable = false
                findViewById<TextView>(R.id.dressdialpg_tv_state)?.isEnabled = false
            }
        }
    }

    /**
     * 购买余额不足
     * @param context Context
     * @param json JSONObject
     */
    private fun showBuyDialog(context: Context, json: JSONObject) {
        // Handles the 4301 reply. It toasts the shortfall message, then opens the quick top-up
        // dialog for the amount in data.diffMoney. If the payload has no data object, it returns
        // after the toast.
        ToastUtils2.showToastMessage(context.getString(R.string.balance_not_enough))
        //余额不足
        val data = json.optJSONObject("data") ?: return
        // optLong yields 0 when diffMoney is missing or not numeric.
        val lack = data.optLong("diffMoney")
        try {
            // Exceptions from opening the top-up dialog are caught and ignored, so a failure here
            // leaves the user with only the toast.
            ZhiFuFastCDialog.showDialog(context, 0, lack, object : ZhiFuFastCDialog.DismissListener {
                // Re-shows this dialog, which buyDressUp dismissed, and refreshes the balance labels
                // from the global user info; any exception here is swallowed.
                override fun ondismissCallback() {
                    try {
                        //余额变化
                        setupBalance()
                        show()
                    } catch (e: Exception) {
                    }
                }
            })

        } catch (e: Exception) {
        }

    }

    override fun initDatas() {
        super.initDatas()
    }

    /**
     * Routes the backdrop, give, buy and status views to onClick. Views absent from the layout are
     * skipped by the safe calls.
     */
    override fun initEvents() {
        super.initEvents()
        findViewById<View>(R.id.view_placeholder)?.setOnClickListener(this)
        findViewById<RoundTextView>(R.id.tv_dresssup_give)?.setOnClickListener(this)
        findViewById<RoundTextView>(R.id.dressdialpg_tv_buy)?.setOnClickListener(this)
        findViewById<TextView>(R.id.dressdialpg_tv_state)?.setOnClickListener(this)
    }


    /**
     * Fills the header and text from the goods, applies the state layout, then starts the item
     * preview in DressUpFrameView using the animation view.
     */
    override fun initView() {
        super.initView()
        // The fallback header art is chosen by tab name or tab id. Either the bubble match (name
        // or id 4) or the vehicle match (name or id 2) is enough, and the bubble check wins if
        // both could match.
        val placeResource = when {
            TextUtils.equals(dressUpTab.name, "发言气泡") || dressUpTab.id == 4 -> {
                //发言气泡bg
                R.drawable.ic_dress_up_dialog_bg_bubble
            }
            TextUtils.equals(dressUpTab.name, "座驾") || dressUpTab.id == 2 -> {
                //座驾bg
                R.drawable.ic_dress_up_dialog_bg_car
            }
            else -> R.drawable.shape_e9eaeb_corner8
        }
        // Every header image, remote or fallback, gets 8dp rounded corners.
        val options = RequestOptions().transform(RoundedCornersTransformation(dp2px(context, 8), 0))
        // A remote background is preferred. If it fails, Glide falls back to the tab's placeholder
        // with the same corners.
        if (!TextUtils.isEmpty(dressUpGoods.background)) {
            //有bg图片的从网络获取bg
            Glide.with(context).load(dressUpGoods.background).apply(options)
                .error(Glide.with(context).load(placeResource)
                    .apply(options)
                ).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<com.ixvavel.sixninexiu.view.DressUpFrameView>(R.id.cl_dressup_head_container)?.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            //没有bg图片的bg设默认占位图
            Glide.with(context).load(placeResource)
                .apply(options)
                .error(placeResource).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<com.ixvavel.sixninexiu.view.DressUpFrameView>(R.id.cl_dressup_head_container)?.background = resource
                    }

                    // Even if the local placeholder cannot load, the header still gets the error
                    // drawable as its background.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        findViewById<com.ixvavel.sixninexiu.view.DressUpFrameView>(R.id.cl_dressup_head_container)?.background = errorDrawable
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
        findViewById<TextView>(R.id.dressdialpg_tv_name).text = dressUpGoods.name
        findViewById<TextView>(R.id.dressdialpg_tv_desc).text = dressUpGoods.desc
        // The reminder label is only made visible and filled when tips is non-empty. Otherwise it
        // keeps the layout's default visibility.
        if (!TextUtils.isEmpty(dressUpGoods.tips)) {
            setVisibleOrGoneNonNull(findViewById<RoundTextView>(R.id.tv_dressup_remind), true)
            findViewById<RoundTextView>(R.id.tv_dressup_remind).text = dressUpGoods.tips
        }

        // This must run after the views are inflated, because states 4 and 5 look up the price
        // list and balance labels.
        setupState(dressUpGoods.state)
        // The cast assumes video_dress_up_anim is a LiveRoomGiftView. This same view is released
        // in onDismiss.
        findViewById<com.ixvavel.sixninexiu.view.DressUpFrameView>(R.id.cl_dressup_head_container)
            .showDressUp(dressUpTab, dressUpGoods, findViewById(R.id.video_dress_up_anim) as LiveRoomGiftView)
    }

    override fun getContentView(): Int {
        return R.layout.pop_dressup
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun widthIsMathParent(): Boolean {
        return true
    }


    /**
     * Called after a successful purchase and also when the server reports insufficient balance
     * (4301).
     */
    var buyResult: (() -> Unit)? = null
    /**
     * True until a purchase succeeds. It decides whether onDismiss fires needBackCallBack.
     */
    private var needBack = true

    /**
     * Shows the entry's discount message. An empty message leaves the label's previous text in
     * place, so switching to an entry without a message keeps the old text.
     */
    fun setDiscount(price: BuyTimeList) {
        if (!TextUtils.isEmpty(price.message)) {
            findViewById<TextView>(R.id.tv_price_discount_desc)?.text = price.message
        }
    }

    /**
     * Called on every dismissal except the one that follows a successful purchase.
     */
    var needBackCallBack: (() -> Unit)? = null
    /**
     * Besides the callback, it releases the preview animation view on every dismissal, including
     * the one before a top-up re-show.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (needBack) {
            needBackCallBack?.invoke()
        }
        findViewById<LiveRoomGiftView>(R.id.video_dress_up_anim)?.release()
    }

    /**
     * All taps are ignored while AppUtils reports a fast double click.
     */
    override fun onClick(v: View) {
        if (!AppUtils.isFastDoubleClick()) {
            when (v.id) {
                R.id.view_placeholder -> {
                    dismiss()
                }
                R.id.dressdialpg_tv_buy -> {
                    //购买
                    buyDressUp()
                }
                R.id.dressdialpg_tv_state -> {
                    // For one specific badge id, the status button opens notification settings and
                    // closes the panel, whatever the state. Otherwise, only state 3 opens the
                    // goods link.
                    if (TextUtils.equals(dressUpGoods.badge_id, "2022043001")) {
                        NotifySettingsOpener.open(context)
                        dismiss()
                    } else if (dressUpGoods.state == 3) {
                        //跳转地址
                        AdvertiseActivity.start(mContext, false, dressUpGoods.link)
                    }
                }
                R.id.tv_dresssup_give -> {
                    //送礼
                    if (selectedPrice != null) {
                        // Gifting needs a selected price, so it does nothing outside states 4 and
                        // 5. The panel slides out at once. When the give screen reports back, true
                        // slides it in again and false closes it.
                        StoreGiveActivity.start(mContext, dressUpTab, dressUpGoods, selectedPrice!!) {
                            if (it) {
                                startTransAnim(false)
                            } else {
                                dismiss()
                            }
                        }
                        startTransAnim(true)
                    }
                }
                else -> {
                }
            }
        }


    }

    /**
     * 弹窗缩进动画
     * @param isDismiss Boolean
     */
    fun startTransAnim(isDismiss: Boolean) {
        // Animates dressdialpg_ll_top's translationY over 200 ms. True moves it from 0 down by its
        // own height, off the bottom, and false moves it from that offset back to 0. The height is
        // read when the call is made.
        if (isDismiss) {
            ObjectAnimator.ofFloat(
                findViewById<RoundConstraintLayout>(R.id.dressdialpg_ll_top),
                "translationY",
                0f,
                findViewById<ViewGroup>(R.id.dressdialpg_ll_top).height.toFloat()
            ).let {
                it.duration = 200L
                it.repeatMode = ObjectAnimator.REVERSE
                it.start()
            }
        } else {
            ObjectAnimator.ofFloat(
                findViewById<RoundConstraintLayout>(R.id.dressdialpg_ll_top),
                "translationY",
                findViewById<ViewGroup>(R.id.dressdialpg_ll_top).height.toFloat(),
                0f
            ).let {
                it.duration = 200L
                it.start()
            }
        }
    }
}
