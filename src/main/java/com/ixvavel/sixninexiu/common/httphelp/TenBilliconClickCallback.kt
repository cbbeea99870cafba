/*
 * Relays the click response's data and the raw body text to an optional lambda on every success
 * call, whatever the status; failures are dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.TenBilliconClickBagBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 点击福袋响应处理（回传 data 与原始响应串）
 */
internal class TenBilliconClickCallback(
    private val onSuccessCallback: ((Any?, String?) -> Unit)?
) : JsonHttpResponseHandler<TenBilliconClickBagBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: TenBilliconClickBagBean?
    ) {
        // Both arguments may be null, and the receiver must cast data from Any? itself.
        onSuccessCallback?.invoke(response?.data, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
