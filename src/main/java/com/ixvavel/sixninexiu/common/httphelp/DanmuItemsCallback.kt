/*
 * Forwards a danmu response to a required, non-null lambda only when the status is 200 and both
 * the bean and its data are present; failures are ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DanmuItems
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 弹幕条目响应处理
 */
internal class DanmuItemsCallback(
    private val onSuccessCallback: (DanmuItems) -> Unit
) : JsonHttpResponseHandler<DanmuItems>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: DanmuItems?
    ) {
        // The whole DanmuItems bean is passed, not just data, and data is known to be non-null at
        // this point.
        if (statusCode == 200 && response != null && response.data != null) {
            onSuccessCallback.invoke(response)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
