/*
 * Logs the outcome of a voice-gift request under one tag and reports nothing back to the caller: a
 * 200 reply with a body logs a fixed success line, other replies log the server message, and
 * failures log errorMsg.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.SearchContentResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2

class SummerVoiceGiftCallback :JsonHttpResponseHandler<SearchContentResultBean>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: SearchContentResultBean?
    ) {
        try {
            if (statusCode == 200 && response != null) {
                LogUtil2.errorWithTag("Summer2023","setVoiceGift = 200")
            } else {
                LogUtil2.errorWithTag("Summer2023",message)
            }

        } catch (e:Exception){

        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        LogUtil2.errorWithTag("Summer2023",errorMsg)
    }


}
