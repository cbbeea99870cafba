package com.ixvavel.sixninexiu.bean

/**
 * 领取通行证返回
 */
data class PassCheckReceiveBean(
    val data: PassCheckReceive
) : BaseResultInfo()
