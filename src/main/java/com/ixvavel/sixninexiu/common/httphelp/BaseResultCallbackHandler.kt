/*
 * Maps a BaseResultInfo request onto two optional callbacks, where only status 200 counts as
 * success. A non-200 reply passes the server message to failureCallback, and a request failure
 * passes its error text to the same callback.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class BaseResultCallbackHandler(
        private val successCallback: (() -> Unit)?,
        private val failureCallback: ((String?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(errorMsg)
    }

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
        if (statusCode == 200) {
            successCallback?.invoke()
        } else {
            failureCallback?.invoke(message)
        }
    }
}
