/*
 * Builds an IMUserInfoBean by its own Gson parse of the raw text, then gives the bean and the text
 * to the success lambda. A failure relays its code and message unchanged.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.bean.IMUserInfoBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class IMUserInfoCallback constructor(private val successCallback: ((IMUserInfoBean?,String?)->Unit)?,
                                              private val failureCallback: ((code: Int, msg: String?)->Unit)?): JsonHttpResponseHandler<IMUserInfoBean>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: IMUserInfoBean?) {
        // Parses the raw response again instead of using the handler's result
        val gson = GsonBuilder().create()
        // A JsonSyntaxException is printed and yields null, so malformed text still reaches the
        // success lambda with a null bean. The status code is never checked.
        val imUserInfoBean = try {
            gson.fromJson<IMUserInfoBean>(responseString, IMUserInfoBean::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
        successCallback?.invoke(imUserInfoBean,responseString)
    }

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke(code, message)
    }
}
