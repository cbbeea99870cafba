/*
 * Delivers a live-room special-task result to an optional lambda when the body reports code 200,
 * and only logs the error text on failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.util.Log
import com.ixvavel.sixninexiu.bean.EspeciallyTaskBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 直播间特殊任务结果响应处理
 */
internal class EspeciallyTaskCallback(
    private val onSuccessCallback: ((EspeciallyTaskBean) -> Unit)?
) : JsonHttpResponseHandler<EspeciallyTaskBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: EspeciallyTaskBean?
    ) {
        // Success is judged by the body's code field, not by the HTTP status.
        if (response != null && response.code == 200) {
            onSuccessCallback?.invoke(response)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String) {
        // Failure never reaches the caller; it appears only in logcat at error level under this
        // fixed tag.
        Log.e("doEspeciallyTask Error", errorMsg)
    }
}
