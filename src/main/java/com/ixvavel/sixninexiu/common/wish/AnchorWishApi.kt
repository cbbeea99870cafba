/*
 * Fetches anchor wish data for a room and passes its data section to a lambda from the caller.
 * requestWishInfo sends a GET with rid and uid, and the private WishInfoCallback decides whether
 * that lambda runs at all.
 */
package com.ixvavel.sixninexiu.common.wish

import com.ixvavel.sixninexiu.bean.NewAnchorWishBean
import com.ixvavel.sixninexiu.bean.WishData
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2

object AnchorWishApi {
    const val TAG = "AnchorWish"

    fun requestWishInfo(rid: Int, uid: Int, catcher: ((WishData?) -> Unit)) {
        val requestParams = NSRequestParams().apply {
            put("rid", rid)
            put("uid", uid)
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://www.liveroom.example/room/wishGift/getRoomWishInfo",
            requestParams, WishInfoCallback(catcher)
        )
    }

    private class WishInfoCallback(private val catcher: ((WishData?) -> Unit)) :
        JsonHttpResponseHandler<NewAnchorWishBean>() {

        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: NewAnchorWishBean?
        ) {
            // The lambda runs only on status 200 with a parsed body. It can still receive null
            // when the body's data is null.
            if (statusCode == 200) {
                LogUtil2.debugWithTag(TAG, responseString)
                response?.let { catcher.invoke(it.data) }
            }
        }

        /**
         * On failure the lambda is never called, so callers get no signal beyond a short toast.
         * The toast is skipped when the message is null or empty.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            if (!errorMsg.isNullOrEmpty()) ToastUtil2.showShort(errorMsg)
        }
    }
}
