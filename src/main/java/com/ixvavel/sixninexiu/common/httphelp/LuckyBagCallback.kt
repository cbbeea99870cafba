/*
 * Forwards a lucky-bag response's data as an untyped value to an optional lambda, on status 200
 * with a parsed bean.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.LuckyBagBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 福袋数据响应处理
 */
internal class LuckyBagCallback(
    private val onSuccessCallback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<LuckyBagBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: LuckyBagBean?
    ) {
        if (statusCode == 200 && response != null) {
            // Unlike the city and danmu handlers, data itself is not checked, so the lambda can
            // receive null and must cast the Any? itself.
            onSuccessCallback?.invoke(response.data)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
