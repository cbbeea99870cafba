/*
 * Supplies a public SearchResultBean handler that ignores both success and failure, for searches
 * whose reply is not consumed.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.SearchResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 空搜索响应处理
 */
class NoOpSearchCallback : JsonHttpResponseHandler<SearchResultBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: SearchResultBean?
    ) {}

    override fun onFailure(statusCode: Int, errorMsg: String?) {}
}
