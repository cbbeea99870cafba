/*
 * Holds an optional list of trains and optional uids; callers must null-check both.
 */
package com.ixvavel.sixninexiu.bean

data class LoveRevelationFlowersCarBean(
        val trainList: List<LoveRevelationFlowersCar>?,
        val uids: List<String>?
)
