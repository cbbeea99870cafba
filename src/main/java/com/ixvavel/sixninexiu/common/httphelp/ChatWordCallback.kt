/*
 * Pulls chat_word out of the raw JSON reply and gives it to the success lambda. The failure lambda
 * gets either the failure text or the handler's message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

internal class ChatWordCallback constructor(private val successCallback: ((String?)->Unit)?,
                                            private val failureCallback: ((String?)->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, responseString: String?) {
        failureCallback?.invoke(responseString)
    }

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, result: BaseResultInfo?) {
        if (statusCode == 200) {
            // The raw text is parsed again rather than read from result. optJSONObject gives null
            // when data is missing or not an object, and the success lambda then gets null.
            val data = JSONObject(responseString).optJSONObject("data")
            successCallback?.invoke(data?.optString("chat_word"))
        } else {
            // On a non-200 status, the failure lambda gets the handler's message, not the raw
            // response text.
            failureCallback?.invoke(msg)
        }
    }
}
