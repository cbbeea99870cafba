/*
 * Uses the same split as the older gift-naming handler, but for GiftNamingNewData: a 200 reply
 * with data goes to successCallback as the whole object, and anything else goes to failureCallback
 * as a text.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.GiftNamingNewData
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

/**
 * Describe 礼物命名
 */
class GiftNamingNewCallback(private val successCallback: ((GiftNamingNewData) -> Unit)?,private val failureCallback: ((String?) -> Unit)?): JsonHttpResponseHandler<GiftNamingNewData>(){
      override fun onSuccess(
          statusCode: Int,
          responseString: String?,
          message: String?,
          response: GiftNamingNewData?
      ) {
          // The data check lets successCallback rely on both response and response.data being set.
          if (statusCode == 200 && response?.data != null){
              successCallback?.invoke(response)
          }else{
              failureCallback?.invoke(message)
          }
      }

      override fun onFailure(statusCode: Int, errorMsg: String?) {
          failureCallback?.invoke(errorMsg)
      }

}
