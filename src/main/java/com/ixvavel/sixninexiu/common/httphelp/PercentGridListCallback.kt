/*
 * Hands the non-empty data list of a successful PercentGrideBaseBean to the optional callback and
 * otherwise shows the server message as a toast. Request failures are silent.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.PercentGrideBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtils2

class PercentGridListCallback(private val callback: ((Any) -> Unit)?)
    : JsonHttpResponseHandler<PercentGrideBaseBean>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: PercentGrideBaseBean?) {
        if (statusCode == 200 && response?.data != null && response.data.isNotEmpty()) {
            callback?.invoke(response.data)
        } else {
            // This one toast covers a non-200 status, a null body and empty data alike, and
            // message may be null.
            ToastUtils2.showShortToast(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
