/*
 * Reduces a rank list reply to two outcomes: the success lambda gets the non-null data, and every
 * other case calls the argument-less failure lambda.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.RankListIfShowBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class RankListCallback constructor(private val successCallback: ((Any)->Unit)?,
                                            private val failureCallback: (()->Unit)?) : JsonHttpResponseHandler<RankListIfShowBean>() {

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke()
    }

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: RankListIfShowBean?) {
        val data = result?.data
        // A non-200 status, a null result or null data is folded into the same failure call as a
        // network failure.
        if (statusCode==200 && data != null) {
            successCallback?.invoke(data)
        }else{
            failureCallback?.invoke()
        }
    }
}
