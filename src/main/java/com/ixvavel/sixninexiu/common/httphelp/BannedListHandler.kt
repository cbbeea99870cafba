/*
 * Runs the optional callback when the banned-list request returns status 200 with a non-null body,
 * and otherwise toasts the server message; request failures are ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2

class BannedListHandler(private val callback: (() -> Unit)?) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
        if (statusCode == 200) {
            // A status 200 with a null body string skips both the callback and the toast.
            responseString?.also {
                callback?.invoke()
                LogUtil2.errorWithTag("BannedListDialog", "responseString:" + responseString)
            }
        } else {
            ToastUtil2.showShortToast(message)
        }
    }
}
