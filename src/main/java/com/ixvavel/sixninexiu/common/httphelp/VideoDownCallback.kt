/*
 * Parses responseString again with a fresh Gson, rather than using the parsed response argument,
 * and hands the result with the raw text to successCallback; failures go to failureCallback with
 * code and message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.VideoDownResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class VideoDownCallback(private val successCallback: ((VideoDownResult?,String?) -> Unit)?, private val failureCallback: ((Int, String?) -> Unit)?) : JsonHttpResponseHandler<VideoDownResult>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: VideoDownResult?) {
        val gson = GsonBuilder().create()
        var result : VideoDownResult ? = null
        try {
             // Malformed text is caught as JsonSyntaxException and leaves result null, so
             // successCallback still runs when parsing fails; a null responseString also gives
             // null.
             result = gson.fromJson(responseString, VideoDownResult::class.java)
        } catch (e1: JsonSyntaxException) {
            e1.printStackTrace()
        }

        successCallback?.invoke(result,responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode,errorMsg)

    }
}
