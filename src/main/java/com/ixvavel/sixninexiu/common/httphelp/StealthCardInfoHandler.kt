/*
 * Joins the entries of the response data into one string and passes it to the callback. Failures
 * show the error text as a short toast instead.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.StealthCardInfoBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastHelper

class StealthCardInfoHandler(
        private val callback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<StealthCardInfoBean>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: StealthCardInfoBean?) {
        // A blank line separates the entries and none trails, so [a, b] gives "a\n\nb". A null
        // response or null data yields an empty string, which is still passed to the callback.
        val sb = StringBuilder()
        response?.data?.also {
            for (i in it.indices) {
                sb.append(it[i])
                if (i != it.size - 1) {
                    sb.append("\n\n")
                }
            }
        }
        callback?.invoke(sb.toString())
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        ToastHelper.showShort(errorMsg)
    }
}
