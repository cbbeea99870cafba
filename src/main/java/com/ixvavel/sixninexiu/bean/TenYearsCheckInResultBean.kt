/*
 * Wraps one non-null TenYearsCheckInBean as data, without extending BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearsCheckInResultBean(
    val data: TenYearsCheckInBean
)
