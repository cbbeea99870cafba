/*
 * Takes the inner data of a TenYearsMainResultBean and gives it to an optional callback only when
 * the status is 200 and the data holds at least one tab.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.TenYearsMainBean
import com.ixvavel.sixninexiu.bean.TenYearsMainResultBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class TenYearsMainCallback(private val callback: ((TenYearsMainBean?) -> Unit)?) : JsonHttpResponseHandler<TenYearsMainResultBean>(){

    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: TenYearsMainResultBean?,
    ) {
        if (statusCode == 200 && response?.data != null){
            // A missing or empty tabs list suppresses the call, so the callback never sees a bean
            // without tabs; failures are also ignored.
            if(response.data?.tabs!=null && response.data?.tabs?.isNotEmpty() == true){
                callback?.invoke(response.data)
            }

        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }

}
