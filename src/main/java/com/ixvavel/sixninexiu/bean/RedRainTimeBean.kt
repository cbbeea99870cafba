/*
 * Immutable data class holding two Int values, rabbitRain and timRain.
 */
package com.ixvavel.sixninexiu.bean

data class RedRainTimeBean(
    val rabbitRain: Int,
    val timRain: Int
)
