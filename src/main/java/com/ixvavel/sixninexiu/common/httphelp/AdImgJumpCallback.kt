/*
 * Takes an image URL and a jump URL from the raw response body and passes both to an optional
 * callback. onFailure and non-200 responses pass two empty strings instead.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

class AdImgJumpCallback(private val callback: ((String, String) -> Unit)?) :
    JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        callback?.invoke("", "")
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200) {
            // The typed response is not used; the JSON is parsed again from the raw string.
            val jsonObject = JSONObject(responseString)
            val data = jsonObject.optJSONObject("data")
            // If the data object is missing, both img and jumpUrl become empty strings.
            val img = data?.optString("img") ?: ""
            val jumpUrl = data?.optString("jumpUrl") ?: ""
            callback?.invoke(img, jumpUrl)
        } else {
            callback?.invoke("", "")
        }
    }
}
