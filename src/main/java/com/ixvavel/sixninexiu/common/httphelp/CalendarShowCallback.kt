/*
 * Splits a calendar-show response into two optional callbacks. The success callback gets the data
 * only when statusCode is 200, a response exists and its data.show equals 1. Anything else,
 * including request failure, fires the failure callback.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.CalendarShowBean
import com.ixvavel.sixninexiu.bean.CalendarShowBeanData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class CalendarShowCallback(
    private val successCallback: ((CalendarShowBeanData) -> Unit)?,
    private val failureCallback: (() -> Unit)?,
) : JsonHttpResponseHandler<CalendarShowBean>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: CalendarShowBean?) {
        if (statusCode == 200 && response != null && response.data.show == 1) {
            successCallback?.invoke(response.data)
        } else {
            failureCallback?.invoke()
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke()
    }
}
