/*
 * Gets the upload token result for a required callback, which each onSuccess or onFailure call
 * invokes once: with the token data when the status is 200 and the data is set, and with null
 * otherwise.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.annotation.SuppressLint
import com.ixvavel.sixninexiu.bean.BaseUpLoadToken
import com.ixvavel.sixninexiu.bean.UploadToken
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**上传视频 - 获取upLoadToken */
class UploadTokenCallback2(private val callback: (UploadToken?) -> Unit): JsonHttpResponseHandler<BaseUpLoadToken>(){
    @SuppressLint("LongLogTag")
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseUpLoadToken?
    ) {
        if (statusCode == 200 && response?.data!=null){
            callback(response.data)
        }else{
            // A non-200 reply or a missing token shows the server message before the callback
            // receives null.
            ToastUtil2.showShortToast(message)
            callback(null)
        }
        // The raw text is logged after the callback returns, on both branches.
        LogUtil2.errorWithTag("UpLoadVideoManager", "getUpLoadToken responseString"+responseString)
    }

    @SuppressLint("LongLogTag")
    override fun onFailure(statusCode: Int, errorMsg: String?) {
        // Failures are logged and the callback gets null.
        LogUtil2.errorWithTag("UpLoadVideoManager", "getUpLoadToken onFailure:"+errorMsg)
        callback(null)
    }
}
