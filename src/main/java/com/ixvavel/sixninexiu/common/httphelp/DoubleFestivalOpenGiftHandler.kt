/*
 * Reports the open-gift outcome through two callbacks with no arguments, and the constructor takes
 * failureCallback first. Status 200 runs successCallback, while another status runs
 * failureCallback and shows the server message as a short toast. A request failure runs
 * failureCallback without a toast.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DoubleFestivalOpenGIftResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastHelper

class DoubleFestivalOpenGiftHandler(
        private val failureCallback: (() ->Unit)?,
        private val successCallback: (() -> Unit)?
) : JsonHttpResponseHandler<DoubleFestivalOpenGIftResult>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: DoubleFestivalOpenGIftResult?) {
        if (statusCode == 200) {
            successCallback?.invoke()
        } else {
            failureCallback?.invoke()
            ToastHelper.showShort(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke()
    }
}
