/*
 * City option pairing a numeric id with a display name.
 */
package com.ixvavel.sixninexiu.bean

data class CitySelect(
    val id: Int,
    val name: String
)
