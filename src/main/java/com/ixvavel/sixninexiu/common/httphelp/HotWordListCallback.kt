/*
 * Relays a HotWordListBean and the raw reply text to the success lambda. The failure lambda gets
 * the code and message.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.HotWordListBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class HotWordListCallback constructor(private val successCallback: ((HotWordListBean?, String?)->Unit)?,
                                               private val failureCallback: ((code: Int, msg: String?)->Unit)?): JsonHttpResponseHandler<HotWordListBean>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: HotWordListBean?) {
        // No status or null check is made, so result may be null on any reply.
        successCallback?.invoke(result,responseString)
    }

    override fun onFailure(code: Int, message: String?) {
        failureCallback?.invoke(code, message)
    }
}
