/*
 * Reads the status field inside the data object of a 200 response's raw JSON and passes it to the
 * optional callback. Other outcomes make no call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

class StatusCodeCallback(private val callback: ((Int?) -> Unit)?) :
    JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200) {
            // A body that cannot be parsed throws from the JSONObject constructor and is caught
            // below, so no callback runs.
            try {
                val jsonObject = JSONObject(responseString)
                val data = jsonObject.optJSONObject("data")
                // If data is absent, the callback gets null. If status is absent or not numeric,
                // optInt gives 0.
                val type = data?.optInt("status")
                callback?.invoke(type)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
