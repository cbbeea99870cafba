/*
 * Turns a new-user treasure response into a NewUserInteractionTreasureBean by reparsing the raw
 * body, because the typed response is declared only as BaseResultInfo. Network failures and
 * non-200 replies both surface as short toasts.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.NewUserInteractionTreasureBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.json.JsonUtil
import org.json.JSONObject

/**
 * 新用户互动宝箱信息响应处理
 */
internal class NewUserTreasureCallback(
    private val onSuccessCallback: ((NewUserInteractionTreasureBean?) -> Unit)?
) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onFailure(statusCode: Int, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: BaseResultInfo?
    ) {
        if (statusCode == 200 && responseString != null) {
            // Only the data object is reparsed by JsonUtil into the target class. If data is
            // absent, nothing is delivered and no toast is shown.
            val data = JSONObject(responseString).optJSONObject("data")
            if (data != null) {
                onSuccessCallback?.invoke(
                    JsonUtil.parseJson(
                        data.toString(),
                        NewUserInteractionTreasureBean::class.java
                    )
                )
            }
        } else {
            // This branch also runs for status 200 with a null body, in which case message is
            // toasted.
            ToastUtils.showShort(message)
        }
    }
}
