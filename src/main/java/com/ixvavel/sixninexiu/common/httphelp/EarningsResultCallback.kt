/*
 * Passes the parsed EarningsResult and the raw body from each onSuccess call straight to the
 * optional callback without checking the status code. onFailure does nothing, so the caller hears
 * nothing on failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.EarningsResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class EarningsResultCallback(private val callback: ((EarningsResult?, String?) -> Unit)?) :
    JsonHttpResponseHandler<EarningsResult>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: EarningsResult?
    ) {
        callback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
