/*
 * Adapts a typed city-selection response into one untyped callback. Data is forwarded only for
 * status 200 with a non-null bean and non-null data, and failures are dropped silently.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.CitySelectResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 城市选择结果响应处理
 */
internal class CitySelectCallback(
    private val onSuccessCallback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<CitySelectResultBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: CitySelectResultBean?
    ) {
        // If any of the three checks fails the caller hears nothing, so it cannot tell an empty
        // result from an error.
        if (statusCode == 200 && response != null && response.data != null) {
            onSuccessCallback?.invoke(response.data)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
