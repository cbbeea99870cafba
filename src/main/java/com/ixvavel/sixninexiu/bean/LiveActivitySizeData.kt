/*
 * An immutable holder of width, height, hide_width and hide_height integers, plus a float
 * isometric.
 */
package com.ixvavel.sixninexiu.bean

data class LiveActivitySizeData(
    val width: Int,
    val height: Int,
    val hide_width:Int,
    val hide_height:Int,
    val isometric: Float
)
