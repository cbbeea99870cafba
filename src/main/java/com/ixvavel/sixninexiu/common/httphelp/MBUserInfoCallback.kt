/*
 * Parses the raw response text again with its own Gson instance, instead of using the handler's
 * parsed object, and passes the result with the raw text to successCallback; failures go to
 * failureCallback with code and message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.MBUserInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class MBUserInfoCallback(private val successCallback: ((MBUserInfo?, String?) -> Unit)?,private val failureCallback: ((Int, String?) -> Unit)?) : JsonHttpResponseHandler<MBUserInfo>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: MBUserInfo?
    ) {
        // A new Gson is built for each reply, and the parsed response argument is ignored.
        val gson = GsonBuilder().create()
        var mBUserInfo: MBUserInfo? = null
        try {
            // Malformed JSON throws JsonSyntaxException, which is caught so the callback still
            // runs with null; a null responseString also yields null.
            mBUserInfo = gson.fromJson(responseString, MBUserInfo::class.java)
        } catch (e1: JsonSyntaxException) {
            e1.printStackTrace()
        }
        successCallback?.invoke(mBUserInfo,responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode,errorMsg)
    }
}
