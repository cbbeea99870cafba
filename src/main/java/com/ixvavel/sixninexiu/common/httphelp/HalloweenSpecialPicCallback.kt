/*
 * Calls a required callback with the whole special-pic reply only when the status is 200 and the
 * data is set; the data check smart-casts response to the non-null type the callback needs.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.HalloweenSpecialPic
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**万圣节活动*/
class HalloweenSpecialPicCallback(private val callback: (HalloweenSpecialPic)->Unit) : JsonHttpResponseHandler<HalloweenSpecialPic>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: HalloweenSpecialPic?
    ) {
        if (statusCode == 200 && response?.data != null){
            callback.invoke(response)
        }
    }

    /**
     * Failures are not passed to the callback.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }

}
