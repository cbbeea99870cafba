/*
 * Immutable pair of Int amounts, coin and nine, with data-class equality and copy.
 */
package com.ixvavel.sixninexiu.bean

data class MyCoin(
    val coin: Int,
    val nine: Int
)
