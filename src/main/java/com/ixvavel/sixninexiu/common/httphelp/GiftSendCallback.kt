package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtils2

class GiftSendCallback(private val callback: (() -> Unit)?) :
    JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        ToastUtils2.showShortToast("送礼失败")
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        // The callback fires only on a 200. A toast shows the server message if present; a
        // non-200 response without one shows the fixed fallback text.
        if (statusCode == 200) {
            callback?.invoke()
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showShortToast(message)
        } else if (statusCode != 200) {
            ToastUtils2.showShortToast("送礼失败")
        }
    }
}
