/*
 * Passes a parsed TotalRechargeResultbean to one optional lambda for status 200; other statuses
 * and failures are dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.TotalRechargeResultbean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class TotalRechargeCallback(
    private val onResult: ((bean: TotalRechargeResultbean) -> Unit)?
) : JsonHttpResponseHandler<TotalRechargeResultbean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: TotalRechargeResultbean?
    ) {
        // The null check is needed because the lambda takes a non-null bean.
        if (statusCode == 200 && response != null) {
            onResult?.invoke(response)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
