/*
 * Reports only that a request got status 200, by calling an argument-less optional lambda; body
 * and message are discarded.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 仅关注"是否成功"的简易回调：200 → 触发 onSuccess，其余忽略。
 */
class SuccessOnlyCallback(
    private val onSuccessCallback: (() -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {
    /**
     * The status check ignores the bean, so a 200 with an empty or error body still counts as
     * success.
     */
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200) {
            onSuccessCallback?.invoke()
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
