/*
 * Passes the data field of the raw JSON body to the optional callback as a string. It passes an
 * empty string on failure, on a non-200 status or on a null body.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

class JsonDataCallback(private val callback: ((String) -> Unit)?)
    : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        callback?.invoke("")
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if(statusCode == 200 && responseString != null) {
            // optString returns an object or array as its JSON text and a missing field as an
            // empty string, so callers cannot tell a missing field from a failure.
            val data = JSONObject(responseString).optString("data")
            callback?.invoke(data)
        }else {
            callback?.invoke("")
        }
    }
}
