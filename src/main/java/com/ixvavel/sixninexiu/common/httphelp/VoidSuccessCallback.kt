/*
 * Signals bare success to an optional no-argument lambda on status 200 and otherwise shows a short
 * toast. The toast is the message argument for non-200 replies and errorMsg for onFailure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtils

/**
 * 空回调成功响应处理
 */
internal class VoidSuccessCallback(
    private val onSuccessCallback: (() -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200) {
            // No response content reaches the caller; only the 200 status decides success.
            onSuccessCallback?.invoke()
        } else {
            ToastUtils.showShort(message)
        }
    }
}
