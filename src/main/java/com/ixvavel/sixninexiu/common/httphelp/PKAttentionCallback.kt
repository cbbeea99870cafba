/*
 * Sends a PKAttentionResult request's outcome to two optional lambdas: status and error text on
 * failure, a re-parsed bean and raw body on success.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.PKAttentionResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class PKAttentionCallback(
    private val onSuccessCallback: ((pkAttentionResult: PKAttentionResult?, str: String?) -> Unit)?,
    private val onFailureCallback: ((statusCode: Int, throable: String?) -> Unit)?
) : JsonHttpResponseHandler<PKAttentionResult>() {
    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onFailureCallback?.invoke(statusCode, errorMsg)
    }

    override fun onSuccess(
        statusCode: Int, responseString: String?, message: String?,
        response: PKAttentionResult?
    ) {
        // The handler's own parsed response is ignored; Gson parses responseString again here.
        var pkAttentionResult2: PKAttentionResult? = null
        try {
            pkAttentionResult2 = GsonBuilder().create()
                .fromJson(responseString, PKAttentionResult::class.java)
        } catch (e: JsonSyntaxException) {
            // On bad JSON the trace is printed and the bean stays null, yet the success lambda
            // still runs.
            e.printStackTrace()
        }

        onSuccessCallback?.invoke(pkAttentionResult2, responseString)
    }
}
