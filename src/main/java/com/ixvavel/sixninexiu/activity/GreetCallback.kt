/*
 * Handles the user-info reply that comes before a greeting is sent. On code 200 with data, it
 * builds a text or voice IM message, points the C2C chat manager at the anchor, sends the message
 * and closes the greeting screen. The activity supplies the text through chatContent, while path
 * and duration carry a recorded clip. A failure with a non-empty error text is shown as a toast.
 */
package com.ixvavel.sixninexiu.activity

import android.os.Bundle
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.FriendChatDetails
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

class GreetCallback(private val anchor: AnchorInfo,
                    private val activity: SayHelloHalfActivity,
                    private val type: Int,
                    private val path: String?,
                    private val duration: Int) : JsonHttpResponseHandler<FriendChatDetails>() {
    override fun onFailure(statusCode: Int, errorMsg: String) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.showToastMessage(errorMsg)
        }
    }

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: FriendChatDetails?) {
        response?.let {
            if (response.code == 200 && response.data != null) {
                // This stays null when type is neither TYPE_TEXT nor TYPE_VOICE, and that null is
                // then passed to sendMessage.
                var s_Message: MessageInfo? = null
                when (type) {
                    SayHelloHalfActivity.TYPE_TEXT -> {
                        s_Message = MessageInfoUtil.buildTextMessage(activity.chatContent)
                    }
                    SayHelloHalfActivity.TYPE_VOICE -> {
                        // duration is multiplied by 1000 before it is passed, e.g. 5 becomes 5000.
                        s_Message = MessageInfoUtil.buildAudioMessage(path, duration * 1000)
                    }
                    else -> {
                    }
                }
                // The chat manager is the single instance from getInstance. Its current chat,
                // friend flag, anchor flag, names and from field are all overwritten here on every
                // greeting, before sendMessage is called, including the sender's nickname from the
                // logged-in user.
                val chatInfo = ChatInfo()
                chatInfo.type = 1
                chatInfo.id = anchor.uid
                chatInfo.chatName = anchor.nickname
                val c2CChatManagerKit = C2CChatManagerKit.getInstance()
                c2CChatManagerKit.currentChatInfo = chatInfo
                c2CChatManagerKit.isFriend = anchor.is_friend
                c2CChatManagerKit.is_anchor = response.data.is_anchor
                c2CChatManagerKit.nickName = anchor.nickname
                c2CChatManagerKit.from = anchor.from
                val userInfo = AppGlobals.userInfo
                c2CChatManagerKit.selfNickName = userInfo?.nickname
                c2CChatManagerKit.sendMessage(s_Message, false, object : IUIKitCallBack {
                    override fun onSuccess(data: Any?) {
                        ToastHelper.showToastMessage("发送成功")
                        // After a successful send to an anchor with isAnchorLiaoLiao set, the
                        // anchor's uid is posted as action_say_hi on the app EventBus. Send errors
                        // are ignored.
                        activity.anchorInfo?.let {
                            if (activity.anchorInfo!!.isAnchorLiaoLiao) {
                                val params = Bundle()
                                params.putString("say_hi_uid", anchor.uid)
                                EventBus.getInstance().post("action_say_hi", params)
                            }
                        }

                    }

                    override fun onError(module: String?, errCode: Int, errMsg: String?) {

                    }
                })
                // The activity finishes as soon as the send is started, without waiting for its
                // result. The IM callback can still run afterwards and still uses the captured
                // activity.
                activity.finish()
            }
        }
    }
}
