/*
 * Turns a WeekStartOpenBoxBaseBean request into one optional lambda taking the bean's data, and
 * surfaces server text as a short toast whenever the request does not succeed.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.WeekStartOpenBoxBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**
 * Success path invokes onResult with bean.data (may be null); failure path invokes onResult(null)
 * and shows the message, if any.
 */
class WeekStartOpenBoxCallback(
    private val onResult: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<WeekStartOpenBoxBaseBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: WeekStartOpenBoxBaseBean?
    ) {
        // A 200 with no parsed bean falls to the else branch, so the lambda gets null and the
        // message is toasted.
        if (statusCode == 200 && response != null) {
            onResult?.invoke(response.data)
        } else {
            onResult?.invoke(null)
            if (!TextUtils.isEmpty(message)) {
                ToastUtil2.showShort(message)
            }
        }
    }

    /**
     * Failure mirrors the else branch, using errorMsg for the toast.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onResult?.invoke(null)
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil2.showShort(errorMsg)
        }
    }
}
