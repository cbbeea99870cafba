/*
 * Singleton that sends four live-room HTTP requests. Each function builds NSRequestParams and
 * sends them through the shared ApiHttpClient. It hands over a private JsonHttpResponseHandler
 * subclass that forwards the result to the caller's lambda. Every handler leaves onFailure empty,
 * so on a failed request the caller's lambda is not called at all. The follow and share handlers
 * keep the given Context so they can show toasts for error codes.
 */
package com.ixvavel.sixninexiu.fragment.livechat

import android.content.Context
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.MBUserBaseResult
import com.ixvavel.sixninexiu.bean.ShareInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import org.json.JSONObject

object LiveChatHelper {
    const val TAG = "MBLiveChatHelper"

    /**
     * Page is fixed at 0 and os at "1". The token is added only when both the user info and its
     * token are non-null; otherwise the request is sent without one.
     */
    fun fetchUserList(roomId: String, callBack: (MBUserBaseResult?) -> Unit) {
        val params = NSRequestParams()
        params.put("rid", roomId)
        params.put("os", "1")
        params.put("page", 0)
        AppGlobals.userInfo?.token?.let { token ->
            params.put("token", token)
        }
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/v2/room_userlist/getUserList", params, UserListCallback(callBack))
    }

    /**
     * The context stays referenced by FollowCallback until the response arrives.
     */
    fun followUser(context: Context, uid: Long, callBack: (BaseResultInfo) -> Unit) {
        val params = NSRequestParams()
        params.put("followuid", uid)
        params.put("identify", 1)
        params.put("page", 0)
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/user/subscribeFollow", params, FollowCallback(callBack, context))
    }

    /**
     * This is the only request sent as a POST; the other three use GET.
     */
    fun sendAutoConnectRequest(roomId: String, micNum: Int, callBack: (BaseResultInfo?) -> Unit) {
        val params = NSRequestParams()
        params.put("rid", roomId)
        params.put("micNum", micNum)
        ApiHttpClient.getInstance()
            .postWithParams("https://api.liveapp.example/live/audoconnectV2/sendRequest", params, AutoConnectCallback(callBack))
    }

    fun fetchShareData(context: Context, rid: Int, callBack: (ShareInfo) -> Unit) {
        val params = NSRequestParams()
        params.put("rid", rid)
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/channel/follow/getShareData", params, ShareDataCallback(callBack, context))
    }

    private class UserListCallback(
        private val callBack: (MBUserBaseResult?) -> Unit
    ) : JsonHttpResponseHandler<MBUserBaseResult>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            jsonString: String?,
            response: MBUserBaseResult?
        ) {
            // Forwards the result without checking the status code, so the lambda may receive
            // null.
            callBack(response)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }

    private class FollowCallback(
        private val callBack: (BaseResultInfo) -> Unit,
        private val context: Context
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            errMsg: String?,
            response: BaseResultInfo?
        ) {
            // A 200 forwards only a non-null response. Codes 4403, 4404 and 4405 toast fixed
            // messages: the target is not a host, the target is on your blacklist, or you are on
            // the target's blacklist. Any other code toasts errMsg.
            if (statusCode == 200) {
                response?.let { callBack(it) }
            } else if (statusCode == 4403) {
                ToastUtil2.showLongToast(context, "不是主播，无法关注！")
            } else if (statusCode == 4404) {
                ToastUtil2.showLongToast(context, "用户在您的黑名单列表，无法关注！")
            } else if (statusCode == 4405) {
                ToastUtil2.showLongToast(context, "您被对方拉黑了，无法关注！")
            } else {
                ToastUtil2.showLongToast(context, errMsg)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }

    private class AutoConnectCallback(
        private val callBack: (BaseResultInfo?) -> Unit
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            jsonString: String?,
            response: BaseResultInfo?
        ) {
            // Logs the raw body before dispatching.
            LogUtil2.info(TAG, "rawJsonResponse =====${responseString}")
            // The lambda runs before the toast and for every status code, so callers must inspect
            // the result themselves.
            callBack(response)
            if (statusCode != 200) {
                ToastUtil2.showToastMessage(jsonString)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }

    private class ShareDataCallback(
        private val callBack: (ShareInfo) -> Unit,
        private val context: Context
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            errMsg: String?,
            response: BaseResultInfo?
        ) {
            // A null body ends the call with no callback and no toast.
            if (responseString == null) return
            val json = JSONObject(responseString)
            // optString also turns a numeric code 200 into "200", so either JSON type matches the
            // check below.
            val code = json.optString("code")
            val message = json.optString("message")
            if (TextUtils.equals(code, "200")) {
                val data = json.optJSONObject("data")
                val gson = GsonBuilder().create()
                // If "data" is missing, nothing is shown and the lambda is not called.
                if (data != null) {
                    // If Gson fails to map the data, the stack trace is printed and the lambda is
                    // skipped.
                    try {
                        val shareInfo = gson.fromJson(data.toString(), ShareInfo::class.java)
                        callBack(shareInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // When "message" is absent, optString yields an empty string and that is what gets
                // toasted.
                ToastUtil2.showLongToast(context, message)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }
    }
}
