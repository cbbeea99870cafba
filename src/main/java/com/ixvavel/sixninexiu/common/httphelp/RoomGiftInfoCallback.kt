/*
 * Invokes the optional callback with the room's bottom gift data only when statusCode is 200 and
 * both data and data.giftInfo are non-null. In every other case, and on failure, nothing happens.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.RoomBottomGiftInfoBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class RoomGiftInfoCallback(private val callback: ((RoomBottomGiftInfoBaseBean.Data) -> Unit)?) : JsonHttpResponseHandler<RoomBottomGiftInfoBaseBean>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: RoomBottomGiftInfoBaseBean?) {
        if (statusCode == 200 && response != null && response.data != null&&response.data.giftInfo!=null) {
            callback?.invoke(response.data)
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }
}
