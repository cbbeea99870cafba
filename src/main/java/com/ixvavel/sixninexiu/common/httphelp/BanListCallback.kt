/*
 * Passes the nested user list of a BanList response to one optional lambda and toasts the server
 * message on non-200 statuses.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BanList
import com.ixvavel.sixninexiu.bean.BanListData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2

class BanListCallback(private val onResult: ((userList: List<BanListData>?) -> Unit)?) :
    JsonHttpResponseHandler<BanList>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BanList?) {
        if (statusCode == 200) {
            // A body must exist for the lambda to run, yet the list can still be null when the
            // bean or either data layer is absent.
            if (responseString != null) {
                onResult?.invoke(response?.data?.data)
                LogUtil2.errorWithTag("BannedListDialog", "responseString:$responseString")
            }
        } else {
            ToastUtils2.showShortToast(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {}
}
