/*
 * Relays gift-info results without checks: successCallback gets the parsed object and the raw text
 * whatever the status, and failureCallback gets the failure code and message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftInfoResultNew
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class GiftInfoCallback2(private val successCallback: ((GiftInfoResultNew?,String?) -> Unit)?, private val failureCallback: ((Int, String?) -> Unit)?) : JsonHttpResponseHandler<GiftInfoResultNew>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: GiftInfoResultNew?
    ) {
        // Either argument may be null, and no status test happens here, so callers must check the
        // result themselves.
        successCallback?.invoke(response,responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }

}
