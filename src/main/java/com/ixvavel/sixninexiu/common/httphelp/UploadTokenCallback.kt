/*
 * On status 200, hands upload-token data to an optional lambda. Any other status shows the message
 * argument as a short toast, and onFailure does nothing.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.UploadTokenResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**
 * 获取上传token响应处理
 */
internal class UploadTokenCallback(
    private val onSuccessCallback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<UploadTokenResult>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: UploadTokenResult?
    ) {
        if (statusCode == 200) {
            // The null check is on the raw body, not the bean, so a 200 with a body but a null
            // bean still delivers null data.
            if (responseString != null) {
                onSuccessCallback?.invoke(response?.data)
            }
        } else {
            ToastUtil2.showShortToast(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
