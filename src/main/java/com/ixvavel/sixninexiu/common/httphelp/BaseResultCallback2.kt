/*
 * Forwards each successful response, parsed BaseResultInfo plus raw body, to one optional lambda
 * without checking the status code; failures are dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class BaseResultCallback2(
    private val onResult: ((bean: BaseResultInfo?, raw: String?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        // Both values may be null.
        onResult?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
