/*
 * Splits a request's outcome between two optional callbacks. It forwards the parsed
 * PKBlackHouseBean on success and the error message on failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.PKBlackHouseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class PKBlackHouseCallback(
    private val successCallback: ((PKBlackHouseBean?) -> Unit)?,
    private val failureCallback: ((String?) -> Unit)?


) : JsonHttpResponseHandler<PKBlackHouseBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: PKBlackHouseBean?
    ) {;

        // The status code is not passed and the bean may be null, so successCallback must check
        // the bean itself.
        successCallback?.invoke(response)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(errorMsg)
    }
}
