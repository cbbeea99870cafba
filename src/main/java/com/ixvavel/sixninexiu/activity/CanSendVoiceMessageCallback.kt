/*
 * Reads the raw JSON of the voice check and copies it into the shared PushContants flags, which
 * VoiceGrantedCallback reads before recording. ISSENDVOICEMESSAGE becomes 1 for code 200 and 2 for
 * any other code, and SENDVOICEMESSAGEREASON takes the message text.
 */
package com.ixvavel.sixninexiu.activity

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.tencent.qcloud.tim.uikit.PushContants
import org.json.JSONObject

class CanSendVoiceMessageCallback : JsonHttpResponseHandler<BaseResultInfo>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
        try {
            val json = JSONObject(responseString)
            if (json.has("code")) {
                val code = json.optInt("code")
                // getString throws when message is absent, so the catch skips both flag writes. A
                // response without code, or an HTTP failure, also leaves the flags as they were.
                val msg = json.getString("message")
                if (code == 200) {
                    PushContants.ISSENDVOICEMESSAGE = 1
                } else {
                    PushContants.ISSENDVOICEMESSAGE = 2
                }
                PushContants.SENDVOICEMESSAGEREASON = msg
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }
}
