/*
 * Handles the reply to a banned-list request: a 200 status with a raw body runs the optional
 * no-argument callback and then logs that body, while any other status shows the server message as
 * a short toast.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2

//禁言
class BannedListCallback(private val callback:(()->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200){
            // A 200 reply with a null raw body returns at once, so neither the callback nor the
            // log line runs.
            if (responseString == null)return
            callback?.invoke()
            LogUtil2.errorWithTag("BannedListDialog", "responseString:"+responseString)
        }else{
            ToastUtil2.showShortToast(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }
}
