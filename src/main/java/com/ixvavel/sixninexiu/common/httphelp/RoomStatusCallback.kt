/*
 * Passes a checked RoomStatusData reply whole to the success lambda. Otherwise it passes a code
 * and message to the failure lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.RoomStatusData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class RoomStatusCallback constructor(private val successCallback: ((RoomStatusData) -> Unit)?,
                                              private val failureCallback: ((code: Int, message: String?) -> Unit)?) : JsonHttpResponseHandler<RoomStatusData>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: RoomStatusData?) {
        // The test uses the code inside the body, not the HTTP status. For example, a 200 reply
        // whose body code is 500 calls failure(200, message).
        if (result != null&& result.code == 200) {
            successCallback?.invoke(result)
        } else {
            failureCallback?.invoke(statusCode, message)
        }
    }

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke(code, message)
    }
}
