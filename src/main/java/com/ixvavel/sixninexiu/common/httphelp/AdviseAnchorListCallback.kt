/*
 * Passes the AdviseAnchorInfo list from the response to callback and ignores failures.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.annotation.SuppressLint
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo
import com.ixvavel.sixninexiu.bean.AdviseAnchorListResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class AdviseAnchorListCallback(private val callback: (List<AdviseAnchorInfo>) -> Unit) :
    JsonHttpResponseHandler<AdviseAnchorListResult>() {

    @SuppressLint("LongLogTag")
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: AdviseAnchorListResult?
    ) {
        // The status code is not checked: any call with a non-null data list reaches the callback,
        // and a null response or null data is dropped without notice.
        response?.data?.let(callback)
    }

    @SuppressLint("LongLogTag")
    override fun onFailure(statusCode: Int, errorMsg: String?) = Unit
}
