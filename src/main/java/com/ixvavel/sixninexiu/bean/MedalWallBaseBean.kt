/*
 * Envelope whose data is a nullable MedalWallBean rather than a bare list.
 */
package com.ixvavel.sixninexiu.bean

data class MedalWallBaseBean(
    val code: Int,
    val message: String,
    val data: MedalWallBean?
)
