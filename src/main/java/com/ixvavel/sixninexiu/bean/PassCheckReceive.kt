/*
 * Wraps a single Int status and serves as PassCheckReceiveBean's data.
 */
package com.ixvavel.sixninexiu.bean

data class PassCheckReceive(
    val status: Int
)
