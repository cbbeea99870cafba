/*
 * Response wrapper holding the data list, message and code.
 */
package com.ixvavel.sixninexiu.game

data class NewVersion(
    val data: List<NewVersionData>,
    val message: String?,
    val code: Int
)
