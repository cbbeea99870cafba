/*
 * Reads a single numeric data field from the raw JSON body, ignoring the parsed bean, and reports
 * it through one optional lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import org.json.JSONObject

/** 成功时回调 data 字段的 Long 值，其余情况回调 -1L */
class LongResultCallback(
    private val onResult: ((data: Long) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        try {
            if (statusCode == 200) {
                if (!TextUtils.isEmpty(responseString)) {
                    // A body of {"data":42} yields 42, while a body without data yields 0 from
                    // optLong, not -1L.
                    onResult?.invoke(JSONObject(responseString).optLong("data"))
                } else {
                    onResult?.invoke(-1L)
                }
            } else {
                onResult?.invoke(-1L)
            }
        } catch (e: Exception) {
            // Malformed JSON lands here, so a parse error also reports -1L.
            onResult?.invoke(-1L)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onResult?.invoke(-1L)
    }
}
