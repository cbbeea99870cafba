/*
 * Holds a gid, name and image string in a plain class with no generated equals or copy.
 */
package com.ixvavel.sixninexiu.bean

class YearTaskBoxBean(
    val gid: Int?=0,
    val name: String?,
    val img: String?
)
