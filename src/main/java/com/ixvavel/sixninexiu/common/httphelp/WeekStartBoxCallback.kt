/*
 * Gives the lastTime of a WeekStartBoxTimeBaseBean reply to the lambda as a Long. Failures are
 * ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.WeekStartBoxTimeBaseBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class WeekStartBoxCallback constructor(private val callback: ((Long)->Unit)?) : JsonHttpResponseHandler<WeekStartBoxTimeBaseBean>() {
    override fun onFailure(code: Int, message: String?) {

    }

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: WeekStartBoxTimeBaseBean?) {
        if (result!=null&&statusCode==200){
            // A null data or lastTime becomes 0, so a 200 reply without a time gives the lambda
            // 0L.
            callback?.invoke((result.data?.lastTime?:0).toLong())
        }
    }
}
