/*
 * Singleton helper that sends rid and picLiveUrl as parameters of a GET request to the
 * setPicLiveUrl endpoint. The returned call is passed to addCall together with className. The
 * response goes through PlayLiveUrlCallback, which invokes onSuccess only for a body code of 200.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.YearGameRoleState
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import kotlin.LazyThreadSafetyMode

/**
 * 动态直播流
 */
class MBPlayLiveHelper: BaseHttpHelper() {


    companion object {
        const val TAG = "MBPlayLiveHelper"


        /**
         * Because the lazy uses SYNCHRONIZED mode, concurrent first calls to getInstance still
         * build only one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MBPlayLiveHelper() }
        fun getInstance(): MBPlayLiveHelper {
            return instanceLazy.value
        }
    }

    fun updatePicLiveUrl(
        className: Class<*>,
        rid: String,
        picLiveUrl: String,
        onSuccess: ((YearGameRoleState) -> Unit)? = null,
    ) {

        val params = NSRequestParams().apply {
            put("rid", rid)
            put("picLiveUrl", picLiveUrl)
        }

        val call = ApiHttpClient.getInstance()
            .getWithParams("https://api.liveshow.example/live/roomlive/setPicLiveUrl", params, PlayLiveUrlCallback(onSuccess))

        addCall(className, call)
    }

}
