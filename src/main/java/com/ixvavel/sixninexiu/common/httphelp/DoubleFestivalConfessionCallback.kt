/*
 * Passes the data of a confession reply to an optional callback only when the status is 200 and
 * the data is present; every other reply, and any failure, ends without a call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DoubleFestivalConfessionResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/** 双节活动 - 表白 */
class DoubleFestivalConfessionCallback(private val callback: ((Any?) -> Unit)?): JsonHttpResponseHandler<DoubleFestivalConfessionResult>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: DoubleFestivalConfessionResult?,
    ) {
        if (statusCode == 200 && response?.data != null) {
            callback?.invoke(response.data)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }

}
