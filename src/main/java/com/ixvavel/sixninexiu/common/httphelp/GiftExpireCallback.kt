/*
 * Splits a BaseGiftExpireInfo request into two optional lambdas: success gets the bean and raw
 * body unchecked, failure gets the status code and error text.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseGiftExpireInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class GiftExpireCallback(
    private val onSuccessCallback: ((bean: BaseGiftExpireInfo?, raw: String?) -> Unit)?,
    private val onFailureCallback: ((code: Int, msg: String?) -> Unit)?
) : JsonHttpResponseHandler<BaseGiftExpireInfo>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseGiftExpireInfo?
    ) {
        // No status or null check happens here, so callers must handle a null bean.
        onSuccessCallback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        onFailureCallback?.invoke(statusCode, errorMsg)
    }
}
