package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftBannerInfoBase
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * Carries a caller-supplied `index` tag that is echoed back along with `bean.getData()`,
 * or alone when there is no data.
 */
class GiftBannerCallback(
    private val onData: ((data: Any, index: Int) -> Unit)?,
    private val index: Int,
    private val onEmpty: ((index: Int) -> Unit)?
) : JsonHttpResponseHandler<GiftBannerInfoBase>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: GiftBannerInfoBase?
    ) {
        // getData() is checked because onData takes a non-null value. A non-200 status, a missing
        // bean or missing data all go to onEmpty.
        if (statusCode == 200 && response != null && response.getData() != null) {
            onData?.invoke(response.getData(), index)
        } else {
            onEmpty?.invoke(index)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        // Failures also echo the same index through onEmpty.
        onEmpty?.invoke(index)
    }
}
