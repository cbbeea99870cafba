/*
 * Success and failure callbacks that a view implements to receive request results.
 */
package com.ixvavel.sixninexiu.mvp

interface MvpView<P> {

    fun onSuccess(statusCode: Int, rawJsonResponse: String, response: Any?, pageCount: Int?)

    fun onFailure(statusCode: Int, errorMsg: String)
}
