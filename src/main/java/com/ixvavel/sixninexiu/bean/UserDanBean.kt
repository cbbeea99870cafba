/*
 * Serializable holder of dan, grade and star integers plus an optional name.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class UserDanBean(
    val dan: Int,
    val grade: Int,
    val name: String?,
    val star: Int
) : Serializable
