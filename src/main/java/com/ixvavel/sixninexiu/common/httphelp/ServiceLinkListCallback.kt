/*
 * Reduces a service response to its link list and always calls the non-null lambda on success, so
 * receivers must handle null.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.Link
import com.ixvavel.sixninexiu.bean.ServiceBaseData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 自定义回调接口返回link集合响应处理
 */
internal class ServiceLinkListCallback(
    private val callback: (List<Link>?) -> Unit
) : JsonHttpResponseHandler<ServiceBaseData>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: ServiceBaseData?
    ) {
        // Null results from either a missing bean or missing data. Status is not checked, and
        // failure gives no callback at all.
        callback.invoke(if (response != null && response.data != null) response.data!!.linkList else null)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
