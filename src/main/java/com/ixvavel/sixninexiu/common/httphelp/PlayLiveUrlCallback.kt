/*
 * Passes response.data to the optional callback when the parsed response is non-null and has code
 * 200. Other codes and request failures are dropped without any call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.YearGameRoleState
import com.ixvavel.sixninexiu.bean.YearGameRoleStateBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 更新直播动态流
 */
class PlayLiveUrlCallback(val callback: ((YearGameRoleState) -> Unit)?) : JsonHttpResponseHandler<YearGameRoleStateBean>() {


    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: YearGameRoleStateBean?,
    ) {

        // statusCode is not checked here, and only the body's code decides the outcome.
        if (response != null && response.code == 200) {
            callback?.invoke(response.data)
        }

    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }

}
