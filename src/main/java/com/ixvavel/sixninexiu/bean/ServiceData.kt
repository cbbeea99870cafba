/*
 * Carries a list of Link entries plus an Int named showCustomerService.
 */
package com.ixvavel.sixninexiu.bean

data class ServiceData(
    val linkList: List<Link>,
    val showCustomerService: Int
)
