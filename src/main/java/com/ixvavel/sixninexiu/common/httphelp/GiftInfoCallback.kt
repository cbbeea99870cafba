/*
 * Extracts the gift count and gift URL from the raw JSON body when the status is 200 and a bean
 * was parsed, then hands both values to an optional lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

/**
 * 礼物信息响应处理
 */
internal class GiftInfoCallback(
    private val onSuccessCallback: ((Int, String) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200 && response != null) {
            try {
                // The typed bean only gates the call; the values come from reparsing
                // responseString, and any exception is swallowed, so the lambda simply does not
                // fire.
                val json = JSONObject(responseString)
                val data = json.optJSONObject("data")
                // A missing data object or key yields defaults, e.g. {"data":{}} gives giftNum 0
                // and giftUrl "".
                val giftNum = data?.optInt("giftNum", 0) ?: 0
                val giftUrl = data?.optString("giftUrl", "") ?: ""
                onSuccessCallback?.invoke(giftNum, giftUrl)
            } catch (e: Exception) {
            }
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
