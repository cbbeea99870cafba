/*
 * Handles an open-gift reply with two optional callbacks: successCallback gets the data from a 200
 * reply that carries data, and statusCallback is called for a single status code.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.DoubleFestivalOpenGIftResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastHelper

class DoubleFestivalOpenGiftCallback(private val successCallback: ((Any?)->Unit)?,private val statusCallback: ((Int)->Unit)?) : JsonHttpResponseHandler<DoubleFestivalOpenGIftResult>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: DoubleFestivalOpenGIftResult?,
    ) {
        if (statusCode == 200 && response?.data != null){
            successCallback?.invoke(response?.data)
        }else{
            // Any other reply, including a 200 whose data is null, first shows the server message.
            // For example, status 4000 shows a toast and then calls statusCallback with 4000.
            ToastHelper.showShort(message)
           // 4000 状态码另交给 statusCallback 处理
           if(statusCode==4000){
               statusCallback?.invoke(statusCode)
           }
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        ToastHelper.showShort(errorMsg)
    }

}
