/*
 * Routes a request's outcome to two optional callbacks. onSuccess forwards the parsed
 * OnlineUserListBean with the raw body, and onFailure forwards the status code and error message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.OnlineUserListBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class OnlineUserListCallback(
    private val successCallback: ((OnlineUserListBean?, String?) -> Unit)?,
    private val failureCallback: ((Int, String?) -> Unit)?
) : JsonHttpResponseHandler<OnlineUserListBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: OnlineUserListBean?
    ) {
        // The status code is not checked, so a non-200 that arrives through onSuccess still
        // reaches successCallback.
        successCallback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }
}
