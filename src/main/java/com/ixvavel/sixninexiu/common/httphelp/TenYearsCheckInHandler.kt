package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.TenYearsCheckInResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class TenYearsCheckInHandler(
        private val callback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<TenYearsCheckInResultBean>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: TenYearsCheckInResultBean?) {
        // Only a 200 carrying non-null data reaches the callback. Other statuses and failures are
        // ignored.
        if (statusCode == 200 && response != null && response.data != null) {
            callback?.invoke(response.data)
        }
    }
}
