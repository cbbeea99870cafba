/*
 * Data holder for one account entry, not Serializable; token and showText may be null.
 */
package com.ixvavel.sixninexiu.bean

data class SwitchAccountData(
    val uid: Int,
    val name: String,
    val headUrl: String,
    val isChecked: Int,
    val token: String?,
    val showText: String?,
    val maxAddCount: Int
)
