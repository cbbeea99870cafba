/*
 * Forwards a game guide list response to the optional callback only when statusCode is 200 and the
 * response is non-null.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GameGuideListResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class GameGuideListCallback(private val callback: ((GameGuideListResultBean) -> Unit)?) : JsonHttpResponseHandler<GameGuideListResultBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: GameGuideListResultBean?,
    ) {
        if (statusCode == 200 && response != null) {
            callback?.invoke(response)
        }
    }

    /**
     * Failures are ignored, and the callback is never invoked then.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }
}
