/*
 * Fetches the talk-images data for voice live from a fixed endpoint with no query parameters and
 * hands the parsed FindCanGetTreasureInfo to an optional callback. Callers use one lazily created
 * singleton. Each request is recorded under the caller's class in the inherited map, so
 * cancelCalls can abort it.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.FindCanGetTreasureInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams

import kotlin.LazyThreadSafetyMode

/**
 * @describe 语音直播相关的请求工具类
 */
class VoiceLiveHelper: BaseHttpHelper() {

    companion object {

        const val TAG = "VoiceLiveHelper"

        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VoiceLiveHelper()
        }

        val instance: VoiceLiveHelper
            get() {
                return lazyInstance.value
            }
    }

    fun fetchTalkImages(className: Class<*>, success: ((FindCanGetTreasureInfo?) -> Unit)? = null) {
        val params: NSRequestParams? = null
        val call = ApiHttpClient.getInstance().getWithParams(
            "https://api.live.example/live/audoconnectV2/getTalkImages",
            params, object : JsonHttpResponseHandler<FindCanGetTreasureInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: FindCanGetTreasureInfo?
                ) {
                    // This runs for any status code and may pass a null response. Failures invoke
                    // nothing, so a caller waiting on the callback gets no signal.
                    success?.invoke(response)
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {}
            })
        super.addCall(className, call)
    }

}
