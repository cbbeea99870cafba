/*
 * Forwards the parsed VersionResultInfo and the raw body from each onSuccess call to the optional
 * callback, whatever the status code. onFailure does nothing, so failed requests produce no call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.VersionResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class VersionResultCallback(private val callback: ((VersionResultInfo?, String?) -> Unit)?) :
    JsonHttpResponseHandler<VersionResultInfo>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: VersionResultInfo?
    ) {
        callback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
