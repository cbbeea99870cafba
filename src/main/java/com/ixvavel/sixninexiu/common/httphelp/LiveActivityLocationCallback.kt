/*
 * Hands the live-room activity location bean to an optional lambda only for status 200 with both
 * the bean and its data present; failures are ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.LiveActivityLocationBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 直播间活动位置响应处理
 */
internal class LiveActivityLocationCallback(
    private val onSuccessCallback: ((LiveActivityLocationBean) -> Unit)?
) : JsonHttpResponseHandler<LiveActivityLocationBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: LiveActivityLocationBean?
    ) {
        // The whole bean is passed after the null checks, so data is non-null when the receiver
        // gets it.
        if (statusCode == 200 && response != null && response.data != null) {
            onSuccessCallback?.invoke(response)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
