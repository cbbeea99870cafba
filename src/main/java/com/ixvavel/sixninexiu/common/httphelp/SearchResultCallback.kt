/*
 * Gives the data list of a search reply to one lambda, which also receives null for every failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.SearchResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class SearchResultCallback constructor(private val callback: ((List<*>?)->Unit)?) : JsonHttpResponseHandler<SearchResultBean>() {

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, result: SearchResultBean?) {
        // Null means a non-200 status or a failure, but a 200 reply with a null result or data
        // also gives null. So null alone does not tell these cases apart.
        if (statusCode == 200) {
            val dataList = result?.data
            callback?.invoke(dataList)
        } else {
            callback?.invoke(null)
        }
    }

    override fun onFailure(statusCode: Int, responseString: String?) {
        callback?.invoke(null)
    }
}
