/*
 * Pairs a rid and type with a nullable desc and a nullable StreamRes list.
 */
package com.ixvavel.sixninexiu.bean

data class PartyLiveData(
    val desc: String?,
    val rid: Int,
    val streamRes: List<StreamRes>?,
    val type: Int
)
