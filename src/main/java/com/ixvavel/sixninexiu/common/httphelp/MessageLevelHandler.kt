/*
 * Passes only the data field to the callback, and only when the status is 200 and both the
 * response and its data are non-null; otherwise, and on failure, nothing happens.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.MessageLevelResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class MessageLevelHandler(
        private val callback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<MessageLevelResultBean>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: MessageLevelResultBean?) {
        if (statusCode == 200 && response != null && response.data != null) {
            callback?.invoke(response.data)
        }
    }
}
