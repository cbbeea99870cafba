/*
 * Discards every success and failure result of a BaseResultInfo request. Both overrides return
 * Unit, so a request given this handler has no reaction to its outcome.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class EmptyBaseResultCallback : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) = Unit

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
