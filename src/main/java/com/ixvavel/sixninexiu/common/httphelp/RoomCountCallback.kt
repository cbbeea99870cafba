/*
 * Extracts data.num from the raw JSON body and reports it as an Int to one optional lambda, using
 * 0 for non-200 statuses and failures.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

class RoomCountCallback(
    private val onResult: ((num: Int) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200) {
            // A missing data object or num field also reports 0, through the elvis and optInt
            // defaults.
            val json = JSONObject(responseString).optJSONObject("data")
            onResult?.invoke(json?.optInt("num") ?: 0)
        } else {
            onResult?.invoke(0)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onResult?.invoke(0)
    }
}
