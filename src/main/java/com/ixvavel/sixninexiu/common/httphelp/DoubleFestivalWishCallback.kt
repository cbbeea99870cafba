/*
 * Gives the data of a wish reply to an optional callback when the status is 200 and a body is
 * present, and gives null otherwise; transport failures make no call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DoubleFestivalWishResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/** 双节活动 - 许愿 */
class DoubleFestivalWishCallback(private val callback: ((Any?)->Unit)?): JsonHttpResponseHandler<DoubleFestivalWishResultBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: DoubleFestivalWishResultBean?,
    ) {
        // The data field itself is not checked here, so a 200 reply whose data is null also
        // reaches the callback as null.
        if (statusCode == 200 && response != null) {
            callback?.invoke(response.data)
        } else {
            callback?.invoke(null)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }

}
