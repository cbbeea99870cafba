/*
 * Passes the festival-time bean and raw body text to an optional lambda on every success call,
 * regardless of status; failures produce no callback.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.FoolFestivalTimeBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 愚人节时间响应处理
 */
internal class FoolFestivalTimeCallback(
    private val onSuccessCallback: ((FoolFestivalTimeBaseBean?, String?) -> Unit)?
) : JsonHttpResponseHandler<FoolFestivalTimeBaseBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: FoolFestivalTimeBaseBean?
    ) {
        // Both arguments can be null, so receivers must handle a missing bean or body.
        onSuccessCallback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
