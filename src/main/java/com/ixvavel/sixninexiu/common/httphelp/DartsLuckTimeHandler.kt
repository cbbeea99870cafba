/*
 * Parses the raw response string again with Gson into DartsLuckTime instead of using the already
 * parsed response, then passes that object and the raw string to successCallback. Failures forward
 * the status code and error text.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.DartsLuckTime
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class DartsLuckTimeHandler(
        private val successCallback: ((Any?, String?) -> Unit)?,
        private val failureCallback: ((Any?, String?) -> Unit)?
) : JsonHttpResponseHandler<DartsLuckTime>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: DartsLuckTime?) {
        val gson = GsonBuilder().create()
        var dartsLuckTime: DartsLuckTime? = null
        // Malformed JSON is caught and printed, so successCallback still runs but gets a null
        // object.
        try {
            dartsLuckTime = gson.fromJson(responseString, DartsLuckTime::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        // This runs for every status code, not only 200.
        successCallback?.invoke(dartsLuckTime, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }
}
