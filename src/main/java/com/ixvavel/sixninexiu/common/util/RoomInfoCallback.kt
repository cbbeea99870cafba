/*
 * Passes the data field of a room info response to the optional callback given at construction. A
 * null response or a failed request leaves the callback uncalled.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * 房间信息回调处理
 * 处理房间信息获取的回调
 */
class RoomInfoCallback(private val callback: ((RoomInfo) -> Unit)?) : JsonHttpResponseHandler<EnterRoomResultInfo>() {
    
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: EnterRoomResultInfo?
    ) {
        response?.let {
            val roomInfo = it.data
            callback?.invoke(roomInfo)
        }
    }
    
    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
