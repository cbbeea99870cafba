/*
 * Passes the parsed response, which may be null, to the callback for any status code; request
 * failures are ignored, so the callback never hears of them.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class DynamicAnchorHandler(
        private val callback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<DynamicAnchorInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: DynamicAnchorInfo?) {
        callback?.invoke(response)
    }
}
