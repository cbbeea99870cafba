/*
 * Carries a single integer, lastTime, as the timer payload's only value.
 */
package com.ixvavel.sixninexiu.bean

data class WeekStartBoxTimeBean(
    val lastTime: Int
)
