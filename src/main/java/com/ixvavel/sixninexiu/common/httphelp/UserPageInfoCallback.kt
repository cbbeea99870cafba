/*
 * Relays the user page object and the raw text to an optional callback for every delivered reply,
 * without checking the status; transport failures are not passed on.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.UserPageInfoBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/** 主页 */
class UserPageInfoCallback(private val callback: ((UserPageInfoBean?,String?) -> Unit)?) : JsonHttpResponseHandler<UserPageInfoBean>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: UserPageInfoBean?
    ) {
        callback?.invoke(response,responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
