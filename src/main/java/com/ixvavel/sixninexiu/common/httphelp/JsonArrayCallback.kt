/*
 * Hands the top-level data array of a JSON reply to the success lambda, and a failure's status
 * code and text to the failure lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONArray
import org.json.JSONObject

internal class JsonArrayCallback constructor(private val successCallback: ((JSONArray?)->Unit)?,
                                             private val failureCallback: ((code: Int, msg: String?)->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, responseString: String?) {
        failureCallback?.invoke(statusCode,responseString)
    }

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, result: BaseResultInfo?) {
        // Every success is treated alike whatever its status. optJSONArray gives null when data is
        // missing or is not an array.
        val array = JSONObject(responseString).optJSONArray("data")
        successCallback?.invoke(array)
    }
}
