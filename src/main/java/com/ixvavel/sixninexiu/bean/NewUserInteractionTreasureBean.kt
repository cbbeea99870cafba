/*
 * Holds a non-null id, name and count, none of which can change.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserInteractionTreasureBean(
    val gid: Int,
    val name: String,
    val num: Int,
)
