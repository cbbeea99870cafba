/*
 * Forwards each onSuccess call to the optional callback unfiltered, with the status code, parsed
 * AnchorImgInfo, message and raw body, so the caller decides what counts as success; onFailure
 * does nothing.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.AnchorImgInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class AnchorImgCallback(
    private val callback: ((Int, AnchorImgInfo?, String?, String?) -> Unit)?
) : JsonHttpResponseHandler<AnchorImgInfo>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: AnchorImgInfo?
    ) {
        callback?.invoke(statusCode, response, message, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
