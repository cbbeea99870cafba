/*
 * Takes no action on any BaseResultInfo result, since onSuccess and onFailure both return Unit.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class PlaceholderBaseResultCallback : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) = Unit

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
