/*
 * Passes the top-level data field of a raw JSON reply to one optional lambda as a string. Failures
 * are ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

internal class DataStringCallback constructor(private val callback: ((String)->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, result: BaseResultInfo?) {
        if (statusCode == 200) {
            val jsonObj = JSONObject(responseString)
            // optString turns a missing data field into an empty string and non-string values into
            // their text. So on a 200 status the lambda never gets null.
            callback?.invoke(jsonObj.optString("data"))
        }
    }

    override fun onFailure(statusCode: Int, responseString: String?) {
    }
}
