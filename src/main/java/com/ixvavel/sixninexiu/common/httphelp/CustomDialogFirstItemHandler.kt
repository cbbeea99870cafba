/*
 * Reports only the first element of the response data list through itemCallback. emptyCallback
 * runs instead for a non-200 status, a null body, null data, an empty list or any request failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.CustomDialogResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class CustomDialogFirstItemHandler(
        private val itemCallback: ((Any?) -> Unit)?,
        private val emptyCallback: (() -> Unit)?
) : JsonHttpResponseHandler<CustomDialogResultBean>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: CustomDialogResultBean?) {
        // Data of three items passes only data[0], and an empty list goes to emptyCallback.
        if (statusCode == 200 && response != null && response.data != null && response.data.isNotEmpty()) {
            itemCallback?.invoke(response.data[0])
        } else {
            emptyCallback?.invoke()
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        emptyCallback?.invoke()
    }
}
