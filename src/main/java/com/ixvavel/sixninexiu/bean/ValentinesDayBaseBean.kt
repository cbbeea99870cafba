package com.ixvavel.sixninexiu.bean

/**
 * 情人节 ：data
 */
data class ValentinesDayBaseBean(
    val data: SocketValentinesDay
) : BaseResultInfo()
