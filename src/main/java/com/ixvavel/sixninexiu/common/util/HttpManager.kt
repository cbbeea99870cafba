package com.ixvavel.sixninexiu.common.util

/**
 * Another name callers use for the shared ApiHttpHelper (calls kept per page, cancelled together).
 */
class HttpManager private constructor() {
    companion object {
        fun getInstance(): ApiHttpHelper = ApiHttpHelper.getInstance()
    }
}
