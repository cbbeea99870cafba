/*
 * Parses the raw response string again with Gson into UserRewardInfo and hands that object, with
 * the raw string, to successCallback. Failures forward the status code and error text.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.UserRewardInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class UserRewardHandler(
        private val successCallback: ((Any?, String?) -> Unit)?,
        private val failureCallback: ((Any?, String?) -> Unit)?
) : JsonHttpResponseHandler<UserRewardInfo>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: UserRewardInfo?) {
        val gson = GsonBuilder().create()
        var userReward: UserRewardInfo? = null
        // Malformed JSON is caught and printed, so the callback gets null instead of an exception.
        try {
            userReward = gson.fromJson(responseString, UserRewardInfo::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        // This is called for every status code, so callers must check the result themselves.
        successCallback?.invoke(userReward, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }
}
