/*
 * Hands the whole response to the callback only when the status is 200 and its data is non-null
 * and non-empty. Every other reply and any failure is dropped without notice.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftDanmuIdBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class GiftDanmuIdHandler(
        private val callback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<GiftDanmuIdBean>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: GiftDanmuIdBean?) {
        if (statusCode == 200 && response != null && response.data != null && response.data.isNotEmpty()) {
            callback?.invoke(response)
        }
    }
}
