/*
 * Forwards every outcome to one optional callback as a status code and text pair, so the caller
 * tells success from failure by the code alone.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class BaseResultCallback(private val callback : ((Int,String?)->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>(){

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        callback?.invoke(statusCode, errorMsg)
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        // The parsed body is dropped; only the server message goes to the callback.
        callback?.invoke(statusCode, message)
    }
}
