/*
 * On status 200 with a non-null response, passes its data field, which may itself be null, to the
 * callback. Other statuses and failures are ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.LuckyBagLotteryBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class LuckyBagLotteryHandler(
        private val callback: ((Any?) -> Unit)?
) : JsonHttpResponseHandler<LuckyBagLotteryBean>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: LuckyBagLotteryBean?) {
        if (statusCode == 200) {
            response?.also { callback?.invoke(it.data) }
        }
    }
}
