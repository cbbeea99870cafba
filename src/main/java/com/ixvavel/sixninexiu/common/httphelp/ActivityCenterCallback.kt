/*
 * Hands a parsed ActivityCenterInfo to the given callback when a request succeeds with usable
 * data, and ignores failures.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.ActivityCenterInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class ActivityCenterCallback(private val callback: (ActivityCenterInfo) -> Unit
) : JsonHttpResponseHandler<ActivityCenterInfo>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: ActivityCenterInfo?
    ) {
        // A non-200 status, a null body or a null data field ends here, so the callback only sees
        // results that carry data.
        if (statusCode != 200 || response == null || response.data == null) return
        callback(response)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
