/*
 * Wraps a nullable YearRoomPkParentBean with a mutable code that defaults to 0.
 */
package com.ixvavel.sixninexiu.bean

data class YearRoomPkBaseBean(
    var code: Int = 0,
    val data: YearRoomPkParentBean?
)
