/*
 * Splits a gift-naming reply into two optional outcomes: successCallback receives the whole parsed
 * object when the status is 200 and its data is set, and failureCallback receives a text
 * otherwise.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftNamingData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * Describe 礼物命名
 */
class GiftNamingCallback(private val successCallback: ((GiftNamingData) -> Unit)?,private val failureCallback: ((String?) -> Unit)?) :JsonHttpResponseHandler<GiftNamingData>(){
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: GiftNamingData?
    ) {
        // A 200 reply with null data counts as a failure and passes the server message, while
        // transport failures pass errorMsg, so failureCallback may receive null from either path.
        if (statusCode == 200 && response?.data != null){
            successCallback?.invoke(response)
        }else{
            failureCallback?.invoke(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(errorMsg)
    }

}
