package com.ixvavel.sixninexiu.bean

/**
 * 累充活动/限时
 */
data class TotalRechargeResultbean(
    val data: TotalRechargebean?
) : BaseResultInfo()
