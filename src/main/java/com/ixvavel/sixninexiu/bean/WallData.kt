/*
 * Holds a uid with a start_time and end_time, all Long values.
 */
package com.ixvavel.sixninexiu.bean

data class WallData(
    val uid : Long,
    val start_time : Long,
    val end_time : Long
)
