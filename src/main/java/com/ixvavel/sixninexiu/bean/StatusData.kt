package com.ixvavel.sixninexiu.bean

/**
 * @Package com.ixvavel.sixninexiu.bean
 */
data class StatusData(var rid: String, var status: String)
