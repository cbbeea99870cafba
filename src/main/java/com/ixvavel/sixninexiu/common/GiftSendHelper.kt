/*
 * Sends gift requests and turns the server's reply into feedback for the user. sendGift builds the
 * query parameters. A null recipient goes out as one direct GET whose reply reaches
 * GiftSendCallback. Otherwise each comma-separated recipient is queued on the shared
 * MoreVoiceSendGiftManager, whose callback is sendResultListener. Both paths end in
 * handleSendGiftResponse, which maps the response code to a toast, an event, a real-name dialog or
 * a top-up dialog on the foreground activity. openGiftWebPage builds a query URL from the gift and
 * the send parameters and passes it to CommonUtils.shareRoom.
 */
package com.ixvavel.sixninexiu.common

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.AppEventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.BaseResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.MoreVoiceSendGiftManager
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import org.json.JSONObject

object GiftSendHelper {

    const val WEEK_CARD_TAG = "WeekCard"

    /**
     * Set on the shared queue before each batch is enqueued. It sends every queued reply to the
     * same handler the direct path uses, so both paths give the same feedback.
     */
    val sendResultListener = object : MoreVoiceSendGiftManager.SendGiftCallback {
        override fun onSuccess(responseString: String) {
            GiftSendHelper.handleSendGiftResponse(responseString)
        }
    }

    /**
     * Most arguments go into the query as given. isrunway comes from
     * ZalvoTiaApplication.isFirstLaunch (1 when true, 0 otherwise). isstock is put again as "2"
     * after the apply block, which replaces the value passed in.
     */
    fun sendGift(rid: String?, gid: String?, count: String?, dstuid: String?, isstock: String?,
                 thduid: String?) {
        val params = NSRequestParams().apply {
            put("rid", rid)
            put("gid", gid)
            put("count", count)
            put("isstock", isstock)
            put("source", "普通礼物")
            put("thduid", thduid)
            if (ZalvoTiaApplication.isFirstLaunch) {
                put("isrunway", 1)
            } else {
                put("isrunway", 0)
            }
        }
        params.put("isstock", "2")

        // split always yields at least one element, so "a,b" queues two requests and "a" queues
        // one. The direct request below runs only when dstuid is null, and then dstuid is sent as
        // null.
        val userIds = dstuid?.split(",")
        if (userIds == null || userIds.isEmpty()) {
            params.put("dstuid", dstuid)
            sendGiftRequest(params)
        } else {
            sendGiftToUsers(params, userIds)
        }
    }

    private fun sendGiftRequest(params: NSRequestParams) {
        // Sends one GET to the gift endpoint; the outcome arrives in GiftSendCallback.
        ApiHttpClient.getInstance().getWithParams(ApiUrls.sendGiftUrl, params, GiftSendCallback())
    }

    /**
     * The same params object is reused, with dstuid overwritten before each enqueue call. The
     * listener is set on the singleton before any id is queued, and a null ids list queues
     * nothing.
     */
    fun sendGiftToUsers(params: NSRequestParams, ids: List<String>?) {
        MoreVoiceSendGiftManager.getInstance().apply {
            setCallback(sendResultListener)
            ids?.forEach { id ->
                params.put("dstuid", id)
                this.enqueue(params)
            }
        }
    }

    private class GiftSendCallback : BaseResponseHandler<String>() {

        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: String?) {
            handleSendGiftResponse(responseString)
        }

        /**
         * Only a toast with the HTTP status is shown, and any exception from showing it is
         * swallowed. handleSendGiftResponse is not called on this path.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            try {
                ToastUtils2.showToastMessage("送礼失败 statusCode = $statusCode")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Feedback needs a live foreground activity. With none, with a finishing one, or with a null
     * or empty body, the method returns and shows nothing. JSON that fails to parse is swallowed
     * the same way.
     */
    fun handleSendGiftResponse(jsonString: String?) {
        val activity: Activity = ForegroundActivityManager.sharedInstance.topActivity
                ?: return

        if (activity.isFinishing || TextUtils.isEmpty(jsonString)) return

        try {
            val json = JSONObject(jsonString)
            // Falls back to the failure text when the body has no message field. The value is used
            // by 9501 and by unknown codes.
            var message: String = json.optString("message", "赠送失败")
            when (json.optInt("code")) {
                200 -> ToastUtils2.showShortToast("赠送成功")
                // 4310 shows nothing itself; it only posts the pk_immortal_water_invisible event
                // on AppEventBus.
                4310 -> AppEventBus.getInstance().post("pk_immortal_water_invisible")
                9004 -> CommonUtils.showRealNameBindDialog(activity)
                9501 -> ToastUtils2.showShortToast(message)
                4202 -> handleNotEnoughBalance(activity, json)
                4203 -> ToastUtils2.showShortToast("库存道具不足")
                4204 -> ToastUtils2.showShortToast("爱心不足")
                else -> ToastUtils2.showShortToast(message)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * The balance toast always shows, but the payment dialog opens only when a data object exists.
     * For example, data {diffMoney: 50} calls ZhiFuFastCDialog.show(context, 0, 50, null), and a
     * missing diffMoney passes 0.
     */
    private fun handleNotEnoughBalance(context: Context, jsonObject: JSONObject) {
        ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough))
        val dataObject = jsonObject.optJSONObject("data")
        if (dataObject != null) {
            val diffMoney = dataObject.optLong("diffMoney")
            ZhiFuFastCDialog.show(context, 0, diffMoney, null)
        }
    }

    /**
     * Does nothing unless giftInfo is non-null and has a non-empty jumpUrl. Otherwise it appends
     * the gift name, image URL, price and send parameters to jumpUrl as a query string. It then
     * hands that URL to CommonUtils.shareRoom with the label 礼物赠送 and the value 2. Null arguments
     * appear as the text null in the URL.
     */
    fun openGiftWebPage(context: Context?, roomInfo: RoomInfo?, giftInfo: GiftInfo?, rid: String?,
                        count: String?, dstuid: String?, isstock: String?, thduid: String?) {
        giftInfo?.run {
            if (this.jumpUrl?.length ?: 0 > 0) {
                // The download path for this gid becomes the ?v= value on the image URL. With gid
                // 12, the image part ends in 12.png?v= followed by that value.
                val version: String? = AppResourceManager.getInstance().getDownloadPath("" + this.gid)

                giftInfo.price
                if (giftInfo.is_diamond == 1) {
                    Integer.parseInt(giftInfo.discount_price)
                }

                CommonUtils.shareRoom(context, roomInfo, StringBuffer(giftInfo.jumpUrl)
                        .append("?")
                        .append("giftName=${giftInfo.name}")
                        .append("&")
                        .append("giftImg=" + DoMainConfigManager.getInstance().resolveResourceUrl("https://img.example/resource/mobile/image/gift/mgift") + giftInfo.gid + ".png?v=" + version)
                        .append("&")
                        .append("giftPrice=${giftInfo.price}")
                        .append("&")
                        .append("rid=$rid")
                        .append("&")
                        .append("gid=${giftInfo.gid}")
                        .append("&")
                        .append("count=$count")
                        .append("&")
                        .append("dstuid=$dstuid")
                        .append("&")
                        .append("isstock=$isstock")
                        .append("&")
                        .append("thduid=$thduid").toString(), "礼物赠送", 2)
            }
        }
    }
}
