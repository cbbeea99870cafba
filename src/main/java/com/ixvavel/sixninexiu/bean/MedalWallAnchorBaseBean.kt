/*
 * Envelope whose data is a nullable, flat list of MedalWallIconBean items.
 */
package com.ixvavel.sixninexiu.bean

data class MedalWallAnchorBaseBean(
    val code: Int,
    val message: String,
    val data: List<MedalWallIconBean>?
)
