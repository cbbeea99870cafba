/*
 * Pulls data.rid from the raw JSON body and passes it to one optional lambda, only for status 200
 * with a body; other outcomes call nothing.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

class RoomIdCallback(
    private val onResult: ((rid: String?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200 && responseString != null) {
            val json = JSONObject(responseString).optJSONObject("data")
            // The lambda gets null when data is missing or not an object.
            onResult?.invoke(json?.optString("rid"))
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
