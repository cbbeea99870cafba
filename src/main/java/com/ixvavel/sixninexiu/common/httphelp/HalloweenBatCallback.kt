/*
 * Delivers a bat-info reply to a required callback only when the status is 200 and the data is
 * set; other replies and failures make no call, so the callback may never run.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.HalloweenBatInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**万圣节 */
class HalloweenBatCallback(private val callback: (HalloweenBatInfo?) -> Unit) :JsonHttpResponseHandler<HalloweenBatInfo>(){
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: HalloweenBatInfo?
    ) {
        if (statusCode == 200 && response?.data != null){
            // response is never null here despite the nullable parameter type, because the
            // non-null data check implies it.
            callback.invoke(response)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }

}
