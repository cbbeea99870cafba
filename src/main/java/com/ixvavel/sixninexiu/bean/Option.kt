/*
 * One selectable choice pairing amount with money; selection and tips are mutable, and isDefault
 * starts false.
 */
package com.ixvavel.sixninexiu.bean

data class Option(
    val amount: Int,
    val money: Int,
    val type: String,
    val itemType: Int,
    var selected: Boolean,
    var payTypeOneTip: String?,
    var payTypeTwoTip: String?,
    var isDefault: Boolean=false
)
