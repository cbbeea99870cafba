/*
 * Queues gift-send requests and sends them to the send-gift endpoint one at a time, holding each
 * back until the previous request gets an answer. enqueue copies the params into pendingRequests
 * and starts sending when the manager is idle. Each failure, non-JSON answer or non-halting result
 * code posts message 1 to SendGiftHandler, which calls sendNext under the manager's lock to pop
 * and send the next entry. isSending and pendingRequests are shared between enqueue, sendNext and
 * the response handlers, and each access to pendingRequests in the shown code runs inside
 * synchronized blocks on the manager. The registered callback receives the raw text of every
 * non-null successful response.
 */
package com.ixvavel.sixninexiu.common.util.manager

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.common.util.LogUtil2
import java.lang.ref.SoftReference
import java.util.LinkedList
import org.json.JSONObject

class MoreVoiceSendGiftManager {

    companion object {

        private var instance: MoreVoiceSendGiftManager? = null

        private fun createInstance(): MoreVoiceSendGiftManager? {
            if (instance == null) {
                setInstance(MoreVoiceSendGiftManager())
            }
            return instance
        }

        private fun setInstance(manager: MoreVoiceSendGiftManager) {
            instance = manager
        }

        /**
         * Creates the shared manager on the first call and returns that same object on every later
         * call.
         */
        fun getInstance(): MoreVoiceSendGiftManager {
            return createInstance()!!
        }
    }

    private val tag = "MoreVoiceSendGiftManager"
    private val pendingRequests = LinkedList<NSRequestParams>()

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * the queued sends that this handler triggers run on that thread.
     */
    private var handler: SendGiftHandler = SendGiftHandler(this)

    /**
     * Holds the time_key parameter of the request that was sent most recently, as text.
     */
    private var timeKey: String? = ""

    /** True from a send until its answer lets the next one go or a stop code halts the queue. */
    private var isSending = false

    /**
     * Reacts only to message 1. Other message codes are ignored.
     */
    class SendGiftHandler(var owner: MoreVoiceSendGiftManager) : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                synchronized(owner) {
                    owner.sendNext()
                }
            }
        }
    }

    interface SendGiftCallback {
        fun onSuccess(responseString: String)
    }

    /**
     * Sets isSending to true exactly when an entry is about to be sent. For example, with 2
     * entries queued, it pops the first and leaves 1 entry with isSending true. With 0 entries
     * queued, it clears the flag so that the next enqueue sends at once.
     */
    private fun sendNext() {
        synchronized(this) {
            isSending = pendingRequests.size > 0
            if (pendingRequests.size > 0) {
                pendingRequests.pollFirst()?.let { sendRequest(it) }
            }
        }
    }


    /**
     * Is true only until setCallback is first called. A soft reference whose target has been
     * cleared still counts as a callback here.
     */
    fun hasNoCallback() = callbackRef == null


    private fun sendRequest(entry: NSRequestParams) {
        timeKey = "${entry.getValue("time_key")}"
        ApiHttpClient.getInstance().getWithParams(ApiUrls.sendGiftUrl, entry, object : JsonHttpResponseHandler<BaseResultInfo>() {
            @SuppressLint("LongLogTag")
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                LogUtil2.errorWithTag(tag, "onFailure    statusCode = $statusCode         errorMsg  = $errorMsg")
                // A failed request is not retried. The queue simply moves on to the next entry.
                handler.sendEmptyMessage(1)
            }


            override fun onSuccess(statusCode: Int, rawJsonResponse: String?, message: String?, response: BaseResultInfo?) {

                if (rawJsonResponse != null) {
                    LogUtil2.errorWithTag(tag, "onSuccess      statusCode = $statusCode         rawJsonResponse  = $rawJsonResponse")
                    // The callback runs before the code is checked, so it also sees responses that
                    // halt the queue.
                    callbackRef?.get()?.onSuccess(rawJsonResponse)
                    try {
                        val jsonObject = JSONObject(rawJsonResponse)
                        // optInt yields 0 when "code" is missing, and 0 falls through to the else
                        // branch, which continues the queue.
                        val code = jsonObject.optInt("code")
                        // These result codes stop sending the queued requests
                        when (code) {
                            4203 -> {
                                // The remaining entries stay queued. The next enqueue finds
                                // isSending false and sends the oldest waiting entry, not the new
                                // one.
                                isSending = false
                            }
                            4001 -> {
                                isSending = false
                            }
                            else -> {
                                handler.sendEmptyMessage(1)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // An answer that is not valid JSON is treated like any other non-halting
                        // answer.
                        handler.sendEmptyMessage(1)
                    }

                } else {
                    handler.sendEmptyMessage(1)
                }
            }
        })
    }

    private var callbackRef: SoftReference<SendGiftCallback>? = null

    fun enqueue(entry: NSRequestParams) {
        synchronized(this) {
            // A copy is queued, so a caller may change its params for the next entry.
            pendingRequests.add(NSRequestParams().apply { entry.params.forEach { (k, v) -> put(k, v) } })
            // The queue head is sent only when no earlier request is waiting for its response.
            if (!isSending) sendNext()
        }
    }

    fun setCallback(onSendGiftInterface: SendGiftCallback) {
        // Replaces any earlier callback.
        callbackRef = SoftReference(onSendGiftInterface)
    }
}
