/*
 * Receives messages on the main looper, parses string payloads sent with what code 80000 into
 * ChatMessage objects, and forwards each to one of four helper callbacks chosen by msgId. Any
 * other msgId is logged and dropped.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.common.util.LogUtil2
import java.lang.ref.SoftReference

class ChatMessageHandler(helper: FloatingWindowHelper?) : Handler(Looper.getMainLooper()) {
    /**
     * The soft reference lets the helper be reclaimed while messages are still queued. After that,
     * handleMessage returns without acting on them.
     */
    private var helperRef: SoftReference<FloatingWindowHelper?>? = SoftReference<FloatingWindowHelper?>(helper)
    public override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (helperRef == null || helperRef!!.get() == null) return
        val helper = if (helperRef != null) helperRef!!.get() else null
        if (msg.what == 80000) {
            val chatMsg = ChatMessage()
            // For this what code, obj must be a String. An empty string is dropped before parsing.
            val roomChatJSON = msg.obj as String
            if ("" == roomChatJSON) {
                return
            }
            chatMsg.parseJson(roomChatJSON)
            LogUtil2.error("chatMsg.msgId-->" + chatMsg.msgId)
            when (chatMsg.msgId) {
                212 -> helper?.onChatMessage(chatMsg)
                94 -> helper?.onChatUpdated(chatMsg)
                2 -> helper?.onChatReceived(chatMsg)
                132 -> helper?.onChatSent(chatMsg)
            }
        }
    }
}
