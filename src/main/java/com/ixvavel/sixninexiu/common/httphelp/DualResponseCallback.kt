/*
 * Splits a BaseResultInfo response into two optional lambdas. Success receives the parsed bean and
 * raw body, failure receives the status code and error message, with no status filtering or toasts
 * in between.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 带双回调的基础响应处理
 */
internal class DualResponseCallback(
    private val successCallback: ((BaseResultInfo?, String?) -> Unit)?,
    private val failureCallback: ((Int, String?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        // The bean may be null, so callers needing fields must check it first or read the raw
        // string.
        successCallback?.invoke(response, responseString)
    }
}
