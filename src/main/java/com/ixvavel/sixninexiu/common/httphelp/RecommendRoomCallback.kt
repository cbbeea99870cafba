/*
 * Routes a RecommendRoomData request to a success lambda or a failure lambda, both optional;
 * success requires the code inside the parsed bean, not the HTTP status, to equal 200.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.RecommendRoomData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class RecommendRoomCallback(
    private val onSuccessCallback: ((recommendRoomData: RecommendRoomData?) -> Unit)?,
    private val onFailureCallback: ((statusCode: Int, responseString: String?) -> Unit)?
) : JsonHttpResponseHandler<RecommendRoomData>() {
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
        response: RecommendRoomData?
    ) {
        // So HTTP 200 with a bean code of 500 goes to the failure lambda as (200, message).
        if (response != null && response.code == 200) onSuccessCallback?.invoke(
            response
        ) else onFailureCallback?.invoke(statusCode, message)
    }

    /**
     * http回调的onFailure
     *
     * @param statusCode 状态码
     * @param errorMsg   错误信息
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onFailureCallback?.invoke(statusCode, errorMsg)
    }
}
