/*
 * Relays 3V3 data results without checks: successCallback gets the parsed object and the raw text
 * whatever the status, and failureCallback gets the code and message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class MBLive3V3DataCallback(private val successCallback: ((MBLive3V3DataInfo?,String?) -> Unit)?,private val failureCallback: ((Int, String?) -> Unit)?) : JsonHttpResponseHandler<MBLive3V3DataInfo>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: MBLive3V3DataInfo?
    ) {
        // Both arguments may be null.
        successCallback?.invoke(response,responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode,errorMsg)
    }

}
