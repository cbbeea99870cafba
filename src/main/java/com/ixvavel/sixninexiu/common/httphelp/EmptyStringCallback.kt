/*
 * Accepts a String response and does nothing on either success or failure, discarding the outcome.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class EmptyStringCallback : JsonHttpResponseHandler<String>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: String?) {

    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }

}
