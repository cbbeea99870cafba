/*
 * Reports only problems: a reply whose status is not 200 shows its message as a short toast, while
 * a 200 reply and any transport failure have no visible effect.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastHelper

class BaseResultErrorCallback: JsonHttpResponseHandler<BaseResultInfo>(){
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if(statusCode != 200){
            ToastHelper.showShort(message)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }


}
