/*
 * Passes FoolFestivalRankBaseBean and the raw body straight to one optional lambda whenever the
 * handler reports success, with no status check, and ignores failures.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.FoolFestivalRankBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class FoolFestivalRankCallback(
    private val onResult: ((bean: FoolFestivalRankBaseBean?, rawJson: String?) -> Unit)?
) : JsonHttpResponseHandler<FoolFestivalRankBaseBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: FoolFestivalRankBaseBean?
    ) {
        // Either argument may be null.
        onResult?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
