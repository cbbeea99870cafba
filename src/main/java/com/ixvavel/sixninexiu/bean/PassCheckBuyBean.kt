package com.ixvavel.sixninexiu.bean

/**
 * 购买通行证返回
 */
data class PassCheckBuyBean(
    val data: PassCheckBuy
) : BaseResultInfo()
