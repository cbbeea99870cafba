/*
 * Routes a search-content response to one of two optional lambdas. Data goes to the success lambda
 * on status 200 with a parsed bean; any other success call, and onFailure, fire the no-argument
 * failure lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.SearchContentResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 搜索内容结果 HTTP 响应处理
 */
internal class SearchContentCallback(
    private val onSuccessCallback: ((Any?) -> Unit)?,
    private val onFailureCallback: (() -> Unit)?
) : JsonHttpResponseHandler<SearchContentResultBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: SearchContentResultBean?
    ) {
        // The try also wraps the lambdas, so an exception thrown inside a caller's handler is
        // swallowed here.
        try {
            if (statusCode == 200 && response != null) {
                onSuccessCallback?.invoke(response.data)
            } else {
                onFailureCallback?.invoke()
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        // Status and error text are dropped, so the caller learns only that the request failed.
        onFailureCallback?.invoke()
    }
}
