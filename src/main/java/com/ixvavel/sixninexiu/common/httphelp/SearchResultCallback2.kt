/*
 * Forwards only the data of a search result to an optional lambda when the status is 200, and
 * ignores failures.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.SearchResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 搜索结果响应处理（只提取 data）
 */
internal class SearchResultCallback2(
    private val onSuccessCallback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<SearchResultBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: SearchResultBean?
    ) {
        if (statusCode == 200) {
            // The bean is not required: a null response still fires the lambda, with null.
            onSuccessCallback?.invoke(response?.data)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
