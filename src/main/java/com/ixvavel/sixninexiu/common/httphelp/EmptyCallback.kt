/*
 * A handler whose success and failure methods both do nothing, so the reply to a request is
 * dropped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class EmptyCallback : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, responseString: String?) {
    }

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, response: BaseResultInfo?) {
    }
}
