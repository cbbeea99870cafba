/*
 * Passes the banner object and the raw text to an optional callback for every delivered reply,
 * with no status check; transport failures make no call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.NewUser100YiBannerBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class NewUser100YiBannerCallback(private val callback: ((NewUser100YiBannerBean?,String?) -> Unit)?) : JsonHttpResponseHandler<NewUser100YiBannerBean>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: NewUser100YiBannerBean?
    ) {
      callback?.invoke(response,responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
