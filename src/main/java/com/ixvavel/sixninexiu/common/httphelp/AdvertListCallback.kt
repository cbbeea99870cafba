/*
 * Forwards the advert list from a successful response to callback, and calls fallback when there
 * is nothing to show, whether the request failed or returned no entries.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.AdvertByPositionBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class AdvertListCallback(
    private val callback: ((List<*>) -> Unit)?,
    private val fallback: (() -> Unit)?
) : JsonHttpResponseHandler<AdvertByPositionBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: AdvertByPositionBean?
    ) {
        val advertList = response?.data
        // An empty list counts as a failure, so a 200 with zero adverts still runs fallback.
        if (statusCode != 200 || response == null || advertList.isNullOrEmpty()) {
            fallback?.invoke()
            return
        }
        callback?.invoke(response.data)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        fallback?.invoke()
    }
}
