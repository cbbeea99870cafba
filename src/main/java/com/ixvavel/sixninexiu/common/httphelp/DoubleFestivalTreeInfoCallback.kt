/*
 * Calls the optional callback for every delivered reply: with the data when the status is 200 and
 * the data is set, and with null otherwise, so null means there is no usable tree data.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DoubleFestivalTreeInfoResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/** 双节活动 - 树信息 */
class DoubleFestivalTreeInfoCallback(private val callback: ((Any?) -> Unit)?): JsonHttpResponseHandler<DoubleFestivalTreeInfoResult>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: DoubleFestivalTreeInfoResult?,
    ) {
        if (statusCode == 200 && response != null && response.data != null) {
            callback?.invoke(response.data)
        }else {
            callback?.invoke(null)
        }
    }

    /**
     * Transport failures make no call at all, unlike non-200 replies.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }

}
