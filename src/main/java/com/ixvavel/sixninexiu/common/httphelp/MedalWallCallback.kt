/*
 * Delivers the parsed medal wall bean to the callback when its code is 200, and null for any other
 * code, a null response or a failed request.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.MedalWallBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class MedalWallCallback( private val callback:(MedalWallBaseBean?)->Unit) : JsonHttpResponseHandler<MedalWallBaseBean>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: MedalWallBaseBean?) {
        if (response?.code == 200) {
            callback(response)
        }else callback(null)

    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {callback(null)}
}
