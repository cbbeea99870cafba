/*
 * Forwards the parsed banner response and the raw JSON to the callback for any status code.
 * Failures never reach the callback.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.StarWishBannerBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class StarWishBannerHandler(
        private val callback: ((Any?, String?) -> Unit)?
) : JsonHttpResponseHandler<StarWishBannerBean>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: StarWishBannerBean?) {
        callback?.invoke(response, responseString)
    }
}
