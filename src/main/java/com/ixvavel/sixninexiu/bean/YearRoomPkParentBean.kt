/*
 * Holds one nullable YearRoomPkBean under the name list, plus a mutable isNew that defaults to 0.
 */
package com.ixvavel.sixninexiu.bean

data class YearRoomPkParentBean(
    val list: YearRoomPkBean?,
    var isNew: Int? =0
)
