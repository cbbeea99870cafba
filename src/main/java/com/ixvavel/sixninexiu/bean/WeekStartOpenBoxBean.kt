/*
 * Holds an open-box result: win, gid and gidNum are required integers, while pic and gidName are
 * nullable and have defaults.
 */
package com.ixvavel.sixninexiu.bean

data class WeekStartOpenBoxBean(
        val win: Int,
        val gid: Int,
        val pic: String? = "",
        val gidName: String? = "",
        val gidNum: Int
)
