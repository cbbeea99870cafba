/*
 * Re-parses the raw body into a PKAttentionResult with Gson and passes it with that body to one
 * optional lambda on success; failures are dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.PKAttentionResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class PKAttentionSimpleCallback(
    private val onResult: ((pk: PKAttentionResult?, rawJson: String?) -> Unit)?
) : JsonHttpResponseHandler<PKAttentionResult>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: PKAttentionResult?
    ) {
        // Yields null on malformed JSON; Gson also returns null for a null body, so the lambda
        // must accept null.
        val pkAttentionResult = try {
            GsonBuilder().create()
                .fromJson(responseString, PKAttentionResult::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
        onResult?.invoke(pkAttentionResult, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
