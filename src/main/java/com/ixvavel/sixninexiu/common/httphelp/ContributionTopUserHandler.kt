/*
 * Forwards the parsed contribution list and the raw JSON to successCallback whatever the status
 * code, so callers must check the status themselves. On failure it passes the numeric status code,
 * typed as Any?, with the error text to failureCallback.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.ContributionTopUserListBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class ContributionTopUserHandler(
        private val successCallback: ((Any?, String?) -> Unit)?,
        private val failureCallback: ((Any?, String?) -> Unit)?
) : JsonHttpResponseHandler<ContributionTopUserListBean>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: ContributionTopUserListBean?) {
        successCallback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }
}
