package com.ixvavel.sixninexiu.common.chat

/**
 * Extra names that open a conversation: the screens that start ConversationActivity write them and
 * TencentChatFragment reads them back.
 */
object IntentKeys {
    val chatInfoKey = "chatInfo"

    /** Read as "type" by TencentChatFragment: 1 shows the conversation as a half-page panel. */
    val typeKey = "type"
    val strangerChatKey = "strangerChat"
    val sayHiKey = "sayHi"
    val messageListKey = "messageList"

    /** True when the other side is already a friend, so no add-friend prompt is shown. */
    val addFriendKey = "addFriend"
    val fromGreetKey = "fromGreet"
    val greetMessageKey = "greetMessage"
}
