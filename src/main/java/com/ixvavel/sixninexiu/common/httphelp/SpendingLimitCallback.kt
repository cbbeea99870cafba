/*
 * Handles spending-limit option responses. Status 200 passes data to an optional lambda, any other
 * status toasts the body's own message, and onFailure toasts errorMsg.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.SpendingLimitOptionResonse
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtils

internal class SpendingLimitCallback(
    private val onSuccessCallback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<SpendingLimitOptionResonse>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: SpendingLimitOptionResonse?
    ) {
        if (statusCode == 200) {
            onSuccessCallback?.invoke(response?.data)
        } else {
            // This reads the parsed bean's message field rather than the message argument, so a
            // null bean toasts null.
            ToastUtils.showShort(response?.message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }
}
