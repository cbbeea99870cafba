/*
 * Routes the result of an AnchorHotRankData request to one of two optional lambdas; each outcome
 * calls at most one, and a null lambda simply drops that outcome.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.AnchorHotRankData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class AnchorHotRankCallback(
    private val onSuccessCallback: ((bean: AnchorHotRankData?) -> Unit)?,
    private val onFailureCallback: ((errorMsg: String?) -> Unit)?
) : JsonHttpResponseHandler<AnchorHotRankData>() {
    /**
     * http回调的onSuccess
     *
     * @param statusCode     状态码
     * @param responseString String类型的数据
     * @param message        提示信息
     * @param response       泛型的数据
     */
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: AnchorHotRankData?
    ) {
        // A 200 status with no parsed bean still counts as failure, reported with the server
        // message rather than an error text.
        if (statusCode == 200 && response != null) {
            onSuccessCallback?.invoke(response)
        } else {
            onFailureCallback?.invoke(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onFailureCallback?.invoke(errorMsg)
    }
}
