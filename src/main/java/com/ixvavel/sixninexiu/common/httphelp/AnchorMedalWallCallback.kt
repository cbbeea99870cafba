/*
 * Passes the parsed bean to the callback when its code is 200 and null in every other case,
 * including request failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.MedalWallAnchorBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class AnchorMedalWallCallback(val callback: (MedalWallAnchorBaseBean?) -> Unit) : JsonHttpResponseHandler<MedalWallAnchorBaseBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: MedalWallAnchorBaseBean?,
    ) {

        // A null response yields a null code, which is unequal to 200.
        if (response?.code == 200) {
            callback(response)
        } else callback(null)

    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        callback(null)
    }
}
