/*
 * Passes the data part of a ChatGuideResultBean reply to one optional lambda. Failures are
 * ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.ChatGuideBean
import com.ixvavel.sixninexiu.bean.ChatGuideResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class ChatGuideCallback constructor(private val callback: ((ChatGuideBean)->Unit)?) : JsonHttpResponseHandler<ChatGuideResultBean>() {

    override fun onFailure(code: Int, message: String?) {

    }

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: ChatGuideResultBean?) {
        // The lambda runs only when the status is 200 and both result and its data are non-null.
        // Otherwise nothing is called.
        if (statusCode == 200 && result != null) {
            result.data?.let {
                callback?.invoke(it)
            }
        }
    }
}
