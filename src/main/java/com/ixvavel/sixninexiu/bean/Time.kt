/*
 * Holds an etime and stime string pair, neither of which may be null.
 */
package com.ixvavel.sixninexiu.bean

data class Time(
    val etime: String,
    val stime: String
)
