/*
 * Supplies a public BaseResultInfo handler whose success and failure overrides both do nothing,
 * for requests whose outcome is not needed.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 空回调占位（用于不需要处理响应的调用）
 */
class NoOpResultCallback : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {}

    override fun onFailure(statusCode: Int, errorMsg: String?) {}
}
