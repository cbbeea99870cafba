package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.RankStatusResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class RankStatusCallback(
    /** 传入 bean.getData() 提取后的 Object */
    private val onData: ((data: Any) -> Unit)?
) : JsonHttpResponseHandler<RankStatusResultBean>() {

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: RankStatusResultBean?
    ) {
        // data is checked first because onData takes a non-null value. If any check fails,
        // nothing is called.
        if (statusCode == 200 && response != null && response.data != null) {
            onData?.invoke(response.data)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
