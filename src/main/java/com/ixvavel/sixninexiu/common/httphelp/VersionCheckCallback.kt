/*
 * Forwards a version check's parsed VersionResultInfo and raw body to one optional lambda whenever
 * the handler reports success, with no status check; failures are dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.VersionResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class VersionCheckCallback(
    private val onResult: ((bean: VersionResultInfo?, raw: String?) -> Unit)?
) : JsonHttpResponseHandler<VersionResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: VersionResultInfo?
    ) {
        // Both arguments may be null.
        onResult?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
