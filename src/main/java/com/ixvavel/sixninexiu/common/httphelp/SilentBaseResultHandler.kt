/*
 * Completes a BaseResultInfo request without any reaction and leaves both success and failure
 * unhandled.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class SilentBaseResultHandler : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {}

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {}
}
