/*
 * Wraps a single Long countdown value, which travels inside the countdown result wrapper.
 */
package com.ixvavel.sixninexiu.bean

data class FirstRechangeNewCountdownBean(
    val countdown: Long
)
