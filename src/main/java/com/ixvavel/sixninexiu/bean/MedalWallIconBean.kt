/*
 * Holds one non-null icon string and is the element type of both medal wall lists.
 */
package com.ixvavel.sixninexiu.bean

data class MedalWallIconBean(
    val icon: String
)
