/*
 * Drives the prompts shown after a payment. It asks the server for an order's success or cancel
 * details, shows the matching success or error dialog, and sends guidance analytics events.
 * showPayRechargeDialog goes through loadSuccessOrders. That call's SuccessOrdersCallback either
 * hands the data back for display or records a failed guidance event. The buy and give-up helpers
 * each send one GET, and report back only through the lambdas passed in. All three track methods
 * send an updatable recharge_guidance event keyed by orderId, and the shown-event path shares one
 * throttle timestamp held in this singleton.
 */
package com.ixvavel.sixninexiu.common

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import cn.thinkingdata.android.TDUpdatableEvent
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.PayErrorData
import com.ixvavel.sixninexiu.bean.PaySuccessData
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog
import com.ixvavel.sixninexiu.view.dialog.PayErrorDialog
import com.ixvavel.sixninexiu.view.dialog.PaySuccessDialog
import org.json.JSONObject

/**
 * 充值
 */

object PayRechargeDialogManager {

    //充值
    const val COIN_TYPE = "9coin"

    //道具
    const val TOOL_TYPE = "tool"

    //奖励
    const val AWARD_TYPE = "award"

    //弹框事件
    const val RECHARGE_GUIDANCE_EVENT = "recharge_guidance"
    const val DIALOG_TAG = "PayRechargeDialog"

    /**
     * 埋点间隔 milliseconds
     */
    private const val CLICK_INTERVAL_MS = 500
    /**
     * 上次埋点的时间戳
     */
    private var lastTrackTime: Long = 0

    /**
     * 展示充值弹框
     */
    fun showPayRechargeDialog(orderId: String?, payAmount: String, payMethod: String, orderCompleteTime: String, orderLoseEfficacy: Boolean, context: Context) {
        // A null orderId is sent to the server as an empty string, although tracking below still
        // receives the original value.
        loadSuccessOrders(orderId ?: "", payAmount, payMethod, orderCompleteTime, orderLoseEfficacy) {
            // Only a non-empty data list leads to tracking and the dialog. An empty list does
            // nothing at all, while a failed request is tracked by SuccessOrdersCallback instead.
            if (it.data != null && !it.data.isNullOrEmpty()) {
                // The event is tracked before the Activity checks, so it is recorded even when the
                // dialog is then not shown.
                trackRechargeGuidanceShown(orderId, payAmount, payMethod, orderLoseEfficacy, AWARD_TYPE, true)
                // A non-Activity context, or an Activity that is finishing, silently skips the
                // dialog, since a dialog needs a live Activity window.
                if (context is Activity) {
                    if (!context.isFinishing) {
                        PaySuccessDialog(context, it.data, orderId).show()
                    }
                }
            }
        }
    }

    /**
     * Shows nothing when response.data is null or the context is not a running Activity. payAgain
     * is handed to the dialog to call later, not called here.
     */
    fun showPayErrorDialog(orderId: String?, response: PayErrorData, context: Context, payAgain: () -> Unit) {
        if (response.data != null) {
            if (context is Activity) {
                if (!context.isFinishing) {
                    PayErrorDialog(context, response.data, orderId, payAgain).show()
                }
            }
        }
    }

    /**
     * 查询充值成功的订单
     * @param orderId 对应充值的订单号
     */
    fun loadSuccessOrders(orderId: String, payAmount: String, payMethod: String, orderCompleteTime: String, orderLoseEfficacy: Boolean, success: (PaySuccessData) -> Unit) {
        val params = NSRequestParams()
        params.add("orderId", orderId)
        // The callback keeps orderId, amount, method and the expiry flag so it can record a failed
        // guidance event when the request fails or returns no usable body.
        ApiHttpClient.getInstance().getWithParams("https://api.9xiu.com/userbindamount/successOrderList", params, SuccessOrdersCallback(success, orderId, payAmount, payMethod, orderLoseEfficacy))
    }

    /**
     * 查询充值失败的订单信息
     * @param orderId 对应充值的订单号
     */
    fun loadCancelOrders(orderId: String, success: (PayErrorData) -> Unit, error: () -> Unit) {
        val params = NSRequestParams()
        params.add("orderId", orderId)
        // Unlike loadSuccessOrders, failures here go to the caller's error lambda and are not
        // tracked.
        ApiHttpClient.getInstance().getWithParams("https://api.9xiu.com/userbindamount/cancelOrdersList", params, CancelOrdersCallback(success, error))
    }

    /**
     * 购买礼物
     */
    fun requestBuyGifts(buyid: String?, success: () -> Unit) {
        val params = NSRequestParams()
        params.add("buyid", buyid)
        ApiHttpClient.getInstance().getWithParams("https://api.9xiu.com/userbindamount/userBuyGifts", params, BuyGiftsCallback(success))
    }

    /**
     * 放弃优惠
     */
    fun giveUpFailOrder(orderId: String?) {
        val params = NSRequestParams()
        params.add("orderId", orderId)
        // The request gets no answer back: its callback ignores both outcomes, so the caller never
        // learns whether it worked.
        ApiHttpClient.getInstance().getWithParams("https://api.9xiu.com/userbindamount/giveUpFailOrder", params, GiveUpFailOrderCallback())
    }

    /**
     * 放弃优惠
     */
    fun giveUpSuccessOrder(orderId: String?) {
        val params = NSRequestParams()
        params.add("orderId", orderId)
        // The result is ignored here too, the same as in giveUpFailOrder.
        ApiHttpClient.getInstance().getWithParams("https://api.9xiu.com/userbindamount/giveUpSuccOrder", params, GiveUpSuccessOrderCallback())
    }

    /**
     * 展示放弃优惠弹窗
     */
    fun showAbandonDialog(context: Context, leftClick: () -> Unit) {
        LiveCommonDialog(context)
            .apply {
                // The dialog is shown first, then styled and given its listener, all on the same
                // instance.
                show()
                setCommonStyle4("确定要放弃本次优惠吗？", "放弃优惠", "我再想想")
                // Only the listener's type 2 runs leftClick, while type 1 just closes the dialog.
                setOnClickCallback(LeftClickListener(this, leftClick))
            }
    }

    /**
     * 展示确定购买弹窗
     */
    fun showConfirmDialog(context: Context, content: String, rightClick: () -> Unit) {
        LiveCommonDialog(context)
            .apply {
                show()
                setCommonStyle1("确认购买？", content, "我再想想", "购买", R.color.color_333333, R.color.color_ff3030)
                // Here type 1 runs rightClick, the reverse of the abandon dialog's mapping.
                setOnClickCallback(RightClickListener(rightClick, this))
            }
    }

    /**
     * 埋点
     */
    fun trackRechargeGuidanceShown(orderId: String?, payAmount: String, payMethod: String, orderLoseEfficacy: Boolean, alterType: String, guideStatus: Boolean) {
        // Drops calls within 500 ms of the last accepted one. With lastTrackTime at 10000, a call
        // at 10300 returns (300 < 500), while one at 10500 passes. The initial 0 lets the first
        // call through.
        if (System.currentTimeMillis() - lastTrackTime < CLICK_INTERVAL_MS) {
            return
        }
        // The timestamp is updated only for accepted calls, so a burst is measured from its first
        // event, not its latest. It is shared by the success and failure tracking paths alike.
        lastTrackTime = System.currentTimeMillis()
        // click_type 0 and the fixed award fields mark a plain display event. Award details come
        // later through trackAwardClick and trackAwardStatus.
        JSONObject().apply {
            // 订单号
            put("order_id", orderId)
            // 事件id
            put("event_id", orderId)
            // 支付金额
            put("pay_amount", payAmount)
            // 支付类型
            put("pay_method", payMethod)
            // 是否过期
            put("order_lose_efficacy", orderLoseEfficacy)
            // 弹框类型
            put("alter_type", alterType)
            // 引导状态
            put("guide_status", guideStatus)
            // 点击类型(0正常出现、1点击)
            put("click_type", "0")
            // 奖励状态(true/false)
            put("award_status", false)
            // 奖励名称
            put("award_name", "")
            // 奖励个数
            put("award_num", "")
        }.apply {
            // orderId doubles as the event id, so later award updates for the same order refer to
            // this event. If the tracker sdk is null, nothing is sent.
            ThinkingTracker.instance.sdk?.track(TDUpdatableEvent(RECHARGE_GUIDANCE_EVENT, this, orderId))
        }
    }

    /**
     * Not throttled, unlike trackRechargeGuidanceShown. It sends click_type 1 with the award name
     * and count under the order's event id.
     */
    fun trackAwardClick(orderId: String?, awardName: String?, awardNum: Int) {
        JSONObject().apply {
            // 订单号
            put("order_id", orderId)
            // 事件id
            put("event_id", orderId)
            // 点击类型(0正常出现、1点击)
            put("click_type", "1")
            // 奖励名称
            put("award_name", awardName)
            // 奖励个数
            put("award_num", awardNum)
        }.apply {
            ThinkingTracker.instance.sdk?.track(TDUpdatableEvent(RECHARGE_GUIDANCE_EVENT, this, orderId))
        }
    }

    /**
     * Not throttled. order_lose_efficacy is added, as true, only when orderCompleteTime is
     * non-empty; a null or empty time leaves the property out rather than sending false.
     */
    fun trackAwardStatus(orderId: String?, awardStatus: Boolean, orderCompleteTime: String?) {
        JSONObject().apply {
            // 订单号
            put("order_id", orderId)
            // 事件id
            put("event_id", orderId)
            // 奖励状态(true/false)
            put("award_status", awardStatus)
            // 有完成时间时记为过期
            if (!TextUtils.isEmpty(orderCompleteTime)) {
                put("order_lose_efficacy", true)
            }
        }.apply {
            ThinkingTracker.instance.sdk?.track(TDUpdatableEvent(RECHARGE_GUIDANCE_EVENT, this, orderId))
        }
    }

    /**
     * coin and type carry the pay amount and pay method, used only for the failure tracking.
     */
    class SuccessOrdersCallback(private val success: (PaySuccessData) -> Unit, private val orderId: String, private val coin: String, private val type: String, private val order_lose_efficacy: Boolean) : JsonHttpResponseHandler<PaySuccessData>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: PaySuccessData?) {
            // A 200 with a null body counts as a failure. It is tracked with an empty alter type
            // and guideStatus false, just like onFailure.
            if (statusCode == 200 && response != null) {
                success(response)
            } else {
                trackRechargeGuidanceShown(orderId, coin, type, order_lose_efficacy, "", false)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
            trackRechargeGuidanceShown(orderId, coin, type, order_lose_efficacy, "", false)
        }
    }

    class CancelOrdersCallback(private val success: (PayErrorData) -> Unit, private val error: () -> Unit) : JsonHttpResponseHandler<PayErrorData>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: PayErrorData?) {
            // Any non-200 status or null body goes to error, the same as a transport failure.
            if (statusCode == 200 && response != null) {
                success(response)
            } else {
                error()
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
            error()
        }
    }

    class BuyGiftsCallback(private val success: () -> Unit) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
            // The server message is toasted for every response that reaches onSuccess, even when
            // success is not called; onFailure shows nothing.
            ToastUtil2.showShort(message)
            if (statusCode == 200 && response != null) {
                success()
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }

    class GiveUpSuccessOrderCallback : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }

    class GiveUpFailOrderCallback : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }

    /**
     * Holds the dialog so the listener can dismiss it. Values other than 1 and 2 are ignored and
     * leave the dialog open.
     */
    private class LeftClickListener(private val dialog: LiveCommonDialog, private val leftClick: () -> Unit) : BaseDialog.OnClickCallback {
        override fun onClickType(type: Int) {
            when (type) {
                2 -> {
                    leftClick()
                    dialog.dismiss()
                }
                1 -> {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Same shape as LeftClickListener, with the action moved to type 1; type 2 only dismisses.
     */
    private class RightClickListener(private val rightClick: () -> Unit, private val dialog: LiveCommonDialog) : BaseDialog.OnClickCallback {
        override fun onClickType(type: Int) {
            when (type) {
                2 -> {
                    dialog.dismiss()
                }
                1 -> {
                    // The action runs before dismiss, so it executes while the dialog is still
                    // showing.
                    rightClick()
                    dialog.dismiss()
                }
            }
        }
    }
}
