/*
 * Carries a response code, a message and a Prizes payload that may be null.
 */
package com.ixvavel.sixninexiu.bean

data class OpenRedPackageBaseBean(
    val code : Int,
    val message : String,
    val data : Prizes?
)
