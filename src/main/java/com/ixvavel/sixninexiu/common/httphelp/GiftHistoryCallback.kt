/*
 * Relays a GiftHistoryResult and its raw response text to the success lambda, and a failure's code
 * and message to the failure lambda, without checks of its own.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftHistoryResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class GiftHistoryCallback constructor(private val successCallback: ((GiftHistoryResult?,String?)->Unit)?,
                                               private val failureCallback: ((code: Int, msg: String?)->Unit)?): JsonHttpResponseHandler<GiftHistoryResult>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: GiftHistoryResult?) {
        // The status is not tested, so the caller must handle a null result.
        successCallback?.invoke(result,responseString)
    }

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke(code, message)
    }
}
