/*
 * Works as a two-lambda relay for BaseResultInfo, except that onSuccess first shows a toast with
 * the server message whenever the status is not 200, then still calls the success lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**
 * 带双回调的基础响应处理（非 200 时提示 message）
 */
internal class DualResultCallback(
    private val successCallback: ((BaseResultInfo?, String?) -> Unit)?,
    private val failureCallback: ((Int, String?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        // The toast does not stop delivery: for status 500 the user sees message and
        // successCallback also runs, so the lambda must inspect the bean itself.
        if (statusCode != 200) {
            ToastUtil2.showToastMessage(message)
        }
        successCallback?.invoke(response, responseString)
    }
}
