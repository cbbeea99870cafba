/*
 * Holds an optional money string and a mutable selected flag that starts false.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserTitleBean(
    val money: String? = null,
    var selected: Boolean = false
)
