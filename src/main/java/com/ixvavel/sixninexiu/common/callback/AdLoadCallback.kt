/*
 * Reports an ad load's result: its data, or a bare failure.
 */
package com.ixvavel.sixninexiu.common.callback

interface AdLoadCallback {
    fun onSuccess(data: Any?)

    fun onFail()
}
