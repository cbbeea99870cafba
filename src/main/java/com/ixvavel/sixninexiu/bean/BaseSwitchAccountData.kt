/*
 * Response wrapper with a required code, message and list of SwitchAccountData entries.
 */
package com.ixvavel.sixninexiu.bean

data class BaseSwitchAccountData (
    val code: Int,
    val message:String,
    val data: List<SwitchAccountData>
)
