/*
 * Hands a parsed FirstRechangeNewResultBean to the optional callback only when the request returns
 * 200 with a body; everything else, including failures, is dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.FirstRechangeNewResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class FirstRechargeCallback(private val callback: ((FirstRechangeNewResultBean?) -> Unit)?) :
    JsonHttpResponseHandler<FirstRechangeNewResultBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: FirstRechangeNewResultBean?
    ) {
        // The data field is not checked here, unlike the countdown handler, so a 200 with null
        // data still reaches callback.
        if (statusCode != 200) return
        if (response == null) return
        callback?.invoke(response)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
