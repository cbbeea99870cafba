/*
 * Takes the countdown value from a successful FirstRechangeNewCountdownResultBean and passes it to
 * the optional callback. Non-200 responses, a missing body or data, and failures produce no call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.FirstRechangeNewCountdownResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class FirstRechargeCountdownCallback(private val callback: ((Any?) -> Unit)?) :
    JsonHttpResponseHandler<FirstRechangeNewCountdownResultBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: FirstRechangeNewCountdownResultBean?
    ) {
        if (statusCode != 200) return
        if (response == null || response.data == null) return
        // The callback type is Any?, so the caller must cast the countdown itself.
        callback?.invoke(response.data.countdown)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
