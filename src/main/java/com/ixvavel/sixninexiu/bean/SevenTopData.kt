/*
 * Serializable holder of three Int values: show, red and num.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class SevenTopData(
    val show: Int,
    val red: Int,
    val num: Int
) : Serializable
