/*
 * Relays a contribution-list response to caller-supplied lambdas without filtering. Success passes
 * the parsed bean plus the raw body text, failure passes the status code and error message, and a
 * null lambda is simply skipped.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.ContributionUserListBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 用户贡献列表数据响应处理
 */
internal class ContributionUserListCallback(
    private val successCallback: ((ContributionUserListBean?, String?) -> Unit)?,
    private val failureCallback: ((Int, String?) -> Unit)?
) : JsonHttpResponseHandler<ContributionUserListBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: ContributionUserListBean?
    ) {
        // No statusCode test is made here, so the caller receives whatever status applies and a
        // possibly null bean, and must check both itself.
        successCallback?.invoke(response, responseString)
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        failureCallback?.invoke(statusCode, errorMsg)
    }
}
