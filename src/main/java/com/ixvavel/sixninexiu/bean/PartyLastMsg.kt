/*
 * Only lastMsg may be null; Serializable lets java.io serialization carry it.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class PartyLastMsg(
    val lastMsg: String?,
    val unReadNum: Int,
    val time: Long
) : Serializable
