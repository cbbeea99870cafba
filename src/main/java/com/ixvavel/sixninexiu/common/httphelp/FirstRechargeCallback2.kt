/*
 * Hands a parsed FirstRechangeNewGetResultBean to an optional lambda, and only when the status is
 * 200 and parsing produced a bean.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.FirstRechangeNewGetResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * Success-only callback; onFailure is a no-op.
 */
class FirstRechargeCallback2(
    private val onResult: ((FirstRechangeNewGetResultBean) -> Unit)?
) : JsonHttpResponseHandler<FirstRechangeNewGetResultBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: FirstRechangeNewGetResultBean?
    ) {
        // Because the lambda takes a non-null bean, a null response at 200 is dropped rather than
        // passed on.
        if (statusCode == 200 && response != null) {
            onResult?.invoke(response)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
