/*
 * Passes the data field of a 200 response's raw JSON to the optional callback as a string.
 * Failures and other status codes pass an empty string.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

class StringDataCallback(private val callback: ((String) -> Unit)?) :
    JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        callback?.invoke("")
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200) {
            val jsonObject = JSONObject(responseString)
            // optString gives an empty string when data is missing, so callback sees that case the
            // same way as a failure.
            val data = jsonObject.optString("data")
            callback?.invoke(data)
        } else {
            callback?.invoke("")
        }
    }
}
