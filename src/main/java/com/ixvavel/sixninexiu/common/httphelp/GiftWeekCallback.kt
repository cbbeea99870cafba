/*
 * Relays a GiftWeekResult and the raw response text to the success lambda as they come. A failure
 * passes its code and message on.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftWeekResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class GiftWeekCallback constructor(private val successCallback: ((GiftWeekResult?,String?)->Unit)?,
                                            private val failureCallback: ((code: Int, msg: String?)->Unit)?): JsonHttpResponseHandler<GiftWeekResult>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: GiftWeekResult?) {
        // The status is not tested, so the lambda decides what a null result means.
        successCallback?.invoke(result,responseString)
    }

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke(code, message)
    }
}
