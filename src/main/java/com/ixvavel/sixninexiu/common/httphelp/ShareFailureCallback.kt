package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * Success is ignored. On failure only a fixed tag is logged, without the status code or the error
 * message.
 */
class ShareFailureCallback : JsonHttpResponseHandler<BaseResultInfo>() {

    /**
     * http回调的onFailure
     *
     * @param statusCode 状态码
     * @param errorMsg   错误信息
     */
    override fun onFailure(statusCode: Int, errorMsg: String) {
        LogUtil2.error("shareFailure")
    }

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
        response: BaseResultInfo?
    ) {
    }
}
