/*
 * Holds global state for one activity flow and turns URLs into chat messages. sendOldUserMessage
 * queues a URL on a Handler, which wraps it in a ChatMessage with a fixed id and passes it to
 * messageCallback. cancelMessages drops any still queued. dispatchFinish fires finishCallback
 * unless isEnabled is false.
 */
package com.ixvavel.sixninexiu.common.wish

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.ixvavel.sixninexiu.bean.ChatMessage

object OldUserActivityManager {

    const val ACTIVITY_TAG = "2023old5"
    const val OLD_USER_TYPE = "OldUser"

    var isShowing = false

    var messageCallback: ((ChatMessage) -> Unit)? = null
    var finishCallback: (() -> Unit)? = null

    const val MSG_SHOW_ACTIVITY = 1001
    var count = 0
    var done = false
    var isEnabled = true

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SHOW_ACTIVITY -> {
                    val chatMessage = ChatMessage()
                    chatMessage.setMsgId(-536)
                    chatMessage.setUrl(msg.obj as String?)
                    // With no messageCallback set, the message is dropped.
                    messageCallback?.invoke(chatMessage)
                }
            }
        }
    }

    fun sendOldUserMessage(url: String) {
        val m = Message()
        m.what = MSG_SHOW_ACTIVITY
        m.obj = url
        handler.sendMessage(m)
    }

    fun runForGame(gameName: String, block: () -> Unit) {
        // Only these six exact names run the block; any other name runs nothing.
        when (gameName) {
            "7天观看活动",
            "夏日活动",
            "周卡月卡",
            "红包雨",
            "惊喜礼包",
            "自定义礼包弹窗" -> {
                block.invoke()
            }
        }
    }

    fun dispatchFinish() {
        // When disabled, no callback fires and done keeps its value.
        if (!isEnabled) return
        finishCallback?.invoke()
        done = false
    }

    fun cancelMessages() {
        // Only removes messages still queued; ones already handled have reached messageCallback.
        handler.removeMessages(MSG_SHOW_ACTIVITY)
    }
}
