/*
 * Reads the result code from the raw JSON body of a gift-sending request. Accepted codes go to
 * callback together with the whole object, and any other code shows the server message as a toast.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.runOnMainThread
import org.json.JSONObject

class ComboGiftCallback(private val callback: ((Int, JSONObject) -> Unit)?) :
    JsonHttpResponseHandler<String>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: String?
    ) {
        runOnMainThread {
            try {
                // The null check is redundant with isEmpty. An empty body shows the fixed failure
                // toast and returns without calling callback.
                if (responseString == null || TextUtils.isEmpty(responseString)) {
                    ToastUtils2.showToastMessage("送礼失败")
                    return@runOnMainThread
                }
                val json = JSONObject(responseString)
                // A missing code defaults to 0, which falls to the else branch and shows a toast.
                val code = json.optInt("code", 0)
                when (code) {
                    // Codes 200, 4202, 9002, 9003 and 9004 all reach callback with the same
                    // arguments, so the caller tells them apart by the code.
                    200, 4202 -> callback?.invoke(code, json)
                    9002, 9003, 9004 -> callback?.invoke(code, json)
                    else -> {
                        // The server message is shown if present; otherwise the fixed failure text
                        // is used.
                        val msg = json.optString("message", "送礼失败")
                        ToastUtil2.showShort(msg)
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * The failure toast appends the HTTP status code to the fixed text.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {
        try {
            ToastUtils2.showToastMessage("送礼失败 statusCode = $statusCode")
        } catch (t: Throwable) {
        }
    }
}
