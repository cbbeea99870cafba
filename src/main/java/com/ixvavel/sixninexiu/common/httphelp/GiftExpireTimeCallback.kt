/*
 * Forwards a gift expire time reply to two lambdas. The success lambda gets the Int-to-Long data
 * map with the raw text, and the failure lambda gets the code and message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseGiftExpireTime
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class GiftExpireTimeCallback constructor(private val successCallback: ((HashMap<Int, Long>?, String?)->Unit)?,
                                                  private val failureCallback: ((Int,String?)->Unit)?): JsonHttpResponseHandler<BaseGiftExpireTime>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: BaseGiftExpireTime?) {
        // The status is not checked here, so the map is null whenever result or its data is null.
        successCallback?.invoke(result?.data,responseString)
    }

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke(code,message)
    }
}
