/*
 * Reads send_word from the data object of a JSON reply for the lambda. Error text is shown as a
 * toast.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import org.json.JSONObject

internal class SendWordCallback constructor(private val callback: ((String?)->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onFailure(statusCode: Int, responseString: String?) {
        ToastUtil2.showShort(responseString)
    }

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, result: BaseResultInfo?) {
        if (statusCode == 200) {
            // A missing data object gives the lambda null, while a missing send_word gives it an
            // empty string.
            val data = JSONObject(responseString).optJSONObject("data")
            callback?.invoke(data?.optString("send_word"))
        } else {
            // On a non-200 status the lambda is not called, and only the toast appears.
            ToastUtil2.showShort(msg)
        }
    }
}
