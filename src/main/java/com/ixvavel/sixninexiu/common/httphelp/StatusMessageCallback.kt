/*
 * Collapses both outcomes into one optional (status, text) lambda: success passes the message
 * argument, and failure passes the error text.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 简单的 msg 响应处理
 * onSuccess: (statusCode, message)
 */
internal class StatusMessageCallback(
    private val onSuccessCallback: ((Int, String?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        // onSuccessCallback also receives failures, so the receiver must tell the two outcomes
        // apart by statusCode alone.
        onSuccessCallback?.invoke(statusCode, errorMsg)
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        onSuccessCallback?.invoke(statusCode, message)
    }
}
