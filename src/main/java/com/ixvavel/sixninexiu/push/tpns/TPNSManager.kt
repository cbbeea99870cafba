/*
 * Keeps the signed-in uid as the push account and posts it with the SDK's device token to the
 * server. It also routes a tapped notification's custom content to a chat, a room or a web page.
 * bindAccount sets the account and then reads the token through refreshToken, which feeds
 * setUserPlatform. The upload happens only when both values are present, so updateAccount with
 * null stops further uploads.
 */
package com.ixvavel.sixninexiu.push.tpns

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.ConversationActivity
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.TPNSRandomRoomResult
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.ZalvoTiaCustomContentBean
import com.ixvavel.sixninexiu.common.chat.IntentKeys
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.NSResponseHandler
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.tencent.android.tpush.XGPushConfig
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * 腾讯推送（TPNS）：登录后把推送账号（uid）和设备 token 报给服务端，点击推送后按自定义内容跳转
 */
object TPNSManager {
    private const val TAG = "TPNSManager"

    /** 当前绑定的推送账号，未登录时为空 */
    var account: String = ""
        /**
         * Only updateAccount writes it.
         */
        private set

    /** 登录成功后绑定账号 */
    fun bindAccount(userBase: UserBase?, context: Context?) {
        if (userBase == null) return
        updateAccount(userBase.uid.toString())
        // Without a context, the account is set but no token is read or uploaded.
        context?.let { refreshToken(it) }
    }

    /** 切换（或以空串清除）推送账号，登出时调用 */
    fun updateAccount(uid: String?) {
        account = uid ?: ""
        LogUtil2.debugWithTag(TAG, "account = $account")
    }

    /** 推送 SDK 拿到 token 后上报 */
    fun refreshToken(context: Context) {
        val token = XGPushConfig.getToken(context)
        // An empty token sends nothing, and nothing here retries later.
        if (!TextUtils.isEmpty(token)) {
            setUserPlatform(token)
        }
    }

    /** 上报账号与设备 token；两者缺一不报 */
    fun setUserPlatform(token: String?) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(account)) return
        val params = NSRequestParams()
        params.put("uid", account)
        params.put("token", token)
        params.put("os", 1)
        // The response is only logged; a failed upload is not retried.
        ApiHttpClient.getInstance().postWithParams(ApiUrls.setTpnsUserAccountUrl, params,
            object : NSResponseHandler<BaseResultInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                    LogUtil2.debugWithTag(TAG, "setTpnsUserAccount $statusCode")
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    LogUtil2.errorWithTag(TAG, "setTpnsUserAccount failed: $errorMsg")
                }
            })
    }

    /**
     * 推送点击：click_type -1 是私信（id 为对方 uid），带房间的进房间（多个房间时由服务端挑一个），
     * 带链接的打开网页
     */
    @JvmStatic
    fun handleCustomContent(context: Context, content: ZalvoTiaCustomContentBean?) {
        if (content == null) return
        val rids = content.rids
        // Branches are tried in order. A click_type of -1 opens a chat even when rooms or a url
        // are present; one room opens directly; several rooms ask the server for one; a url is
        // used only when there are no rooms. Content matching none of these opens nothing.
        when {
            content.click_type == -1 -> openChat(context, content.id)
            !rids.isNullOrEmpty() && rids.size == 1 ->
                openRoom(context, rids[0].room_type, rids[0].rid, content.fromSoucre)
            !rids.isNullOrEmpty() -> openRandomRoom(context, content)
            !TextUtils.isEmpty(content.url) -> openAdvertise(context, content.url, content.url_title)
        }
    }

    @JvmStatic
    fun openAdvertise(context: Context, url: String?, title: String?) {
        if (TextUtils.isEmpty(url)) return
        AdvertiseActivity.start(context, false, url, title)
    }

    private fun openRoom(context: Context, roomType: Int, rid: String?, source: String?) {
        // An empty rid opens nothing; a null source falls back to a fixed label.
        if (TextUtils.isEmpty(rid)) return
        CommonUtils.openAnchorRoom(context, roomType, rid, 1, source ?: "推送")
    }

    private fun openRandomRoom(context: Context, content: ZalvoTiaCustomContentBean) {
        val params = NSRequestParams()
        params.put("id", content.id)
        ApiHttpClient.getInstance().postWithParams(ApiUrls.getTpnsRoomByIdUrl, params,
            object : NSResponseHandler<TPNSRandomRoomResult>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: TPNSRandomRoomResult?) {
                    // This prefers the server's room, then the first room in the push; with
                    // neither, the tap does nothing.
                    val room = response?.data ?: content.rids?.firstOrNull() ?: return
                    openRoom(context, room.room_type, room.rid, content.fromSoucre)
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // On failure the first room from the push is opened, so the tap still leads to
                    // a room.
                    content.rids?.firstOrNull()?.let { openRoom(context, it.room_type, it.rid, content.fromSoucre) }
                }
            })
    }

    private fun openChat(context: Context, uid: String?) {
        if (TextUtils.isEmpty(uid)) return
        val chatInfo = ChatInfo()
        chatInfo.type = 1
        chatInfo.id = uid
        val intent = Intent(context, ConversationActivity::class.java)
        intent.putExtra(IntentKeys.chatInfoKey, chatInfo)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
