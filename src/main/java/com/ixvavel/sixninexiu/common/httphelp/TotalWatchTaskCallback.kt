/*
 * Gives the whole parsed watch-task result to an optional callback only when the status is 200 and
 * a body is present; non-200 replies and transport failures make no call.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.TotalWatchTaskResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class TotalWatchTaskCallback(private val callback: ((TotalWatchTaskResultBean)->Unit)?): JsonHttpResponseHandler<TotalWatchTaskResultBean>() {
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: TotalWatchTaskResultBean?,
    ) {
     if(statusCode == 200 && response!=null){
         callback?.invoke(response)
     }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }
}
