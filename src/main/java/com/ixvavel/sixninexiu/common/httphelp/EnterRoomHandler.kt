/*
 * Logs the raw enter-room JSON and always hands successCallback a non-null EnterRoomResultInfo
 * together with the raw string. Failures forward the status code and error text.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * 进房接口回调
 */
class EnterRoomHandler(
        private val successCallback: ((Any?, String?) -> Unit)?,
        private val failureCallback: ((Any?, String?) -> Unit)?
) : JsonHttpResponseHandler<EnterRoomResultInfo>() {

    override fun onSuccess(statusCode: Int, rawJsonResponse: String?, message: String?, response: EnterRoomResultInfo?) {
        LogUtil2.error("打印进房${rawJsonResponse}")
        // When parsing gave no object, a new one carries the status code and message: a null
        // response with status 4001 yields code=4001.
        val info = response ?: EnterRoomResultInfo().apply {
            this.code = statusCode
            this.message = message
        }
        successCallback?.invoke(info, rawJsonResponse)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }
}
