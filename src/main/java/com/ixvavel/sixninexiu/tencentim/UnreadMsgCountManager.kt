package com.ixvavel.sixninexiu.tencentim

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.manager.PrivateChatManager
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit

/**
 * 消息 tab 的未读数：IM 单聊未读 + 打招呼（陌生人私信）未读 + 系统消息未读 + 派对消息未读。
 * 数字变化后发 "action_chat_message_unread"，主页据此刷新角标
 */
class UnreadMsgCountManager private constructor() {

    @Volatile private var chatUnread = 0
    @Volatile private var greetUnread = 0
    @Volatile private var systemUnread = 0
    @Volatile private var partyUnread = 0

    val unreadCount: Int
        get() = chatUnread + greetUnread + systemUnread + partyUnread

    init {
        // 会话列表每次重新加载（打开消息页、从聊天返回）都带回 IM 未读合计
        ConversationManagerKit.getInstance().addUnreadWatcher { count ->
            chatUnread = count
            updateUnreadCount()
        }
    }

    /** 重新拉取会话列表，合计 IM 未读 */
    fun requestUnreadCount() {
        if (AppGlobals.userInfo == null) return
        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                chatUnread = ConversationManagerKit.getInstance().unreadTotal
                updateUnreadCount()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {}
        })
    }

    /** 打招呼列表的未读数由 PrivateChatManager 拉取后写回 setDynamicUnread */
    fun requestGreetUnreadCount() {
        if (AppGlobals.userInfo == null) return
        PrivateChatManager().fetchChatList()
    }

    fun setDynamicUnread(count: Int) {
        greetUnread = count.coerceAtLeast(0)
    }

    /** 收到一条新的系统推送消息 */
    fun requestSystemMessage() {
        systemUnread++
        updateUnreadCount()
    }

    /** 收到派对消息：最新一条派对消息未读 */
    fun refreshLastPartyMessageUnread() {
        partyUnread = 1
        updateUnreadCount()
    }

    /** 系统消息页打开后，把 tmId 及之前的推送消息标为已读 */
    fun markPushMessageRead(tmId: String) {
        systemUnread = 0
        partyUnread = 0
        val params = NSRequestParams()
        params.put("tm_id", tmId)
        ApiHttpClient.getInstance().postWithParams(ApiUrls.isReadPushMessageUrl, params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {}

                override fun onFailure(statusCode: Int, errorMsg: String?) {}
            })
        EventBus.getInstance().send("action_unread_systemmsg")
    }

    fun updateUnreadCount() {
        EventBus.getInstance().send("action_chat_message_unread")
    }

    companion object {
        private val shared by lazy { UnreadMsgCountManager() }

        @JvmStatic
        fun getInstance(): UnreadMsgCountManager = shared

        @JvmStatic
        fun getInstanceLazy(): UnreadMsgCountManager = shared
    }
}
