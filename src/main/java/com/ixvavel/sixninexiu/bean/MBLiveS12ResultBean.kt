/*
 * Wraps one optional MBLiveS12ResultData payload that defaults to null when omitted.
 */
package com.ixvavel.sixninexiu.bean

data class MBLiveS12ResultBean(
        val data: MBLiveS12ResultData? = null
)
