/*
 * Immutable holder of a uid with credit, money, tokencoin and wealth, all nullable strings.
 */
package com.ixvavel.sixninexiu.bean

data class UserInfo(
    val credit: String?,
    val money: String?,
    val tokencoin: String?,
    val uid: String?,
    val wealth: String?
)
