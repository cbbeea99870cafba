package com.ixvavel.sixninexiu.bean

/**
 * 个人签到日历
 */
data class Calendar (
    val day: Int,
    val goldBean: Int,
    val is_sign: Int,
    val title: String)
