/*
 * Carries two Int values, is_sign and sign_up, each paired with a URL string.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearsCheckInBean(
    val is_sign: Int,
    val is_sign_url: String,
    val sign_up: Int,
    val sign_up_url: String
)
